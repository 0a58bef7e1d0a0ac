/*
 * Builds the panel for a selected tower and turns taps on it into events. setData fills the
 * inherited text, image and button lists with the tower's stats, optional upgrade stats, prices
 * and action buttons, each placed at a fixed offset from _curLocation. update then replaces only
 * the damage line, and handleEvent maps a tapped button to a ToolBarEvent that carries the tower's
 * hash code. load supplies the background, and setData should run before update or handleEvent,
 * since both depend on the entries setData creates.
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
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarTower extends ToolBarBase {

	/**
	 * Hash code of the tower last given to setData. It is sent back in every ToolBarEvent so the
	 * receiver can tell which tower the buttons act on.
	 */
	private int _towerId;

	public void set_towerId(int towerId) {
		this._towerId = towerId;
	}

	public int get_towerId() {
		return _towerId;
	}

	public void load(Textures textures, Resources resources) {
		_bgImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.toolbar_off_001), 0, _curLocation.getTop());
	}

	public void setData(Textures textures, Resources resources, Tower tower,
			TowerAll towerCurrent, TowerAll towerUpgrade) {

		_towerId = tower.hashCode();

		BaseText textStats = new BaseText("DAMAGE: "
				+ Integer.toString(tower.get_damage()), _curLocation.getLeft() + 215,
				 _curLocation.getTop() + 246, Constants.TOOLBAR_TOWER_TEXT_DAMAGE_PAINT);
		// Speed is shown divided by 1000 before Utils.round, so a speed of 1500 is shown as 1.5
		// before rounding.
		BaseText textSpeed = new BaseText("SPEED: "
				+ Double.valueOf(Utils.round(tower.get_speed() / 1000.0)),
				_curLocation.getLeft() + 215, _curLocation.getTop() + 204,
				Constants.TOOLBAR_TOWER_TEXT_SPEED_PAINT);
		BaseText textRange = new BaseText("RANGE: "
				+ Integer.toString(tower.get_range()), _curLocation.getLeft() + 215,
				_curLocation.getTop() + 166, Constants.TOOLBAR_TOWER_TEXT_RANGE_PAINT);
		
		BaseText textLevel = new BaseText("LVL: "
				+ Integer.toString(tower.get_level()), _curLocation.getLeft() + 70,
				_curLocation.getTop() + 127, Constants.TOOLBAR_TOWER_TEXT_LEVEL_PAINT);

		// The literal is interned, so effectText stays identical to "EFFECT: " only until the
		// first append creates a new string; that tells the loop whether a comma separator is
		// needed.
		String effectText = "EFFECT: ";
		for (Effect effect : tower.get_effects()) {
			if(effectText == "EFFECT: ")
				effectText += effect.get_label();
			else
				effectText += ", " + effect.get_label();
		}
		// If the tower has no effects, the string is never reassigned and ends as "EFFECT: NONE".
		if(effectText == "EFFECT: ")
			effectText += "NONE";
		
		BaseText textEffect = new BaseText(effectText, _curLocation.getLeft() + 215, _curLocation.getTop() + 127, Constants.TOOLBAR_TOWER_TEXT_EFFECT_PAINT);
		

		// The previously listed texts are removed before the new ones go in, so the damage text
		// added next lands first, which update relies on.
		_baseTexts.removeAll(getBaseTexts());
		_baseTexts.add(textStats);
		_baseTexts.add(textSpeed);
		_baseTexts.add(textRange);
		_baseTexts.add(textLevel);
		_baseTexts.add(textEffect);
		
		BaseText textUpgradePrice;
		

		// With no upgrade data, no arrow lines are added and the upgrade price is an empty text
		// that keeps its slot in the list.
		if (towerUpgrade != null) {
			
			BaseText textUpgradeStats = new BaseText("--> "
					+ Integer.toString(towerUpgrade.get_damage()),
					_curLocation.getLeft() + 485,  _curLocation.getTop() + 246,
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_DAMAGE_PAINT);
			BaseText textUpgradeSpeed = new BaseText(
					"--> "
							+ Double.valueOf(Utils.round(towerUpgrade
									.get_speed() / 1000.0)),
					_curLocation.getLeft() + 485,  _curLocation.getTop() + 204,
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_SPEED_PAINT);
			BaseText textUpgradeRange = new BaseText("--> "
					+ Integer.toString(towerUpgrade.get_range()),
					_curLocation.getLeft() + 485, _curLocation.getTop() + 166,
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_RANGE_PAINT);

	
			_baseTexts.add(textUpgradeStats);
			_baseTexts.add(textUpgradeSpeed);
			_baseTexts.add(textUpgradeRange);
			
			textUpgradePrice = new BaseText(
					Integer.toString(towerUpgrade.get_price()),
					_curLocation.getLeft() + 680, _curLocation.getTop() + 52,
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_PRICE_PAINT);
		} else {
			
			textUpgradePrice = new BaseText(
					"",_curLocation.getLeft() + 680, _curLocation.getTop() + 52,
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_PRICE_PAINT);
		}
		
		// The sell value is half the total price with integer division, so 75 gives 37.
		BaseText textSell = new BaseText(
				Integer.toString(tower.get_totalPrice() / 2), _curLocation.getLeft() + 820, 
				_curLocation.getTop() + 52, Constants.TOOLBAR_TOWER_TEXT_SELL_PAINT);
		
		_baseTexts.add(textSell);
		_baseTexts.add(textUpgradePrice);

		_baseImages.removeAll(getBaseImages());
		// The portrait comes from the current tower class's main image and sits to the left of the
		// stats.
		_baseImages.add(new Image(towerCurrent.get_mainImage(),  _curLocation.getLeft() + 66,  _curLocation.getTop() + 156));


		// Buttons
		BaseSingleButton buttonClose = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_close_up),
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_close_down),
						 _curLocation.getLeft() + 775, _curLocation.getTop() + 175, 110);

		BaseSingleButton buttonSellTower = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_sell_tower_up),
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_sell_tower_down),
						 _curLocation.getLeft() + 775, _curLocation.getTop() + 57, 120);
		
		// Button ids 110 (close), 120 (sell) and 121 (upgrade) are the values handleEvent switches
		// on.
		BaseSingleButton buttonUpgradeTower = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_upgrade_tower_up),
				BitmapFactory.decodeResource(resources,
						R.drawable.option_toolbar_upgrade_tower_down),
						 _curLocation.getLeft() + 640, _curLocation.getTop() + 57, 121);

		// The old buttons release their textures before being dropped, so reopening the panel does
		// not leave textures behind.
		for (BaseSingleButton button: _singleButtons) {
			button.unload(textures);
		}
		_singleButtons.removeAll(get_singleButtons());
		
		_singleButtons.add(buttonClose);
		_singleButtons.add(buttonSellTower);
		
		// A zero upgrade class id means no upgrade exists. The upgrade button has already loaded
		// its images, so it is unloaded at once instead of being shown.
		if (tower.get_idClassUpgrade() != 0) {
			_singleButtons.add(buttonUpgradeTower);
		} else {
			buttonUpgradeTower.unload(textures);
		}
	}

	
	/**
	 * The damage line is recomputed with the boost rate applied and truncated to int; for example,
	 * rate 1.5 and damage 25 gives 37.
	 */
	public void update(Tower tower, Resources resources) {
		
		BaseText textStats = new BaseText("DAMAGE: "
				+ Integer.toString(((int)(tower.get_boostDamageRate() * tower.get_damage()))), _curLocation.getLeft() + 215,
				 _curLocation.getTop() + 246, Constants.TOOLBAR_TOWER_TEXT_DAMAGE_PAINT);
		
		// Index 0 is the damage text only because setData adds it first after clearing the list.
		_baseTexts.set(0, textStats);
	}
	

	/**
	 * The loop does not stop at the first hit, so if several buttons report a click, the last one
	 * in the list decides the event.
	 */
	public ToolBarEvent handleEvent(float x, float y, int event) {
		int eventId = 0;
		for (BaseSingleButton element : _singleButtons) {
			if (element.isClicked(x, y, event)) {
				eventId = element.get_id();
			}
		}
		// Close maps to 200, sell to 201 and upgrade to 202. If no button was hit, eventId stays 0
		// and null is returned.
		switch (eventId) {
		case 120:
			return new ToolBarEvent(_towerId, 201);
		case 110:
			return new ToolBarEvent(_towerId, 200);
		case 121:
			return new ToolBarEvent(_towerId, 202);
		}

		return null;
	}

	@Override
	public void unload(Textures textures) {
		super.unload(textures);		
	}
}
