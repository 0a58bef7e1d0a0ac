/*
 * Holds the shared state of a button with up and down images and a rectangular hit test. There are
 * two ways to build a button. From bitmaps, both are wrapped in Image objects. From a town
 * resource holder, only the cache ids are kept and the size comes from the cached up image.
 * _isCached records which way was used. Subclasses combine isClicked with _isDown to follow a
 * press across touch events.
 */
package torroZo.game.lite.BlewTD.business.button;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

abstract class BaseButton
{
	//cache related stuff
	protected int _resourceHolderId;
	/**
	 * These are only set for buttons built from the cache.
	 */
	protected int _cacheIdUp;
	protected int _cacheIdDown;
	
	//other members
	protected float _x;
	protected float _y;
	protected float _rx;
	protected float _ry;
	protected Image _upImage;
	protected Image _downImage;
	/**
	 * Bitmap buttons take their size from the down image; cached buttons take it from the cached
	 * up image.
	 */
	protected int _width;
	protected int _height;
	protected boolean _isVisible;
	protected boolean _isCached;
	protected int _id;
	protected boolean _isDown;
	protected int _desc;
	protected int _soundId = 0; //0 means the button plays no sound
	protected boolean _isDisabled;
	
	public void set_downImage(Image _downImage) { this._downImage = _downImage; }
	public Image get_downImage() { return _downImage; }
	public void set_upImage(Image _upImage) { this._upImage = _upImage; }
	public Image get_upImage() { return _upImage; }
	/**
	 * Moving the button also moves any images it holds. The image positions are cast to int, so a
	 * fractional offset is dropped there but kept in _x. Cached buttons have no images, so only _x
	 * changes.
	 */
	public void set_x(float _x) {
		if (_upImage != null)
			_upImage.set_x((int)_x);
		if (_downImage != null)
			_downImage.set_x((int)_x);
		this._x = _x;
	}
	public float get_x() { return _x; }
	public void set_y(float _y) { 
		if (_upImage != null)
			_upImage.set_y((int)_y);
		if (_downImage != null)
			_downImage.set_y((int)_y);
		this._y = _y;
	}
	public float get_y() { return _y; }
	public float get_rx() { return _rx; }
	public void set_rx(float _rx) { this._rx = _rx; }
	public float get_ry() { return _ry; }
	public void set_ry(float _ry) { this._ry = _ry; }
	public int get_resourceHolderId() { return _resourceHolderId; }
	public void set_resourceHolderId(int _resourceHolderId) { this._resourceHolderId = _resourceHolderId; }
	public int get_cacheIdUp() { return _cacheIdUp; }
	public void set_cacheIdUp(int _cacheIdUp) { this._cacheIdUp = _cacheIdUp; }
	public int get_cacheIdDown() { return _cacheIdDown; }
	public void set_cacheIdDown(int _cacheIdDown) { this._cacheIdDown = _cacheIdDown; }
	public boolean get_isCached() { return _isCached; }
	public void set_isCached(boolean _isCached) { this._isCached = _isCached; }
	public void set_id(int _id) { this._id = _id; }
	public int get_id() { return _id; }
	public void set_isDown(boolean _isDown) { this._isDown = _isDown; }
	public boolean get_isDown() { return _isDown; }
	public void set_desc(int desc) { this._desc = desc; }
	public int get_desc() { return _desc; }
	public void set_soundId(int soundId) { this._soundId = soundId; }
	public int get_soundId() { return _soundId; }
	public void set_isVisible(boolean _isVisible) { this._isVisible = _isVisible; }
	public boolean get_isVisible() { return _isVisible; }
	public boolean get_isDisabled() { return _isDisabled; }
	public void set_isDisabled(boolean disabled)
	{
		 _isDisabled = disabled; 
	}
	public void set_width(int _width) { this._width = _width; }
	public int get_width() { return _width; }
	public void set_height(int _height) { this._height = _height; }
	public int get_height() { return _height; }
	
	public BaseButton()
	{
		_isVisible = true;
	}
	
	public BaseButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id)
	{
		// Passing -1 means no sound was given; loadWithImages then leaves _soundId at its default
		// 0, which plays nothing.
		loadWithImages(textures, upButtonImage, downButtonImage, x, y, id, -1);
	}
	
	public BaseButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, int soundId)
	{
		loadWithImages(textures, upButtonImage, downButtonImage, x, y, id, soundId);
	}
	
	public BaseButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id)
	{
		loadWithCache(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id, -1);
	}
	
	public BaseButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id, int soundId)
	{
		loadWithCache(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id, soundId);
	}

	private void loadWithImages(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, int soundId)
	{	
		_x = x;
		_y = y;
		
		_id = id;
		
		_isDown = false;
		
		if (soundId != -1)
			_soundId = soundId;
		
		_upImage = new Image(textures, upButtonImage, _x, _y);
		_downImage = new Image(textures, downButtonImage, _x, _y);
		
		// The down image's size is used for the hit area, which assumes the up image is the same
		// size.
		_width = downButtonImage.getWidth();
		_height = downButtonImage.getHeight();
		
		_isVisible = true;
		_isCached = false;
	}
	
	private void loadWithCache(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id, int soundId)
	{
		_x = x;
		_y = y;
		
		_id = id;
		
		_resourceHolderId = resourceHolderId;
		_cacheIdUp = cacheIdUp;
		_cacheIdDown = cacheIdDown;
		
		_isDown = false;
		
		if (soundId != -1)
			_soundId = soundId;
		
		// The cached image is only read for its size and is not stored, so _upImage and _downImage
		// stay null for cached buttons.
		Image upImage = Utils.getImageFromCache(resourceHolder, resourceHolderId, cacheIdUp);
		
		_width = upImage.get_width();
		_height = upImage.get_height();
		
		_isVisible = true;
		_isCached = true;
	}
	
	protected boolean isClicked(float xPos, float yPos)
	{
		// Both edges count as hits: a button at x = 10 with width 20 accepts x from 10 to 30. A
		// hidden or disabled button never reports a hit.
		if (xPos >= _x && xPos <= _x + _width && yPos >= _y && yPos <= _y + _height && _isVisible && !_isDisabled)
			return true;
		else
			return false;
	}
	
	public void unload(Textures textures)
	{
		// Each image is nulled after unloading, so a second call does nothing.
		if (_downImage != null)
		{
			_downImage.unload(textures);
			_downImage = null;
		}
		
		if (_upImage != null)
		{
			_upImage.unload(textures);
			_upImage = null;
		}
	}

}
