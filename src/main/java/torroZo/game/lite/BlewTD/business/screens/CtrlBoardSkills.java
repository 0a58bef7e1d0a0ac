/*
 * Shows the profile's skills one at a time and lets the player drag the shown skill onto one of
 * three toolbar slots. load builds a Profile from the thread's session, selects the first skill
 * and builds the toolbar and buttons. handleEvent routes each touch in a fixed order: the message
 * dialog if it is visible, then the buttons, then the skill drag, then scrolling of the stat
 * panel. loadSkill rebuilds the name, stat texts and lock state for the current index, and
 * updateToolbar rebuilds the slot images from the hero's skill id array, which handleEvent edits.
 * Edits reach the session only on confirm, through asyncServerCall(3), and only when something
 * changed.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageDrag;
import torroZo.game.lite.BlewTD.business.Image.ImageDrop;
import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.skills.SkillBase;
import torroZo.game.lite.BlewTD.business.skills.SkillGraph;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class CtrlBoardSkills extends BaseScreen {

	// Graphics
	private ImageDrag _skillImage;
	/**
	 * Overlay placed at the same spot as the skill image (395, 1185); loadSkill makes it visible
	 * only when the current skill is not acquired.
	 */
	private Image _skillLockedImage;
	/**
	 * Set by loadSkill; while true, a drop onto the toolbar is refused with a message.
	 */
	private boolean _isCurSkillLocked;
	/**
	 * Scrollable stat panel; each offset its Scroll call returns is applied to every stat text by
	 * updateSkill.
	 */
	private ImageScroll _skillStatImage;
	private BaseText _skillName = new BaseText();
	/**
	 * Holds three entries after updateToolbar; each id is a skill id, or a negative number for an
	 * empty slot.
	 */
	private ArrayList<ImageDrop> _toolbarImages = new ArrayList<ImageDrop>();
	private Image _borderImage;
	private ArrayList<BaseText> _skillStatTexts = new ArrayList<BaseText>();
	private ArrayList<BaseText> _mainTexts = new ArrayList<BaseText>();
	private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
	private MessageTrigger _messageTrigger;


	// Internal state variables
	private boolean _hasChangedSettings = false;
	/**
	 * Index into _profile.get_skills(), not a skill id; it is -1 only before the first selection
	 * in load.
	 */
	private int _curSkill;


	// Params
	private Resources _resources;
	private Context _context;
	private BlewTDThread _thread;
	/**
	 * Mirrors the hero's toolbar id array and is re-synced at the end of updateToolbar.
	 */
	private int[] _skillIds;
	private Textures _textures;
	/**
	 * Rebuilt from the session's player settings on each load; its hero toolbar array is the one
	 * edited by drops.
	 */
	private Profile _profile;


	// Getter / Setters
	public void set_resources(Resources rm) { _resources = rm; }
	public Resources get_resources() { return _resources; }
	public void set_context(Context ct) { _context = ct; }
	public Context get_context() { return _context; }
	public void set_skillImage(ImageDrag skillImage) { _skillImage = skillImage; }
	public ImageDrag get_skillImage() { return _skillImage; }
	public void set_mainButtons(ArrayList<BaseSingleButton> mainButtons) { _mainButtons = mainButtons; }
	public ArrayList<BaseSingleButton> get_mainButtons() { return _mainButtons; }
	public void set_skillName(BaseText skillName) { _skillName = skillName; }
	public BaseText get_skillName() { return _skillName; }
	public void set_toolbarImages(ArrayList<ImageDrop> toolbarImages) { _toolbarImages = toolbarImages; }
	public ArrayList<ImageDrop> get_toolbarImages() { return _toolbarImages; }
	public void set_borderImage(Image borderImage) { _borderImage = borderImage; }
	public Image get_borderImage() { return _borderImage; }
	public void set_mainTexts(ArrayList<BaseText> mainTexts) { _mainTexts = mainTexts; }
	public ArrayList<BaseText> get_mainTexts() { return _mainTexts; }
	public void set_skillLockedImage(Image skillLockedImage) { _skillLockedImage = skillLockedImage; }
	public Image get_skillLockedImage() { return _skillLockedImage; }
	public void set_isCurSkillLocked(boolean v) { _isCurSkillLocked = v; }
	public boolean get_isCurSkillLocked() { return _isCurSkillLocked; }
	public void set_skillStatImage(ImageScroll skillStatImage) { _skillStatImage = skillStatImage; }
	public ImageScroll get_skillStatImage() { return _skillStatImage; }
	public void set_skillStatTexts(ArrayList<BaseText> skillStatTexts) { _skillStatTexts = skillStatTexts; }
	public ArrayList<BaseText> get_skillStatTexts() { return _skillStatTexts; }
	public void set_curSkill(int curSkill) { _curSkill = curSkill; }
	public int get_curSkill() { return _curSkill; }
	public void set_messageTrigger(MessageTrigger messageTrigger) { this._messageTrigger = messageTrigger; }
	public MessageTrigger get_messageTrigger() { return _messageTrigger; }
	public void set_skillIds(int[] skillIds) { _skillIds = skillIds; }
	public int[] get_skillIds() { return _skillIds; }
	public void set_thread(BlewTDThread thread) { _thread = thread; }
	public BlewTDThread get_thread() { return _thread; }


	/**
	 * While true, handleEvent drops every event and returns 0.
	 */
	private boolean _isLoading;
	/**
	 * Order matters: _profile, _resources and _textures must be set, and _skillLockedImage and
	 * _skillStatImage must exist, before loadSkill and updateToolbar run, because both read them.
	 */
	public void load(Textures textures, Context ctx, Resources rm, BlewTDThread thread){
		_isLoading = true;
		_profile = new Profile(thread.get_blewSession().get_playerSettings(), rm);

		_resources = rm;
		_context = ctx;
		_thread = thread;
		_textures = textures;
		set_skillIds(_profile.get_hero().get_toolbarComponents().get_skillIds());

        _skillLockedImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.skill_locked), 395, 1185);
        _skillStatImage = new ImageScroll(textures,
                BitmapFactory.decodeResource(_resources, R.drawable.scrollable_zone),
                33, 266,
                700, 403,
                894, 650,
                1, true);
		
		// Starting at -1 makes the next-skill step return index 0 when the profile has at least
		// one skill.
		_curSkill = -1;
		_curSkill = getNextSkillFromArsenal(_curSkill);
		loadSkill(textures, (SkillBase) _profile.get_skills().get(_curSkill));

		updateToolbar();

        // The ids 54, 55, 62 and 63 are matched by the switch in handleEvent.
        BaseSingleButton buttonPreviousSkill = new BaseSingleButton(textures,
                BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up),
                BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down),
                142.0F, 1185.0F,
                54, 3);
        BaseSingleButton buttonNextSkill = new BaseSingleButton(textures,
                BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up),
                BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down),
                666.0F, 1185.0F,
                55, 2);
        BaseSingleButton buttonBack = new BaseSingleButton(textures,
                BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up),
                BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down),
                146.0F, 60.0F,
                62, 3);
        BaseSingleButton buttonConfirm = new BaseSingleButton(textures,
                BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_skills_confirm_up),
                BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_skills_confirm_down),
                368.0F, 60.0F,
                63, 1);

        // handleEvent keeps the id of the last clicked button in this list, so list order decides
        // which button wins if two report a click.
        _mainButtons.add(buttonBack);
        _mainButtons.add(buttonNextSkill);
        _mainButtons.add(buttonPreviousSkill);
        _mainButtons.add(buttonConfirm);
		
		_borderImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.background_ctrlboardskills), 0, 0);
		
		//REFRESH KEY TEXTS
		BaseText textTowerCount = new BaseText("SKILL " + (_curSkill + 1) + "/" + _profile.get_skills().size(), 370, 1345, Constants.CONTROLBOARD_SKILLS_SKILL_COUNT_TEXT_PAINT);
		_mainTexts.add(textTowerCount);
		
		//DIALOG TRIGGER
		_messageTrigger = new MessageTrigger(textures, _resources, new Location(65, 430), 6);
		
		_isLoading = false;
	}
	
	/**
	 * Returns 0 to stay on this screen, 61 when back is pressed, and 20 when confirm is pressed;
	 * the caller interprets these codes.
	 */
	public int handleEvent(Textures textures, float x, float y, int action, MediaHandler mediaHandler){
		int res = 0;
		
		if(_isLoading){
			
		}else if(_messageTrigger.get_isVisible()){
			_messageTrigger.handleEvent(x, y, action);
		}else{
			int clickedId = 0;
			
	    	// Every button is asked on each event with no early break, so each one sees the event;
	    	// the last button reporting a click sets clickedId.
	    	for(BaseSingleButton curbtn:_mainButtons){
	    		if(curbtn.isClicked(x, y, action, mediaHandler)){
	    			clickedId = curbtn.get_id();
	    		}
	    	}
	    	
	    	if(clickedId != 0){
                switch (clickedId){
                    case 62: return 61;
                    case 55:
                        // At the last index nothing is reloaded, so pressing next again does not
                        // rebuild the same skill.
                        if(_curSkill + 1 < _profile.get_skills().size()){
                            _curSkill = getNextSkillFromArsenal(_curSkill);
                            loadSkill(textures, (SkillBase) _profile.get_skills().get(_curSkill));
                        }
                        break;
                    case 54:
                        // At index 0 previous does nothing, which mirrors the clamp in
                        // getPreviousSkillFromArsenal.
                        if(_curSkill > 0){
                            _curSkill = getPreviousSkillFromArsenal(_curSkill);
                            loadSkill(textures, (SkillBase) _profile.get_skills().get(_curSkill));
                        }
                        break;
                    case 63:
                        // The server call is made only if a drop changed the toolbar, but 20 is
                        // returned either way.
                        if(_hasChangedSettings){
                            _thread.get_blewSession().asyncServerCall(3);
                        }
                        return 20;
                }
	    	}
	    	
	   		// A non-null location from Drag is treated as the drop point, and its left/top corner
	   		// is tested against each toolbar slot.
	   		Location temp = _skillImage.Drag(x, y, action);
	    	if(temp != null){
                // The drag image's id is the skill's idClass, so this refuses a skill that the
                // hero's toolbar already holds.
                if(isSkillInToolBar(_skillImage.get_id())){
                    _messageTrigger.display("You already added this skill to your toolbar", _resources, mediaHandler);
                }else{
                    if(!_isCurSkillLocked){
                        // The first slot containing the drop point takes the skill and the loop
                        // stops, so one drop changes at most one slot.
                        for(int i=0; i<_toolbarImages.size(); i++){
                            if(_toolbarImages.get(i).containsLocation(temp.getLeft(), temp.getTop())){
                                mediaHandler.playSound(1);
                                _hasChangedSettings = true;
                                int idToBeReplace = _toolbarImages.get(i).get_id();
                                int idToReplaceWith = _skillImage.get_id();

                                // For an occupied slot, every matching entry in the hero's array
                                // is overwritten in place; for example, {101, 205} with 310
                                // dropped on slot 205 becomes {101, 310}.
                                if(idToBeReplace >= 0){
                                    for(int j=0; j<_profile.get_hero().get_toolbarComponents().get_skillIds().length; j++){
                                        if(_profile.get_hero().get_toolbarComponents().get_skillIds()[j] == idToBeReplace){
                                            _profile.get_hero().get_toolbarComponents().get_skillIds()[j] = idToReplaceWith;
                                        }
                                    }
                                }else{
                                    // For an empty slot, the skill is appended to a one-longer
                                    // copy whichever empty slot was hit; for example, {101} with
                                    // 310 dropped on the third slot (id -3) becomes {101, 310},
                                    // and updateToolbar then draws 310 in the second slot.
                                    int[] newSeries = new int[_profile.get_hero().get_toolbarComponents().get_skillIds().length + 1];
                                    for(int j=0; j<_profile.get_hero().get_toolbarComponents().get_skillIds().length; j++){
                                        newSeries[j] = _profile.get_hero().get_toolbarComponents().get_skillIds()[j];
                                    }
                                    newSeries[newSeries.length-1] = idToReplaceWith;
                                    _profile.get_hero().get_toolbarComponents().set_skillIds(newSeries);
                                }

                                // Rebuilds the slot images from the edited array and re-points
                                // _skillIds, which the append case needs because it installs a new
                                // array object.
                                updateToolbar();
                                break;
                            }
                        }
                    }else{
                        _messageTrigger.display("You haven't unlocked this skill yet", _resources, mediaHandler);
                    }
                }
            }

            // A non-null offset from Scroll moves all stat texts so they follow the panel.
            Location temp2 = _skillStatImage.Scroll(x, y, action);
            if(temp2 != null){
                updateSkill(temp2);
            }
		}
		
		return res;
	}
	
	/**
	 * Rebuilds everything shown for one skill: the drag image, the name, the description lines,
	 * mana, cooldown, the counter and the lock overlay.
	 */
	private void loadSkill(Textures textures, SkillBase curSkillOuter){
		// Clearing and resetting first keeps the previous skill's texts and scroll offset from
		// carrying over; the new texts are positioned from the panel's x/y after the reset.
		_skillStatTexts.clear();
		_skillStatImage.reset();
		
		SkillGraph curSkillIn = new SkillGraph(curSkillOuter, _resources, textures);
		
		// The previous drag image's textures are released before its reference is replaced.
		if(_skillImage != null){
			_skillImage.unload(textures);
		}
		// The drag image carries the skill's idClass as its id, which becomes the toolbar id on a
		// drop.
		_skillImage = new ImageDrag(curSkillIn.get_mainImage(), 395, 1185, curSkillIn.get_idClass());

        try {
            // Acquired skills show "name(level / max)", where level is idClass / 100; for idClass
            // 305 the level is 3 and the name key uses 305 % 100 + 100 = 105 passed to
            // zero_encode. The key is looked up by reflection on R.string.
            if(curSkillIn.get_isAcquired()){
                _skillName = Utils.getCenteredText(
                new BaseText(
                _context.getString(R.string.class.getDeclaredField("skill_name_" + Utils.zero_encode((curSkillIn.get_idClass()%100) + 100)).getInt(null))
                + "(" + curSkillIn.get_idClass() / 100 + " / " + getMaxSkillLevels(curSkillIn) + ")",
                _skillImage.get_x() + (_skillImage.get_width()/2), 1115, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT));
            }else{
                // A skill not acquired shows only its name, centered on the fixed x 505.
                _skillName = Utils.getCenteredText(
                new BaseText(
                _context.getString(R.string.class.getDeclaredField("skill_name_" + Utils.zero_encode((curSkillIn.get_idClass()%100) + 100)).getInt(null)),
                505, 1115, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT));
            }
        } catch (Exception e) {
            // Any failure in the reflective lookup, such as a missing string field, shows "Error"
            // instead of the name.
            _skillName = Utils.getCenteredText(
            new BaseText("Error",
            505, 1115, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT));
        }
		
		BaseText tempTextSkillDesc;
        // The description uses the same reflective key scheme with the "skill_desc_" prefix and
        // falls back to "Error".
        try {
            tempTextSkillDesc = new BaseText(
            _context.getString(R.string.class.getDeclaredField("skill_desc_" + Utils.zero_encode((curSkillIn.get_idClass()%100) + 100)).getInt(null)),
            _skillStatImage.get_x() + 35, _skillStatImage.get_y() + 300, Constants.CONTROLBOARD_SKILLS_SKILL_DESC_TEXT_PAINT);
        } catch (Exception e) {
            tempTextSkillDesc = new BaseText(
            "Error",
            _skillStatImage.get_x() + 35, _skillStatImage.get_y() + 300, Constants.CONTROLBOARD_SKILLS_SKILL_DESC_TEXT_PAINT);
        }
		
		// The description is split to the panel's base width; the power passed in is raised by the
		// hero's skillPowerIncr percent and truncated, so power 50 with an increase of 20 gives
		// (int)(50 * 1.2) = 60.
		for(BaseText curText:Utils.getPartitionnedText(tempTextSkillDesc, _skillStatImage.get_baseWidth(), 
                (int) (curSkillOuter.get_power() *
                        ((_profile.get_hero().get_enhancementsHandler().get_skillPowerIncr() + 100) / 100.0)),
                curSkillOuter.get_timePerTrigger(), curSkillOuter.get_duration())){
			_skillStatTexts.add(curText);
		}

        BaseText textManaLabel = new BaseText(
        "MANA", _skillStatImage.get_x() + 35, _skillStatImage.get_y() + 210, Constants.CONTROLBOARD_SKILLS_SKILL_MANA_LABEL_TEXT_PAINT);

        // Mana is cut by the hero's skillManaDecr percent and truncated; for example, 40 mana with
        // a cut of 25 shows 30.
        BaseText textManaValue = new BaseText(
                "" + ((int) (curSkillIn.get_mana() * ((100-_profile.get_hero().get_enhancementsHandler().get_skillManaDecr())/100.0))),
        _skillStatImage.get_x() + 650, _skillStatImage.get_y() + 210, Constants.CONTROLBOARD_SKILLS_SKILL_MANA_VALUE_TEXT_PAINT);

        BaseText textCoolDownLabel = new BaseText(
        "COOLDOWN", _skillStatImage.get_x() + 35, _skillStatImage.get_y() + 150, Constants.CONTROLBOARD_SKILLS_SKILL_COOLDOWN_LABEL_TEXT_PAINT);

        // The cooldown is read as milliseconds, cut by skillWaitTimeDecr percent, then converted
        // to whole seconds by truncation; 12000 ms with a cut of 10 gives 10800 ms, shown as "10
        // sec.".
        BaseText textCoolDownValue = new BaseText(((int) (curSkillIn.get_coolDownWait() * ((100-_profile.get_hero().get_enhancementsHandler().get_skillWaitTimeDecr())/100.0) / 1000.0)) + " sec.",
        _skillStatImage.get_x() + 650, _skillStatImage.get_y() + 150, Constants.CONTROLBOARD_SKILLS_SKILL_COOLDOWN_VALUE_TEXT_PAINT);

        _skillStatTexts.add(textManaLabel);
        _skillStatTexts.add(textManaValue);
        _skillStatTexts.add(textCoolDownLabel);
        _skillStatTexts.add(textCoolDownValue);
		
		//REFRESH KEY TEXTS
		_mainTexts.clear();
		// Rebuilds the counter for the new _curSkill, since _mainTexts was just cleared.
		BaseText textTowerCount = new BaseText("SKILL " + (_curSkill + 1) + "/" + _profile.get_skills().size(), 370, 1345, Constants.CONTROLBOARD_SKILLS_SKILL_COUNT_TEXT_PAINT);
		_mainTexts.add(textTowerCount);
		
		//LOCK STATE
		_isCurSkillLocked = !isSkillAcquired(curSkillIn.get_idClass());
		_skillLockedImage.set_isVisible(_isCurSkillLocked);
	}
	
	/**
	 * Each held image, button and dialog releases its textures through the given Textures before
	 * its reference is dropped; list slots are nulled before the lists themselves.
	 */
	public void unload(Textures textures){
		int i;
		if(_mainButtons != null){
			for(i=0; i<_mainButtons.size(); i++){
				_mainButtons.get(i).unload(textures);
				_mainButtons.set(i, null);
			}
			_mainButtons = null;
		}
		
		if(_mainTexts != null){
			_mainTexts.clear();
			_mainTexts = null;
		}
		
		if(_skillLockedImage != null){
			_skillLockedImage.unload(textures);
			_skillLockedImage = null;
		}
		
		if(_skillImage != null){
			_skillImage.unload(textures);
			_skillImage = null;
		}
		
		if(_skillName != null){
			_skillName = null;
		}
		
		if(_toolbarImages != null){
			for(i=0; i<_toolbarImages.size(); i++){
				_toolbarImages.get(i).unload(textures);
				_toolbarImages.set(i, null);
			}
			_toolbarImages = null;
		}
		
		if(_borderImage != null){
			_borderImage.unload(textures);
			_borderImage = null;
		}
		
		if(_skillStatImage != null){
			_skillStatImage.unload(textures);
			_skillStatImage = null;
		}
		
		if(_skillStatTexts != null){
			_skillStatTexts.clear();
			_skillStatTexts = null;
		}
		
		if(_messageTrigger != null){
			_messageTrigger.unload(textures);
			_messageTrigger = null;
		}
		
		if(_skillIds != null){
			_skillIds = null;
		}
	}
	
	/**
	 * Subtracts the scroll offset from each stat text's position; a text at y 500 with an offset
	 * top of 20 moves to 480.
	 */
	private void updateSkill(Location grabNewPoint){
		for(BaseText curText:_skillStatTexts){
			curText.set_x(curText.get_x() - grabNewPoint.getLeft());
			curText.set_y(curText.get_y() - grabNewPoint.getTop());
		}
	}
	
	/**
	 * Counts levels by starting at the current level (idClass / 100) and adding one for each link
	 * in the upgrade chain read from the skill_ int-array resources, until an id of 0 is reached.
	 * For example, level 2 with upgrade 305, whose next id is 405, whose next id is 0, gives 4. A
	 * missing resource ends the count early with the total so far.
	 */
	private int getMaxSkillLevels(SkillBase curSkill){
		int res = curSkill.get_idClass() / 100;
		int curIdClass = curSkill.get_idClassUpgrade();
		
		while(curIdClass != 0){
			int[] skillData;
			try {
				skillData = _resources.getIntArray(R.array.class.getDeclaredField("skill_" + Utils.zero_encode(curIdClass)).getInt(null));
			} catch (Exception e) {
				return res;
			} 
			
			// index 5 holds the id of the next upgrade
			curIdClass = skillData[5];
			res++;
		}
		
		return res;
	}
	
	/**
	 * Clamps at the last index, returning the input unchanged there.
	 */
	private int getNextSkillFromArsenal(int curSkill){
		if(curSkill < _profile.get_skills().size()-1){
			return curSkill + 1;
		}else{
			return curSkill;
		}
	}
	
	/**
	 * Clamps at 0, returning the input unchanged there.
	 */
	private int getPreviousSkillFromArsenal(int curSkill){
		if(curSkill > 0){
			return curSkill - 1;
		}else{
			return curSkill;
		}
	}
	
	/**
	 * A linear scan of the hero's current toolbar array, read fresh so that edits made in
	 * handleEvent are seen.
	 */
	private boolean isSkillInToolBar(int idClassSkill){
		for(int i=0; i<_profile.get_hero().get_toolbarComponents().get_skillIds().length; i++){
			if(_profile.get_hero().get_toolbarComponents().get_skillIds()[i] == idClassSkill){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The first profile skill with this idClass decides the result; no match returns false.
	 */
	private boolean isSkillAcquired(int idClassSkill){
		for(int i=0; i<_profile.get_skills().size(); i++){
			if(((SkillBase) _profile.get_skills().get(i)).get_idClass() == idClassSkill){
				return ((SkillBase) _profile.get_skills().get(i)).get_isAcquired();
			}
		}
		return false;
	}
	
	/**
	 * Always builds exactly three slots, unloading the old images first; slot i shows the drawable
	 * "skill_" + zero_encode(id) + "_up" found by reflection, or the error drawable if that lookup
	 * throws. Empty slots get ids -1, -2 and -3.
	 */
	private void updateToolbar(){
		for(ImageDrop oldItem:_toolbarImages){
			oldItem.unload(_textures);
		}
		_toolbarImages.clear();
		for(int i=0; i<3; i++){
			ImageDrop item;
			if(i < _profile.get_hero().get_toolbarComponents().get_skillIds().length){
                try {
                    item = new ImageDrop(_textures, BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(_profile.get_hero().get_toolbarComponents().get_skillIds()[i]) + "_up").getInt(null)),
                            Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
                            _profile.get_hero().get_toolbarComponents().get_skillIds()[i]);
                } catch (Exception e) {
                    item = new ImageDrop(_textures, BitmapFactory.decodeResource(_resources, R.drawable.error),
                            Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
                            _profile.get_hero().get_toolbarComponents().get_skillIds()[i]);
                }
			}else{	
                // empty slots get a negative id so a drop appends instead of replacing
                try {
                    item = new ImageDrop(_textures, BitmapFactory.decodeResource(_resources, R.drawable.skill_empty_up),
                            Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
                            -(i + 1));
                } catch (Exception e) {
                    item = new ImageDrop(_textures, BitmapFactory.decodeResource(_resources, R.drawable.error),
                            Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
                            -(i + 1));
                }
			}
			_toolbarImages.add(item);
		}
		
		// Re-syncs the mirror field with the hero's array, which a drop onto an empty slot
		// replaces with a new array.
		set_skillIds(_profile.get_hero().get_toolbarComponents().get_skillIds());
	}
}
