package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;

/**
 * Progress bar drawn as two textured quads: a frame and, 3 px inside it, a fill whose width is
 * the fraction (0 to 1) of the inner width.
 */
public class BaseProgressBar
{
	protected TexturedQuad _pbOut;
	protected TexturedQuad _pbIn;
	// inner width at 100 %
	protected int _fullWidth;
	
	public TexturedQuad get_pbOut() { return _pbOut; }
	public TexturedQuad get_pbIn() { return _pbIn; }
	
	protected void load(int x, int y, int width, int height, float fraction, Textures textures, Context context)
	{
		_fullWidth = width - 6;
		_pbOut = new TexturedQuad(x, y, width, height, null, textures,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.progressbar_out));
		_pbIn = new TexturedQuad(x + 3, y + 3, (int)(_fullWidth * fraction), height - 6, null, textures,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.progressbar_in));
	}
	
	public void unload(Textures textures)
	{
		if (_pbOut != null)
		{
			_pbOut.unload(textures);
			_pbOut = null;
		}
		if (_pbIn != null)
		{
			_pbIn.unload(textures);
			_pbIn = null;
		}
	}
}
