/*
 * Builds the offense line top bar: one skill trigger button per entry in the skill list, each with
 * a hidden cooldown overlay and a remaining-time text, plus a mana cost text per hero skill.
 * update shows or hides each overlay and sets its time from the matching hero skill. handleEvent
 * turns a touch on a button into a skill chosen event carrying the button id. Buttons, overlays,
 * cooldown texts and mana texts share index i, so heroSkills must be in the same order as
 * skillList and not be longer.
 */
package torroZo.game.lite.BlewTD.townBusiness.topbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.skills.Skill;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.business.topbar.TopBarBase;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TopBarOffenseLine extends TopBarBase {

	//skill related
	private ArrayList<Image>    _skillCoolDowns          = new ArrayList<Image>();
	/**
	 * Parallel to the buttons: entry i is the time-left text drawn over overlay i.
	 */
	private ArrayList<BaseText> _skillCoolDownRemainings = new ArrayList<BaseText>();

	public ArrayList<Image> get_skillCoolDowns() {
		return _skillCoolDowns;
	}

	public void set_skillCoolDowns(ArrayList<Image> skillCoolDowns) {
		this._skillCoolDowns = skillCoolDowns;
	}

	public ArrayList<BaseText> get_skillCoolDownRemainings() {
		return _skillCoolDownRemainings;
	}

	public void set_skillCoolDownRemainings(
			ArrayList<BaseText> skillCoolDownRemainings) {
		this._skillCoolDownRemainings = skillCoolDownRemainings;
	}

	/**
	 * The background is placed at x 0 and the bar's current top; skillList length must not exceed
	 * the Constants.SKILL_BUTTON_LEFT and SKILL_BUTTON_TOP arrays.
	 */
	public void load(Textures textures, Resources resources, int[] skillList, ArrayList<Skill> heroSkills, Hero hero) {
		//load background image
		set_bgImage(new Image(textures,
				BitmapFactory.decodeResource(resources, 
						R.drawable.topbar_offenseline), 
						0, 
						_curLocation.getTop()));

		//skillbuttons
		BaseTriggerButton bt = new BaseTriggerButton();
		for (int i = 0; i < skillList.length; i++) {
			// Declared outside the try so the catch can reuse it; ids below 100 are raised by 100,
			// so 7 becomes 107 while 107 stays 107.
			int skillId;

			//fix the skillId
			if (skillList[i] < 100) 	{
				skillId = skillList[i] + 100;
			} else {
				skillId = skillList[i];
			}

			// The up and down bitmaps are looked up by reflection on a drawable field named from
			// the skill id; any exception, such as no matching field, falls to the catch, which
			// uses the error drawable for both states.
			try {
				bt     = new BaseTriggerButton(textures,
						BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(skillId) + 
								"_up"   ).getInt(null)),
								BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(skillId) + 
										"_down" ).getInt(null)),
										Constants.SKILL_BUTTON_LEFT[i], 
										Constants.SKILL_BUTTON_TOP[i], 
										skillId);
			} catch (Exception e) {
				bt     = new BaseTriggerButton(textures,
						BitmapFactory.decodeResource(resources, R.drawable.error),
						BitmapFactory.decodeResource(resources, R.drawable.error),
						Constants.SKILL_BUTTON_LEFT[i], 
						Constants.SKILL_BUTTON_TOP[i], 
						skillId);
			}

			_triggerButtons.add(bt);

			//cooldowns
			Image skillCoolDown = new Image(textures,
					BitmapFactory.decodeResource(resources, R.drawable.skill_cooldown),
					Constants.SKILL_BUTTON_LEFT[i], 
					Constants.SKILL_BUTTON_TOP[i]);
			// Overlays start hidden; update shows one only while its skill is on cooldown.
			skillCoolDown.set_isVisible(false);
			// i equals the current size here, so this appends.
			_skillCoolDowns.add(i, skillCoolDown);
			// Starts empty, placed 38 right and 70 below the overlay's origin.
			_skillCoolDownRemainings.add(new BaseText("", 
					_skillCoolDowns.get(i).get_x() + 38,
					_skillCoolDowns.get(i).get_y() + 70, 
					Constants.TOOLBAR_SKILL_COOLDOWN_PAINT));
		}

		// Each mana text sits 115 right and 6 below the button at the same position as its skill
		// in heroSkills.
		int index = -1;
		for(Skill _skill : heroSkills) {
			index     = index + 1;
			BaseText manaText = new BaseText(Integer.toString(_skill.get_mana()), 
					(int)_triggerButtons.get(index).get_x() + 115,
					(int)_triggerButtons.get(index).get_y() + 6, 
					Constants.TOOLBAR_SKILL_MANA_PAINT);
			_baseTexts.add(manaText);
		}
	}

	public void update(Hero hero, ArrayList<Skill> heroSkills, Resources resources) { //TODO resources gereksiz
		for (int i= 0; i < heroSkills.size(); i++) {
			_skillCoolDownRemainings.get(i).set_text(Integer.toString(heroSkills.get(i).get_mana()));

			if (heroSkills.get(i).get_isOnCoolDown()) {
				// The remaining wait is divided by 100 and then by 10.0, so a remaining 1750 shows
				// as 1.7 when the getters return integers.
				_skillCoolDownRemainings.get(i).set_text(
						Double.toString( ((heroSkills.get(i).get_coolDownWait() - heroSkills.get(i).get_coolDownInterpolation() ) / 100) / 10.0  ) //TODO update interval of the game loop change 100 to it //TODO test rounding issue
						);
				_skillCoolDowns.get(i).set_isVisible(true);
			} else {
				_skillCoolDownRemainings.get(i).set_text("");
				_skillCoolDowns.get(i).set_isVisible(false);
			}
		}
	}

	/**
	 * The first button that reports a click wins; returns null when no button is hit.
	 */
	public ToolBarEvent handleEvent(float x, float y, int motionEvent) {
		ToolBarEvent te = null;

		for (BaseTriggerButton _triggerButton : _triggerButtons) {
			if (_triggerButton.isClicked(x, y, motionEvent)) {
				//62: skill chosen event category
				te = new ToolBarEvent(_triggerButton.get_id(), 62);
				break;
			}
		}

		return te;
	}

	/**
	 * Matches the adjusted id stored on the button, so pass 107 rather than 7; returns null when
	 * no button matches.
	 */
	public BaseTriggerButton getSkillButtonById(int skillId) { //TODO normally it is better to use index
		for (BaseTriggerButton _triggerButton : _triggerButtons) {
			if (_triggerButton.get_id() == skillId) {
				return _triggerButton;
			}
		}

		return null;
	}

	/**
	 * Unloads each overlay, then nulls both lists before the base cleanup; the null checks let a
	 * second call skip them, but load or update afterwards would fail on the null lists.
	 */
	public void unload(Textures textures){
		if (_skillCoolDowns != null) {
			for (int i = 0; i < _skillCoolDowns.size(); i++) {
				_skillCoolDowns.get(i).unload(textures);
				_skillCoolDowns.set(i, null);
			}
			_skillCoolDowns = null;
		}

		if (_skillCoolDownRemainings != null) {
			_skillCoolDownRemainings.clear();
			_skillCoolDownRemainings = null;
		}
		super.unload(textures);
	}
}
