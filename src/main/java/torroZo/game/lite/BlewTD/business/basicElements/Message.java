/*
 * Shows a loader box with one centred line of text. load must run first, because display positions
 * the text from the background image. display only replaces the text and does not change
 * visibility. update hides the box once the elapsed count exceeds the wait time and then zeroes
 * both, so the caller sets visibility, wait time and elapsed count through the setters.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class Message {

	private Image _bgImage;	
	private BaseText _baseText = new BaseText();
	private boolean _isVisible = false;
	private long _waitInterpolation;	
	private long _waitTime;

	public void setBaseText(BaseText baseText){
		_baseText = baseText;
	}
	public BaseText getBaseText(){
		return _baseText;
	}
	
	public void setBgImage(Image bgImage){
		_bgImage = bgImage;
	}
	public Image getBgImage(){
		return _bgImage;
	}
	
	public void set_isVisible(boolean value){
		_isVisible = value;
	}
	public boolean get_isVisible(){
		return _isVisible;
	}
	
	public void set_waitInterpolation(long value)
	{
		_waitInterpolation = value;
	}
	public long get_waitInterpolation()
	{
		return _waitInterpolation;
	}
	
	public void set_waitTime(long value)
	{
		_waitTime = value;
	}
	public long get_waitTime()
	{
		return _waitTime;
	}
	
	public void load(Textures textures, Resources res, Location location){
		_bgImage = new Image(textures, BitmapFactory.decodeResource(res,R.drawable.loader_320x100), location.getLeft(), location.getTop());
		_isVisible = false;
		_waitInterpolation = 0L;
		_waitTime = 0L;
	}
	
	public void update(){
		// The test is strict: with both values at 0 after load, a visible box stays visible until
		// the elapsed count goes above the wait time.
		if (_isVisible && _waitTime < _waitInterpolation) {
			this._isVisible = false;
			_waitTime = 0L;
			_waitInterpolation = 0L;
		}
	}
	
	public void display(Textures textures, String text, BasePaint paint, Resources res){
		// The text is anchored at the horizontal middle of the background image, at y 860, and
		// then passed through Utils.getCenteredText.
		_baseText = Utils.getCenteredText(new BaseText(text, _bgImage.get_x()+_bgImage.get_width()/2, 860, paint) );
	}
	
	public void unload(Textures textures){
		if (_baseText != null){
			_baseText = null;
		}
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}	
	}
}
