/*
 * Builds and drives the story-mode level-selection screen. load decodes three scroll map bitmaps,
 * a border image, a back button and one moving button per profile level, then hands the bitmaps
 * and level buttons to a scrolling background image. update advances only that background, so load
 * must have run first. handleEvent returns 1000 for the back button, the id of a picked level
 * button, or 0 for a hidden level, no hit or while loading; picking a level the hero has no record
 * for appends a fresh record and saves the hero. unload releases textures and nulls the fields.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageScrollStoryMode;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.levels.Level;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StoryMode extends BaseScreen{
	
	private Context _context;
	private Resources _resources;
	private Profile _profile;
	private BlewTDThread _thread;
	
	/**
	 * Set true for the whole of load; handleEvent returns 0 and ignores input while it is set.
	 */
	private boolean _isLoading;
	
	private ImageScrollStoryMode _bgImage;
	private Image _borderImage;
	
	private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();

	private MessageTrigger _messageTrigger;
	
	/********************************* setters & getters ***************************************/
	public void set_resources(Resources resources) {
		_resources = resources;
	}
	public Resources get_resources() {
		return _resources;
	}
	public void set_context(Context context) {
		_context = context;
	}
	public Context get_context() {
		return _context;
	}
	public void set_profile(Profile profile) {
		_profile = profile;
	}
	public Profile get_profile() {
		return _profile;
	}
	public void set_bgImage(ImageScrollStoryMode bgImage) {
		_bgImage = bgImage;
	}
	public ImageScrollStoryMode get_bgImage() {
		return _bgImage;
	}
	public void set_borderImage(Image borderImage) {
		_borderImage = borderImage;
	}
	public Image get_borderImage() {
		return _borderImage;
	}
	public void set_mainButtons(ArrayList<BaseSingleButton> mainButtons) {
		_mainButtons = mainButtons;
	}
	public ArrayList<BaseSingleButton> get_mainButtons() {
		return _mainButtons;
	}
	public void set_messageTrigger(MessageTrigger messageTrigger) {
		_messageTrigger = messageTrigger;
	}
	public MessageTrigger get_messageTrigger() {
		return _messageTrigger;
	}
	/******************************************************************************************/

	
	public void load(Textures textures, Context context, Resources resources, BlewTDThread thread, OpenGLSurface glSurface) {
		
		_isLoading = true;
		_resources = resources;
		_context = context;
		_thread = thread;
		_profile = new Profile(
				_thread.get_blewSession().get_playerSettings(), 
				_resources);
		/************************* Scroll ****************************************/
		Bitmap bm;
		Field field;
		int i;
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// Looks up the map_storymode_ drawables numbered 1 to 3 by reflection on R.drawable, with
		// the suffix built by Utils.zero_encode. Any exception during the lookup or decode
		// substitutes the error drawable, so the list always ends with three bitmaps in index
		// order.
		for (i=1; i<=3; i++) {
			try {
				field = R.drawable.class.getDeclaredField("map_storymode_"+Utils.zero_encode(i));
				bm = BitmapFactory.decodeResource(resources, field.getInt(null));
			}
			catch (Exception e) {
				bm = BitmapFactory.decodeResource(resources, R.drawable.error);
			}
			bitmaps.add(bm);
		}
		_borderImage = new Image(
				textures, 
				Utils.loadBitmap(_resources.getDrawable(R.drawable.background_storymode), Constants.FULL_BITMAP_CONFIG), 
				0, 0);
		
		/*********************** Main Buttons **********************************/
		BaseSingleButton button = new BaseSingleButton(
				textures,
				Utils.loadBitmap(_resources.getDrawable(R.drawable.button_back_menu_up), Constants.FULL_BITMAP_CONFIG),
				Utils.loadBitmap(_resources.getDrawable(R.drawable.button_back_menu_down), Constants.FULL_BITMAP_CONFIG),
				146, 
				62, 
				20000, 
				3);
		// handleEvent matches this button's id 20000 and turns it into the return value 1000.
		_mainButtons.add(button);
		/***********************************************************************/
		
		/*********************** Level Buttons *********************************/
		ArrayList<BaseMovingButton> levelButtons = new ArrayList<BaseMovingButton>();
		// Adds one button per profile level, in profile order, at the level's stored location,
		// with the level id as the button id; that id is what the scroll image reports back as a
		// click. A visible level gets the complete or visible bitmaps depending on success, while
		// a hidden one gets the invisible bitmap for both up and down states.
		for(Level level : _profile.get_levels()) {
			if(level.get_isVisible()) {
				if(level.get_isSuccess()) {
					levelButtons.add(
							new BaseMovingButton(
									textures, 
									BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_complete_up), 
									BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_complete_down), 
									level.get_location().getLeft(), 
									level.get_location().getTop(), 
									level.get_idLevel(),
									2));
				}
				else
				{
					levelButtons.add(
							new BaseMovingButton(
									textures, 
									BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_visible_up), 
									BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_visible_down), 
									level.get_location().getLeft(), 
									level.get_location().getTop(), 
									level.get_idLevel(),
									2));
				}
			}
			else {
				levelButtons.add(
						new BaseMovingButton(
								textures, 
								BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_invisible), 
								BitmapFactory.decodeResource(_resources, R.drawable.button_story_mode_level_invisible), 
								level.get_location().getLeft(), 
								level.get_location().getTop(),
								level.get_idLevel(),
								2));
			}
		}
		/*************************************************************************/
		
		_bgImage = new ImageScrollStoryMode(
				textures, 
				bitmaps, 
				levelButtons, 
				34, 
				450, 
				1000, 
				1000,
				3105, 
				1000, 
				2,
				false,
				glSurface,
				_context);
		
		_isLoading = false;
	}

	
	/**
	 * Each null check lets this run even if load never finished or unload already ran; every held
	 * image and button has its textures released before its reference is dropped.
	 */
	public void unload(Textures textures) {
		
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}
		
		if (_borderImage != null) {
			_borderImage.unload(textures);
			_borderImage = null;
		}
		
		if (_mainButtons != null) {
			for (int i=0; i<_mainButtons.size(); i++) {
				_mainButtons.get(i).unload(textures);
				_mainButtons.set(i, null);
			}
			_mainButtons = null;
		}
		
		if (_messageTrigger != null) {
			_messageTrigger.unload(textures);
			_messageTrigger = null;
		}
	}

	/**
	 * Only the scroll image animates; this needs _bgImage set by load.
	 */
	public void update(long elapsedTime) {
		
		_bgImage.update(elapsedTime);
	}
	
	public int handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
		
		if (!_isLoading) {
			
			// Button
			for (BaseSingleButton button : _mainButtons) {
				if (button.isClicked(x, y, event, mediaHandler)) {
					switch (button.get_id()) {
						case 20000:
							return 1000; 
					}
				}
			}
			
			// Image
			boolean buttonWasFound = false;
			// A nonzero result is taken as the id of the touched level button; 0 means no level
			// was hit.
			int click = _bgImage.handleEvent(x, y, event, mediaHandler);
			if (click != 0) {
				// hidden levels cannot be selected
				for (Level level : _profile.get_levels()) {
					// For example, a click of 5 on a level 5 that is not visible returns 0 at
					// once, with no scroll and no new record.
					if(level.get_idLevel() == click && level.get_isVisible() == false) {
						return 0;
					}
				}
				// Scans every record without stopping early, only to learn whether this level id
				// already has one.
				for(LevelBase level : _profile.get_hero().get_levelBases()) {
					if(level.get_idLevel() == click) {
						buttonWasFound = true;
					}
				}
				// The first pick of a level creates a record with one try, zero best time and kill
				// count and no success, appends it to the hero and saves the hero through the
				// context; an existing record is left untouched here.
				if(!buttonWasFound) {
					LevelBase levelBase = new LevelBase();
					levelBase.set_bestKillCount(0);
					levelBase.set_bestTime(0);
					levelBase.set_isSuccess(false);
					levelBase.set_tries(1);
					levelBase.set_idLevel(click);
					
					_profile.get_hero().get_levelBases().add(levelBase);
					_profile.saveHero(_context);
				}
				// The scroll image gets the event on both branches, so dragging keeps working
				// whether or not a level button was hit.
				_bgImage.scroll(x, y, event);
				return click;
			} 
			else {
				_bgImage.scroll(x, y, event);
				return click;
			}
		}
		return 0;
	}
}
