/*
 * Plays a one-shot impact sprite animation. setData places it at a location and restarts it at
 * frame zero. Each later update call adds the elapsed time and moves on one frame per 24 ms. After
 * the last frame it stops displaying and marks itself finished.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.business.Location;

public class Impact
{
	private Location _location; 
	public void set_location(Location _location) {this._location = _location; } 
	public Location get_location() { return _location; } 

	private int _impactSpriteCount;
	public void set_impactSpriteCount(int _impactSpriteCount) {this._impactSpriteCount = _impactSpriteCount; } 
	public int get_impactSpriteCount() { return _impactSpriteCount; } 
	
	private int _curImage; 
	public void set_curImage(int _curImage) {this._curImage = _curImage; } 
	public int get_curImage() { return _curImage; } 

	private boolean _isDisplaying; 
	public void set_isDisplaying(boolean _isDisplaying) {this._isDisplaying = _isDisplaying; } 
	public boolean get_isDisplaying() { return _isDisplaying; } 

	private long _imageInterpolation; 
	public void set_imageInterpolation(long _imageInterpolation) {this._imageInterpolation = _imageInterpolation; } 
	public long get_imageInterpolation() { return _imageInterpolation; } 
	
	private boolean _isFinished; 
	public boolean get_isFinished() { return _isFinished; } 
	public void set_isFinished(boolean _isFinished) { this._isFinished = _isFinished; }
	
	public Impact()
	{
	}
		
	/**
	 * This constructor stores only the frame count; _location stays null and _curImage stays 0
	 * until setData is called.
	 */
	public Impact(int id, int imageCount,  Resources r)
	{
		_isDisplaying = false;
		_imageInterpolation = 0;
		_impactSpriteCount = imageCount;
		_isFinished = false;
	}
	
	public void setData(Location location)
	{
		_location= location;
		_isDisplaying= true;
		_imageInterpolation= 0;
		_curImage= 0;
	}
	
	public void update(long deltaTime)
	{
		if (_isDisplaying)
		{
			_imageInterpolation += deltaTime;
			//advance one sprite frame every 24 ms
			if( _imageInterpolation >= 24 )
			{
				// The last frame index is count minus one, so with 4 sprites frames 0 to 3 are
				// shown, and the tick after frame 3 ends the animation.
				if( (_impactSpriteCount - _curImage) > 1)
				{
					_curImage++;
				}
				else
				{
					_isDisplaying = false;
					_isFinished = true;
				}
				// Subtracting keeps the leftover time: 30 ms accumulated leaves 6 ms toward the
				// next frame, and at most one frame advances per call.
				_imageInterpolation -= 24;
			}
		}
	}
}
