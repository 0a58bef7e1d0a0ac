/*
 * Shows one full-screen background image while a LoaderThread runs a screen change.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * The screen drawn while a LoaderThread builds the next screen.
 */
public class Loader extends BaseScreen {
	private Image _bgImage;

	public Image get_bgImage() {
		return _bgImage;
	}

	@Override
	public void load(Textures textures, Context context, Resources resources, BlewTDThread thread) {
		// Placed at the top-left corner, 0,0; get_bgImage() returns null until this runs.
		_bgImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.loader_screen), 0, 0);
	}

	@Override
	public void unload(Textures textures) {
		// The null check lets unload run before load or twice; nulling afterwards makes
		// get_bgImage() return null again.
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}
	}
}
