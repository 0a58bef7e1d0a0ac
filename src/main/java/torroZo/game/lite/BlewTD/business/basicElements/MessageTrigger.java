/*
 * Shows a message box with a background and an OK button that dismisses it, and can optionally
 * play a sound when shown. The constructors load the textures and leave the box hidden. display
 * replaces the text and makes the box visible, handleEvent hides it on OK, and callers read
 * get_isVisible to learn it was closed. unload releases the textures and leaves the fields null.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class MessageTrigger{
	
	
	private ArrayList<BaseText> 	_baseTexts 						= new ArrayList<BaseText>();
	
	//Fields
	private Image 							_bgImage 							;
	
	private BaseSingleButton 				_button 						= new BaseSingleButton();
	private boolean 						_isVisible 						= false;
	
	/**
	 * Sound played by the three-argument display; 0 means no sound.
	 */
	private int 							_soundId 						= 0;
	
	public void set_baseTexts(ArrayList<BaseText> baseTexts) {
		this._baseTexts 	= baseTexts;
	}

	public ArrayList<BaseText> get_baseTexts() {
		return this._baseTexts;
	}
	
	public void setBgImage(Image image){
		this._bgImage	= image;
	}
	
	public Image getBgImage(){
		return this._bgImage;
	}
	
	public void set_isVisible( boolean visibility ) {
		this._isVisible = visibility;
	}
	
	public boolean get_isVisible() {
		return this._isVisible;
	}
	
	public void set_button(BaseSingleButton button) {
		this._button = button;
	}

	public BaseSingleButton get_button() {
		return this._button;
	}
	
	public void set_soundId(int _soundId) {
		this._soundId = _soundId;
	}

	public int get_soundId() {
		return this._soundId;
	}

	/*
	 * Constructors
	 */
	public MessageTrigger()
	{
	}
	
	/**
	 * Only the background follows messageLocation; the OK button always sits at the fixed position
	 * (130, 478).
	 */
	public MessageTrigger( Textures textures, Resources resources, Location messageLocation )
	{
		this._bgImage 						= new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.loader_320x200 ),
																messageLocation.getLeft(), messageLocation.getTop() );
		
		// Id 1 is the value handleEvent compares against.
		this._button 						= new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.option_ok_up ),
				  													        BitmapFactory.decodeResource( resources, R.drawable.option_ok_down ),
				  													        130, 478,
				  													        1 );
		
		this._isVisible 					= false;
	}
	
	/**
	 * Same setup as the three-argument constructor, plus the sound id that display uses.
	 */
	public MessageTrigger( Textures textures, Resources resources, Location messageLocation, int soundId )
	{
		this._bgImage 						= new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.loader_320x200 ),
																messageLocation.getLeft(), messageLocation.getTop() );
		
		this._button 						= new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.option_ok_up ),
				  													        BitmapFactory.decodeResource( resources, R.drawable.option_ok_down ),
				  													        130, 478,
				  													        1 );
		
		this._isVisible 					= false;

		this._soundId						= soundId;
	}
	
	/*
	 * Game Engine Methods (update, handleEvent, unload)
	 */
	public void unload( Textures textures ) {
		// Each resource is released only if non-null, so repeated calls are harmless. After this,
		// display and handleEvent cannot be used.
		if( this._baseTexts != null ) {
			this._baseTexts.clear();
			this._baseTexts = null;
		}
		if ( this._bgImage != null ){
			this._bgImage.unload( textures );
			this._bgImage = null;
		}
		if ( this._button != null ){
			this._button.unload( textures );
			this._button = null;
		}
	}
	
	/**
	 * Pressing OK (id 1) hides the box, but the method returns 0 in every case, so callers detect
	 * the dismissal through get_isVisible.
	 */
	public int handleEvent( float x, float y, int action ) {
		int action_composite 	= 0;
		int button_id 			= 0;

		if(_button.isClicked( x, y, action))
			button_id = _button.get_id();
		
		if ( button_id == 1 ){
			action_composite = 0;
			//hide
			_isVisible = false;
		}
		
		action_composite = 0;
		return action_composite;
	}
	
	/*
	 * Other Methods (create, ... )
	 */
	
	
	// display
	public void display( String str, Resources resources ){
		// Replaces any existing text and never plays the sound.
		this._baseTexts.clear();
		// Uses the fixed position (125, 860), the error text paint and a line-size value of 630.
		BaseText baseText2 = new BaseText( str, 125, 860, Constants.MESSAGE_ERROR_TEXT_PAINT );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, 630 );
		for( BaseText textSkillDesc : baseTexts )
		{
			this._baseTexts.add( textSkillDesc );
		}
		
		// Make visible
		this._isVisible = true;
	}
	
	/**
	 * Apart from the optional sound, this behaves like the two-argument display.
	 */
	public void display( String str, Resources resources, MediaHandler mediaHandler ){
		
		//clear texts (if several calls)
		this._baseTexts.clear();
		
		BaseText baseText2 = new BaseText( str, 125, 860, Constants.MESSAGE_ERROR_TEXT_PAINT );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, 630 );
		for( BaseText textSkillDesc : baseTexts )
		{
			this._baseTexts.add( textSkillDesc );
		}
		
		// Make visible
		this._isVisible = true;
		
		// A mediaHandler is required whenever _soundId is non-zero; with _soundId 0 it is never
		// touched.
		if( this._soundId != 0 )
			mediaHandler.playSound( this._soundId );
	}
}
