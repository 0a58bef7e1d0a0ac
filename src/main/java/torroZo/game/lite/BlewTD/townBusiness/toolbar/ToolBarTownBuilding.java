package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.ProgressBar;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

/**
 * Toolbar shown for a selected town building. setData rebuilds its texts, buttons and progress bar
 * for the building's kind. update refreshes the timer text and progress bar each frame.
 * handleEvent turns button ids into ToolBarEvent codes.
 */
public class ToolBarTownBuilding extends ToolBarBase {
	private BuildingAll _building;
	private ProgressBar _progressBar = null;
	
	/**
	 * Customizable toolbar
	 * 
	 * @param textures the textures
	 * @param myContext the Context
	 */
	public ToolBarTownBuilding(Textures textures, Context myContext){
		//generate the bg image
		_bgImage = new Image(textures,BitmapFactory.decodeResource(myContext.getResources(), R.drawable.toolbar_off_003), 0, _curLocation.getTop());
	}
	
	////////////////////////////////////////////////////////
	//Getters and Setters
	////////////////////////////////////////////////////////

	/**
	 * Get/Set the building
	 * 
	 * @param _building the _building to set
	 */
	public void set_building(BuildingAll _building) {
		this._building = _building;
	}

	public BuildingAll get_building() {
		return _building;
	}
	
	/**
	 * Get/Set the ProgressBar
	 * 
	 * @param _progressBar the progress bar to set
	 */
	public void set_progressBar(ProgressBar _progressBar) {
		this._progressBar = _progressBar;
	}

	/**
	 * @return the _progressBar
	 */
	public ProgressBar get_progressBar() {
		return _progressBar;
	}
	
	////////////////////////////////////////////////////////
	//customizable functions here
	////////////////////////////////////////////////////////
	
