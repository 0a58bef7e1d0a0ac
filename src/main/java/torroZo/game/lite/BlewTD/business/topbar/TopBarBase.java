/*
 * Holds the state every top bar shares: a background image, lists of images, single and trigger
 * buttons and texts, plus the location that subclasses offset their elements from. Subclasses fill
 * the lists. unload releases images and buttons through the given Textures and then sets every
 * list to null, so a bar can only be filled again after new lists are passed in through the
 * setters.
 */
package torroZo.game.lite.BlewTD.business.topbar;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TopBarBase {
	
	protected Image _bgImage;
	protected ArrayList<Image> _baseImages = new ArrayList<Image>();
	protected ArrayList<BaseSingleButton> _singleButtons = new ArrayList<BaseSingleButton>();
	protected ArrayList<BaseTriggerButton> _triggerButtons = new ArrayList<BaseTriggerButton>();
	protected ArrayList<BaseText> _baseTexts = new ArrayList<BaseText>();
	protected Location _curLocation;		
	
	public Location get_curLocation() {
		return _curLocation;
	}
	public void set_curLocation(Location curLocation) {
		this._curLocation = curLocation;
	}
	public Image get_bgImage() {
		return _bgImage;
	}
	public void set_bgImage(Image bgImage) {
		this._bgImage = bgImage;
	}
	public ArrayList<Image> get_baseImages() {
		return _baseImages;
	}
	public void set_baseImages(ArrayList<Image> baseImage) {
		this._baseImages = baseImage;
	}
	public ArrayList<BaseSingleButton> get_singleButtons() {
		return _singleButtons;
	}
	public void set_singleButtons(ArrayList<BaseSingleButton> singleButtons) {
		this._singleButtons = singleButtons;
	}
	public ArrayList<BaseTriggerButton> get_triggerButtons() {
		return _triggerButtons;
	}
	public void set_triggerButtons(ArrayList<BaseTriggerButton> triggerButtons) {
		this._triggerButtons = triggerButtons;
	}
	public ArrayList<BaseText> get_baseTexts() {
		return _baseTexts;
	}
	public void set_baseTexts(ArrayList<BaseText> texts) {
		this._baseTexts = texts;
	}
	
	public TopBarBase(){
		this(false);		
	}	
	
	/**
	 * Both branches place the bar at left 0 and top 1421, so the flag does not change the
	 * position.
	 */
	public TopBarBase(boolean enableOnScreen){		
		if (enableOnScreen) {
			_curLocation = new Location();				
			_curLocation.setLeft(0);
			_curLocation.setTop(1421);
		}
		else {
			_curLocation = new Location();
			_curLocation.setLeft(0);
			_curLocation.setTop(1421);
		}			
	}
	
	/**
	 * The null checks let a repeated call skip anything already released. Each element is unloaded
	 * before its slot is nulled, so the textures are freed while the references are still
	 * reachable.
	 */
	public void unload(Textures textures){		
		
		if(_bgImage != null){
			_bgImage.unload(textures);
			_bgImage = null;
		}
		
		if(_baseImages != null){
			for (int i = 0; i < _baseImages.size(); i++) {
				_baseImages.get(i).unload(textures);
				_baseImages.set(i, null);
			}
			_baseImages = null;
		}		
		
		if(_singleButtons != null){
			for (int i = 0; i < _singleButtons.size(); i++) {
				_singleButtons.get(i).unload(textures);
				_singleButtons.set(i, null);
			}	
			_singleButtons = null;
		}				
		
		if(_triggerButtons != null){
			for (int i = 0; i < _triggerButtons.size(); i++) {
				_triggerButtons.get(i).unload(textures);
				_triggerButtons.set(i, null);
			}		
			_triggerButtons = null;
		}		
			
		// Texts are only cleared, with no texture release, unlike the images and buttons above.
		if(_baseTexts != null){
			_baseTexts.clear();
			_baseTexts = null;
		}			
	}
	
}
