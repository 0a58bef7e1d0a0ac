package torroZo.game.lite.BlewTD.business.button;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A slider thumb: a press on it holds it down, moves drag it horizontally between minX and maxX,
 * and the release lets it go.
 */
public class BaseSingleButtonDragHor extends BaseSingleButton
{
	private float _minX;
	private float _maxX;
	
	public BaseSingleButtonDragHor(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, float minX, float maxX)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id);
		_minX = minX;
		_maxX = maxX;
	}
	
	/**
	 * Returns true while the thumb is held, including the move and release events.
	 */
	public boolean drag(float xPos, float yPos, int event)
	{
		boolean isHeld = _isDown;
		if (event == 0)
			_isDown = isHeld = isClicked(xPos, yPos);
		else if (event == 2 && _isDown)
			set_x(Math.max(_minX, Math.min(_maxX, xPos - _width / 2)));
		else if (event == 1)
			_isDown = false;
		return isHeld;
	}
}