	/**
	 * Function to customize the toolbar
	 * 
	 * @param textures the textures
	 * @param myContext the Context
	 * @param building the BuildingAll object known at this point
	 */
	public void setData(Textures textures, Context myContext, BuildingAll building){
		
		//check building type
		if(building instanceof MainBuildingAll)	{
			// If building matches none of the five kinds, _building keeps its previous value, and
			// the toolbar is rebuilt for that building.
			_building = (MainBuildingAll) building;
		} else if(building instanceof ResourceBuildingAll){
			_building = (ResourceBuildingAll) building;
		} else if(building instanceof StorageBuildingAll){
			_building = (StorageBuildingAll) building;
		} else if(building instanceof ResearchBuildingAll){
			_building = (ResearchBuildingAll) building;
		} else if(building instanceof MiscBuildingAll){
			_building = (MiscBuildingAll) building;
		}
		
		
		
		
		//remove all the previous images, buttons and texts (excluding those that have to be there: bgimage)
		_baseTexts.removeAll(getBaseTexts());
		_baseImages.removeAll(getBaseImages());
		
		//define the location of the main image + close button
		_mainImageLocation = new Location(_curLocation.getLeft() + 66, _curLocation.getTop() + 156);
		// The last constructor argument is the button id that handleEvent switches on: 110 close,
		// 121 upgrade, 125 quick finish, and 123 research (created below).
		BaseSingleButton buttonClose = new BaseSingleButton(textures, BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_close_up), BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_close_down), _curLocation.getLeft() + 779, _curLocation.getTop() + 175, 110);
		
		//Upgrade button
		BaseSingleButton buttonUpgrade = new BaseSingleButton(textures, BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_upgrade_town_up), BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_upgrade_town_down), _curLocation.getLeft() + 779, _curLocation.getTop() + 33, 121);
		//research finish button
		BaseSingleButton buttonResearchQuickFinish = new BaseSingleButton(textures, BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_quickfinish_town_up), BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_quickfinish_town_down), _curLocation.getLeft() + 778, _curLocation.getTop() + 33, 125);
		
		// The close button is always the first button. Upgrade, research or quick finish are then
		// added only by the branches that allow them.
		_singleButtons.removeAll(get_singleButtons());
		_singleButtons.add(buttonClose);
		if(_progressBar != null){
			_progressBar.unload(textures);
		}
		
		// Every branch must set _progressBar, either new or null. update() treats null as the sign
		// that the toolbar must be rebuilt.
		if(_building instanceof MainBuildingAll){
			//first the main buildings
			
			MainBuildingAll mBuilding = (MainBuildingAll)_building;
			
			//are there workers left to train?
			if(mBuilding.get_workers() < mBuilding.get_workerSupply()){
				//what is the duration to train the complete next worker?
				float workerGenerationDuration = ((float)36000 / mBuilding.get_workersGeneratedPer10Hours());
				
				//what is the remaining duration to train the next worker?
				float remainingDurationTooUpgrade = (1 - (float)mBuilding.get_workers() % 1) * workerGenerationDuration;
				
				//the text of remaining time
				BaseText remainingDurationTooUpgradeText = new BaseText("Next worker in " + TownUtils.getDurationDisplay((int)remainingDurationTooUpgrade), _curLocation.getLeft() + 224, _curLocation.getTop() + 225, TownConstants.TOOLBAR_TOWN_EXTRA1_TEXT_PAINT);
				// This must stay the first text added after the clear, because update() rewrites
				// _baseTexts.get(0) with the new remaining time.
				_baseTexts.add(remainingDurationTooUpgradeText);
				
				//progressbar
				_progressBar = new ProgressBar(_curLocation.getLeft() + 222, _curLocation.getTop() + 38, _curLocation.getLeft() + 550, _curLocation.getTop() + 103, (float)mBuilding.get_workers() % 1 / 1, textures, myContext);
				
			} else {
				//build the text
				BaseText level = new BaseText("Max workers trained", _curLocation.getLeft() + 224, _curLocation.getTop() + 225, TownConstants.TOOLBAR_TOWN_EXTRA1_TEXT_PAINT);
				_baseTexts.add(level);
				// Leaving the bar null makes update() call setData again if training is possible
				// later.
				_progressBar = null;
			}
			
			// A building whose parent id is 0 never gets the upgrade button.
			if(_building.get_parentId() != 0){
				//if the building is no on root
				_singleButtons.add(buttonUpgrade);
			}
		} else if(_building instanceof ResourceBuildingAll){
			//the text of resources per hours production
			BaseText resourcesPerHour = new BaseText(((ResourceBuildingAll)_building).get_resourceGeneratedPerHour() + " " + ((ResourceBuildingAll)_building).get_resourceName() + " per hour", _curLocation.getLeft() + 224, _curLocation.getTop() + 225, TownConstants.TOOLBAR_TOWN_EXTRA1_TEXT_PAINT);
			_baseTexts.add(resourcesPerHour);
			
			//no progress bar
			_progressBar = null;
			if(_building.get_parentId() != 0){
				//if the building is no on root
				_singleButtons.add(buttonUpgrade);
			}
		} else if(_building instanceof StorageBuildingAll){
			//the storage buildings
			
			//the text of max storage capacity
			BaseText resourcesStorage = new BaseText(((StorageBuildingAll)_building).get_amountStored() + " capacity", _curLocation.getLeft() + 224, _curLocation.getTop() + 225, TownConstants.TOOLBAR_TOWN_EXTRA1_TEXT_PAINT);
			_baseTexts.add(resourcesStorage);
			
			//no progress bar
			_progressBar = null;

			if(_building.get_parentId() != 0){
				//if the building is no on root
				_singleButtons.add(buttonUpgrade);
			}
		} else if(_building instanceof ResearchBuildingAll){
			//the research buildings
			
			
			//is there a reseach ongoing
			if(((ResearchBuildingAll)_building).get_isResearching()){
				
				//quick finish button
				_singleButtons.add(buttonResearchQuickFinish);
				
				//progress bar
				_progressBar = new ProgressBar(_curLocation.getLeft() + 222, _curLocation.getTop() + 38, _curLocation.getLeft() + 550, _curLocation.getTop() + 103, (float)TownUtils.getPercentUpgrade(
						((ResearchBuildingAll)_building).get_remainingDaysToResearch(),
						((ResearchBuildingAll)_building).get_remainingHoursToResearch(), 
						((ResearchBuildingAll)_building).get_remainingMinutesToResearch(), 
						((ResearchBuildingAll)_building).get_remainingSecondsToResearch(), 
						((ResearchBuildingAll)_building).get_totalDaysToResearch(), 
						((ResearchBuildingAll)_building).get_totalHoursToResearch(), 
						((ResearchBuildingAll)_building).get_totalMinutesToResearch(), 
						((ResearchBuildingAll)_building).get_totalSecondsToResearch()),
						textures, myContext);
				
				//the text of remaining time
				BaseText researchDuration = new BaseText(TownUtils.getDurationDisplay(
						((ResearchBuildingAll)_building).get_remainingDaysToResearch(),
						((ResearchBuildingAll)_building).get_remainingHoursToResearch(), 
						((ResearchBuildingAll)_building).get_remainingMinutesToResearch(), 
						((ResearchBuildingAll)_building).get_remainingSecondsToResearch()), _curLocation.getLeft() + 224, _curLocation.getTop() + 174, TownConstants.TOOLBAR_TOWN_EXTRA2_TEXT_PAINT);
				// As in the worker branch, this is the first text added, so update() finds it at
				// index 0.
				_baseTexts.add(researchDuration);
				
				//The text of the research, names are looked up by resource field name
				String researchName = "";
				String researchLevel = "";
				// Type ids 9 to 13 select how the research name is found. Any other id leaves both
				// strings empty, and the text reads only "Researching ".
				switch(((ResearchBuildingAll)_building).get_researchTypeId()){
					case 9:
						researchName = "error";
						researchLevel = "error";
						break;
					case 10:
						//cannon
						researchName = "error";
						// Looks up a generated R.string field by name and reads its static int id.
						// A missing field or any other exception keeps "error" as the name.
						try {
							researchName = myContext.getString(R.string.class.getDeclaredField(
									"tower_name_" + Utils.zero_encode(((ResearchBuildingAll)_building).get_researchClientId())).getInt(null)); 
						} catch (Exception e){}
						break;
					case 11:
						//creature
						researchName = "error";
						try {
							researchName = myContext.getString(R.string.class.getDeclaredField(
									"creature_name_" + Utils.zero_encode(((ResearchBuildingAll)_building).get_researchClientId())).getInt(null)); 
						} catch (Exception e){}
						break;
					case 12:
						researchLevel = "error";
						//skill
						try {
							researchName = myContext.getString(R.string.class.getDeclaredField(
									"skill_name_" + Utils.zero_encode(((ResearchBuildingAll)_building).get_researchClientId() % 100 + 100)).getInt(null)); 
							researchLevel = Integer.toString(((ResearchBuildingAll)_building).get_researchClientId() / 100);
						} catch (Exception e){
							researchName = "error";
						}
						break;
					case 13:
						researchLevel = "error";
						//cannon enhancement
						try {
							researchName = myContext.getString(R.string.class.getDeclaredField(
									"enhancement_name_" + Utils.zero_encode(((ResearchBuildingAll)_building).get_researchClientId() % 100)).getInt(null)); 
							researchLevel = Integer.toString(((ResearchBuildingAll)_building).get_researchClientId() / 100);
						} catch (Exception e){
							researchName = "error";
						}
						break;
				}
				// The reference check with "" holds when researchLevel is still the literal
				// assigned above, as in cases 10 and 11. In that case no " LVL" suffix is added.
				BaseText researchInfo = new BaseText("Researching " + researchName + (researchLevel == "" ? "": " LVL " + researchLevel), _curLocation.getLeft() + 224, _curLocation.getTop() + 225, TownConstants.TOOLBAR_TOWN_EXTRA1_TEXT_PAINT);
				_baseTexts.add(researchInfo);
				
				
			} else {
			
				//new button available
				
				//research button
				BaseSingleButton buttonResearch = new BaseSingleButton(textures, BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_research_up), BitmapFactory.decodeResource(myContext.getResources(), R.drawable.option_toolbar_research_down), _curLocation.getLeft() + 650, _curLocation.getTop() + 33, 123);
				_singleButtons.add(buttonResearch);
				
				
				if(_building.get_parentId() != 0){
					//if the building is no on root
					_singleButtons.add(buttonUpgrade);
				}
				
				//no progress bar
				_progressBar = null;
				
			}
		} else {
			//misc and other buildings
			_progressBar = null;
			
			if(_building.get_parentId() != 0){
				//if the building is no on root
				_singleButtons.add(buttonUpgrade);
			}
		}
		
		
		//default elements
		
		//the level and building name
		BaseText level = new BaseText("LVL" + String.valueOf(_building.get_level()), _curLocation.getLeft() + 80, _curLocation.getTop() + 115, TownConstants.TOOLBAR_TOWN_LEVEL_TEXT_PAINT);
		// The level and name texts are added last, so the per-kind text added earlier keeps index
		// 0.
		BaseText buildingName = new BaseText(_building.get_buildingName(), _curLocation.getLeft() + 224, _curLocation.getTop() + 241, TownConstants.TOOLBAR_TOWN_NAME_TEXT_PAINT);
		
		_baseTexts.add(buildingName);
		_baseTexts.add(level);
	}
	
	/**
	 * Update the different elements of the toolbar
	 * 
	 * @param textures the textures
	 * @param myContext the Context
	 */
	public void update(Textures textures, Context myContext){
		// Only main and research buildings have values that change over time. Other kinds keep
		// what setData built.
		if(_building instanceof MainBuildingAll){
			//if there is workers to train
			MainBuildingAll mBuilding = (MainBuildingAll)_building;
			if(mBuilding.get_workers() < mBuilding.get_workerSupply()){

				//is the progress bar already define
				if(_progressBar == null){
					//regenerate the toolbar, a worker has been generated
					this.setData(textures, myContext, _building);
				}
				//what is the duration to train the complete next worker?
				float workerGenerationDuration = ((float)36000 / mBuilding.get_workersGeneratedPer10Hours());
				
				//what is the remaining duration to train the next worker?
				float remainingDurationTooUpgrade = (1 - (float)mBuilding.get_workers() % 1) * workerGenerationDuration;

				
				//update the text of remaining time
				_baseTexts.get(0).set_text("Next worker in " + TownUtils.getDurationDisplay((int)remainingDurationTooUpgrade));
				
				//update the progress bar
				_progressBar.update((float)mBuilding.get_workers() % 1 / 1);
			}
		} else if(_building instanceof ResearchBuildingAll){
			
			//is there a reseach
			if(((ResearchBuildingAll)_building).get_isResearching()){
				ResearchBuildingAll _researchBuilding = (ResearchBuildingAll)_building;
				
				//is the progress bar already define
				if(_progressBar == null){
					//regenerate the toolbar, a research has started
					this.setData(textures, myContext, _building);
				}
				
				//update the text of remaining time
				_baseTexts.get(0).set_text(TownUtils.getDurationDisplay(
						((ResearchBuildingAll)_building).get_remainingDaysToResearch(),
						((ResearchBuildingAll)_building).get_remainingHoursToResearch(), 
						((ResearchBuildingAll)_building).get_remainingMinutesToResearch(), 
						((ResearchBuildingAll)_building).get_remainingSecondsToResearch()));
				
				//update the progress bar
				_progressBar.update((float)TownUtils.getPercentUpgrade(
					_researchBuilding.get_remainingDaysToResearch(),
					_researchBuilding.get_remainingHoursToResearch(), 
					_researchBuilding.get_remainingMinutesToResearch(), 
					_researchBuilding.get_remainingSecondsToResearch(), 
					_researchBuilding.get_totalDaysToResearch(), 
					_researchBuilding.get_totalHoursToResearch(), 
					_researchBuilding.get_totalMinutesToResearch(), 
					_researchBuilding.get_totalSecondsToResearch()));
			}
			
		}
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
		// 0 means no button was hit. If several buttons report a click, the last one in the list
		// wins.
		int idClick = 0;
		
		//loop on all buttons
		for(BaseSingleButton bsb : _singleButtons){
			if(bsb.isClicked(x, y, idEvent)){
				idClick = bsb.get_id();
			}
		}
		
		//what button was clicked
		ToolBarEvent tbe = null;
		// Button ids map to event codes: close 200, upgrade 210, research 220, quick finish 221.
		switch(idClick){
			case 110:
				tbe = new ToolBarEvent(_building.get_dbId(), _building.get_typeId(), 200);
				break;
			case 121:
				tbe = new ToolBarEvent(_building.get_dbId(), _building.get_typeId(), 210);
				break;
			case 123:
				// The research event carries the type id in both id slots plus the building level.
				tbe = new ToolBarEvent(_building.get_typeId(), _building.get_typeId(), 220, (Integer)_building.get_level());
				break;
			case 125:
				//quick finish the research
				tbe = new ToolBarEvent(_building, 221);
				break;
		}
		return tbe;
	}
	
	@Override
	public void unload(Textures textures){
		// The base toolbar is released first, then the building and the progress bar. Nulling them
		// makes a second unload skip both.
		super.unload(textures);
		if(_building != null){
			this._building.unload(textures);
			_building = null;
		}
		if(_progressBar != null){
			this._progressBar .unload(textures);
			_progressBar = null;
		}
	}
	
}
