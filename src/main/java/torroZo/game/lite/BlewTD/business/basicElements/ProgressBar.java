package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.Context;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A progress bar given by two corners, (left, bottom) and (right, top).
 */
public class ProgressBar extends BaseProgressBar
{
	public ProgressBar(int left, int bottom, int right, int top, float fraction, Textures textures, Context context)
	{
		load(left, bottom, right - left, top - bottom, fraction, textures, context);
	}
	
	public void update(float fraction)
	{
		_pbIn.set_width((int)(_fullWidth * fraction));
	}
}
