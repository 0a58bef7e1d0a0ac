package torroZo.game.lite.BlewTD.townBusiness.screens;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;

/**
 * A town window that slides in from the top: background, border, buttons, tabs and a title, all
 * placed at offsets from the border. The offsets are taken from the window last built, displayed
 * or changed, the one on screen.
 */
public abstract class BaseWindow {
	// the window whose border the static offsets follow
	private static BaseWindow _current;

	protected BlewTDThread _thread;
	protected boolean _isVisible;
	protected boolean _isLoading;
	protected boolean _isAnimatingIn;
	protected boolean _isAnimatingOut;
	protected long _stackedDeltaTimeMs;
	protected TexturedQuad _backgroundImage;
	protected Image _borderImage;
	protected ArrayList<BaseSingleButton> _buttons = new ArrayList<BaseSingleButton>();
	protected ArrayList<BaseTriggerButton> _optionButtons = new ArrayList<BaseTriggerButton>();
	protected BaseText _title;

	public BaseWindow(BlewTDThread thread) {
		_thread = thread;
		_current = this;
	}

	public BlewTDThread get_thread() { return _thread; }
	public boolean get_isVisible() { return _isVisible; }
	public void set_isVisible(boolean isVisible) { this._isVisible = isVisible; }
	public boolean get_isLoading() { return _isLoading; }
	public boolean get_isAnimatingIn() { return _isAnimatingIn; }
	public boolean get_isAnimatingOut() { return _isAnimatingOut; }
	public TexturedQuad get_backgroundImage() { return _backgroundImage; }
	public Image get_borderImage() { return _borderImage; }
	public ArrayList<BaseSingleButton> get_buttons() { return _buttons; }
	public ArrayList<BaseTriggerButton> get_optionButtons() { return _optionButtons; }
	public BaseText get_title() { return _title; }

	public static int setObjectRelativeLeft(int left) {
		return _current._borderImage.get_x() + left;
	}

	public static int setObjectRelativeTop(int top) {
		return _current._borderImage.get_y() + top;
	}

	/**
	 * Shows the window again from the top with the current data.
	 */
	public void display(BlewTDThread thread) {
		loadChanges(thread);
		_borderImage.set_y(-1500);
		_stackedDeltaTimeMs = 0;
		_isAnimatingOut = false;
		_isAnimatingIn = true;
		_isVisible = true;
	}

	public void loadChanges(BlewTDThread thread) {
		_thread = thread;
		_current = this;
	}

	public void unselectButtons() {
		for (BaseTriggerButton button : _optionButtons) button.set_isDown(false);
	}

	public abstract void update(long deltaTimeMs);

	public abstract ItemEvent handleEvent(float x, float y, int eventType, MediaHandler mediaHandler);

	public abstract void unload(Textures textures);

	//Cubic easing from start to end over duration, fast then slow
	protected int processAnimationEaseOut(long t, float start, float end, float duration) {
		float p = Math.min(1f, t / duration) - 1;
		return (int) (start + (end - start) * (p * p * p + 1));
	}

	//Cubic easing from start to end over duration, slow then fast
	protected int processAnimationEaseIn(long t, float start, float end, float duration) {
		float p = Math.min(1f, t / duration);
		return (int) (start + (end - start) * p * p * p);
	}
}
