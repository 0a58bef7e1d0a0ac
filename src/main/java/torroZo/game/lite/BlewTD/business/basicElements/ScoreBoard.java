/*
 * Holds the end-of-game panel's background, buttons and result texts. load builds the images for a
 * defeat or a victory, create hands over the texts and makes the board visible, handleEvent
 * reports which button a tap hit, and unload frees the textures and hides the board. Until load
 * runs the button list is empty, so handleEvent returns 0.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

/**
 * End-of-game panel of World: a background, the result texts and two buttons, 1 leave and 2 replay.
 */
public class ScoreBoard
{
	private boolean _isVisible;
	private Image _bgImage;
	private ArrayList<BaseSingleButton> _singleButtons = new ArrayList<BaseSingleButton>();
	private ArrayList<BaseText> _baseTexts;
	
	public boolean get_isVisible() { return _isVisible; }
	public Image get_bgImage() { return _bgImage; }
	public ArrayList<BaseSingleButton> get_singleButtons() { return _singleButtons; }
	public ArrayList<BaseText> getBaseText() { return _baseTexts; }
	
	public ScoreBoard()
	{
	}
	
	/**
	 * status 0 is a defeat, 1 a victory.
	 */
	public void load(Textures textures, Resources resources, int status)
	{
		// Any status other than 1 picks the defeat background, which is placed at (60, 360).
		_bgImage = new Image(textures, BitmapFactory.decodeResource(resources,
				status == 1 ? R.drawable.scoreboard_victory : R.drawable.scoreboard_defeat), 60, 360);
		_singleButtons.add(new BaseSingleButton(textures, BitmapFactory.decodeResource(resources, R.drawable.scoreboard_leave_up),
				BitmapFactory.decodeResource(resources, R.drawable.scoreboard_leave_down), 125, 400, 1));
		// load only appends to _singleButtons, and only unload clears it.
		_singleButtons.add(new BaseSingleButton(textures, BitmapFactory.decodeResource(resources, R.drawable.scoreboard_replay_up),
				BitmapFactory.decodeResource(resources, R.drawable.scoreboard_replay_down), 535, 400, 2));
	}
	
	/**
	 * Shows the board with its texts.
	 */
	public void create(ArrayList<BaseText> baseTexts, Resources resources)
	{
		// The list is held by reference, not copied.
		_baseTexts = baseTexts;
		_isVisible = true;
	}
	
	/**
	 * Returns the id of the button tapped, 0 for none.
	 */
	public int handleEvent(float x, float y, int event)
	{
		// Every button is tested. When more than one reports a click, the id of the last one in
		// the list is returned.
		int clicked = 0;
		for (BaseSingleButton button : _singleButtons)
			if (button.isClicked(x, y, event))
				clicked = button.get_id();
		return clicked;
	}
	
	public void unload(Textures textures)
	{
		// Clearing the list lets a later load start again from exactly two buttons.
		_isVisible = false;
		if (_bgImage != null)
		{
			_bgImage.unload(textures);
			_bgImage = null;
		}
		for (BaseSingleButton button : _singleButtons)
			button.unload(textures);
		_singleButtons.clear();
	}
}
