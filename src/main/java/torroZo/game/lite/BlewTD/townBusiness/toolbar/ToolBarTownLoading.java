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

/**
 * Placeholder toolbar shown while waiting for the server. Its only action is the close button.
 */
public class ToolBarTownLoading extends ToolBarBase{

	/**
	 * Customizable toolbar for the town
	 * 
	 * @param textures the textures
	 * @param myContext the Context
	 */
	public ToolBarTownLoading(Textures textures, Context myContext){
		//generate the bg image
		_bgImage = new Image(textures,BitmapFactory.decodeResource(myContext.getResources(), R.drawable.toolbar_loading), 0, _curLocation.getTop());
	}

	////////////////////////////////////////////////////////
	//customizable functions here
	////////////////////////////////////////////////////////
	
	/**
	 * Function to customize the toolbar
	 * 
	 * @param textures the textures
	 * @param myContext the Context
	 */
	public void setData(Textures textures, Context myContext){
		
		//the text
		BaseText textToDisplay = new BaseText("Waiting for server to respond", _curLocation.getLeft() + 65, _curLocation.getTop() + 129, TownConstants.TOOLBAR_TOWN_LOADING_DESC_PAINT);
		_baseTexts.clear();
		_baseTexts.add(textToDisplay);
		
		//remove all the previous images
		_baseImages.removeAll(getBaseImages());
		
		//close button
		BaseSingleButton buttonClose = new BaseSingleButton(textures, BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_close_up), BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_close_down), _curLocation.getLeft() + 779, _curLocation.getTop() + 176, 212);
		
		// The old buttons are cleared first, so only the close button, id 212, is left to hit.
		_singleButtons.removeAll(get_singleButtons());
		_singleButtons.add(buttonClose);
		
		
	}
	
	/**
	 * Update the different elements of the toolbar
	 * 
	 * @param myContext the Context
	 */
	public void update(Context myContext){
		//nothing to update
	}
	
	/**
	 * Events management
	 * 
	 * @param x the x location
	 * @param y the y location
	 * @param idEvent the event ID
	 * @return null or a new ToolBarEvent in case the button is clicked
	 */
	public ToolBarEvent handleEvent(float x, float y, int idEvent){
		int idClick = 0;
		
		//loop on all buttons
		for(BaseSingleButton bsb : _singleButtons){
			if(bsb.isClicked(x, y, idEvent)){
				idClick = bsb.get_id();
			}
		}
		
		//what button was clicked
		ToolBarEvent tbe = null;
		switch(idClick){
			case 212:
				// The close event uses 212 both as the button id and as the event code, with 0 in
				// the id slot.
				tbe = new ToolBarEvent(0, 212);
				break;
		}
		return tbe;
	}
	
	@Override
	public void unload(Textures textures){
		// This toolbar holds nothing of its own to release beyond what the base class unloads.
		super.unload(textures);
		
	}
}
