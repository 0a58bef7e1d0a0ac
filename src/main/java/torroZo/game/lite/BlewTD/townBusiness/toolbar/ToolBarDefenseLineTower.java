/*
 * Shows one tower's details: setData replaces the texts, image and buttons with current stats,
 * joined effect labels, an upgrade preview and price, and close, destroy and upgrade buttons.
 * update later overwrites only the first text with boosted damage, so setData must run first.
 * handleEvent turns button clicks into events that carry the tower's hashCode with codes 200, 201
 * or 202.
 */
package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarDefenseLineTower extends ToolBarBase{
	/**
	 * Set from tower.hashCode() in setData; a receiver of the events must match towers by that
	 * same value.
	 */
	private int _towerId;

	public void set_towerId(int _towerId) {
		this._towerId = _towerId;
	}
	public int get_towerId() {
		return this._towerId;
	}

	public ToolBarDefenseLineTower(Textures textures, Context context){
		this._bgImage = new Image(textures, BitmapFactory.decodeResource(context.getResources(),
				R.drawable.toolbar_off_001), 0, 0);
	}
	
	public void setData(Textures textures, Resources res, Tower tower, TowerAll curTower, TowerAll nextTower){
		this._towerId = tower.hashCode();
		BaseText damageText = new BaseText("DAMAGE: " + Integer.toString(tower.get_damage()),
				this._curLocation.getLeft() + 215, 
				this._curLocation.getTop() + 246, 
				Constants.TOOLBAR_TOWER_TEXT_DAMAGE_PAINT);
		
		// Speed is divided by 1000 before Utils.round, e.g. 1500 becomes 1.5.
		BaseText speedText = new BaseText("SPEED: " + Double.valueOf(Utils.round(((double)tower.get_speed())/1000)),
				this._curLocation.getLeft() + 215, 
				this._curLocation.getTop() + 204, 
				Constants.TOOLBAR_TOWER_TEXT_SPEED_PAINT);

		BaseText rangeText = new BaseText("RANGE: " + Integer.toString(tower.get_range()),
				this._curLocation.getLeft() + 215, 
				this._curLocation.getTop() + 166, 
				Constants.TOOLBAR_TOWER_TEXT_RANGE_PAINT);
		
		BaseText levelText = new BaseText("LVL: " + Integer.toString(tower.get_level()),
				this._curLocation.getLeft() + 70, 
				this._curLocation.getTop() + 127, 
				Constants.TOOLBAR_TOWER_TEXT_LEVEL_PAINT);
		
		// Identity check: the text is still the untouched prefix literal until an effect is appended
		String text = "EFFECT: ";
		// Labels are joined with ", ", e.g. two effects A and B give "EFFECT: A, B".
		for (Effect effect: tower.get_effects()){
			if (text == "EFFECT: ")
				text += effect.get_label();
			else
				text += ", " + effect.get_label();
		}
		// Still the untouched literal means no effects, giving "EFFECT: NONE".
		if (text == "EFFECT: ")
			text = text+"NONE";
		BaseText effectsText = new BaseText(text,
				this._curLocation.getLeft() + 215,
				this._curLocation.getTop() + 127,
				Constants.TOOLBAR_TOWER_TEXT_EFFECT_PAINT);
		
		// Earlier texts are removed so damage lands at index 0, the slot update overwrites.
		this._baseTexts.removeAll(this.getBaseTexts());
		this._baseTexts.add(damageText);
		this._baseTexts.add(speedText);
		this._baseTexts.add(rangeText);
		this._baseTexts.add(levelText);
		this._baseTexts.add(effectsText);
		
		//Add upgrade values
		BaseText priceText;
		// Upgrade previews only when a next tower exists; otherwise an empty price text is placed
		// at the same spot.
		if (nextTower != null){
			BaseText upgradeDamageText = new BaseText("--> " + Integer.toString(nextTower.get_damage()),
					this._curLocation.getLeft() + 485, 
					this._curLocation.getTop() + 246, 
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_DAMAGE_PAINT);
			
			BaseText upgradeSpeedText = new BaseText("--> " + Double.valueOf(Utils.round(((double)nextTower.get_speed())/1000)),
					this._curLocation.getLeft() + 485, 
					this._curLocation.getTop() + 204, 
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_SPEED_PAINT);

			BaseText upgradeRangeText = new BaseText("--> " + Integer.toString(nextTower.get_range()),
					this._curLocation.getLeft() + 485, 
					this._curLocation.getTop() + 166, 
					Constants.TOOLBAR_TOWER_UPGRADE_TEXT_RANGE_PAINT);
			this._baseTexts.add(upgradeDamageText);
			this._baseTexts.add(upgradeSpeedText);
			this._baseTexts.add(upgradeRangeText);
			priceText = new BaseText(Integer.toString(nextTower.get_defenseLinePrice()), 
						this._curLocation.getLeft() + 680, 
						this._curLocation.getTop() + 52,
						TownConstants.TOOLBAR_DEFENSELINE_TOWER_PRICES_PAINT);
			// Utils.getCenteredText repositions the price around the given point.
			priceText = Utils.getCenteredText(priceText);
		}else{
			priceText = new BaseText("", 
					this._curLocation.getLeft() + 680, 
					this._curLocation.getTop() + 52,
					TownConstants.TOOLBAR_DEFENSELINE_TOWER_PRICES_PAINT);
			priceText = Utils.getCenteredText(priceText);
		}
		this._baseTexts.add(priceText);
		
		this._baseImages.removeAll(this.getBaseImages());
		// The image comes from curTower, not from the tower instance.
		this._baseImages.add(new Image(curTower.get_mainImage(),
										this._curLocation.getLeft() + 66,
										this._curLocation.getTop() + 156));
		BaseSingleButton closeButton = new BaseSingleButton(textures,
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_close_up),
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_close_down),
				this._curLocation.getLeft() + 775,
				this._curLocation.getTop() + 175,
				110);
		
		BaseSingleButton destroyButton = new BaseSingleButton(textures,
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_destroy_tower_up),
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_destroy_tower_down),
				this._curLocation.getLeft() + 775,
				this._curLocation.getTop() + 57,
				120);
		
		BaseSingleButton upgradeButton = new BaseSingleButton(textures,
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_upgrade_tower_up),
				BitmapFactory.decodeResource(res, R.drawable.option_toolbar_upgrade_tower_down),
				this._curLocation.getLeft() + 640,
				this._curLocation.getTop() + 57,
				121);
		// Old buttons are removed; ids 110, 120 and 121 are the ones handleEvent maps.
		this._singleButtons.removeAll(this.get_singleButtons());
		this._singleButtons.add(closeButton);
		this._singleButtons.add(destroyButton);

		// Offered only for a nonzero upgrade class id, so without it no 202 event can occur; this
		// is checked apart from nextTower being null.
		if (tower.get_idClassUpgrade() != 0)
			this._singleButtons.add(upgradeButton);
	}
	
	public void update(Tower tower, Resources res){
		// Boost rate times damage, truncated to int: rate 1.5 with damage 15 gives 22.
		BaseText damageText = new BaseText("DAMAGE: " + Integer.toString((int)(tower.get_boostDamageRate()*tower.get_damage())),
				this._curLocation.getLeft() + 215, 
				this._curLocation.getTop() + 246, 
				Constants.TOOLBAR_TOWER_TEXT_DAMAGE_PAINT);
		
		this._baseTexts.set(0, damageText);
	}
	public ToolBarEvent handleEvent(float x, float y, int event) {
		int idObject = 0;
		// The last clicked button in list order wins; no click returns null.
		for (BaseSingleButton button : this._singleButtons){
			if (button.isClicked(x, y, event)){
				idObject = button.get_id();
			}
		}
		ToolBarEvent result = null;
		switch (idObject) {
		case 110:
			result = new ToolBarEvent(this._towerId, 200);
			break;
		case 120:
			result = new ToolBarEvent(this._towerId, 201);
			break;
		case 121:
			result = new ToolBarEvent(this._towerId, 202);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void unload(Textures textures) {
		super.unload(textures);
	}
}
