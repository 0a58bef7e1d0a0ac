package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * An Image3DBase that carries its own position and z rotation.
 */
public class Image3D extends Image3DBase
{
	private int _x, _y;
	private float _rz;
	
	public int get_x() { return _x; }
	public int get_y() { return _y; }
	public float get_rz() { return _rz; }
	
	public Image3D(Textures txt, Bitmap bitmap, int x, int y, float rz)
	{
		super(txt, bitmap);
		_x = x;
		_y = y;
		_rz = rz;
	}
}
