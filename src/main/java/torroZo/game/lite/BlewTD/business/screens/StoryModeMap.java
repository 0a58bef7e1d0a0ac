/*
 * Builds the briefing screen for one story-mode map from a GameFullSettings: background, map
 * preview, back and start buttons, and text lines for wave count, difficulty, positive rewards,
 * win status, enhancement requirement and level name. The enhancement requirement is compared with
 * a count taken from a new Profile built from the thread's session player settings, so the thread
 * must be stored before that count is taken. handleEvent maps the back button to 90 and the start
 * button to 92, and returns 0 otherwise or while loading. unload releases button and image
 * textures and drops the text list.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.enhancements.EnhancementBase;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StoryModeMap extends BaseScreen {
	
	private Context _context;
	private Resources _resources;
	private BlewTDThread _thread;
	
	/**
	 * True only while load runs; handleEvent returns 0 during that time.
	 */
	private boolean _isLoading;
	
	private Image _bgImage;
	private Image _levelImage;
	
	private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
	private ArrayList<BaseText> _mainTexts = new ArrayList<BaseText>();

	/********************************* setters & getters ***************************************/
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

	public void set_mainButtons(ArrayList<BaseSingleButton> mainButtons) {
		_mainButtons = mainButtons;
	}

	public ArrayList<BaseSingleButton> get_mainButtons() {
		return _mainButtons;
	}

	public void set_mainTexts(ArrayList<BaseText> mainTexts) {
		_mainTexts = mainTexts;
	}

	public ArrayList<BaseText> get_mainTexts() {
		return _mainTexts;
	}

	public void set_bgImage(Image bgImage) {
		_bgImage = bgImage;
	}

	public Image get_bgImage() {
		return _bgImage;
	}

	public void set_levelImage(Image levelImage) {
		_levelImage = levelImage;
	}

	public Image get_levelImage() {
		return _levelImage;
	}
	/******************************************************************************************/

	
	public void load(Textures textures, Context context, Resources resources, GameFullSettings gameSettings, BlewTDThread thread) {
		
		_isLoading = true;
		_resources = resources;
		_context = context;
		// Must be assigned before getOwnedEnhancementCount below, which reads the session from
		// this thread.
		_thread = thread;
		
		Field field;
		
		int enhancementsCounter = getOwnedEnhancementCount();
		
		/*******************************  Main Buttons  ********************************/
		
		BaseSingleButton button = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up),
				BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down),
				146, 
				70, 
				20, 
				3);
		// Id 20 becomes the return value 90 in handleEvent.
		_mainButtons.add(button);
		
		button = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_resources, R.drawable.option_storymode_map_screen_start_up),
				BitmapFactory.decodeResource(_resources, R.drawable.option_storymode_map_screen_start_down),
				398, 
				70, 
				21, 
				1);
		// Id 21 becomes the return value 92 in handleEvent.
		_mainButtons.add(button);
		/******************************************************************************/
		
		/*************************  Image  ********************************************/
		_bgImage = new Image(
				textures,
				BitmapFactory.decodeResource(_resources, R.drawable.background_storymode_map),
				0, 
				0);
		try {
			// Picks the preview drawable by map id through reflection on R.drawable with a
			// zero_encode suffix; any failure falls back to the error drawable at the same
			// position.
			field = R.drawable.class.getDeclaredField("map_320x360_"+Utils.zero_encode(gameSettings.get_mapId()));
			_levelImage = new Image(
					textures,
					BitmapFactory.decodeResource(resources, field.getInt(null)),
					247, 
					909);
		} catch (Exception e) {
			_levelImage = new Image(
					textures,
					BitmapFactory.decodeResource(_resources, R.drawable.error),
					247, 
					909);
		}
		/******************************************************************************/
		
		/******************************  Texts  ****************************************/
		
		_mainTexts.add(
				new BaseText(
						gameSettings.get_waveMax()+"", 
						737, 
						668, 
						Constants.STORY_MODE_MAP_SCREEN_WAVES_PAINT));
		
		// The numeric difficulty is turned into a label by Utils.int_to_difficulty, and
		// concatenating "" makes it a String.
		_mainTexts.add(
				new BaseText(
						Utils.int_to_difficulty(gameSettings.get_difficulty())+"", 
						645, 
						578, 
						Constants.STORY_MODE_MAP_SCREEN_DIFFICULTY_PAINT));
		
		// Indexes the POINTS_LEFT and POINTS_TOP arrays so that only rewards above zero take a
		// slot, packed in the order alpha, bravo, charly, delta, blew points. For example, if only
		// bravo is 5 and blew points is 2, "+5" goes to slot 0 and "+2" to slot 1. When all five
		// are positive, slots 0 to 4 are used.
		int textCounter = 0;
		
		if(gameSettings.get_rewardAlphaResource() > 0) {
			_mainTexts.add(
					new BaseText(
							"+"+gameSettings.get_rewardAlphaResource(), 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_LEFT[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_TOP[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_PAINT));
			textCounter ++;
		}
		if(gameSettings.get_rewardBravoResource() > 0) {
			_mainTexts.add(
					new BaseText(
							"+"+gameSettings.get_rewardBravoResource(), 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_LEFT[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_TOP[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_PAINT));
			textCounter ++;
		}
		if(gameSettings.get_rewardCharlyResource() > 0) {
			_mainTexts.add(
					new BaseText(
							"+"+gameSettings.get_rewardCharlyResource(), 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_LEFT[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_TOP[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_PAINT));
			textCounter ++;
		}
		if(gameSettings.get_rewardDeltaResource() > 0) {
			_mainTexts.add(
					new BaseText(
							"+"+gameSettings.get_rewardDeltaResource(), 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_LEFT[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_TOP[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_PAINT));
			textCounter ++;
		}
		if(gameSettings.get_rewardBlewPoints() > 0) {
			_mainTexts.add(
					new BaseText(
							"+"+gameSettings.get_rewardBlewPoints(), 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_LEFT[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_TOP[textCounter], 
							Constants.STORY_MODE_MAP_SCREEN_POINTS_PAINT));
			textCounter ++;
		}
		if(gameSettings.get_isSuccessStoryModeLevel()) {
			_mainTexts.add(
					new BaseText(
							"You already won this level", 
							213, 
							805,
							Constants.STORY_MODE_MAP_SCREEN_ALREADY_WON_PAINT));
		}
		// Owning at least the required count shows the OK line. Otherwise the shortfall is
		// printed: with 3 required and 1 owned, the shortfall is 2 and the plural text is used,
		// while a shortfall of exactly 1 uses the singular. Both cases draw at 120, 505.
		if(gameSettings.get_requiredEnhancementPoints() <= enhancementsCounter) {
			_mainTexts.add(
					new BaseText(
						"You have enough enhancements", 
						120, 
						505,
						Constants.STORY_MODE_MAP_SCREEN_ENHANCEMENT_COUNT_OK_PAINT));
		}
		else {
			if(gameSettings.get_requiredEnhancementPoints()-enhancementsCounter == 1) {
				_mainTexts.add(
						new BaseText(
							"You need "+(gameSettings.get_requiredEnhancementPoints()-enhancementsCounter)+" more enhancement", 
							120, 
							505,
							Constants.STORY_MODE_MAP_SCREEN_ENHANCEMENT_COUNT_KO_PAINT));
			} else {
				_mainTexts.add(
						new BaseText(
							"You need "+(gameSettings.get_requiredEnhancementPoints()-enhancementsCounter)+" more enhancements", 
							120, 
							505,
							Constants.STORY_MODE_MAP_SCREEN_ENHANCEMENT_COUNT_KO_PAINT));
			}
		}
		try {
			// Finds the level name string by reflection on R.string as level_ plus the zero_encode
			// map id. Any failure shows "Error" instead, and both results pass through
			// Utils.getCenteredText at the same anchor.
			field = R.string.class.getDeclaredField("level_"+Utils.zero_encode(gameSettings.get_mapId()));
			_mainTexts.add(
					Utils.getCenteredText(
							new BaseText(
									_context.getString(field.getInt(null)), 
									470, 
									829,
									Constants.STORY_MODE_MAP_SCREEN_LEVEL_NAME_PAINT)
									));
		} catch (Exception e) {
			_mainTexts.add(
					Utils.getCenteredText(
					new BaseText(
							"Error", 
							470, 
							829,
							Constants.STORY_MODE_MAP_SCREEN_LEVEL_NAME_PAINT)));
		}
		/******************************************************************************/
		
		_isLoading = false;
	}
	
	/**
	 * Buttons and images release their textures; the text list is dropped without any per-item
	 * call.
	 */
	public void unload(Textures textures) {
		
		if (_mainButtons != null) {
			for (int i=0; i<_mainButtons.size(); i++) {
				_mainButtons.get(i).unload(textures);
				_mainButtons.set(i, null);
			}
			_mainButtons = null;
		}
		
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}
		
		if (_levelImage != null) {
			_levelImage.unload(textures);
			_levelImage = null;
		}
		
		if (_mainTexts != null) {
			_mainTexts = null;
		}
	}
	
	public int handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
		
		if (!_isLoading) {
			
			int retVal = 0;
			
			// Button
			for (BaseSingleButton button : _mainButtons) {
				// The loop does not stop at the first hit, so if several buttons reported a click
				// the last one in list order would set retVal.
				if (button.isClicked(x, y, event, mediaHandler)) {
					switch (button.get_id()) {
						case 20:
							retVal = 90;
							break;
						case 21:
							retVal = 92;
							break;
					}
				}
			}
			return retVal;
		}
		return 0;
	}
	
	/**
	 * Sums get_idEnhancement() / 100, using integer division, over acquired enhancements only. For
	 * example, acquired ids 101 and 205 give 1 + 2 = 3. A new Profile is built from the session's
	 * player settings on every call.
	 */
	private int getOwnedEnhancementCount() {
		int retVal = 0;
		Profile profile = new Profile(_thread.get_blewSession().get_playerSettings(), _resources);
		for(EnhancementBase enhancement: profile.get_enhancements()) {
			if(enhancement.get_isAcquired())
				retVal += (enhancement.get_idEnhancement()/100);
		}
		return retVal;
	}
}
