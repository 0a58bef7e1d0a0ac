/*
 * Runs the main offense-line toolbar: four text labels for attack points, resource delta, mana and
 * opponent lives, plus prepare-wave and surrender buttons. load must run before update, because
 * update addresses the labels by their insertion index 0 to 3. update compares each value with a
 * cached copy and rewrites a label only when the value changed. handleEvent turns a button touch
 * into a small integer code for the caller.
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
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;

public class ToolBarMainOffenseLine extends ToolBarBase {

	//Previous shared values
	private int _attackPointsOld = 0;
	/**
	 * Compared with != in update, which is a reference comparison, so any different String object
	 * returned by the hero triggers a rewrite even if its text is equal.
	 */
	private String _deltaResourceOld = "";
	private int _manaOld = 0;
	
	private int _livesOld = 0;
	
	public void load(Textures textures, Hero hero, Resources res) {
		BaseText attackPointsText = new BaseText(Integer.toString(hero.get_attackPoints()), 
				590, 
				280, 
				TownConstants.TOOLBAR_OFFENSELINE_MAIN_ATTACK_POINTS_PAINT);
		
		// "%.0f" drops the fraction with rounding, so a delta of 12.6 shows as "13".
		BaseText deltaResourceText = new BaseText(String.format("%.0f", hero.get_resourceDelta()), 295, 280, 
				TownConstants.TOOLBAR_OFFENSELINE_MAIN_RESOURCE_DELTA_PAINT);
		
		// Mana starts showing the hero's mana and lives start showing the formatted resource delta. update
		// replaces each one the first time mana or lives differ from the cached 0.
		BaseText manaText = new BaseText(Integer.toString(hero.get_mana()), 305, 1475, 
				TownConstants.TOOLBAR_OFFENSELINE_MAIN_MANA_PAINT);
		
		BaseText opponentLivesText = new BaseText(String.format("%.0f", hero.get_resourceDelta()), 125, 1475, 
				TownConstants.TOOLBAR_OFFENSELINE_MAIN_OPPONENT_LIVES_PAINT);
		
		// The add order fixes the indexes update relies on: 0 attack points, 1 resource delta, 2
		// mana, 3 opponent lives.
		_baseTexts.add(attackPointsText);
		_baseTexts.add(deltaResourceText);
		_baseTexts.add(manaText);
		_baseTexts.add(opponentLivesText);
	
		BaseSingleButton buttonPrepareWave = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_offenseline_prepwave_up), 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_offenseline_prepwave_down), 
						(int)_curLocation.getLeft() + 484, (int)_curLocation.getTop() + 3, 201);
		
		BaseSingleButton buttonSurrenderGame = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_offenseline_surrender_up), 
						BitmapFactory.decodeResource(res, R.drawable.option_toolbar_offenseline_surrender_down), 
						(int)_curLocation.getLeft() + 159, (int)_curLocation.getTop() + 3, 202);
		
		_singleButtons.add(buttonPrepareWave);
		_singleButtons.add(buttonSurrenderGame);
		
		_bgImage = new Image(textures, 
				BitmapFactory.decodeResource(res, R.drawable.toolbar_offline_main), 0, (int)_curLocation.getTop()); 
	}
	
	public void update(Hero hero, DuelOpponent opponent, Resources res) {
		// Because the cache starts at 0, a hero with 0 attack points keeps the text from load
		// until the value first changes.
		if (_attackPointsOld != hero.get_attackPoints()) {
			_baseTexts.get(0).set_text(
			Integer.toString(
					hero.get_attackPoints()));
			_attackPointsOld = hero.get_attackPoints();
		}
		
		if (_deltaResourceOld != hero.get_resourceDeltaStr()) {
			_baseTexts.get(1).set_text(
					hero.get_resourceDeltaStr());
			
			_deltaResourceOld = hero.get_resourceDeltaStr();
		}
		
		if (_manaOld != hero.get_mana()) {
			_baseTexts.get(2).set_text(
					Integer.toString(
							hero.get_mana()));
			_manaOld = hero.get_mana();
		}
		
		if (_livesOld != opponent.get_lives()) {
			_baseTexts.get(3).set_text(
					Integer.toString(
							opponent.get_lives()));
			_livesOld = opponent.get_lives();
		}
	}
	
	/**
	 * Returns 3 for prepare wave (id 201), 2 for surrender (id 202) and 0 when neither is clicked.
	 * A clicked button with another id is skipped by continue, while a match breaks out so later
	 * buttons are not asked.
	 */
	public int handleEvent(float x, float y, int event) {
		int result = 0;
		
		for (BaseSingleButton button : _singleButtons) {
			if (button.isClicked(x, y, event)) { 
				int id = button.get_id();
				switch (id) {
				case 201:
					result = 3;
					break;
				case 202:
					result = 2;
					break;
				default:
					continue;
				}
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Requires both id and desc to match. Nothing in load adds trigger buttons, so this finds only
	 * buttons placed in _triggerButtons elsewhere.
	 */
	public BaseTriggerButton getTowerButtonByIdAndDesc(int id, int desc) {
		for (BaseTriggerButton button : _triggerButtons) {
			if (button.get_id() == id && button.get_desc() == desc) {
				return button;
			}
		}
		return null;
	}
	
	@Override
	public void unload(Textures textures) {
		super.unload(textures);
	}
}
