/*
 * Builds and drives the story-mode skill viewer: load reads the player's toolbar skill slots,
 * creates a thumbnail for each filled slot, the navigation, back and confirm buttons, a scrollable
 * stats zone and the background, then shows the first slot's skill through loadSkill. handleEvent
 * routes touches to the buttons, moves _curSkill through the slots and reloads the displayed
 * skill, then passes the touch to the scroll zone, whose offset updateSkill applies to the stat
 * texts. load must run before handleEvent, which uses _mainButtons, _gameFullSettings, _profile
 * and _skillStatImage set there. unload releases the images and buttons and nulls the lists.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.skills.SkillBase;
import torroZo.game.lite.BlewTD.business.skills.SkillGraph;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;
import java.util.Iterator;

public class StoryModeSkills extends BaseScreen {
  private Resources _resources;
  private Context _context;
  private GameFullSettings _gameFullSettings;
  /**
   * Large image of the skill on display; loadSkill unloads the previous one before replacing it.
   */
  private Image _skillImage; 
  private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
  private ArrayList<Image> _toolbarImages = new ArrayList<Image>();
  /**
   * Skill name and the "SKILL n / total" counter; these stay put when the stats zone scrolls.
   */
  private ArrayList<BaseText> _skillTexts = new ArrayList<BaseText>();
  /**
   * Description lines plus mana and cooldown texts drawn inside the scroll zone; their coordinates
   * are shifted by each scroll offset.
   */
  private ArrayList<BaseText> _skillStatTexts = new ArrayList<BaseText>();
  private Image _borderImage; 
  private ImageScroll _skillStatImage;
  /**
   * Index into the toolbar skill id array of the skill on display; starts at 0 and the navigation
   * buttons keep it between 0 and length - 1.
   */
  private int _curSkill;
  /**
   * True while load is building the screen; handleEvent ignores every touch while it is set.
   */
  private boolean _isLoading;
  private int[] _skillIds;
  /**
   * Built in load from the session's player settings; used to look skills up by id and to read the
   * hero's enhancement percentages.
   */
  private Profile _profile;
  
  public void set_resources(Resources _resources) {
    this._resources = _resources;
  }
  public Resources get_resources() {
    return _resources;
  }
  public void set_context(Context _context) {
    this._context = _context;
  }
  public Context get_context() {
    return _context;
  }
  public void set_skillImage(Image _skillImage) {
    this._skillImage = _skillImage;
  }
  public Image get_skillImage() {
    return _skillImage;
  }
  public void set_mainButtons(ArrayList<BaseSingleButton> _mainButtons) {
    this._mainButtons = _mainButtons;
  }
  public ArrayList<BaseSingleButton> get_mainButtons() {
    return _mainButtons;
  }
  public void set_skillTexts(ArrayList<BaseText> _skillTexts) {
    this._skillTexts = _skillTexts;
  }
  public ArrayList<BaseText> get_skillTexts() {
    return _skillTexts;
  }
  public void set_toolbarImages(ArrayList<Image> _toolbarImages) {
    this._toolbarImages = _toolbarImages;
  }
  public ArrayList<Image> get_toolbarImages() {
    return _toolbarImages;
  }
  public void set_borderImage(Image _borderImage) {
    this._borderImage = _borderImage;
  }
  public Image get_borderImage() {
    return _borderImage;
  }
  public void set_skillStatImage(ImageScroll _skillStatImage) {
    this._skillStatImage = _skillStatImage;
  }
  public ImageScroll get_skillStatImage() {
    return _skillStatImage;
  }
  public void set_skillStatTexts(ArrayList<BaseText> _skillStatTexts) {
    this._skillStatTexts = _skillStatTexts;
  }
  public ArrayList<BaseText> get_skillStatTexts() {
    return _skillStatTexts;
  }
  public void set_curSkill(int _curSkill) {
    this._curSkill = _curSkill;
  }
  public int get_curSkill() {
    return _curSkill;
  }
  public void set_skillIds(int[] _skillIds) {
    this._skillIds = _skillIds;
  }
  public int[] get_skillIds() {
    return _skillIds;
  }
  
  /**
   * Returns false before creating any image or button when the first three toolbar slots all hold
   * 0; otherwise builds the whole screen and returns true.
   */
  public boolean load(Textures textures, Context context, Resources resources, GameFullSettings gameFullSettings, BlewTDThread blewTDThread) {
    int tempSkillId;
    
    _isLoading = true;
    _profile = new Profile(blewTDThread.get_blewSession().get_playerSettings(), resources);
    _resources = resources;
    _context = context;
    _gameFullSettings = gameFullSettings;
    if (_gameFullSettings.get_toolbarComponents().get_skillIds()[0] == 0 &&
        _gameFullSettings.get_toolbarComponents().get_skillIds()[1] == 0 && 
        _gameFullSettings.get_toolbarComponents().get_skillIds()[2] == 0) {
      return false;
    }
    set_skillIds(_gameFullSettings.get_toolbarComponents().get_skillIds());
    _skillStatImage = new ImageScroll(textures, BitmapFactory.decodeResource(_resources, R.drawable.scrollable_zone),
        32, 266, 700, 412, 894, 470, 1, true);
    // The first slot is shown first; if findSkillById yields null for it, loadSkill returns and no
    // skill texts are built.
    _curSkill = 0;
    // Skill ids below 100 are mapped to their base level id
    if (_gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] < 100) {
      tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] + 100;
    }
    else {
      tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill];
    }
    loadSkill(textures, _profile.findSkillById(tempSkillId));
    // Slots holding 0 get no thumbnail, so _toolbarImages can be shorter than the id array, but
    // each thumbnail still takes the screen position of its own slot index i.
    for (int i = 0; i < _gameFullSettings.get_toolbarComponents().get_skillIds().length; i++) {
      if (_gameFullSettings.get_toolbarComponents().get_skillIds()[i] != 0) {
        if (_gameFullSettings.get_toolbarComponents().get_skillIds()[i] < 100) {
          tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[i] + 100;
        }
        else {
          tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[i];
        }
        Image image;
        try {
          // The drawable is found by reflection on R.drawable from a field name built from the id;
          // any failure, such as no matching field, falls back to the error drawable so loading
          // goes on.
          image = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(tempSkillId) + "_up").getInt(null)),
              Constants.STORY_MODE_SKILLS_BUTTON_LEFT[i],
              Constants.STORY_MODE_SKILLS_BUTTON_TOP[i]);
        } catch (Exception e) {
          image = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.error),
              Constants.STORY_MODE_SKILLS_BUTTON_LEFT[i],
              Constants.STORY_MODE_SKILLS_BUTTON_TOP[i]);
        }
        _toolbarImages.add(image);
      }
    }
    // The id after the coordinates is what handleEvent switches on: 21 previous, 22 next, 20 back,
    // 23 confirm.
    BaseSingleButton buttonPreviousSkill = new BaseSingleButton(textures,
            BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up), 
            BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down), 
            102.0F, 
            1192.0F, 
            21, 3);
    BaseSingleButton buttonNextSkill = new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up), 
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down), 
        715.0F, 
        1192.0F, 
        22, 2);
	BaseSingleButton buttonBack = new BaseSingleButton(textures,
	    BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up), 
	    BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down), 
	    146.0F, 
	    62.0F, 
	    20, 3);
  	BaseSingleButton buttonConfirm = new BaseSingleButton(textures,
  	    BitmapFactory.decodeResource(_resources, R.drawable.option_storymode_skills_screen_confirm_up), 
  	    BitmapFactory.decodeResource(_resources, R.drawable.option_storymode_skills_screen_confirm_down), 
  	    398.0F, 
  	    62.0F, 
  	    23, 4);
  	// If several buttons report a click, handleEvent keeps the last one in this order.
  	_mainButtons.add(buttonBack);
    _mainButtons.add(buttonNextSkill);
    _mainButtons.add(buttonPreviousSkill);
    _mainButtons.add(buttonConfirm);
    _borderImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.background_storymodeskills), 0, 0);
    _isLoading = false;
    return true;
  }
	
  /**
   * Each member is checked for null, so unload also copes with a load that returned early; the
   * lists are null afterwards, so handleEvent needs a new load before it can run.
   */
  public void unload(Textures textures) {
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
    if (_skillStatImage != null) {
      _skillStatImage.unload(textures);
      _skillStatImage = null;
    }
    if (_skillImage != null) {
      _skillImage.unload(textures);
      _skillImage = null;
    }

    if (_borderImage != null) {
      _borderImage.unload(textures);
      _borderImage = null;
    }

    if (_skillTexts != null) {
      _skillTexts.clear();
      _skillTexts = null;
    }

    if (_skillStatTexts != null) {
      _skillStatTexts.clear();
      _skillStatTexts = null;
    }
  }
  
  /**
   * Returns 92 for back and 20 for confirm, and 0 otherwise, including while loading; next and
   * previous only change the shown skill and the touch still reaches the scroll zone.
   */
  public int handleEvent(Textures textures, float x, float y, int event, MediaHandler mediaHandler) {
    int tempSkillId;
    
  	if (!_isLoading) {
      int clickedButtonId = 0;
      Iterator<BaseSingleButton> iterator = _mainButtons.iterator();
      while (iterator.hasNext()) {
        BaseSingleButton button = iterator.next();
        // Every button is tested even after a match; the last matching id wins.
        if (button.isClicked(x, y, event, mediaHandler)) {
          clickedButtonId = button.get_id();
        }
      }
      if (clickedButtonId != 0) {
        switch (clickedButtonId) {
          case 22:
            // Next stops at the last slot: with three slots _curSkill goes 0, 1, 2 and further
            // presses do nothing.
            if (_curSkill < _gameFullSettings.get_toolbarComponents().get_skillIds().length - 1) {
              _curSkill++;
              if (_gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] < 100) {
                tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] + 100;
              }
              else {
                tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill];
              }
              loadSkill(textures, _profile.findSkillById(tempSkillId));
            }
            break;
          case 21:
            // Previous stops at slot 0.
            if (_curSkill > 0) {
              _curSkill--;
              if (_gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] < 100) {
                tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill] + 100;
              }
              else {
                tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[_curSkill];
              }
              loadSkill(textures, _profile.findSkillById(tempSkillId));
            }
            break;
          case 20:
            return 92; 
          case 23:
            return 20; 
        }
      }
    
      // When Scroll returns a location, updateSkill subtracts it from every stat text position.
      Location alphaLocation = _skillStatImage.Scroll(x, y, event);
      if (alphaLocation != null) {
        updateSkill(alphaLocation);
      }
      
      return 0;
  	}
  	else {
      return 0;
  	}
  }
  
  /**
   * Rebuilds every text and the large image for one skill; a null skill leaves the current display
   * as it is. Texts are cleared and the zone reset first, so stat positions are laid out from the
   * zone's unscrolled origin.
   */
  private void loadSkill(Textures textures, SkillBase skill) {
    BaseText tempText;
    int tempClassId;
    double tempDoubleValue;
    
    if (skill == null)
      return;
   
    _skillStatTexts.clear();
    _skillTexts.clear();
    _skillStatImage.reset();
    SkillGraph skillGraph = new SkillGraph(skill, this._resources, textures);
    // The old image is released before the reference is replaced, so switching skills keeps no
    // textures of earlier skills.
    if (_skillImage != null)
      _skillImage.unload(textures);
    _skillImage = new Image(skillGraph.get_mainImage(), 415, 1190);
    try {
      // Strings are keyed by the class id reduced to its base level: idClass 305 gives 5 + 100 =
      // 105, so every level of a skill shares one name and description.
      tempClassId = skillGraph.get_idClass() % 100 + 100;
      tempText = new BaseText(_context.getString(R.string.class.getDeclaredField("skill_name_" + Utils.zero_encode(tempClassId)).getInt(null)),
          440, 1115,
          Constants.STORY_MODE_SKILLS_SKILL_NAME_TEXT_PAINT);
    } catch (Exception e) {
      tempText = new BaseText("Error",
          440, 1115,
          Constants.STORY_MODE_SKILLS_SKILL_NAME_TEXT_PAINT);
    }
    tempText = Utils.getCenteredText(tempText);
    // The total counts every slot of the id array, empty ones included, as in "SKILL 2 / 3".
    BaseText text2 = new BaseText("SKILL " + (_curSkill + 1) + " / " + _gameFullSettings.get_toolbarComponents().get_skillIds().length,
        367, 1370,
        Constants.STORY_MODE_SKILLS_SKILL_COUNT_TEXT_PAINT);
    _skillTexts.add(tempText);
    _skillTexts.add(text2);

    try {
      tempClassId = skillGraph.get_idClass() % 100 + 100;
      tempText = new BaseText(_context.getString(R.string.class.getDeclaredField("skill_desc_" + Utils.zero_encode(tempClassId)).getInt(null)),
          _skillStatImage.get_x() + 45,
          _skillStatImage.get_y() + 300,
          Constants.STORY_MODE_SKILLS_SKILL_DESC_TEXT_PAINT);
    } catch (Exception e) {
      tempText = new BaseText("Error",
          _skillStatImage.get_x() + 45,
          _skillStatImage.get_y() + 300,
          Constants.STORY_MODE_SKILLS_SKILL_DESC_TEXT_PAINT);
    }
    // Power is raised by the hero's percentage bonus: power 40 with a bonus of 25 gives 40 * 125 /
    // 100 = 50, truncated to int when passed on.
    tempDoubleValue = skill.get_power() * ((_profile.get_hero().get_enhancementsHandler().get_skillPowerIncr() + 100) / 100.0);
    // The description is split into lines that fit the scroll zone width; the boosted power,
    // trigger time and duration go with it.
    ArrayList<BaseText> texts = Utils.getPartitionnedText(tempText, _skillStatImage.get_baseWidth(), (int) tempDoubleValue, skill.get_timePerTrigger(), skill.get_duration());
    for (BaseText text : texts) {
      _skillStatTexts.add(text);
    }

    BaseText text3 = new BaseText("MANA",
        _skillStatImage.get_x() + 45,
        _skillStatImage.get_y() + 215,
        Constants.STORY_MODE_SKILLS_SKILL_MANA_LABEL_TEXT_PAINT);
    // Mana cost is lowered by the hero's percentage reduction and truncated: 60 with a reduction
    // of 10 shows 54.
    BaseText text4 = new BaseText((int) (skillGraph.get_mana() * ((100 - _profile.get_hero().get_enhancementsHandler().get_skillManaDecr()) / 100.0)) + "",
        _skillStatImage.get_x() + 600,
        _skillStatImage.get_y() + 215,
        Constants.STORY_MODE_SKILLS_SKILL_MANA_VALUE_TEXT_PAINT);
    BaseText text5 = new BaseText("COOLDOWN",
        _skillStatImage.get_x() + 45,
        _skillStatImage.get_y() + 160,
        Constants.STORY_MODE_SKILLS_SKILL_COOLDOWN_LABEL_TEXT_PAINT);
    // Cooldown is held in milliseconds; after the percentage reduction it is divided by 1000 and
    // truncated, so 2500 ms with a reduction of 20 shows 2 sec. and any fraction of a second is
    // dropped.
    BaseText text6 = new BaseText((int) (skillGraph.get_coolDownWait() * ((100 - _profile.get_hero().get_enhancementsHandler().get_skillWaitTimeDecr()) / 100.0) / 1000.0) + " sec.",
        _skillStatImage.get_x() + 600,
        _skillStatImage.get_y() + 160,
        Constants.STORY_MODE_SKILLS_SKILL_COOLDOWN_VALUE_TEXT_PAINT);

    _skillStatTexts.add(text3);
    _skillStatTexts.add(text4);
    _skillStatTexts.add(text5);
    _skillStatTexts.add(text6);
  }
  
  /**
   * Moves each stat text by the offset in place, so offsets add up across calls; the name and
   * counter in _skillTexts do not move.
   */
  private void updateSkill(Location location) {
    for (BaseText text : _skillStatTexts) {
      text.set_x(text.get_x() - location.getLeft());
      text.set_y(text.get_y() - location.getTop());
    }
  }
	
  private int getMaxSkillLevels(SkillBase skill) {
    int result = skill.get_idClass() / 100;
    int nextSkillId = skill.get_idClassUpgrade();
    while (nextSkillId != 0) {
      int[] skillAttributesLoop = null;
      try {
        skillAttributesLoop = _resources.getIntArray(R.array.class.getDeclaredField("skill_" + Utils.zero_encode(nextSkillId)).getInt(null));
      } catch (Exception e) {
        break;
      }
      // Index 5 holds the id of the next upgrade level
      nextSkillId = skillAttributesLoop[5];
      result++;
    }
    return result;
  }
}
