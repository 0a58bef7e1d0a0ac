/*
 * Shows the toolbar used while the player places a building: a background, one description line
 * and a close button. The constructor only loads the background, so the toolbar has no text or
 * button until setData runs. handleEvent reports a touch on the close button, id 211, as event
 * 211.
 */
package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarTownPlaceBuilding extends ToolBarBase
{
	public ToolBarTownPlaceBuilding(Textures textures, Context context)
	{
		_bgImage = new Image(textures, BitmapFactory.decodeResource(context.getResources(), R.drawable.toolbar_off_004), 
				0, _curLocation.getTop());
	}
	
	/**
	 * Setup the data we need to display
	 */
	public void setData(Textures textures, Context context)
	{ 	
		//Setup the description text
		BaseText newText;
		
		try
		{
			// The string id is looked up by field name through reflection on R.string; any
			// exception on the way is printed, and the text "Error" is shown at the same position
			// instead.
			newText = new BaseText(context.getString(R.string.class.getDeclaredField("toolbar_place_building_description").getInt(null)), 
					_curLocation.getLeft() + 65,
					_curLocation.getTop() + 129, TownConstants.TOOLBAR_TOWN_PLACE_BUILDING_DESC_PAINT);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			newText = new BaseText("Error", 
					_curLocation.getLeft() + 65,
					_curLocation.getTop() + 129, TownConstants.TOOLBAR_TOWN_PLACE_BUILDING_DESC_PAINT);
		}
		
		this._baseTexts.add(newText);	//Add the text
		this._baseImages.removeAll(this.getBaseImages());
		
		//Add Close Button
		BaseSingleButton buttonClose = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_cancel_town_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_cancel_town_down),		//Down Image
				_curLocation.getLeft() + 770,
				_curLocation.getTop() + 163, 211);	//Button's Location and Id

		// Buttons reported by get_singleButtons are removed before the newly built close button is
		// added.
		_singleButtons.removeAll(this.get_singleButtons());
		_singleButtons.add(buttonClose);
	}

	
	/**
	 * Nothing to update here
	 */
	public void update(Context context)
	{
	}
	
    
    /**
     * Handle user events against this toolbar
     */
    public ToolBarEvent handleEvent(float motionX, float motionY, int motionEvent)
    {
    	int clickedId = 0;
    	
    	ToolBarEvent returnValue = null;

    	//Check each button is clicked
		for (BaseSingleButton button:_singleButtons)
		{
			if (button.isClicked(motionX, motionY, motionEvent))
			{
				clickedId=button.get_id();
			}
		}
		
		// Only the close button yields an event; any other touch returns null.
		switch (clickedId)
		{
			case 211:
				returnValue = new ToolBarEvent(0, 211);
				break;
		}

    	return returnValue;
    }

    @Override
    public void unload(Textures textures)
    {
    	super.unload(textures);
    }
}
