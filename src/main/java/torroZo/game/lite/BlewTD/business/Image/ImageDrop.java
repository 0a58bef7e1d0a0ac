package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A toolbar slot an ImageDrag can be dropped on. The id is the occupant, or <= 0 for an empty slot.
 */
public class ImageDrop extends Image
{
	private int _id;
	
	public int get_id() { return _id; }
	
	public ImageDrop(Textures txt, Bitmap bitmap, int x, int y, int id)
	{
		super(txt, bitmap, x, y);
		_id = id;
	}
	
	/**
	 * Edges are inclusive, as in ImageDrag.Drag.
	 */
	public boolean containsLocation(int x, int y)
	{
		return x >= _x && x <= _x + _width && y >= _y && y <= _y + _height;
	}
}
