/*
 * Holds the shared state of a toolbar panel: image, button and text lists, a background image, a
 * current location and a shown or hidden status code. Subclasses fill these lists and place their
 * elements by adding offsets to the current location. show and hide only switch the status between
 * 3 and 4. unload releases the textures of images, buttons and the background, then sets every
 * list to null, so a later subclass setData or handleEvent call would reach a null list.
 */
package torroZo.game.lite.BlewTD.business.toolbar;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class ToolBarBase {
	protected ArrayList<Image> _baseImages = new ArrayList<Image>();	
	protected Location _mainImageLocation;
	protected ArrayList<BaseSingleButton> _singleButtons = new ArrayList<BaseSingleButton>();
	protected ArrayList<BaseTriggerButton> _triggerButtons = new ArrayList<BaseTriggerButton>();
	protected ArrayList<BaseText> _baseTexts = new ArrayList<BaseText>();
	protected Image _bgImage;
	protected Location _curLocation;
	// 3 = shown, 4 = hidden.
	protected int _locationStatus; 
	
	// Properties
	public void setBaseImages(ArrayList<Image> baseImages) {
		_baseImages = baseImages;
	}
	public ArrayList<Image> getBaseImages() {
		return _baseImages;
	}
	public void set_mainImageLocation(Location _mainImageLocation) {
		this._mainImageLocation = _mainImageLocation;
	}
	public Location get_mainImageLocation() {
		return _mainImageLocation;
	}
	public void set_singleButtons(ArrayList<BaseSingleButton> singleButtons) {
		_singleButtons = singleButtons;
	}
	public ArrayList<BaseSingleButton> get_singleButtons() {
		return _singleButtons;
	}
	public void set_triggerButtons(ArrayList<BaseTriggerButton> triggerButtons) {
		_triggerButtons = triggerButtons;
	}
	public ArrayList<BaseTriggerButton> get_triggerButtons() {
		return _triggerButtons;
	}	
	public void setBaseTexts(ArrayList<BaseText> baseTexts) {
		_baseTexts = baseTexts;
	}	
	public ArrayList<BaseText> getBaseTexts() {
		return _baseTexts;
	}
	public void setBgImage(Image bgImage) {
		_bgImage = bgImage;
	}
	public Image getBgImage() {
		return _bgImage;
	}
	public void set_curLocation(Location curLocation) {
		_curLocation = curLocation;
	}
	public Location get_curLocation() {
		return _curLocation;
	}
	public void set_locationStatus(int locationStatus) {
		_locationStatus = locationStatus;
	}
	public int get_locationStatus() {
		return _locationStatus;
	}
	
	/**
	 * Constructor.
	 */
	public ToolBarBase() {
		this(false);
	}
	
	/**
	 * Both branches produce the same state: hidden (status 4) at left 0, top 0, which is the
	 * origin that subclass offsets are added to.
	 */
	public ToolBarBase(boolean homeTown) {
		if (!homeTown) {
			_locationStatus = 4;
			_curLocation = new Location();
			_curLocation.setLeft(0);
			_curLocation.setTop(0);
		} else {
			_locationStatus = 4;
			_curLocation = new Location();
			_curLocation.setLeft(0);
			_curLocation.setTop(0);
		}
	}

	/**
	 * Public methods.
	 */
	public void show() {
		_locationStatus = 3;
	}
	
	public void hide() {
		_locationStatus = 4;
	}
	
	/**
	 * Each image and button gives its textures back through the given Textures before its slot is
	 * nulled. The null checks make a second call a no-op.
	 */
	public void unload(Textures textures) {
		// Unload images.
		if (_baseImages != null) {
			for (int i = 0; i < _baseImages.size(); i++) {
				_baseImages.get(i).unload(textures);
				_baseImages.set(i, null);
			}
			_baseImages = null;
		}
		
		// Unload single buttons.
		if (_singleButtons != null) {
			for (int i = 0; i < _singleButtons.size(); i++) {
				_singleButtons.get(i).unload(textures);
				_singleButtons.set(i, null);
			}
			_singleButtons = null;
		}
		
		// Unload trigger buttons.
		if (_triggerButtons != null) {
			for (int i = 0; i < _triggerButtons.size(); i++) {
				_triggerButtons.get(i).unload(textures);
				_triggerButtons.set(i, null);
			}
			_triggerButtons = null;
		}
		
		// Unload texts.
		if (_baseTexts != null) {
			// Texts are only cleared, not unloaded, because no unload call is made on them here.
			_baseTexts.clear();
			_baseTexts = null;
		}
		
		// Unload bg image.
		if (_bgImage != null) {
			_bgImage.unload(textures);
			_bgImage = null;
		}
	}
}
