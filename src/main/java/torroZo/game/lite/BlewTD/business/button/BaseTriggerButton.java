package torroZo.game.lite.BlewTD.business.button;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

/**
 * A latched toggle: a completed tap sets it down, and it stays down until triggerOff (or
 * set_isDown) releases it. Taps elsewhere leave it as it is.
 */
public class BaseTriggerButton extends BaseButton
{
	// a press started on the button; the tap completes when it is released over it
	private boolean _isPressed;
	
	public BaseTriggerButton()
	{
		super();
	}
	
	public BaseTriggerButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id);
	}
	
	/**
	 * The 7th argument is the desc code read back by get_desc (90 creature, 91 tower, 92
	 * generator), not a sound id.
	 */
	public BaseTriggerButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, int desc)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id);
		_desc = desc;
	}
	
	public BaseTriggerButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id, int soundId)
	{
		super(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id, soundId);
	}
	
	//returns true when a press on the button is released over it; the button then stays down
	public boolean isClicked(float xPos, float yPos, int event)
	{
		boolean isFocused = super.isClicked(xPos, yPos);
		boolean m_res = false;
		
		if (event == 0)
			_isPressed = isFocused;
		else if (event == 1)
		{
			m_res = _isPressed && isFocused;
			if (m_res)
				_isDown = true;
			_isPressed = false;
		}
		return m_res;
	}
	
	/**
	 * Same rule, and a sound is played on a click when _soundId is not 0.
	 */
	public boolean isClicked(float xPos, float yPos, int event, MediaHandler mediaHandler)
	{
		boolean m_res = isClicked(xPos, yPos, event);
		if (m_res && _soundId != 0)
			mediaHandler.playSound(_soundId);
		return m_res;
	}
	
	public void triggerOff()
	{
		_isDown = false;
	}
}
