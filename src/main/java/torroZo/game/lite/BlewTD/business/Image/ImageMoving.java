package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * An image placed at an offset from something that moves (a data block, a window border, a
 * scroll area); the constructor position is kept as that offset.
 */
public class ImageMoving extends Image
{
	private int _initialX;
	private int _initialY;
	
	public int get_initialX() { return _initialX; }
	public int get_initialY() { return _initialY; }
	
	public ImageMoving(Textures txt, Bitmap bitmap, int x, int y)
	{
		super(txt, bitmap, x, y);
		_initialX = x;
		_initialY = y;
	}
	
	public ImageMoving(int resourceHolderId, int cacheId, int x, int y)
	{
		super(resourceHolderId, cacheId, x, y);
		_initialX = x;
		_initialY = y;
	}
}
