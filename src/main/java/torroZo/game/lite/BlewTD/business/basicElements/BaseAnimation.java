/*
 * Cycles through a list of image frames over time for one sprite at a location and rotation.
 * update adds the elapsed milliseconds and steps to the next frame each time the total reaches the
 * wait, wrapping to the first frame after the last. unload releases every frame and drops the
 * list, after which update does nothing.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;
import java.util.Random;

public class BaseAnimation {
	
	private ArrayList<Image> _images = new ArrayList<Image>();
	private int _currentSprite = 0;
	private int _rotation = 0;
	/**
	 * Milliseconds a frame stays current before update moves to the next one.
	 */
	private int _spriteWait;
	/**
	 * Milliseconds accumulated since the last frame change, including any overshoot carried over.
	 */
	private long _spriteInterpolation;
	private Location _location;
	
	public void set_images(ArrayList<Image> _images) {
		this._images = _images;
	}
	public ArrayList<Image> get_images() { return _images; }
	
	public void set_spriteWait(int _spriteWait) { this._spriteWait = _spriteWait; }
	public int get_spriteWait() { return _spriteWait;	}
	
	public void set_spriteInterpolation(long _spriteInterpolation)
	{ 
		this._spriteInterpolation = _spriteInterpolation; 
	}
	public long get_spriteInterpolation() 
	{ return _spriteInterpolation; }
	
	public void set_currentSprite(int _currentSprite)
	{ this._currentSprite = _currentSprite; }
	public int get_currentSprite()
	{	return _currentSprite;	}
	
	public void set_rotation(int _rotation) { this._rotation = _rotation; }
	public int get_rotation() { return _rotation; }
	public Location get_location()
	{ return _location; }
	
	public void set_location(Location _location)
	{ this._location = _location; }
	
	public BaseAnimation(){}
	public BaseAnimation(ArrayList<Image> images, int spriteWait, int rotation, Location location){
		this._images = images;
		this._spriteWait = spriteWait;
		this._spriteInterpolation = 0;
		Random generator = new Random();
		// nextInt(size) returns 0 to size - 1, so any frame can be the starting one.
		// With 4 images, the start is frame 0, 1, 2 or 3. An empty list makes nextInt throw.
		this._currentSprite = generator.nextInt(this._images.size());
		this._rotation = rotation;
		this._location = location;
	}
	public BaseAnimation(ArrayList<Image> images, int spriteWait, Location location){
		this._images = images;
		this._spriteWait = spriteWait;
		this._spriteInterpolation = 0;
		Random generator = new Random();
		// Same random start and the same need for at least one image.
		this._currentSprite = generator.nextInt(this._images.size());
		this._location = location;
	}
	
	public void update(long deltaTimeMs){
		if (_images != null){
			_spriteInterpolation += deltaTimeMs;
			if (_spriteInterpolation >= _spriteWait){
				// Advance unless this is the last frame. With 4 frames, index 3 gives 4 - 3 = 1,
				// which is not above 1, so the index wraps to 0.
				if (_images.size() - _currentSprite > 1){
					_currentSprite++;
				} else {
					_currentSprite = 0;
				}
				// Keeps the overshoot instead of resetting to 0, so timing does not drift: a wait
				// of 100 and a total of 130 leave 30. Only one frame advances per call, even if
				// deltaTimeMs spans several waits.
				_spriteInterpolation = (_spriteWait - _spriteInterpolation) * -1;
			}
		}
	}
	
	public void unload(Textures textures)
	{
		if (_images != null){
			for (int i =0; i< _images.size(); i++){
				_images.get(i).unload(textures);
				// Each entry is nulled after unloading, so the list no longer holds the unloaded
				// images.
				_images.set(i, null);
			}
			_images = null;
		}		
	}
}
