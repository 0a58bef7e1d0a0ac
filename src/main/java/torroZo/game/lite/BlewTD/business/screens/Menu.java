/*
 * Runs the game's main menu screen: load builds a background image, five buttons each tagged with
 * a numeric id, and a message trigger, then flags whether skirmish is unlocked from the player
 * profile's hero levels. handleEvent turns a touch into an integer result code by matching the
 * clicked button's id, returning 0 when nothing applies or while loading. While the message
 * trigger is visible, touches go to it instead of the buttons. unload releases each image's
 * textures and drops the references.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class Menu extends BaseScreen
{
	/**
	 * True only while load is running; handleEvent returns 0 without touching buttons while it is
	 * set.
	 */
	private boolean _isLoading;
	private ArrayList<BaseSingleButton> _buttons = new ArrayList<BaseSingleButton>();
	private Image _bgImage;
	private MessageTrigger _messageTrigger;
	private Resources _resources;
	private BlewTDThread _thread; 
	private Profile _profile;
	/**
	 * load only ever sets this to true, so a value set earlier survives a later load.
	 */
	private  boolean _isOneLevelAvailable = false;

	public boolean get_isLoading() {
		return _isLoading;
	}

	
	public void set_buttons(ArrayList<BaseSingleButton> _buttons) {
		this._buttons = _buttons;
	}


	public ArrayList<BaseSingleButton> get_buttons() {
		return _buttons;
	}

	
	public void setBgImage(Image bgImage) {
		this._bgImage = bgImage;
	}


	public Image getBgImage() {
		return _bgImage;
	}
	

	public void set_messageTrigger(MessageTrigger _messageTrigger) {
		this._messageTrigger = _messageTrigger;
	}


	public MessageTrigger get_messageTrigger() {
		return _messageTrigger;
	}
	
	 public void set_isOneLevelAvailable(boolean _isOneLevelAvailable)
	    {
		 this._isOneLevelAvailable = _isOneLevelAvailable;
	    }


	public  boolean is_isOneLevelAvailable() {
		return _isOneLevelAvailable;
	}
	
	/**
	 * The profile must be built from the thread's session before the level loop reads its hero.
	 * Buttons are appended to the current list rather than replacing it.
	 */
	public void load(final Textures textures, Resources resources, Context context, BlewTDThread thread)
	{
		_resources = resources;
		_thread = thread;
		_profile = new Profile(_thread.get_blewSession().get_playerSettings(), _resources);
		
		_isLoading = true;
		
		_bgImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.menu_001), 0, 0);
		_isVisible = true;
		
		// The id 1110 is what handleEvent switches on; clicking this button yields result 90.
		BaseSingleButton newButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_new_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_new_down), 
				289.0F, 
				775.0F,
				1110,
				1); 
		
		BaseSingleButton play1Button = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_skirmish_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_skirmish_down), 
				289.0F,  
				627.0F, 
				1111,
				1); 
		
		BaseSingleButton homeTownButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_hometown_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_hometown_down), 
				289.0F,  
				483.0F, 
				1118,
				1); 
		
		BaseSingleButton tutorialButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_tutorial_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_tutorial_down), 
				197.0F, 
				54.0F,
				1114,
				1); 
		
		BaseSingleButton accountButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_account_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_account_down), 
				394.0F, 
				54.0F,
				1115,
				1); 
		
		// The purchase button is built but not added to the menu
		new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(resources,R.drawable.option_purchase_blewpoints_back_up),
				BitmapFactory.decodeResource(resources,R.drawable.option_purchase_blewpoints_back_down), 
				593.0F, 
				54.0F,
				1119,
				1); 
		
		_buttons.add(newButton);
		_buttons.add(play1Button);
		_buttons.add(homeTownButton);
		_buttons.add(tutorialButton);
		_buttons.add(accountButton);
		
		// Skirmish is available only once one level is won
		for(LevelBase level:_profile.get_hero().get_levelBases()){
			if(level.get_isSuccess()){
				_isOneLevelAvailable = true; 
			}
		}
		
		_messageTrigger = new MessageTrigger(textures, 
				_resources,	
				new Location(65,430));
			
		
		// Cleared last so handleEvent ignores input until every button and the message trigger
		// exist.
		_isLoading = false;
	}

	
	/**
	 * Each resource is unloaded only if still present and then nulled. Any exception is printed
	 * and swallowed, so the resources after the failing step stay loaded.
	 */
	public void unload(final Textures textures)
	{
		try
		{
			if(_bgImage != null)
			{
				_bgImage.unload(textures);
				_bgImage = null;
			}
			if(_buttons != null)
			{
				// Each slot is nulled after its unload, then the list itself is dropped.
				for(int i=0; i < _buttons.size();i++)
				{
					_buttons.get(i).unload(textures);
					_buttons.set(i, null);
				}
				_buttons = null;
			}
			if(_messageTrigger != null)
			{
				_messageTrigger.unload(textures);
				_messageTrigger = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	

	/**
	 * Returns the result code of the clicked button, or 0 when loading, when no button matched, or
	 * when the touch went to the message trigger.
	 */
	public int handleEvent(float x, float y, int event, MediaHandler mediaHandler)
	{
		int returnValue = 0, caseValue = 0;
		if(!_isLoading)
		{	
			if(!_messageTrigger.get_isVisible())
			{
			// Every button is tested with no break, so if several report a click, the last one in
			// list order sets caseValue.
			for(BaseSingleButton button: _buttons){
				if(button.isClicked(x, y, event, mediaHandler)){
					caseValue = button.get_id();
				}
			}
			
			// With no click, caseValue stays 0 and falls to default, leaving returnValue at 0.
			switch(caseValue){
			
				case 1110: // new
					returnValue = 90;	
				break;
				
				case 1111: // skirmish
					// With no won level, skirmish returns 0 and shows a message instead, which
					// then captures later touches.
					if(_isOneLevelAvailable){
						returnValue = 30;
					}else
					{
						_messageTrigger.display("Unlock new maps in the Story Mode first", _resources);
					}
				break;
			
				case 1113:
					returnValue = 5;
				break;
				
				case 1114: // tutorial
					returnValue = 70;
				break;
				
				case 1115: // account
					returnValue = 8000;
				break;
				
				case 1116:
					returnValue = 110;
				break;
				
				case 1117:
					returnValue = 120;
				break;
				
				case 1118: // home town
					returnValue = 130;
				break;
				
				case 1119: // purchase BlewPoints
					returnValue = 999;
				break;
				
				default:
				break;
			
			}
		}else
		{
			// Buttons are not checked at all while the message shows.
			_messageTrigger.handleEvent(x, y, event);
		}
			
		}
			
			return returnValue;
			
	}

}
