/*
 * Builds and times the intro panel shown at the start of a game. The panel holds a background
 * image and a goal text chosen by the game rules, split by Utils.getPartitionnedText with a width
 * of 630. start makes it visible, update counts a 2500 ms timer down while it is visible and hides
 * it at zero, and unload releases the image and drops the text.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class IntroPage {

	private Image _bgImage;
	private ArrayList<BaseText> _text = new ArrayList<BaseText>();
	private boolean _isVisible = false;
	/**
	 * Milliseconds left before the panel hides. start does not reset this timer, so after it has
	 * run down, a second start lasts only until the next update.
	 */
	private int _timer;
	
	public void set_bgImage(Image _bgImage)
	{ this._bgImage = _bgImage; }
	public Image get_bgImage()
	{	return _bgImage; }
	
	public ArrayList<BaseText> get_text()
	{ return _text;	}
	public void set_text(ArrayList<BaseText> _text)
	{ this._text = _text;	}
	
	public boolean get_isVisible() { return _isVisible; }
	public void set_isVisible(boolean _isVisible)
	{ this._isVisible = _isVisible; }
	
	public IntroPage() {}
	
	public IntroPage(Textures textures, Resources resources, GameFullSettings gameSettings){
		try {
			this._bgImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.message_intro), 65, 430);
		} catch (Exception e) {
			// If creating the intro image throws, the error drawable is used at the same position.
			this._bgImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.error), 65, 430);
			e.printStackTrace();
		}
		
		this._timer = 2500;
		String message = "";
		
		// Rule 0, 1 or 2 picks the goal sentence, and each sentence quotes the number of waves in
		// the settings.
		switch(gameSettings.get_gameRules()){
		case 0:
			message = "Survive for "+ gameSettings.get_waves().size() +" waves without having your lives drop to 0";
			break;
		case 1:
			message = "Don't let the enemy break down your walls. You must kill all creatures of the next "+ gameSettings.get_waves().size()+ " waves";
			break;
		case 2:
			message = "Don't let the enemy capture the flag. You must kill all creatures of the next "+ gameSettings.get_waves().size() + " waves";
			break;
		default:
			message = "No idea what this is...";
			break;
		}
		BaseText text = new BaseText(message, 130, 860, Constants.MESSAGE_INTRO_TEXT_PAINT) ;
		_text = Utils.getPartitionnedText(text, 630);
		
		
	}
	
	public void start() {
		this._isVisible = true;
	}
	
	public void update(long deltaMs){
		if (this._isVisible) {
			this._timer -= deltaMs;
			if (this._timer <= 0){
				this._isVisible = false; 
			}
		}
	}
	
	public void unload(Textures textures){

		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}

		if (_text != null) {
			_text.clear();
			_text = null;
		}
		
	}
}
