/*
 * Runs the offense-line toolbar that describes one tower. The constructor loads only the
 * background. setData rebuilds the damage, speed, range, level and effect labels, the tower image
 * and a close button for the given tower. update then rewrites just the damage label with the
 * boosted value, so it needs setData first. handleEvent reports a close click as a ToolBarEvent
 * carrying the stored tower id.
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
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarTowerOffenseLine extends ToolBarBase {
	private int _towerId;
	
	public void set_towerId(int id) {
		_towerId = id;
	}
	public int get_towerId() {
		return _towerId;
	}
	
	public ToolBarTowerOffenseLine(Textures textures, Resources res) {
		_bgImage = new Image(textures, 
				BitmapFactory.decodeResource(res, R.drawable.toolbar_offline_tower), 0, (int)_curLocation.getTop()); 
	}
	
	public void setData(Textures textures, Resources res, Tower tower, TowerAll towerCurrent, TowerAll towerUpgrade) {
		// The tower's hashCode identifies which tower the toolbar shows, and it is what
		// handleEvent sends back on close.
		_towerId = tower.hashCode();
		
		BaseText damageText = new BaseText(
				"DAMAGE: " + Integer.toString(tower.get_damage()), 
				(int)_curLocation.getLeft() + 265, 
				(int)_curLocation.getTop() + 176, 
				TownConstants.TOOLBAR_OFFENSELINE_TOWER_TEXT_DAMAGE_PAINT);
		
		BaseText speedText = new BaseText(
				"SPEED: " + Double.valueOf(Utils.round((double)tower.get_speed()/1000)), 
				(int)_curLocation.getLeft() + 265, 
				(int)_curLocation.getTop() + 133, 
				TownConstants.TOOLBAR_OFFENSELINE_TOWER_TEXT_SPEED_PAINT);
		
		BaseText rangeText = new BaseText(
				"RANGE: " + Integer.toString(tower.get_range()), 
				(int)_curLocation.getLeft() + 265, 
				(int)_curLocation.getTop() + 94, 
				TownConstants.TOOLBAR_OFFENSELINE_TOWER_TEXT_RANGE_PAINT);
		
		BaseText levelText = new BaseText(
				"LVL: " + Integer.toString(tower.get_level()), 
				(int)_curLocation.getLeft() + 75, 
				(int)_curLocation.getTop() + 59, 
				TownConstants.TOOLBAR_OFFENSELINE_TOWER_TEXT_LEVEL_PAINT);
		
		String effect = "EFFECT: ";
		for (Effect eff : tower.get_effects()) {
			// The first label is added without a comma because effect still holds the starting
			// literal. Labels A and B give "EFFECT: A, B", and no effects give "EFFECT: NONE".
			if (effect == "EFFECT: ") {
				effect = effect + eff.get_label();
			}
			else {
				effect = effect + ", " + eff.get_label();
			}
		}
		
		if (effect == "EFFECT: ") {
			effect = effect + "NONE";
		}
		
		BaseText effectText = new BaseText(
				effect, 
				(int)_curLocation.getLeft() + 265, 
				(int)_curLocation.getTop() + 59, 
				TownConstants.TOOLBAR_OFFENSELINE_TOWER_TEXT_EFFECT_PAINT);
		
		_baseTexts.removeAll(this.getBaseTexts());
		
		// Damage is added first because update rewrites index 0 as the damage label.
		_baseTexts.add(damageText);
		_baseTexts.add(speedText);
		_baseTexts.add(rangeText);
		_baseTexts.add(levelText);
		_baseTexts.add(effectText);
	
		_baseImages.removeAll(this.getBaseImages());
		// The picture comes from towerCurrent, while the stats above come from tower.
		_baseImages.add(
				new Image(
						towerCurrent.get_mainImage(), 
						(int)_curLocation.getLeft() + 66, 
						(int)_curLocation.getTop() + 82));
		
		BaseSingleButton buttonClose = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_close_up), 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_close_down), 
						(int)_curLocation.getLeft() + 775, (int)_curLocation.getTop() + 85, 110);
		

		_singleButtons.removeAll(this.get_singleButtons());
		
		_singleButtons.add(buttonClose);
	}
	
	public void update(Tower tower, Resources res) {
			// Shows boosted damage truncated by the int cast; for example, a rate of 1.5 and
			// damage 25 give 37. This differs from setData, which shows the unboosted damage.
			_baseTexts.get(0).set_text(
					"DAMAGE: " + Integer.toString(
							(int)(tower.get_boostDamageRate() * tower.get_damage())));
	}
	
	public ToolBarEvent handleEvent(float x, float y, int event) {
		
		int clickedItemId = 0;
		
		for (BaseSingleButton button : _singleButtons) {
			if (button.isClicked(x, y, event)) { 
				clickedItemId = button.get_id();
			}
		}
		
		ToolBarEvent result = null;
		
		// Only the close button (id 110) produces an event, with 200 as its second value. Any
		// other touch returns null.
		switch (clickedItemId) {
		case 110:
			result = new ToolBarEvent(_towerId, 200);
			break;
		}
		
		return result;
	}
	
	@Override
	public void unload(Textures textures) {
		super.unload(textures);
	}
}
