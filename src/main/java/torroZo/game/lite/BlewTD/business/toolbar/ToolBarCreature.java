/*
 * Builds the info panel for one creature. load places the background at the current top, and
 * setData fills six text lines, the creature image and a close button. update rebuilds the same
 * six texts in place, so it needs setData to have run first. handleEvent reports 200 when the
 * close button (id 110) is clicked, and 0 otherwise.
 */
package torroZo.game.lite.BlewTD.business.toolbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarCreature extends ToolBarBase {

	/**
	 * Load data.
	 * 
	 * @param textures
	 * @param r
	 */
	public void load(Textures textures, Resources r) {
		// The background sits at left 0 and at the current top, so _curLocation must be set before
		// load is called.
		_bgImage = new Image(textures, BitmapFactory.decodeResource(r, R.drawable.toolbar_off_001), 0, _curLocation.getTop());
	}
	
	/**
	 * Set data.
	 * 
	 * @param textures
	 * @param creature
	 * @param mainImage
	 * @param r
	 */
	public void setData(Textures textures, Creature creature, Image mainImage, Resources r) {
		// Add texts.
		BaseText textHealth = new BaseText((Long.toString(creature.getHealth()) + " HP"), _curLocation.getLeft() + 55, _curLocation.getTop() + 127, Constants.TOOLBAR_CREATURE_TEXT_HEALTH_PAINT);
		// All positions are offsets from _curLocation. The right column is at left+215, with rows
		// at top+87, 127, 166, 204 and 246. At location 0,0 the speed line is drawn at (215, 246).
		BaseText textSpeed = new BaseText(("SPEED: " + Utils.speed_to_text((int)creature.get_speed())), _curLocation.getLeft() + 215, _curLocation.getTop() + 246, Constants.TOOLBAR_CREATURE_TEXT_SPEED_PAINT);
		BaseText textXP = new BaseText(("XP GAIN: " + Long.toString(creature.get_experience())), _curLocation.getLeft() + 215, _curLocation.getTop() + 204, Constants.TOOLBAR_CREATURE_TEXT_XP_PAINT);
		BaseText textMana = new BaseText(("MANA GAIN: " + Long.toString(creature.get_mana())), _curLocation.getLeft() + 215, _curLocation.getTop() + 127, Constants.TOOLBAR_CREATURE_TEXT_MANA_PAINT);
		BaseText textEnergy = new BaseText(("ENERGY GAIN: " + Long.toString(creature.get_energy())), _curLocation.getLeft() + 215, _curLocation.getTop() + 166, Constants.TOOLBAR_CREATURE_TEXT_ENERGY_PAINT);
		BaseText textImmune = new BaseText(getImmuneLabel(creature), _curLocation.getLeft() + 215, _curLocation.getTop() + 87, Constants.TOOLBAR_CREATURE_TEXT_IMMUNE_PAINT);
		
		// Passing the list to its own removeAll empties it. The add order that follows fixes the
		// indexes: 0 health, 1 speed, 2 XP, 3 mana, 4 energy, 5 immune. update depends on these
		// indexes.
		_baseTexts.removeAll(getBaseTexts());
		_baseTexts.add(textHealth);
		_baseTexts.add(textSpeed);
		_baseTexts.add(textXP);
		_baseTexts.add(textMana);
		_baseTexts.add(textEnergy);
		_baseTexts.add(textImmune);
		
		// Add main image.
		_baseImages.removeAll(getBaseImages());
		_baseImages.add(new Image(mainImage, _curLocation.getLeft() + 66, _curLocation.getTop() + 156));
		
		// Add close button.
		BaseSingleButton buttonClose = new BaseSingleButton(textures, BitmapFactory.decodeResource(r, R.drawable.option_toolbar_close_up), 
																		BitmapFactory.decodeResource(r, R.drawable.option_toolbar_close_down), 
																		_curLocation.getLeft() + 775, _curLocation.getTop() + 175, 110);
		// Button id 110 is the one handleEvent maps to 200. The previous button releases its textures.
		for (BaseSingleButton button: _singleButtons) {
			button.unload(textures);
		}
		// After the old close button is unloaded, the list is emptied so that it holds only the
		// new button.
		_singleButtons.removeAll(get_singleButtons());
		_singleButtons.add(buttonClose);
	}
	
	/**
	 * Update data.
	 * 
	 * @param creature
	 */
	public void update(Creature creature, Resources r) {
		// Add texts.
		BaseText textHealth = new BaseText((Long.toString(creature.getHealth()) + " HP"), _curLocation.getLeft() + 55, _curLocation.getTop() + 127, Constants.TOOLBAR_CREATURE_TEXT_HEALTH_PAINT);
		BaseText textSpeed = new BaseText(("SPEED: " + Utils.speed_to_text((int)creature.get_speed())), _curLocation.getLeft() + 215, _curLocation.getTop() + 246, Constants.TOOLBAR_CREATURE_TEXT_SPEED_PAINT);
		BaseText textXP = new BaseText(("XP GAIN: " + Long.toString(creature.get_experience())), _curLocation.getLeft() + 215, _curLocation.getTop() + 204, Constants.TOOLBAR_CREATURE_TEXT_XP_PAINT);
		BaseText textMana = new BaseText(("MANA GAIN: " + Long.toString(creature.get_mana())), _curLocation.getLeft() + 215, _curLocation.getTop() + 127, Constants.TOOLBAR_CREATURE_TEXT_MANA_PAINT);
		BaseText textEnergy = new BaseText(("ENERGY GAIN: " + Long.toString(creature.get_energy())), _curLocation.getLeft() + 215, _curLocation.getTop() + 166, Constants.TOOLBAR_CREATURE_TEXT_ENERGY_PAINT);
		BaseText textImmune = new BaseText(getImmuneLabel(creature), _curLocation.getLeft() + 215, _curLocation.getTop() + 87, Constants.TOOLBAR_CREATURE_TEXT_IMMUNE_PAINT);
		
		// set needs at least six entries, or it throws IndexOutOfBoundsException. setData
		// guarantees this, but it must have run before update.
		_baseTexts.set(0, textHealth);
		_baseTexts.set(1, textSpeed);
		_baseTexts.set(2, textXP);
		_baseTexts.set(3, textMana);
		_baseTexts.set(4, textEnergy);
		_baseTexts.set(5, textImmune);
	}
	
	/**
	 * Handle event.
	 * 
	 * @param cX
	 * @param cY
	 * @param event
	 * @return 200 when the close button was clicked, otherwise 0.
	 */
	public int handleEvent(float cX, float cY, int event) {
		int toolBarButton = 0;
		
		// Every button is tested without a break, so if several report a click the last one wins.
		// With only the close button present, the result is 110 or 0.
		for (BaseSingleButton button: _singleButtons) {
			if (button.isClicked(cX, cY, event)) {
				toolBarButton = button.get_id();
			}
		}

		int information = 0;
		// Any other id, including 0 when nothing was clicked, leaves the result at 0.
		switch (toolBarButton) {
			case 110: information = 200; break;
		}
		return information;
	}
	
	/**
	 * All three immunities give EVERYTHING. Otherwise the first true flag is used, in the order
	 * poison, slow, stun, so a creature immune to slow and stun shows "IMMUNE: SLOW". With no
	 * immunity the result is an empty string.
	 */
	private static String getImmuneLabel(Creature creature) {
		String res = "";
		if (creature.get_isImmunePoison() && creature.get_isImmuneSlow() && creature.get_isImmuneStun()) {
			res = "IMMUNE: EVERYTHING";
		} else if (creature.get_isImmunePoison()) {
			res = "IMMUNE: POISON";
		} else if (creature.get_isImmuneSlow()) {
			res = "IMMUNE: SLOW";
		} else if (creature.get_isImmuneStun()) {
			res = "IMMUNE: STUN";
		}
		return res;
	}
	
	@Override
	public void unload(Textures textures) {
		super.unload(textures);
	}
}
