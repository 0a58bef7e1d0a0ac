/*
 * Result panel after an attack. load picks the victory or defeat background and builds the exit
 * button, create attaches the texts and shows the panel, handleEvent reports the button tap, and
 * unload frees the images and hides the panel. load must run before a tap can be reported.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

/**
 * End panel of a duel attack: a victory or defeat background, the outcome texts and one OK button
 * (1) back to the town.
 */
public class OffenseLineScoreBoard {
	private boolean _isVisible;
	private Image _bgImage;
	private BaseSingleButton _exitButton;
	private ArrayList<BaseText> _baseTexts;

	public boolean get_isVisible() { return _isVisible; }
	public Image get_bgImage() { return _bgImage; }
	public BaseSingleButton get_exitButton() { return _exitButton; }
	public ArrayList<BaseText> getBaseText() { return _baseTexts; }

	/**
	 * gameState 1 is a victory, any other value a defeat.
	 */
	public void load(Textures textures, Resources resources, int gameState) {
		_bgImage = new Image(textures, BitmapFactory.decodeResource(resources,
				gameState == 1 ? R.drawable.scoreboard_victory : R.drawable.scoreboard_defeat), 60, 360);
		// The button gets id 1, and handleEvent returns that id on a tap; the up and down bitmaps
		// are its two states.
		_exitButton = new BaseSingleButton(textures, BitmapFactory.decodeResource(resources, R.drawable.scoreboard_leave_up),
				BitmapFactory.decodeResource(resources, R.drawable.scoreboard_leave_down), 330, 400, 1);
	}

	/**
	 * resources is not used; only the list reference is kept, so texts added to that list later
	 * show too.
	 */
	public void create(ArrayList<BaseText> baseTexts, Resources resources) {
		_baseTexts = baseTexts;
		_isVisible = true;
	}

	/**
	 * Returns 1 when OK is tapped, else 0.
	 */
	public int handleEvent(float x, float y, int event) {
		// The null check makes a tap before load or after unload return 0 instead of failing.
		return _exitButton != null && _exitButton.isClicked(x, y, event) ? _exitButton.get_id() : 0;
	}

	public void unload(Textures textures) {
		// The text list is kept; only the background and the button are released and nulled.
		_isVisible = false;
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}
		if (_exitButton != null) {
			_exitButton.unload(textures);
			_exitButton = null;
		}
	}
}
