/*
 * Shows a dismissable message box over a frame-by-frame background animation with a single OK
 * button. The constructor loads the numbered frames and the button and leaves the box hidden and
 * not animating. display fills the text lines and starts the animation, update advances frames
 * from elapsed time, and handleEvent hides the box when OK is pressed. Drawing happens elsewhere
 * through the getters, with _curImage choosing the frame. unload releases the textures, and the
 * lists and button become null.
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

public class MessageAnimatedTrigger
{
	//Init
	private ArrayList<BaseText> 		_baseTexts 						= new ArrayList<BaseText>();
	private ArrayList<Image> 			_bgImages 						= new ArrayList<Image>();
	
	//Fields
	private BaseSingleButton 			_button 						= new BaseSingleButton();
	/**
	 * Milliseconds each frame stays on screen before update moves to the next one.
	 */
	private long 						_imageDuration;
	/**
	 * Zero-based index into _bgImages of the frame currently shown.
	 */
	private int 						_curImage;
	/**
	 * Milliseconds accumulated toward the next frame change; the remainder carries over between
	 * update calls.
	 */
	private long 						_animationInterpolation;
	
	private boolean 					_isVisible 						= false;
	public boolean 						_isAnimateOnce 					= true;
	public boolean 						_isAnimating 					= true;
	
	public MessageAnimatedTrigger()
	{
	}
	
	public MessageAnimatedTrigger( Textures textures, Resources resources, long _imageDuration, int animationTotal, String patternFileName, boolean isAnimateOnce, Location messageLocation, Location messageButtonLocation )
	{
		this._imageDuration = _imageDuration;
		this._curImage = 0;
		this._animationInterpolation = 0;
		this._isAnimateOnce = isAnimateOnce;
		
		// Frames are numbered from 1 up to animationTotal inclusive; with animationTotal 0 the
		// list stays empty.
		for( int i = 1; i <= animationTotal; i++ )
		{
			Image bgImage;
			try
			{
				// Reads the drawable id by reflection from the R.drawable field named
				// patternFileName + "_" + zero_encode(i). If no such field exists, the catch uses
				// the error drawable instead, so the list still holds exactly animationTotal
				// frames.
				bgImage = new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.class.getDeclaredField( patternFileName + "_" + Utils.zero_encode( i ) ).getInt( null ) ),
						messageLocation.getLeft(),
						messageLocation.getTop() );
			}
			catch ( Exception e )
			{
				bgImage = new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.error ),
						messageLocation.getLeft(),
						messageLocation.getTop() );
			}
			
			_bgImages.add( bgImage );
		}
		
		// Id 1 is the value handleEvent compares against to detect a press on OK.
		_button = new BaseSingleButton( textures, BitmapFactory.decodeResource( resources, R.drawable.option_ok_up ),
						  					        BitmapFactory.decodeResource( resources, R.drawable.option_ok_down ),
						  					        messageButtonLocation.getLeft(), 
						  					        messageButtonLocation.getTop(),
						  					        1 );
		
		this._isVisible = false;
		this._isAnimating = false;
	}
	
	public void set_baseTexts(ArrayList<BaseText> _baseTexts) {
		this._baseTexts = _baseTexts;
	}

	public ArrayList<BaseText> get_baseTexts() {
		return _baseTexts;
	}
	
	public void set_bgImages(ArrayList<Image> _bgImages) {
		this._bgImages = _bgImages;
	}

	public ArrayList<Image> get_bgImages() {
		return _bgImages;
	}

	public void set_isVisible(boolean _isVisible) {
		this._isVisible = _isVisible;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}

	public void set_isAnimateOnce(boolean _isAnimateOnce) {
		this._isAnimateOnce = _isAnimateOnce;
	}

	public boolean get_isAnimateOnce() {
		return _isAnimateOnce;
	}
	
	public void set_isAnimating(boolean _isAnimating) {
		this._isAnimating = _isAnimating;
	}

	public boolean get_isAnimating() {
		return _isAnimating;
	}
	
	public void set_button(BaseSingleButton _button) {
		this._button = _button;
	}

	public BaseSingleButton get_button() {
		return _button;
	}
	
	public void set_animationInterpolation(long _animationInterpolation) {
		this._animationInterpolation = _animationInterpolation;
	}

	public long get_animationInterpolation() {
		return _animationInterpolation;
	}
	
	public void set_curImage(int _curImage) {
		this._curImage = _curImage;
	}

	public int get_curImage() {
		return _curImage;
	}
	
	public void set_imageDuration(long _imageDuration) {
		this._imageDuration = _imageDuration;
	}

	public long get_imageDuration() {
		return _imageDuration;
	}
	
	
	/**
	 * Appends the new lines to any text already held, unlike the two-argument overload, which
	 * clears first; resources is not used.
	 */
	public void display( String str, Resources resources, int x, int y, BasePaint _paint, int newLineSize )
	{
		BaseText baseText2 = new BaseText( str, x, y, _paint );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, newLineSize );
		for( BaseText textSkillDesc : baseTexts )
		{
			this._baseTexts.add( textSkillDesc );
		}
		
		// Make visible
		this._isVisible = true;
		this._isAnimating = true;
	}
	
	/**
	 * Replaces the text using the fixed position (125, 860), the error text paint and a line-size
	 * value of 630.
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
		this._isAnimating = true;
	}
	
	/**
	 * Example with a 100 ms duration and 3 frames, starting at frame 0: update(130) gives frame 1
	 * with 30 left, update(80) gives frame 2 with 10 left, and update(100) reaches 110 on the last
	 * frame, so it stops if _isAnimateOnce and otherwise wraps to frame 0.
	 */
	public void update( long msSinceLastUpdate )
	{
		if( this._isAnimating )
		{
			//update animation interpolation
			this._animationInterpolation += msSinceLastUpdate;
			// At most one frame change happens per call, even when the elapsed time covers several
			// durations; the excess stays in the accumulator for later calls.
			if ( this._animationInterpolation >= _imageDuration ){
				// Advances only while a frame exists after the current one; on the last frame it
				// either ends or restarts the animation.
				if( this._bgImages.size() - this._curImage > 1 )
					this._curImage++; //go to next bgImage
				else{
					if(this._isAnimateOnce) //animation is done
						this._isAnimating = false;
					else
						this._curImage = 0; //redo animation from the beginning
				}
				// Subtracting instead of zeroing keeps the leftover time, so frame timing does not
				// drift with uneven update intervals.
				this._animationInterpolation -= _imageDuration;
			}
		}
	}
	
	/**
	 * Returns 1 when OK (id 1) is pressed and 0 otherwise. A press hides the box but leaves
	 * _isAnimating unchanged. With a null mediaHandler no sound is played.
	 */
	public int handleEvent(float x, float y, int action, MediaHandler mediaHandler)
	{
		int action_composite	= 0;
		int button_id 			= 0;

		if(_button.isClicked( x, y, action ))
			button_id = _button.get_id();
		
		if ( button_id == 1 ){
			action_composite = 1;
			if(mediaHandler != null)
				mediaHandler.playSound( 13 );
			
			//hide
			_isVisible = false;
		}
		
		return action_composite;
	}
	
	/**
	 * Each resource is released only if it is still non-null, so a second call does nothing.
	 * Afterwards display and handleEvent can no longer be used.
	 */
	public void unload( Textures textures ) {
		if( this._baseTexts != null ) {
			this._baseTexts.clear();
			this._baseTexts = null;
		}
		if ( this._bgImages != null ){
			for ( int i = 0; i < this._bgImages.size(); i++ ){
				this._bgImages.get(i).unload( textures );
				this._bgImages.set( i, null);
			}
			this._bgImages = null;
		}
		if ( this._button != null ){
			this._button.unload( textures );
			this._button = null;
		}
	}
}
