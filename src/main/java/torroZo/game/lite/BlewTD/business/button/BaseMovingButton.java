/*
 * A BaseSingleButton that records the x and y it was built at, with either constructor, so an
 * owner can use them as an offset to place the button as something moves. The setters change only
 * that offset, not the button's own position.
 */
package torroZo.game.lite.BlewTD.business.button;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

/**
 * A button placed at an offset from something that moves; the constructor position is kept as
 * that offset.
 */
public class BaseMovingButton extends BaseSingleButton
{
	private float _initialX;
	private float _initialY;
	
	public float get_initialX() { return _initialX; }
	public void set_initialX(float initialX) { this._initialX = initialX; }
	public float get_initialY() { return _initialY; }
	public void set_initialY(float initialY) { this._initialY = initialY; }
	
	public BaseMovingButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, int soundId)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id, soundId);
		// Taken from the arguments after super, so the offset stays fixed even when the button's
		// own x and y change later.
		_initialX = x;
		_initialY = y;
	}
	
	public BaseMovingButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id, int soundId)
	{
		super(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id, soundId);
		_initialX = x;
		_initialY = y;
	}
}
