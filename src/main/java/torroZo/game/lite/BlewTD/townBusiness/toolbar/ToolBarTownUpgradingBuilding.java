/*
 * Shows the progress of a building that is being upgraded: remaining time, level, name, a progress
 * bar, and quick finish and close buttons. setData binds a building and rebuilds all of these from
 * it. update then refreshes the time text and the bar from the same building, so setData must run
 * first. handleEvent turns a quick finish touch into event 211 carrying the building and a close
 * touch into event 212. unload releases the progress bar and drops the building reference.
 */
package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.ProgressBar;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingBase;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

public class ToolBarTownUpgradingBuilding extends ToolBarBase
{
	/**
	 * Recreated on every setData call, with the previous bar unloaded first; null before setData
	 * and after unload.
	 */
	private ProgressBar _progressBar;
	/**
	 * Building whose remaining and total upgrade times drive the text and the bar; null before
	 * setData and after unload.
	 */
	private BuildingBase _building;
	
	//Getters and Setters
	public void set_progressBar(ProgressBar _progressBar) {
		this._progressBar = _progressBar;
	}
	public ProgressBar get_progressBar() {
		return _progressBar;
	}
	public void set_building(BuildingBase _building) {
		this._building = _building;
	}
	public BuildingBase get_building() {
		return _building;
	}
	
	public ToolBarTownUpgradingBuilding(Textures textures, Context context)
	{
		_bgImage = new Image(textures, BitmapFactory.decodeResource(context.getResources(), R.drawable.toolbar_off_004), 
				0, _curLocation.getTop());
	}
	
	/**
	 * Setup the data we need to display
	 */
	public void setData(Textures textures, Context context, BuildingBase newBuilding)
	{ 	
		this._building = newBuilding;
		
		// Texts are cleared and re-added in a fixed order (remaining time, level, name), because
		// update rewrites index 0 as the remaining time. The level text shows get_level() plus
		// one, so level 3 shows "LVL 4".
		this._baseTexts.clear();
		
		//Setup the remaining Time
		this._baseTexts.add(new BaseText(TownUtils.getDurationDisplay(this._building.get_remainingDaysToUpgrade(), this._building.get_remainingHoursToUpgrade(), 
				this._building.get_remainingMinutesToUpgrade(), this._building.get_remainingSecondsToUpgrade()), 
				_curLocation.getLeft() + 224,
				_curLocation.getTop() + 165, TownConstants.TOOLBAR_TOWN_UPGRADE_BUILDING_REMAINING_PAINT));

		//Setup the level
		this._baseTexts.add(new BaseText("LVL " + String.valueOf(this._building.get_level() + 1), 
				_curLocation.getLeft() + 80,
				_curLocation.getTop() + 115, TownConstants.TOOLBAR_TOWN_UPGRADE_BUILDING_LEVEL_TEXT_PAINT));

		//Setup the name of the building
		this._baseTexts.add(new BaseText(this._building.get_buildingName(), 
				_curLocation.getLeft() + 224,
				_curLocation.getTop() + 241, TownConstants.TOOLBAR_TOWN_UPGRADE_BUILDING_NAME_TEXT_PAINT));
	
		this._baseImages.removeAll(this.getBaseImages());
		
		_mainImageLocation = new Location(_curLocation.getLeft() + 66, _curLocation.getTop() + 156);
		
		//Create the upgrade progress bar
		if (_progressBar != null)
		{
			// The old bar's unload runs before the reference is overwritten, since nothing here
			// can reach that bar afterwards.
			_progressBar.unload(textures);
		}
		// The bar spans x from +222 to +550 and y from +38 to +103; its fill is the percentage
		// getPercentUpgrade derives from the remaining against the total days, hours, minutes and
		// seconds.
		_progressBar = new ProgressBar(_curLocation.getLeft() + 222, _curLocation.getTop() + 38, _curLocation.getLeft() + 550, _curLocation.getTop() + 103, 
				(float)TownUtils.getPercentUpgrade(this._building.get_remainingDaysToUpgrade(), this._building.get_remainingHoursToUpgrade(), 
						this._building.get_remainingMinutesToUpgrade(), this._building.get_remainingSecondsToUpgrade(),
						this._building.get_totalDaysToUpgrade(), this._building.get_totalHoursToUpgrade(), 
						this._building.get_totalMinutesToUpgrade(), this._building.get_totalSecondsToUpgrade()), textures, context);

		//Add QuickFinish Button
		BaseSingleButton buttonBuildQuickFinish = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_quickfinish_town_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_quickfinish_town_down),		//Down Image
				_curLocation.getLeft() + 778,
				_curLocation.getTop() + 33, 124);	//Button's Location and Id

		//Add Close Button
		BaseSingleButton buttonClose = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_close_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_close_down),		//Down Image
				_curLocation.getLeft() + 779,
				_curLocation.getTop() + 176, 212);	//Button's Location and Id

		// Buttons reported by get_singleButtons are removed first, then close and quick finish are
		// added in that order; both are built anew on every call.
		_singleButtons.removeAll(this.get_singleButtons());
			
		_singleButtons.add(buttonClose);
		_singleButtons.add(buttonBuildQuickFinish);
	}

	
	/**
	 * Update the remaining time and the progress bar
	 */
	public void update(Textures textures, Context context)
	{
		//Set the time remaining display
		this._baseTexts.get(0).set_text(TownUtils.getDurationDisplay(this._building.get_remainingDaysToUpgrade(), this._building.get_remainingHoursToUpgrade(), 
				this._building.get_remainingMinutesToUpgrade(), this._building.get_remainingSecondsToUpgrade()));
		
		//Also update the building progress bar
		_progressBar.update((float)TownUtils.getPercentUpgrade(this._building.get_remainingDaysToUpgrade(), this._building.get_remainingHoursToUpgrade(), 
				this._building.get_remainingMinutesToUpgrade(), this._building.get_remainingSecondsToUpgrade(),
				this._building.get_totalDaysToUpgrade(), this._building.get_totalHoursToUpgrade(), 
				this._building.get_totalMinutesToUpgrade(), this._building.get_totalSecondsToUpgrade()));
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
			// Every button is checked with no early exit; if both report a click, quick finish,
			// added later, wins.
			if (button.isClicked(motionX, motionY, motionEvent))
			{
				clickedId=button.get_id();
			}
		}
		
		switch (clickedId)
		{
			// Quick finish returns event 211 carrying this._building where the other events carry
			// 0; close returns 212, and any other touch returns null.
			case 124:		//See if we want to quick finish with building
				returnValue = new ToolBarEvent(this._building, 211);
				break;
			case 212:
				returnValue = new ToolBarEvent(0, 212);
				break;
		}

    	return returnValue;
    }

    @Override
    public void unload(Textures textures)
    {
    	super.unload(textures);
    	
    	// Checked because unload can run before setData has created a bar; setting it to null lets
    	// a later setData skip unloading it again.
    	if (_progressBar != null)
    	{
    		_progressBar.unload(textures);
    		_progressBar = null;
    	}
    	
    	// After this, update would hit a null building until setData binds a new one.
    	if (_building != null)
    	{
    		_building = null;
    	}
    }
}
