/*
 * Builds a menu with two blew point purchase options and a cancel button over a background, plus a
 * message trigger at 65, 430. handleEvent turns button presses into codes for the caller, 99901
 * and 99902 for the purchases and 1000 for cancel, and while the message trigger is visible passes
 * touches only to it. Of the two unload variants, one only drops the background and button
 * references; the other also releases the textures of the buttons, background and trigger.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class BlewPointsPurchase extends BaseScreen {
	
	private Image _bgImage;
	private ArrayList<BaseSingleButton> _buttons = new ArrayList<BaseSingleButton>();
	
	/**
	 * True only while load runs; handleEvent ignores touches while it is set.
	 */
	private boolean _isLoading;
	
	private BlewTDThread _thread;
	
	private Resources _resources;
	
	private MessageTrigger _messageTrigger;
	
	public boolean get_isLoading(){
		return _isLoading;
	}
	
	//set buttons
	public void set_buttons(ArrayList<BaseSingleButton> objects){
		_buttons = objects;
	}
	
	//get buttons
	public ArrayList<BaseSingleButton> get_buttons(){
		return _buttons;
	}
	
	//set main background
	public void setBgImage(Image object){
		_bgImage = object;
	}
	
	//get main background
	public Image getBgImage(){
		return _bgImage;
	}
	
	//set message trigger
	public void set_messageTrigger(MessageTrigger object){
		_messageTrigger = object;
	}
	
	//get message trigger
	public MessageTrigger get_messageTrigger(){
		return _messageTrigger;
	}
	
	//load resources
	public void load(Textures textures, Resources resources, Context context, BlewTDThread thread){
		_resources = resources;
		
		_thread = thread;
		
		_isLoading = true;
		
		Bitmap tmpBitmap = BitmapFactory.decodeResource(resources, R.drawable.menu_001);
		_bgImage = new Image(textures, tmpBitmap, 0, 0);
				
		// Sets the visibility flag inherited from BaseScreen.
		_isVisible = true;
					
		//button for purchasing 100 blew points
		tmpBitmap = BitmapFactory.decodeResource(resources, R.drawable.option_purchase_100bp_up);
		Bitmap tmpBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.option_purchase_100bp_down);
		// Ids 9991, 9992 and 9999 are the values handleEvent switches on.
		BaseSingleButton tmpSoundButton = new BaseSingleButton(textures, tmpBitmap, tmpBitmap2, 230f, 539f, 9991, 1);
		
		//button for purchasing 500 blew points
		tmpBitmap = BitmapFactory.decodeResource(resources, R.drawable.option_purchase_500bp_up);
		tmpBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.option_purchase_500bp_down);
		BaseSingleButton tmpSoundButton2 = new BaseSingleButton(textures, tmpBitmap, tmpBitmap2, 508f, 539f, 9992, 1);
		
		//back button
		tmpBitmap = BitmapFactory.decodeResource(_resources, R.drawable.option_cancel_up);
		tmpBitmap2 = BitmapFactory.decodeResource(_resources, R.drawable.option_cancel_down);
		BaseSingleButton button = new BaseSingleButton(textures, tmpBitmap, tmpBitmap2, 417, 80, 9999, 3);
		
		//add all buttons to the list
		_buttons.add(tmpSoundButton);
		_buttons.add(tmpSoundButton2);
		_buttons.add(button);
		
		_messageTrigger = new MessageTrigger(textures, _resources, new Location(65,430));
		
		
		_isLoading = false;
	}
	
	//unload resources
	public void unload(){
		try{
			_bgImage = null;
			_buttons = null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//Unload
	public void unload(Textures textures){
		// Each resource is unloaded before its field is nulled; null fields are skipped, so a
		// second call does nothing.
		if(_buttons != null){
			for(int i = 0; i < _buttons.size(); i++){
				_buttons.get(i).unload(textures);
				_buttons.set(i, null);
			}
			_buttons = null;
		}
		
		if(_bgImage != null){
			_bgImage.unload(textures);
			_bgImage = null;
		}
		
		if(_messageTrigger != null){
			_messageTrigger.unload(textures);
			_messageTrigger = null;
		}
	}
	
	//handle touch event
	public int handleEvent(float x, float y, int x_mode, MediaHandler mediaHandler){
		int action = 0;
		int selectedButton = 0;
		
		if(_isLoading == false){
			
			//if trigger is visible in blewpoints screen then don't listen to the rest
			if(_messageTrigger.get_isVisible() == false){
				// Every button is tested; if several report a click, the last one's id is used.
				for(BaseSingleButton button : _buttons){
					if(button.isClicked(x, y, x_mode, mediaHandler)){
						selectedButton = button.get_id();
					}
				}
				
				switch(selectedButton){
				case 9991:{
					//purchase 100 blewpoints
					return 99901;
				}
				case 9992:{
					//purchase 500 blewpoints
					return 99902;
				}
				case 9999:{
					return 1000;
				}
			}
		}
			else{
				_messageTrigger.handleEvent(x, y, x_mode);
			}
		}
		
		// Never changed, so a touch matching no button, or arriving while loading, returns 0.
		return action;
	}	
	
}
