package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.Context;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A ProgressBar inside a data block: the corners are offsets from the block, and the quads'
 * offsets are kept so DataBlock can place them as the block moves.
 */
public class ProgressBarMoving extends BaseProgressBar
{
	private int _pbInInitialX, _pbInInitialY, _pbOutInitialX, _pbOutInitialY;
	
	public int get_pbInInitialX() { return _pbInInitialX; }
	public int get_pbInInitialY() { return _pbInInitialY; }
	public int get_pbOutInitialX() { return _pbOutInitialX; }
	public int get_pbOutInitialY() { return _pbOutInitialY; }
	
	public ProgressBarMoving(int left, int bottom, int right, int top, float fraction, Textures textures, Context context)
	{
		load(left, bottom, right - left, top - bottom, fraction, textures, context);
		_pbOutInitialX = _pbOut.get_x();
		_pbOutInitialY = _pbOut.get_y();
		_pbInInitialX = _pbIn.get_x();
		_pbInInitialY = _pbIn.get_y();
	}
}
