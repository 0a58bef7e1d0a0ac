package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.Context;

import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A progress bar given by its position and size, unlike ProgressBar.
 */
public class AccountProgressBar extends BaseProgressBar
{
	public AccountProgressBar(int x, int y, int width, int height, float fraction, Textures textures, Context context)
	{
		load(x, y, width, height, fraction, textures, context);
	}
}
