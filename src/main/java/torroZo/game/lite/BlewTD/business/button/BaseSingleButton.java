/*
 * Reports a click only when a press that began inside the button is released inside it. Per the
 * code's comments, event 0 is a press, 1 a release and 2 a finger move. The second overload does
 * the same and also plays the button's sound on a click.
 */
package torroZo.game.lite.BlewTD.business.button;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

public class BaseSingleButton extends BaseButton
{
	
	public BaseSingleButton()
	{
		super();
	}
	
	public BaseSingleButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id);
	}
	
	public BaseSingleButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id)
	{
		super(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id);
	}		
	
	public BaseSingleButton(Textures textures, Bitmap upButtonImage, Bitmap downButtonImage, float x, float y, int id, int soundId)
	{
		super(textures, upButtonImage, downButtonImage, x, y, id, soundId);
	}
	
	public BaseSingleButton(TownResourceHolder resourceHolder, int resourceHolderId, int cacheIdUp, int cacheIdDown, float x, float y, int id, int soundId)
	{
		super(resourceHolder, resourceHolderId, cacheIdUp, cacheIdDown, x, y, id, soundId);
	}	
	
	//returns true when a press on the button is released over it
	public boolean isClicked(float xPos, float yPos, int event)
	{
		// The click is decided from _isDown before this event updates it, so a release inside
		// reports true only after an earlier press inside: event 0 sets _isDown, then event 1
		// returns true and clears it.
		boolean isClicked = super.isClicked(xPos, yPos);
		
		boolean m_res = false;
		
		if (event == 1 && isClicked && _isDown) //if the button was previously pressed, and the finger is up
			m_res = true;
		
		// A move never counts as a click and leaves _isDown unchanged.
		if (event == 2) //moving finger - disable button
		{
			m_res = false;
		}
		else if (isClicked)
		{
			if (event == 0)
				_isDown = true;
			else
				_isDown = false;
		}
		else
		{
			{
				_isDown = false;
			}
		}
		
		return m_res;
	}
	
	public boolean isClicked(float xPos, float yPos, int event, MediaHandler mediaHandler)
	{
		boolean isFocused = super.isClicked(xPos, yPos);
		
		boolean m_res = false;
		
		if (event == 1 && isFocused && _isDown) //if the button was previously pressed, and the finger is up
			m_res = true;
		
		if (event == 2) //moving finger - disable button
		{
			m_res = false;
		}
		else
		{
			if (isFocused)
			{
				if (event == 0)
					_isDown = true;
				else
					_isDown = false;
			}
			else
			{
				_isDown = false;
			}
			
			// The sound plays only on a real click, and only when _soundId is not 0.
			if (m_res)
			{
				if (_soundId != 0)
					mediaHandler.playSound(_soundId);
			}
		}
		
		return m_res;
	}
	
	@Override
	public void unload(Textures textures)
	{
		// Cached buttons own no textures, so only bitmap buttons pass their texture ids to
		// textures.setToUnload. Unlike the base unload, the image references are kept.
		if (!_isCached)
		{
			textures.setToUnload(_upImage.get_textureId());
			textures.setToUnload(_downImage.get_textureId());
		}
	}

}
