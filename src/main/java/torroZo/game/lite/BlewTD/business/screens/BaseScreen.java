package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * Common base of the screens. A screen is visible from the start, since most screens never set
 * the flag themselves and the renderer draws only visible screens.
 */
public class BaseScreen {
	protected boolean _isVisible = true;

	public void set_isVisible(boolean isVisible) {
		_isVisible = isVisible;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}

	/**
	 * Screens with other parameter lists bring their own load.
	 */
	public void load(Textures textures, Context context, Resources resources, BlewTDThread thread) {
	}

	public void unload(Textures textures) {
	}
}
