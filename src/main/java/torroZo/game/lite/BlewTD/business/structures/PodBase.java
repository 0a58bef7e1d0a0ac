package torroZo.game.lite.BlewTD.business.structures;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * Holds a pod's image and location plus a spin state. While rotating, update eases the current
 * speed toward the target speed by 2 per step and adds 5 degrees each time the rotation counter
 * reaches the current speed. update never advances the two interpolation counters itself; it
 * compares them with their thresholds and keeps the overshoot. unload hands the image back to the
 * shared Textures.
 */
public class PodBase
{
	protected Location _location;
	public void set_location(Location _location) {this._location= _location; }
	public Location get_location() { return _location; }
	
	protected Image _image;
	public void set_image(Image _image) {this._image= _image; }
	public Image get_image() { 
		return _image; 
	} 
	protected int _rotationDegree;
	public void set_rotationDegree(int _rotationDegree) {this._rotationDegree= _rotationDegree; }
	public int get_rotationDegree() {
		return _rotationDegree; }
	protected long _rotationInterpolation;
	public void set_rotationInterpolation(long _rotationInterpolation) {this._rotationInterpolation= _rotationInterpolation; }
	public long get_rotationInterpolation() { return _rotationInterpolation; }
	protected int _speedCur;
	public void set_speedCur(int _speedCur) {this._speedCur= _speedCur; }
	public int get_speedCur() { return _speedCur; }
	protected int _speedDest;
	public void set_speedDest(int _speedDest) {this._speedDest= _speedDest; }
	public int get_speedDest() { return _speedDest; }
	protected long _speedChgInterpolation;
	public void set_speedChgInterpolation(long _speedChgInterpolation) {this._speedChgInterpolation= _speedChgInterpolation; }
	public long get_speedChgInterpolation() { return _speedChgInterpolation; }
	protected long _speedChgSpeed;
	public void set_speedChgSpeed(long _speedChgSpeed) {this._speedChgSpeed= _speedChgSpeed; }
	public long get_speedChgSpeed() { return _speedChgSpeed; }
	protected boolean _isRotating;
	public void set_isRotating(boolean _isRotating) {this._isRotating= _isRotating; }
	public boolean is_isRotating() { return _isRotating; }
      
	/**
	 * The defaults start current and target speed at 300, which yields no degree steps, and allow
	 * a speed change every 30 counter units.
	 */
	public PodBase()
	{
		_rotationDegree= 0;
		_rotationInterpolation= 0;
		_speedCur= 300;
		_speedDest= 300;
		_speedChgSpeed= 30;
		_speedChgInterpolation= 0;
	}
	
	/**
	 * This constructor skips the defaults, so every speed and counter field starts at 0.
	 */
	public PodBase(Location location)
	{
		_location= location;
	}
	
	public void update()
	{
		if(_isRotating)
		{			
			// The condition is true once the counter has reached the threshold, for example speed
			// 30 with counter 35.
			if(_speedChgSpeed - _speedChgInterpolation <= 0)
			{
				if(_speedCur > _speedDest)
				{
					// The step is clamped so it never passes the target: 301 heading for 300 goes
					// straight to 300, not 299.
					if(_speedCur - 2 <= _speedDest)
					{
						_speedCur= _speedDest;
					}
					else
					{
						_speedCur-= 2;
					}
				}
				else if(_speedCur < _speedDest)
				{
					if(_speedCur + 2 >= _speedDest)
					{
						_speedCur= _speedDest;
					}
					else
					{
						_speedCur+= 2;
					}
				}		
				
				// This equals counter minus threshold, so the excess carries over: 35 minus 30
				// leaves 5.
				_speedChgInterpolation= (_speedChgSpeed - _speedChgInterpolation) * -1;
			}
			
			// The current speed acts as the interval between rotation steps, so a lower speed
			// makes the 5-degree steps come more often.
			if(_speedCur - _rotationInterpolation <= 0)
			{
				//no rotation step at the default speed of 300
				if(_speedCur != 300)
				{
					_rotationDegree+= 5;
				}
				_rotationInterpolation= (_speedCur - _rotationInterpolation) * -1;
			}
		}
	}
	
	/**
	 * Nulling _image after unloading makes a second unload call do nothing.
	 */
	public void unload(Textures textures)
	{
		if(_image != null)
		{
			_image.unload(textures);
			_image= null;
		}
	}
}
