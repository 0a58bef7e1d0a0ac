/*
 * Builds and refreshes the in-world top bar: the hero's lives, mana and energy counters plus one
 * trigger button per chosen skill, each with a hidden cooldown overlay and countdown text. load
 * creates these elements in slot order, and update rewrites the counters and cooldown state from
 * the hero and skill list. The trigger buttons, _skillCoolDowns and _skillCoolDownRemainings are
 * parallel lists indexed by skill, so the skills passed to update must follow the order in which
 * load added the buttons. handleEvent reports a tapped skill by its id.
 */
package torroZo.game.lite.BlewTD.business.topbar;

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
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TopBarWorld extends TopBarBase {

	/**
	 * Last values written to the counter texts. They start at 0, so update only rewrites a counter
	 * once the hero's value differs from the one already shown.
	 */
	private int _curLives;
	private int _curMana;
	private int _curEnergy;

	

	/**
	 * One overlay and one countdown text per non-zero skill slot, in the same order as the trigger
	 * buttons.
	 */
	private ArrayList<Image> _skillCoolDowns = new ArrayList<Image>();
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

	public void load(Textures textures, Resources resources, 
			int[] skills, ArrayList<Skill> skillsData, Hero hero) {

		set_bgImage(new Image(textures, BitmapFactory.decodeResource(
				resources, R.drawable.topbar_world), 0, _curLocation.getTop()));

		BaseTriggerButton button = new BaseTriggerButton();

		for (int i = 0; i < skills.length; i++) {
			
			// A zero entry is an empty slot and gets no button. Later buttons still use their own
			// slot index i for position, so positions follow slots, not list order.
			if(skills[i] != 0){
				
				int skillId = 0;
				
				// Ids below 100 are shifted into the 100 range, so 5 becomes 105, while 112 stays
				// 112. The result is both the button id and part of the drawable name.
				if (skills[i] < 100) {
					skillId = skills[i] + 100;
				} else {
					skillId = skills[i];
				}
			
			
				// The up and down drawables are found by reflection on R.drawable, using a field
				// named from "skill_", the zero-encoded id and "_up" or "_down".
				try {
	
					button = new BaseTriggerButton(
							textures,
							BitmapFactory
									.decodeResource(
											resources,
											R.drawable.class.getDeclaredField(
													"skill_"
															+ Utils.zero_encode(skillId)
															+ "_up").getInt(null)),
							BitmapFactory
									.decodeResource(
											resources,
											R.drawable.class.getDeclaredField(
													"skill_"
															+ Utils.zero_encode(skillId)
															+ "_down").getInt(null)),
							Constants.SKILL_BUTTON_LEFT[i], 
							Constants.SKILL_BUTTON_TOP[i],
							skillId);
				} 
				catch (Exception ex) {
					// Any failure in the lookup, such as a missing field, falls back to the error
					// drawable for both states, keeping the same position and id.
					button = new BaseTriggerButton(textures, BitmapFactory
							.decodeResource(resources, R.drawable.error),
							BitmapFactory.decodeResource(resources,
									R.drawable.error), 
									Constants.SKILL_BUTTON_LEFT[i], 
									Constants.SKILL_BUTTON_TOP[i], 
									skillId);
				}
	
				_triggerButtons.add(button);
				
				// cool down
				Image curCoolDown = new Image(textures,
						BitmapFactory.decodeResource(resources,
								R.drawable.skill_cooldown), 
								Constants.SKILL_BUTTON_LEFT[i], 
								Constants.SKILL_BUTTON_TOP[i]);
				
				// Overlays start hidden and become visible only while update sees the skill on
				// cooldown.
				curCoolDown.set_isVisible(false);
				_skillCoolDowns.add(curCoolDown);
				
				BaseText curCoolDownText = new BaseText("", 
						curCoolDown.get_x() + 38, 
						curCoolDown.get_y() + 70, 
						Constants.TOOLBAR_SKILL_COOLDOWN_PAINT);
				
				_skillCoolDownRemainings.add(curCoolDownText);
			}
			

		}

		// Regular Texts
		BaseText textLives = new BaseText(
				Integer.toString(hero.get_lives()) + "/"
						+ Integer.toString(hero.get_livesMax()), 62, 1485,
				Constants.TOOLBAR_LIVES_PAINT);
		BaseText textMana = new BaseText(Integer.toString(hero.get_mana())
				+ "/" + Integer.toString(hero.get_manaMax()), 304, 1485,
				Constants.TOOLBAR_MANA_PAINT);
		BaseText textEnergy = new BaseText(
				Integer.toString(hero.get_energy()) + "/"
						+ Integer.toString(hero.get_energyMax()), 176, 1485,
				Constants.TOOLBAR_ENERGY_PAINT);
		
	
		// Lives, mana and energy take indices 0, 1 and 2, which update relies on when it rewrites
		// them.
		_baseTexts.add(textLives);
		_baseTexts.add(textMana);
		_baseTexts.add(textEnergy);
		
		
		// Skills Mana Cast Texts
		int index = -1;
		
		if(skillsData != null){
		
			for (Skill tempSkill : skillsData) {
				
				index++;
				
				// The index-th skill is labelled beside the index-th trigger button, so skillsData
				// must not list more skills than buttons were added, and must keep the same order.
				BaseText textSkillMana = new BaseText(Integer.toString(tempSkill.get_mana()),
						((int)_triggerButtons.get(index).get_x() + 115), ((int)_triggerButtons.get(index).get_y() + 6), 
						Constants.TOOLBAR_SKILL_MANA_PAINT);
				_baseTexts.add(textSkillMana);
			}
		}
	}

	public void update(Hero hero, ArrayList<Skill> skills, Resources resources){
		
		
		// Each counter is rebuilt only when the hero's value changes, avoiding a new string every
		// frame.
		if(_curLives != hero.get_lives()){
			_baseTexts.get(0).set_text(Integer.toString(hero.get_lives()) + "/" + Integer.toString(hero.get_livesMax()));
			_curLives = hero.get_lives();
		}
		
		if(_curMana != hero.get_mana()){
			_baseTexts.get(1).set_text(Integer.toString(hero.get_mana()) + "/" + Integer.toString(hero.get_manaMax()));
			_curMana = hero.get_mana();
		}
		
		if(_curEnergy != hero.get_energy()){
			_baseTexts.get(2).set_text(Integer.toString(hero.get_energy()) + "/" + Integer.toString(hero.get_energyMax()));
			_curEnergy = hero.get_energy();
		}
		
		// Indexes the cooldown lists by the position of the skill in the list, so skills must
		// match the order and count from load.
		for(int i = 0; i < skills.size(); i++){
			
			_skillCoolDownRemainings.get(i).set_text(Integer.toString(skills.get(i).get_mana()));
			
			if(skills.get(i).get_isOnCoolDown()){
				// The remaining wait is divided by 100 with integer division and then by 10.0, so
				// a remaining value of 2350 becomes 23 and is shown as 2.3.
				_skillCoolDownRemainings.get(i).set_text(Double.toString(((skills.get(i).get_coolDownWait() - skills.get(i).get_coolDownInterpolation()) / 100L) / 10.0));
				_skillCoolDowns.get(i).set_isVisible(true);
			}
			else{
				_skillCoolDownRemainings.get(i).set_text("");
				_skillCoolDowns.get(i).set_isVisible(false);
			}
		}	

	}

	/**
	 * Returns on the first tapped trigger button, carrying the skill id with event code 62. It
	 * returns null if none was tapped.
	 */
	public ToolBarEvent handleEvent(float x, float y, int event) {

		for (BaseTriggerButton element : _triggerButtons) {
			if (element.isClicked(x, y, event)) {
				return new ToolBarEvent(element.get_id(), 62);
			}
		}
		
		return null;
	}
	
	/**
	 * Linear search by skill id. It returns null when no button has that id.
	 */
	public BaseTriggerButton getSkillButtonById(int id) {

		for (BaseTriggerButton element : _triggerButtons) {
			if (element.get_id() == id) {
				return element;
			}
		}
		
		return null;
	}

	@Override
	public void unload(Textures textures) {

		// The cooldown overlays hold textures and are released here. The base class then releases
		// the buttons, background and shared lists.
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
