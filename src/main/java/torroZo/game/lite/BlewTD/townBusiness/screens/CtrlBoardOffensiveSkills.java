/*
 * Runs the control-board screen where the player pages through their offensive skills one at a
 * time and drags the shown skill onto one of three toolbar slots. load builds the profile, images,
 * buttons and the first skill view; handleEvent then sends each touch to the message popup, the
 * buttons, the draggable skill icon and the scrollable stats panel, in that order. loadSkill
 * rebuilds the name, description and stat texts whenever the current index changes. updateToolbar
 * redraws the slots from the hero's offensive skill id array, which a drop edits in place or
 * grows. Confirm syncs with the server only when a drop changed that array, and unload releases
 * textures and nulls the fields.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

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
import torroZo.game.lite.BlewTD.business.screens.BaseScreen;
import torroZo.game.lite.BlewTD.business.skills.SkillBase;
import torroZo.game.lite.BlewTD.business.skills.SkillGraph;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class CtrlBoardOffensiveSkills extends BaseScreen
{
	//Resources
	private Context _context;
	/**
	 * Kept from load so loadSkill and updateToolbar, which take no context argument, can decode
	 * bitmaps and look up strings.
	 */
	private Resources _resources;
	private Textures _textures;
	private BlewTDThread _thread;
	
	//Lists
	private ArrayList<BaseSingleButton> _mainButtons;
	/**
	 * Holds the three slot images built by updateToolbar, in slot order; each carries the skill id
	 * in that slot, or -index when the slot is empty.
	 */
	private ArrayList<ImageDrop> _toolbarImages;
	/**
	 * _mainTexts holds the SKILL n/m counter; _skillStatTexts holds the wrapped description lines
	 * plus the mana and cooldown rows, all of which scrolling shifts together.
	 */
	private ArrayList<BaseText> _mainTexts, _skillStatTexts;
	
	//Visibility conditions
	private boolean _isCurSkillLocked, _isVisible, _isLoading, _hasChangedSettings;
	
	//Images
	private Image _borderImage, _skillLockedImage;
	/**
	 * Icon of the currently shown skill; loadSkill unloads the old one and creates a new one on
	 * every call.
	 */
	private ImageDrag _skillImage;
	private ImageScroll _skillStatImage;
	
	
	//Texts
	private BaseText _skillName;
	
	/**
	 * Index into the profile's offensive skill list, not a skill id; the clamping helpers keep it
	 * between 0 and size - 1.
	 */
	private int _curSkill;
	/**
	 * Copy of the reference to the hero's toolbar offensive skill ids, reassigned after every
	 * skill or toolbar rebuild.
	 */
	private int[] _skillIds;
	/**
	 * While its popup is visible, handleEvent sends touches only to it.
	 */
	private MessageTrigger _messageTrigger;
	private Profile _profile;
	public CtrlBoardOffensiveSkills()
	{
		// The lists are created only here and not in load, so after unload has nulled them, load
		// needs a new instance.
		_mainButtons = new ArrayList<BaseSingleButton>();
		_toolbarImages = new ArrayList<ImageDrop>();
		_mainTexts = new ArrayList<BaseText>();
		_skillStatTexts = new ArrayList<BaseText>();
		_skillName = new BaseText();
		
		// Set by a successful drop; Confirm asks the session to sync with the server only when
		// this is true.
		_hasChangedSettings = false;
	}
	
	//getters, setters
	/**
	 * @param resources the _resources to set
	 */
	public void set_resources(Resources resources) {
		_resources = resources;
	}
	/**
	 * @return the _resources
	 */
	public Resources get_resources() {
		return _resources;
	}
	/**
	 * @param context the _context to set
	 */
	public void set_context(Context context) {
		_context = context;
	}
	/**
	 * @return the _context
	 */
	public Context get_context() {
		return _context;
	}
	/**
	 * @param skillImage the _skillImage to set
	 */
	public void set_skillImage(ImageDrag skillImage) {
		_skillImage = skillImage;
	}
	/**
	 * @return the _skillImage
	 */
	public ImageDrag get_skillImage() {
		return _skillImage;
	}
	/**
	 * @param mainButtons the _mainButtons to set
	 */
	public void set_mainButtons(ArrayList<BaseSingleButton> mainButtons) {
		_mainButtons = mainButtons;
	}
	/**
	 * @return the _mainButtons
	 */
	public ArrayList<BaseSingleButton> get_mainButtons() {
		return _mainButtons;
	}
	/**
	 * @param skillName the _skillName to set
	 */
	public void set_skillName(BaseText skillName) {
		_skillName = skillName;
	}
	/**
	 * @return the _skillName
	 */
	public BaseText get_skillName() {
		return _skillName;
	}
	/**
	 * @param toolbarImages the _toolbarImages to set
	 */
	public void set_toolbarImages(ArrayList<ImageDrop> toolbarImages) {
		_toolbarImages = toolbarImages;
	}
	/**
	 * @return the _toolbarImages
	 */
	public ArrayList<ImageDrop> get_toolbarImages() {
		return _toolbarImages;
	}
	/**
	 * @param borderImage the _borderImage to set
	 */
	public void set_borderImage(Image borderImage) {
		_borderImage = borderImage;
	}
	/**
	 * @return the _borderImage
	 */
	public Image get_borderImage() {
		return _borderImage;
	}
	/**
	 * @param mainTexts the _mainTexts to set
	 */
	public void set_mainTexts(ArrayList<BaseText> mainTexts) {
		_mainTexts = mainTexts;
	}
	/**
	 * @return the _mainTexts
	 */
	public ArrayList<BaseText> get_mainTexts() {
		return _mainTexts;
	}
	/**
	 * @param skillLockedImage the _skillLockedImage to set
	 */
	public void set_skillLockedImage(Image skillLockedImage) {
		_skillLockedImage = skillLockedImage;
	}
	/**
	 * @return the _skillLockedImage
	 */
	public Image get_skillLockedImage() {
		return _skillLockedImage;
	}
	/**
	 * @param isCurSkillLocked the _isCurSkillLocked to set
	 */
	public void set_isCurSkillLocked(boolean isCurSkillLocked) {
		_isCurSkillLocked = isCurSkillLocked;
	}
	/**
	 * @return the _isCurSkillLocked
	 */
	public boolean get_isCurSkillLocked() {
		return _isCurSkillLocked;
	}
	/**
	 * @param skillStatImage the _skillStatImage to set
	 */
	public void set_skillStatImage(ImageScroll skillStatImage) {
		_skillStatImage = skillStatImage;
	}
	/**
	 * @return the _skillStatImage
	 */
	public ImageScroll get_skillStatImage() {
		return _skillStatImage;
	}
	/**
	 * @param skillStatTexts the _skillStatTexts to set
	 */
	public void set_skillStatTexts(ArrayList<BaseText> skillStatTexts) {
		_skillStatTexts = skillStatTexts;
	}
	/**
	 * @return the _skillStatTexts
	 */
	public ArrayList<BaseText> get_skillStatTexts() {
		return _skillStatTexts;
	}
	/**
	 * @param curSkill the _curSkill to set
	 */
	public void set_curSkill(int curSkill) {
		_curSkill = curSkill;
	}
	/**
	 * @return the _curSkill
	 */
	public int get_curSkill() {
		return _curSkill;
	}
	/**
	 * @param messageTrigger the _messageTrigger to set
	 */
	public void set_messageTrigger(MessageTrigger messageTrigger) {
		_messageTrigger = messageTrigger;
	}
	/**
	 * @return the _messageTrigger
	 */
	public MessageTrigger get_messageTrigger() {
		return _messageTrigger;
	}
	/**
	 * @param skillIds the _skillIds to set
	 */
	public void set_skillIds(int[] skillIds) {
		_skillIds = skillIds;
	}
	/**
	 * @return the _skillIds
	 */
	public int[] get_skillIds() {
		return _skillIds;
	}
	/**
	 * @param thread the _thread to set
	 */
	public void set_thread(BlewTDThread thread) {
		_thread = thread;
	}
	/**
	 * @return the _thread
	 */
	public BlewTDThread get_thread() {
		return _thread;
	}
	/**
	 * @param isVisible the _isVisible to set
	 */
	@Override
	public void set_isVisible(boolean isVisible) {
		_isVisible = isVisible;
	}
	/**
	 * @return the _isVisible
	 */
	@Override
	public boolean get_isVisible() {
		return _isVisible;
	}
	//functions
	public void load(Textures textures, Context context, BlewTDThread thread) {
		
		// Makes handleEvent return 0 at once until setup below finishes.
		_isLoading = true;
		_profile = new Profile(thread.get_blewSession().get_playerSettings(), context.getResources());
		
		_resources = context.getResources();
		_context = context;
		_thread = thread;
		_textures = textures;
		
		set_skillIds(_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds());
		// The locked overlay and the stats panel must exist before loadSkill runs, because it
		// toggles the overlay's visibility and places texts relative to _skillStatImage.
		_skillLockedImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.skill_locked), 395, 1185 );
		
		_skillStatImage = new ImageScroll(textures, BitmapFactory.decodeResource(_resources, R.drawable.scrollable_zone),
										  33, 266, 700, 403, 894, 650, 1, true);
		
		
		//Select skill
		_curSkill = -1;
		// Starting from -1 the helper gives 0 when at least one offensive skill exists; with an
		// empty list the index stays -1 and the get below fails, so the profile must hold a skill.
		_curSkill = getNextSkillFromArsenal(_curSkill);
		loadSkill(textures, _profile.get_offensiveSkills().get(_curSkill) );
		updateToolbar();
		
		BaseSingleButton buttonPreviousSkill;
		buttonPreviousSkill = new BaseSingleButton(textures,
				   								   BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up), 
				   								   BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down),
				   								   142.0f, 1185.0f,
				   								   54, 3);
		
		BaseSingleButton buttonNextSkill;
		buttonNextSkill = new BaseSingleButton(textures,
										   BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up), 
										   BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down),
										   666.0f, 1185.0f,
										   55, 2);
		
		
		BaseSingleButton buttonBack;
		buttonBack = new BaseSingleButton(textures,
				   			 			  BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up), 
				   			 			  BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down),
				   			 			  146.0f, 60.0f,
				   			 			  62, 3);
		
		
		BaseSingleButton buttonConfirm;
		buttonConfirm = new BaseSingleButton(textures,
				 			  						 BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_skills_confirm_up), 
				 			  						 BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_skills_confirm_down),
				 			  						 368.0f, 60.0f,
				 			  						 63, 1);
		
		// The order matters when several buttons report a click: handleEvent keeps the id of the
		// last one in this list.
		_mainButtons.add(buttonBack);
		_mainButtons.add(buttonNextSkill);
		_mainButtons.add(buttonPreviousSkill);
		_mainButtons.add(buttonConfirm);
		
		_borderImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.background_ctrlboardoffensiveskills), 0, 0);
		
				
		BaseText textTowerCount;
		textTowerCount = new BaseText("SKILL " + (_curSkill + 1) + "/" + _profile.get_offensiveSkills().size(),
									370, 1345, 
									Constants.CONTROLBOARD_SKILLS_SKILL_COUNT_TEXT_PAINT);
		_mainTexts.add(textTowerCount);
		
		// Created last, after every field that handleEvent reads.
		_messageTrigger = new MessageTrigger(textures, _resources, new Location(65, 430), 6);
		
		_isLoading = false;
	}
	public int handleEvent(Textures textures, float x, float y, int event, MediaHandler mediaHandler) {
		
		if(_isLoading) return 0;
		// A visible message popup takes all input until dismissed; buttons, drag and scroll are
		// skipped.
		if(!_messageTrigger.get_isVisible())
		{
			int clickedItem = (int) 0;
			
			for(BaseSingleButton button : _mainButtons) {
				if(button.isClicked(x, y, event, mediaHandler)) {
					clickedItem = button.get_id();
				}
			}
			
			// Back and Confirm return a nonzero code to the caller; Previous and Next stay on this
			// screen and fall through to drag and scroll handling, ending with 0.
			if(clickedItem != (int) 0 ) {
				
				switch(clickedItem) {
					case (int) 62: //BACK
						return 130;
					case (int) 63: //CONFIRM
						if( _hasChangedSettings ) {
							_thread.get_blewSession().syncServerCall(3);
						}
						return 141;
							
					
					case (int) 54: //PREVIOUS
						// The guard and the clamping helper keep the index at 0 or above, and the
						// view is reloaded only when the index moves.
						if(_curSkill > 0) {
							_curSkill = getPreviousSkillFromArsenal(_curSkill);
							loadSkill(textures, _profile.get_offensiveSkills().get(_curSkill) );
						}
						break;
					case (int) 55: //NEXT
						
						if(_curSkill + 1 < (_profile.get_offensiveSkills().size()) ) {
							_curSkill = getNextSkillFromArsenal(_curSkill);
							loadSkill(textures, _profile.get_offensiveSkills().get(_curSkill) );
						}
						break;
				}
			}
			// Drag gives a location only when the icon is released; otherwise null, and the
			// toolbar is left unchanged.
			Location dropItem = _skillImage.Drag(x, y, event);
			
			if( dropItem != null ) {
				
				// A skill already present in any slot is refused before the lock check runs.
				if (isSkillInToolBar( _skillImage.get_id() )) {
					_messageTrigger.display("You already added this skill to your toolbar",
											 _resources, mediaHandler);
				} else if(!_isCurSkillLocked) {
					
					// The first slot whose area contains the released icon's top-left corner takes
					// the skill; the break stops the search there.
					for(int index = 0; index < _toolbarImages.size(); index++) {
						if(_toolbarImages.get(index).containsLocation(dropItem.getLeft(), dropItem.getTop())) {
							mediaHandler.playSound(1);
							_hasChangedSettings = true;
							int idToBeReplace = _toolbarImages.get(index).get_id();
							int idToReplaceWith = _skillImage.get_id();
							
							if( idToBeReplace > 0) { //replace in toolbar component; empty slots have ids <= 0
								
								// Every entry equal to the slot's id is overwritten through the
								// array the getter returns, so ids {105, 207} with 310 dropped on
								// 207 become {105, 310}.
								for(int k = 0; k < _profile.get_hero().get_toolbarComponents().get_offensiveSkillIds().length; k++) {
									if (_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[k] == idToBeReplace) {
										_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[k] = idToReplaceWith;
									}
								}
								
							} else {
								
								// Dropping on an empty slot grows the array by one and puts the
								// new id last, whichever empty slot was hit, so {105} plus 310
								// becomes {105, 310}.
								int[] newSeries = new int[_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds().length + 1];
								
								
								for(int l = 0; l < _profile.get_hero().get_toolbarComponents().get_offensiveSkillIds().length; l++) {
									newSeries[l] = _profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[l];
								}
								
								newSeries[newSeries.length - 1] = idToReplaceWith;
								_profile.get_hero().get_toolbarComponents().set_offensiveSkillIds(newSeries);
							}
							
							// Redraws the slots so the new ids show and the next isSkillInToolBar
							// check sees them.
							updateToolbar();
							break;
						}
					}
				} else {
					_messageTrigger.display("You haven't unlocked this skill yet", _resources, mediaHandler);
				}
			}
			
			// Scroll gives the movement since the last event, or null; updateSkill shifts every
			// stat text by it so the texts follow the panel.
			Location alphaLocation = _skillStatImage.Scroll(x, y, event);
			if(alphaLocation != null) {
				
				updateSkill(alphaLocation);
			}
		} else
		{
			_messageTrigger.handleEvent(x, y, event);
		}
		return 0;
	}
	
	
	/**
	 * Rebuilds everything that depends on the shown skill: it clears and refills the stat texts,
	 * swaps the drag icon, sets the title and the counter, and recomputes the lock flag.
	 */
	private void loadSkill(Textures textures, SkillBase skillBase) {
		

		_skillStatTexts.clear();
		
		SkillGraph skill = new SkillGraph(skillBase, _resources, textures);
		
		// Null only on the first call, from load.
		if (_skillImage != null)
			_skillImage.unload(textures);
		_skillImage = new ImageDrag(skill.get_mainImage(), 395, 1185, skill.get_idClass());

		
		int textTopPosition = 1115;
		
		try {
			
			// Name strings are found by reflection on R.string from the id modulo 100 plus 100;
			// acquired skills also show their level, idClass/100, out of the chain length, so 305
			// with no further upgrade reads (3 / 3).
			if (skill.get_isAcquired() ) {
				
				_skillName = Utils.getCenteredText( 
						        					new BaseText( 
		    		        								  _context.getString(R.string.class.
		    		        								  				 getDeclaredField("skill_name_" + Utils.zero_encode(skill.get_idClass()%100 + 100)).
		    		        								  				 getInt(null))
		    		        								  				 + "(" + (skill.get_idClass()/100) + " / "
		    		        								  				 + getMaxSkillLevels(skill) + ")", 
		    		             			   
		    		                                          _skillImage.get_x() + _skillImage.get_width()/2,
		    		        							      textTopPosition, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT
		    		        						  		));
				
			} else {
				_skillName = Utils.getCenteredText(new BaseText( _context.getString(R.string.class.
		        						 getDeclaredField("skill_name_" + Utils.zero_encode(skill.get_idClass()%100 + 100)).
		        						 getInt(null)),
        		             			   
                            _skillImage.get_x() + _skillImage.get_width()/2,
    							  textTopPosition, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT
    						));
			}
			
		} catch (Exception e) {
			// Any failed reflection or string lookup shows the literal Error instead of aborting
			// the load.
			_skillName = Utils.getCenteredText(new BaseText( "Error",          			   
                           						   			_skillImage.get_x() + _skillImage.get_width()/2,
								  							textTopPosition, Constants.CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT
								  							));
		}
		
		
		BaseText tempTextSkillDesc;
		
		try {
			tempTextSkillDesc = new BaseText(_context.getString(R.string.class.
									 getDeclaredField("skill_desc_" + Utils.zero_encode(skill.get_idClass()%100 + 100)).
									 getInt(null)), 
									_skillStatImage.get_x() + 35,
									_skillStatImage.get_y() + 300, 
									Constants.CONTROLBOARD_SKILLS_SKILL_DESC_TEXT_PAINT
									);
		} catch (Exception e) {
			tempTextSkillDesc = new BaseText( "Error",          			   
       										  _skillStatImage.get_x() + 35,
       										  _skillStatImage.get_y() + 300, 
       										  Constants.CONTROLBOARD_SKILLS_SKILL_DESC_TEXT_PAINT
								  			);
		}
		
		// The description is wrapped to the panel's base width; the power passed in is raised by
		// the hero's percentage bonus, so power 50 with a bonus of 20 becomes (int)(50 * 1.2) =
		// 60, while trigger time and duration pass unchanged.
		for (BaseText textSkillDesc: Utils.getPartitionnedText(tempTextSkillDesc, _skillStatImage.get_baseWidth(),
														   (int)(skillBase.get_power() * ((_profile.get_hero().get_enhancementsHandler().get_skillPowerIncr() + 100) / 100.0)),
														   skillBase.get_timePerTrigger(),
														   skillBase.get_duration()
		) ) {
			_skillStatTexts.add(textSkillDesc);
		}
		
		
		BaseText textManaLabel;
		textManaLabel = new BaseText("MANA",
									_skillStatImage.get_x() + 35,
									_skillStatImage.get_y() + 210, 
									Constants.CONTROLBOARD_SKILLS_SKILL_MANA_LABEL_TEXT_PAINT
									);
		
		BaseText textManaValue;
		// Mana is cut by the hero's percentage decrease and truncated: 40 with a decrease of 25
		// shows 30.
		textManaValue = new BaseText("" + (int)(skill.get_mana() * ( (100 - _profile.get_hero().get_enhancementsHandler().get_skillManaDecr()) / 100.0 )),
									_skillStatImage.get_x() + 650,
									_skillStatImage.get_y() + 210, 
									Constants.CONTROLBOARD_SKILLS_SKILL_MANA_VALUE_TEXT_PAINT
									);
		
		BaseText textCoolDownLabel;
		textCoolDownLabel = new BaseText("COOLDOWN",
									_skillStatImage.get_x() + 35,
									_skillStatImage.get_y() + 150, 
									Constants.CONTROLBOARD_SKILLS_SKILL_COOLDOWN_LABEL_TEXT_PAINT
									);
		
		BaseText textCoolDownValue;
		// Cooldown is cut the same way, then divided by 1000 and truncated to whole seconds: 8000
		// with a decrease of 10 gives 7200, shown as 7 sec.
		textCoolDownValue = new BaseText(
										(int)(skill.get_coolDownWait() * ( (100 - _profile.get_hero().get_enhancementsHandler().get_skillWaitTimeDecr()) / 100.0) / 1000.0)
										+ " sec.",
									_skillStatImage.get_x() + 650,
									_skillStatImage.get_y()  + 150, 
									Constants.CONTROLBOARD_SKILLS_SKILL_COOLDOWN_VALUE_TEXT_PAINT
									);

		_skillStatTexts.add(textManaLabel);
		_skillStatTexts.add(textManaValue);
		_skillStatTexts.add(textCoolDownLabel);
		_skillStatTexts.add(textCoolDownValue);
		
		
		// Replaces the counter so it shows the new 1-based position; index 2 of 5 skills reads
		// SKILL 3/5.
		_mainTexts.clear();
		BaseText textTowerCount;
		textTowerCount = new BaseText("SKILL " + (_curSkill + 1) + "/" + _profile.get_offensiveSkills().size(),
									370, 1345, 
									Constants.CONTROLBOARD_SKILLS_SKILL_COUNT_TEXT_PAINT);
		_mainTexts.add(textTowerCount);
		
		set_skillIds(_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds());
		
		// A skill whose id isn't found in the profile list counts as locked; the overlay follows
		// this flag, and handleEvent refuses drops while it is set.
		_isCurSkillLocked = !isSkillAcquired( skill.get_idClass() );
		_skillLockedImage.set_isVisible(_isCurSkillLocked);

	}
	/**
	 * Releases the textures of buttons, slots, images and popup, then nulls each field; an
	 * exception is printed and skips the steps after it.
	 */
	public void unload(Textures textures) {
		try {
			if (_mainButtons != null) {
				for (int i = 0; i < _mainButtons.size(); i++) {
					_mainButtons.get(i).unload(textures);
					_mainButtons.set(i, null);
				}
				_mainButtons = null;
			}
			if (_toolbarImages != null) {
				for (int i = 0; i < _toolbarImages.size(); i++) {
					_toolbarImages.get(i).unload(textures);
					_toolbarImages.set(i, null);
				}
				_toolbarImages = null;
			}
			
			if (_skillLockedImage != null)
				{_skillLockedImage.unload(textures);
				_skillLockedImage = null;}
		
			if (_skillImage != null)
			{	_skillImage.unload(textures);
				_skillImage = null;}
			if (_borderImage != null)
				{_borderImage.unload(textures);
				_borderImage = null;}
			if (_skillStatImage != null)
				{_skillStatImage.unload(textures);
				_skillStatImage = null;}
				
			if (_mainTexts != null)
				{_mainTexts.clear();
				_mainTexts = null;}
			
			if (_skillStatTexts != null)
				{_skillStatTexts.clear();
				_skillStatTexts = null;}
			
			_skillName = null;
			
			if(_messageTrigger != null)
				{_messageTrigger.unload(textures);
				_messageTrigger = null;}
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//private functions
	
	private void updateSkill(Location alphaLocation) {
		// Subtracts the scroll delta from each text's position, so a delta of (0, 20) lowers every
		// line's y by 20.
		for(BaseText baseText : _skillStatTexts) {
			baseText.set_x(baseText.get_x() - alphaLocation.getLeft());
			baseText.set_y(baseText.get_y() - alphaLocation.getTop());
		}
	}
	
	/**
	 * Counts levels along the upgrade chain: it starts at the current level, idClass/100, then for
	 * each nonzero upgrade id reads that id's int array resource and takes element 5 as the next
	 * id. For example 105 upgrading to 205, whose array gives 305, whose array gives 0, counts 1,
	 * 2, 3.
	 */
	private int getMaxSkillLevels(SkillBase skillBase)
	{
		int maxSkillLevels;
		
		maxSkillLevels = skillBase.get_idClass()/100;
		
		int nextSkillId;
		
		nextSkillId = skillBase.get_idClassUpgrade();
		
		while(nextSkillId != 0) {
			
			int[] intArray;
			
			try
			{
				intArray = _resources.getIntArray(R.array.class.
										  getDeclaredField("skill_" + Utils.zero_encode(nextSkillId)).getInt(null) );
				
			} catch(Exception e)
			{
				// A missing array resource ends the walk and returns the count so far instead of
				// throwing.
				return maxSkillLevels;
			} 
			
			nextSkillId = intArray[5];

			maxSkillLevels++;
		}
		return maxSkillLevels;
	}
	
	/**
	 * Clamps at the last index, returning the same index when already at the end.
	 */
	private int getNextSkillFromArsenal(int curSkill) {
		if (curSkill < _profile.get_offensiveSkills().size() - 1)
			return curSkill + 1;
		else
			return curSkill;
	}
	/**
	 * Clamps at 0, returning 0 when already at the start.
	 */
	private int getPreviousSkillFromArsenal(int curSkill) {
		if (curSkill > 0)
			return curSkill - 1;
		else
			return curSkill;
	}
	
	/**
	 * Linear scan of the hero's toolbar ids; handleEvent uses it to refuse a second copy of a
	 * skill before a drop edits the array.
	 */
	private boolean isSkillInToolBar(int id) {
		
		for(int i = 0; i < _profile.get_hero().get_toolbarComponents().get_offensiveSkillIds().length; i++) {
			if (_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[i] == id)
				return true;
		}

		return false;
	}
	
	/**
	 * Matches by idClass, not by index, and returns the first match's acquired flag, or false when
	 * no skill matches.
	 */
	private boolean isSkillAcquired(int id) {
		for(int i = 0; i < _profile.get_offensiveSkills().size(); i++) {
			if ( _profile.get_offensiveSkills().get(i).get_idClass() == id)
				return _profile.get_offensiveSkills().get(i).get_isAcquired();
		}
		return false;
	}

	private void updateToolbar() {
		
		// Releases the previous slot textures before clearing the list and building new ones.
		for (ImageDrop oldImage : _toolbarImages) {
			oldImage.unload(_textures);
		}
		_toolbarImages.clear();		
		
		// Draws exactly three slots, taking positions from the CONTROLBOARD_SKILL_BUTTON arrays at
		// the same index; array entries past the third aren't drawn.
		for (int i = 0; i < 3; i++) {
			
			ImageDrop imageDrop;
			
			if (i < _profile.get_hero().get_toolbarComponents().get_offensiveSkillIds().length) { //case empty or not
				try
				{
					// Slot bitmaps are looked up by reflection from the skill id; on failure the
					// error drawable is used but the id is kept, so drops onto that slot still
					// replace it.
					imageDrop = new ImageDrop(_textures, 
							BitmapFactory.decodeResource(_resources,
									   R.drawable.class.getDeclaredField(
											   "skill_" + Utils.zero_encode(_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[i]) + "_up").getInt(null)
												),
							Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
							_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[i]);
				} catch(Exception e)
				{
					imageDrop = new ImageDrop(_textures, 
							BitmapFactory.decodeResource(_resources, R.drawable.error),
							Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
							_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds()[i]);
				}
			} else {
				try {
				 // Empty slots get id -i (0, -1 or -2), which handleEvent treats as a request to
				 // append.
				 imageDrop = new ImageDrop(_textures, 
						 				   BitmapFactory.decodeResource(_resources, R.drawable.skill_empty_up),
						 				   Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
						 				   -i);
				} catch(Exception e)
				{
					imageDrop = new ImageDrop(_textures, 
						   				   BitmapFactory.decodeResource(_resources, R.drawable.error),
						   				   Constants.CONTROLBOARD_SKILL_BUTTON_LEFT[i], Constants.CONTROLBOARD_SKILL_BUTTON_TOP[i],
							               -i);
				}
			}
			
			_toolbarImages.add(imageDrop);
		}
		
		// Points _skillIds at the array just drawn.
		set_skillIds(_profile.get_hero().get_toolbarComponents().get_offensiveSkillIds());
	}
}
