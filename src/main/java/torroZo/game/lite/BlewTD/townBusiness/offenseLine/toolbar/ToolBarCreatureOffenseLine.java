/*
 * Drives a toolbar that shows one offense-line creature: its health, speed, XP, mana and energy
 * gains, immunities and picture, plus a close button. setData builds these elements for a creature
 * and must run before update. update rewrites text indices 0 to 5 in the order setData added them.
 * handleEvent returns 200 when the close button (id 110) is clicked and 0 otherwise.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarCreatureOffenseLine extends ToolBarBase {

	public ToolBarCreatureOffenseLine(Textures textureData, Resources resources) {
		super();

		// bg image
		_bgImage = new Image (
				textureData, 
				BitmapFactory.decodeResource(resources, R.drawable.toolbar_offline_creature),
				0, 
				_curLocation.getTop());
	}
	
	/**
	 * Each call first removes the previous texts, image and button, so the same toolbar can be
	 * pointed at another creature. The close bitmaps are decoded again on every call.
	 */
	public void setData (Textures textureData, Creature creature, Image image, Resources resources) {
		// text
		BaseText healthText = new BaseText (
				Long.toString(creature.getHealth()) + " HP",
				_curLocation.getLeft() + 60,  
				_curLocation.getTop() + 59,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_HEALTH_PAINT);
		// Speed is cast to int before Utils.speed_to_text formats it.
		BaseText speedText = new BaseText (
				"SPEED: " + Utils.speed_to_text((int)creature.get_speed()),
				_curLocation.getLeft() + 265,  
				_curLocation.getTop() + 176,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_SPEED_PAINT);
		BaseText xpText = new BaseText (
				"XP GAIN: " + Long.toString(creature.get_experience()),
				_curLocation.getLeft() + 265, 
				_curLocation.getTop() + 133,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_XP_PAINT);		
		BaseText manaText = new BaseText (
				"MANA GAIN: " + Long.toString(creature.get_mana()),
				_curLocation.getLeft() + 265,  
				_curLocation.getTop() + 59,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_MANA_PAINT);
		BaseText energyText = new BaseText (
				"ENERGY GAIN: " + Long.toString(creature.get_energy()),
				_curLocation.getLeft() + 265,  
				_curLocation.getTop() + 94,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_ENERGY_PAINT);		
		BaseText immuneText = new BaseText (
				getImmuneLabel(creature),
				_curLocation.getLeft() + 265,  
				_curLocation.getTop() + 23,
				TownConstants.TOOLBAR_OFFENSELINE_CREATURE_TEXT_IMMUNE_PAINT);

		// The order of these adds fixes the indices that update writes to: health, speed, XP,
		// mana, energy, immunity.
		_baseTexts.removeAll(getBaseTexts());
		_baseTexts.add(healthText);
		_baseTexts.add(speedText);
		_baseTexts.add(xpText);
		_baseTexts.add(manaText);
		_baseTexts.add(energyText);
		_baseTexts.add(immuneText);

		_baseImages.removeAll(getBaseImages());
		_baseImages.add(new Image (
				image, 
				_curLocation.getLeft() + 66, 
				_curLocation.getTop() + 82));

		BaseSingleButton buttonClose = new BaseSingleButton (
				textureData, 
				BitmapFactory.decodeResource(resources, R.drawable.option_toolbar_close_up), 
				BitmapFactory.decodeResource(resources, R.drawable.option_toolbar_close_down), 
				_curLocation.getLeft() + 775, 
				_curLocation.getTop() + 85, 
				110);

		_singleButtons.removeAll(get_singleButtons());

		_singleButtons.add(buttonClose);
	}

	/**
	 * Only the label texts change here; the picture and the close button stay as setData left
	 * them.
	 */
	public void update (Creature creature, Resources resources) {
		_baseTexts.get(0).set_text(Long.toString(creature.getHealth()) + " HP");
		_baseTexts.get(1).set_text("SPEED: " + Utils.speed_to_text((int)creature.get_speed()));		
		_baseTexts.get(2).set_text("XP GAIN: " + Long.toString(creature.get_experience()));
		_baseTexts.get(3).set_text("MANA GAIN: " + Long.toString(creature.get_mana()));
		_baseTexts.get(4).set_text("ENERGY GAIN: " + Long.toString(creature.get_energy()));
		_baseTexts.get(5).set_text(getImmuneLabel(creature));
	}
	
	/**
	 * Zero means no button reported a click, so the method returns 0.
	 */
	public int handleEvent(float x, float y, int event) {
		int clicked = 0;

		for (BaseSingleButton button : _singleButtons) {
			if (button.isClicked(x, y, event)) 
				clicked = button.get_id();
		}

		switch (clicked) {
		case 110:
			return 200;
		}

		return 0;
	}

	/**
	 * All three immunities give "IMMUNE: EVERYTHING". Otherwise only the first true flag, checked
	 * in the order poison, slow, stun, is named, so poison plus stun shows "IMMUNE: POISON". No
	 * immunity gives an empty label.
	 */
	private static String getImmuneLabel (Creature creature) {
		if (creature.get_isImmunePoison() &&
			creature.get_isImmuneSlow() &&
			creature.get_isImmuneStun())
			return "IMMUNE: EVERYTHING";
		
		if (creature.get_isImmunePoison()) return "IMMUNE: POISON";
		if (creature.get_isImmuneSlow()) return "IMMUNE: SLOW";
		if (creature.get_isImmuneStun()) return "IMMUNE: STUN";
		return "";
	}
	
	@Override
	public void unload(Textures _textureData) {
		super.unload(_textureData);
	}
}
