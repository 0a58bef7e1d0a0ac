/*
 * Shows a confirmation box with OK and Cancel buttons and reports which one was pressed. load has
 * to run first, because the text list and both buttons are created there. The display overloads
 * set the text, can store a caller code, and make the box visible. handleEvent only returns the
 * choice, so the caller hides the box and reads get_code to know which question was answered.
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
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class MessageTriggerOKCancel
{
	//Init
	private ArrayList<BaseText> 		_baseTexts;
	
	//Fields
	private Image 						_bgImage;
	private BaseSingleButton 			_buttonOK ;
	private BaseSingleButton			_buttonCancel;
	
	private boolean 					_isVisible 						= false;
	/**
	 * Value given by display(str, resources, code) for the caller to read back with get_code; the
	 * other display overloads leave it unchanged.
	 */
	private int 						_code;
	/**
	 * Set by load and exposed by get_shouldBeSolved; nothing in this class reads it.
	 */
	private boolean						_shouldBeSolved;
	
	public void set_baseTexts(ArrayList<BaseText> _baseTexts) {
		this._baseTexts = _baseTexts;
	}

	public ArrayList<BaseText> get_baseTexts() {
		return _baseTexts;
	}
	
	public void setBgImage( Image image ){
		this._bgImage	= image;
	}
	
	public Image getBgImage(){
		return this._bgImage;
	}
	
	public void set_isVisible(boolean _isVisible) {
		this._isVisible = _isVisible;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}
	
	public void set_buttonOK(BaseSingleButton _buttonOK) {
		this._buttonOK = _buttonOK;
	}

	public BaseSingleButton get_buttonOK() {
		return _buttonOK;
	}
	
	public void set_buttonCancel(BaseSingleButton _buttonCancel) {
		this._buttonCancel = _buttonCancel;
	}

	public BaseSingleButton get_buttonCancel() {
		return _buttonCancel;
	}

	public int get_code() {
		return _code;
	}

	public void set_code(int _code) {
		this._code = _code;
	}
	
	public boolean get_shouldBeSolved(){
		return this._shouldBeSolved;
	}
	
	public void set_shouldBeSolved(boolean shouldBeSolved){
		this._shouldBeSolved = shouldBeSolved;
	}
	
	
	/**
	 * Same as the four-argument load with shouldBeSolved set to false.
	 */
	public void load( Textures textures, Resources resources, Location messageLocation){
		load(textures, resources, messageLocation, false);
	}
	
	/**
	 * The text list and both buttons have no field initializer, so display and handleEvent throw
	 * on a null reference until this has run.
	 */
	public void load( Textures textures, Resources resources, Location messageLocation, boolean shouldBeSolved)
	{
		//Init
		this._baseTexts						= new ArrayList<BaseText>();
		this._buttonOK						= new BaseSingleButton();
		this._buttonCancel					= new BaseSingleButton();
	    
		this._bgImage 						= new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.loader_320x200 ),
																messageLocation.getLeft(), messageLocation.getTop() );
		
		// OK has id 1 at (130, 500) and Cancel has id 2 at (501, 500); handleEvent maps these ids
		// to its return values.
		this._buttonOK 						= new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.option_ok_up ),
				  													        BitmapFactory.decodeResource( resources, R.drawable.option_ok_down ),
				  													        130, 500,
				  													        1 );
		
		this._buttonCancel 					= new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.option_cancel_up ),
						  													        BitmapFactory.decodeResource( resources, R.drawable.option_cancel_down ),
						  													        501, 500,
						  													        2 );
		
		this._isVisible 					= false;
		
		this._shouldBeSolved				= shouldBeSolved;
	}
	
	
	/**
	 * Returns 1 for OK, 2 for Cancel and 0 otherwise. OK is tested first, so Cancel is checked
	 * only when OK was not pressed. Visibility is not changed here.
	 */
	public int handleEvent( float x, float y, int action )
	{
		int action_composite 	= 0;
		int button_id 			= 0;

		if(_buttonOK.isClicked( x, y, action ))
			button_id = _buttonOK.get_id();
		else if( _buttonCancel.isClicked(x, y, action) )
			button_id = _buttonCancel.get_id();
		
		if(button_id == 1)
			action_composite = 1;
		else if(button_id == 2)
			action_composite = 2;
		
		return action_composite;
	}
	
	/**
	 * Appends to the existing lines without clearing. Note the parameter order, newLineSize before
	 * the paint, which differs from MessageAnimatedTrigger.display.
	 */
	public void display( String str, Resources resources, int x, int y, int newLineSize, BasePaint _paint ){
		BaseText baseText2 = new BaseText( str, x, y, _paint );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, newLineSize );
		for( BaseText textSkillDesc : baseTexts ) {
			this._baseTexts.add( textSkillDesc );
		}
		
		// Make visible
		this._isVisible = true;
	}
	
	/**
	 * Replaces the text at (125, 860) with the error paint and 630 as the line-size value; _code
	 * keeps its previous value.
	 */
	public void display( String str, Resources resources )
	{
		this._baseTexts.clear();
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
	 * Example: display(str, res, 5) makes get_code return 5 until another call passes a different
	 * code.
	 */
	public void display( String str, Resources resources, int code )
	{
		this._baseTexts.clear();
		BaseText baseText2 = new BaseText( str, 125, 860, Constants.MESSAGE_ERROR_TEXT_PAINT );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, 630 );
		for( BaseText textSkillDesc : baseTexts )
		{
			this._baseTexts.add( textSkillDesc );
		}
		
		// Code
		this._code = code;
		
		// Make visible
		this._isVisible = true;
	}
	
	/**
	 * Each part is released only if non-null, so calling this before load or twice is harmless.
	 */
	public void unload( Textures textures ) {
		if ( this._bgImage != null ){
			this._bgImage.unload( textures );
			this._bgImage = null;
		}
		if ( this._buttonOK != null ){
			this._buttonOK.unload( textures );
			this._buttonOK = null;
		}
		if ( this._buttonCancel != null ){
			this._buttonCancel.unload( textures );
			this._buttonCancel = null;
		}
		if ( this._baseTexts != null ){
			this._baseTexts.clear();
			this._baseTexts = null;
		}
	}
}
