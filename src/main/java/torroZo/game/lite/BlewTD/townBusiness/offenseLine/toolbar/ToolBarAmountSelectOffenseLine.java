/*
 * Drives the toolbar panel where the player chooses how many of one researched creature to send in
 * an offense-line wave. setData must run before update, handleEvent or updateCosts, because each
 * of them divides the hero's attack points by the chosen creature's point cost. handleEvent maps
 * button ids 100 to 103 to back, confirm, more and less. More and less change _currentAmount, and
 * updateCosts then clamps it to the range 0 to attackPoints / pointsCost. update refreshes the
 * amount label every 250 ms and the wave-cost label every 1000 ms.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.researches.CreatureResearchAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.WorldOffenseLine;

public class ToolBarAmountSelectOffenseLine extends ToolBarBase {

    public ToolBarAmountSelectOffenseLine(Textures textureData,
            WorldOffenseLine world, Resources resources) {
        super();

        _world = world;
        _resources = resources;

        // default buttons for all instances
        BaseSingleButton buttonLessCreatures = new BaseSingleButton (
                textureData, 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_less_up), 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_less_down), 
                _curLocation.getLeft() + 775, 
                _curLocation.getTop() + 12, 
                103);
        // The trailing ids (103 less, 102 more, 101 confirm, 100 back) are the values handleEvent
        // switches on. Less and more sit in the right column at x offset 775, while back and
        // confirm sit in the left column at offset 30.
        BaseSingleButton buttonMoreCreatures = new BaseSingleButton (
                textureData, 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_more_up), 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_more_down), 
                _curLocation.getLeft() + 775, 
                _curLocation.getTop() + 156, 
                102);
        BaseSingleButton buttonConfirm = new BaseSingleButton (
                textureData, 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_confirm_up), 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_confirm_down), 
                _curLocation.getLeft() + 30, 
                _curLocation.getTop() + 152, 
                101);
        BaseSingleButton buttonBack = new BaseSingleButton (
                textureData, 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_back_up), 
                BitmapFactory.decodeResource(_resources, R.drawable.option_toolbar_offenseline_amountselect_back_down), 
                _curLocation.getLeft() + 30, 
                _curLocation.getTop() + 12, 
                100);

        // handleEvent keeps the id of the last button in this list that reports a click, so the
        // order of this list matters only if two buttons report a click at once.
        _singleButtons.add(buttonLessCreatures);
        _singleButtons.add(buttonMoreCreatures);
        _singleButtons.add(buttonConfirm);
        _singleButtons.add(buttonBack);

        // bg image
        _bgImage = new Image(textureData, 
                BitmapFactory.decodeResource(_resources, R.drawable.toolbar_offline_amountselect), 
                0, 
                _curLocation.getTop());

        // text
        _currentAmount = 0;
        BaseText creaturesAmountText = new BaseText (
                "", 
                _curLocation.getLeft() + 410,
                _curLocation.getTop() + 135,
                TownConstants.TOOLBAR_OFFENSELINE_AMOUNTSELECT_CREATUREAMOUNT_PAINT);
        // The paint is picked once here, from whether the hero's resource delta covers the wave
        // cost; update and updateCosts later call only set_text on this label.
        BaseText costToSendWaveText = new BaseText (
                "", 
                _curLocation.getLeft() + 410,
                _curLocation.getTop() + 52,
                _world.get_hero().get_resourceDelta() >= _world.get_board().get_waveCounter().get_costToSendWave()?
                        TownConstants.TOOLBAR_OFFENSELINE_AMOUNTSELECT_COSTTOSENDWAVE_HASENOUGH_PAINT:
                        TownConstants.TOOLBAR_OFFENSELINE_AMOUNTSELECT_COSTTOSENDWAVE_NOTENOUGH_PAINT);
        // Index 0 must be the amount text and index 1 the cost text, because update and
        // updateCosts address the labels by these positions.
        _baseTexts.add(creaturesAmountText);
        _baseTexts.add(costToSendWaveText);
    }

    public void load(){
    }

    public void setData(Textures textures, CreatureResearchAll creature) {
        _creature = creature;

        // Clears the images that getBaseImages reports before adding the new creature's picture,
        // so calling setData again does not stack pictures.
        _baseImages.removeAll(this.getBaseImages());
        // The idle image is looked up by the creature's db client id and placed at offset (228,
        // 90) using the copying constructor.
        Image creatureImage = new Image(
                (Image) _world.get_resourceHolder().get_idleCreatureImages().get(Integer.valueOf(creature.get_dbClientId())),
                _curLocation.getLeft() + 228,
                _curLocation.getTop() + 90);
        _baseImages.add(creatureImage);

        // The starting amount is half of what the hero can afford, using integer division: with 25
        // attack points and a cost of 4, 25/4 = 6 and 6/2 = 3.
        _currentAmount = (_world.get_hero().get_attackPoints() / _creature.get_pointsCost()) / 2;
        updateCosts ();
    }

    private int secondMarker = 1000;
    private int quarterSecondMarker = 250;
    
    private long secondInterpolation = 0; 
    private long quarterSecondInterpolation = 0; 
    
    /**
     * The remaining time is kept by subtracting the marker rather than resetting to zero. For
     * example, 240 ms plus a 30 ms frame gives 270, which fires the quarter-second refresh and
     * leaves 20.
     */
    public void update(long deltaTimeInMS) {
        secondInterpolation += deltaTimeInMS;
        quarterSecondInterpolation += deltaTimeInMS;
        
        if (quarterSecondInterpolation >= quarterSecondMarker) {
            quarterSecondInterpolation = quarterSecondInterpolation - quarterSecondMarker;
            
            // Re-reads attack points and clamps the amount in the same way as updateCosts, so the
            // label shows, for example, "3/6".
            int maxAmount = (_world.get_hero().get_attackPoints() / _creature.get_pointsCost());
            if (_currentAmount > maxAmount) _currentAmount = maxAmount;
            if (_currentAmount < 0) _currentAmount = 0;
            
            _baseTexts.get(0).set_text(Integer.toString(_currentAmount) + "/" + Integer.toString(maxAmount));
        }
        if (secondInterpolation >= secondMarker) {
            secondInterpolation = secondInterpolation - secondMarker;
            
            _baseTexts.get(1).set_text(Integer.toString(_world.get_board().get_waveCounter().get_costToSendWave()));
        }
    }

    public ToolBarEvent handleEvent(float x, float y, int event) {
        // Zero means no button reported a click; no case matches, so the method returns null.
        int clicked = 0;

        for (BaseSingleButton button : _singleButtons) {
            if (button.isClicked(x, y, event)) 
                clicked = button.get_id();
        }

        switch (clicked) {
            case 100:
                return new ToolBarEvent (
                        0, 1);
            case 101:
                // When the hero is short of resources, a message is shown and control falls
                // through to return null. Otherwise the event carries the amount, which may be 0,
                // together with the chosen creature.
                if (_world.get_board().get_waveCounter().get_costToSendWave() > _world.get_hero().get_resourceDelta()) {
                    _world.displayMsg("Not enough resources!", TownConstants.MESSAGE_NOTENOUGHRESOURCESTOSENDWAVE_PAINT, 500, true);
                } else {
                    return new ToolBarEvent (
                            _currentAmount, 
                            5, 
                            _creature);
                }
                break;
            // More and less do not bound the amount themselves. At a maximum of 6, pressing more
            // gives 7 and updateCosts sets it back to 6; at 0, pressing less gives -1 and
            // updateCosts sets it back to 0.
            case 102:
                _currentAmount +=1;
                updateCosts();
                break;
            case 103:
                _currentAmount -= 1;
                updateCosts();
                break;
        }

        return null;
    }

    /**
     * Returns the first trigger button whose id and desc both match, or null if none does.
     */
    public BaseTriggerButton getTowerButtonByIdAndDesc (int id, int desc) {
        for (BaseTriggerButton button : _triggerButtons) {
            if (button.get_id() == id && button.get_desc() == desc) return button;
        }
        return null;
    }

    /**
     * Refreshes both labels at once after a button press, instead of waiting for the timers in
     * update.
     */
    private void updateCosts () {
        int maxAmount = (_world.get_hero().get_attackPoints() / _creature.get_pointsCost());
        if (_currentAmount > maxAmount) _currentAmount = maxAmount;
        if (_currentAmount < 0) _currentAmount = 0;

        _baseTexts.get(0).set_text(Integer.toString(_currentAmount) + "/" + Integer.toString(maxAmount));
        _baseTexts.get(1).set_text(Integer.toString(_world.get_board().get_waveCounter().get_costToSendWave()));
    }
    @Override
    public void unload(Textures _textureData) {
        super.unload(_textureData);
    }

    private Resources _resources;
    private WorldOffenseLine _world;
    private CreatureResearchAll _creature;

    /**
     * After any clamp, this value lies between 0 and attackPoints / pointsCost.
     */
    private int _currentAmount;
}
