/*
 * Builds the town's main toolbar: a background, six buttons and up to two number badges, and turns
 * touches on those buttons into toolbar events. The full constructor stores the town and the game
 * thread and places the buttons relative to _curLocation. It then calls setupCounters, which reads
 * the town's buildings and the hero's quests through those two fields to build the badges.
 * handleEvent maps the button ids 110 to 115 to event codes for the caller. setupCounters is
 * public, so the badges can be rebuilt when town or quest state changes; update does nothing.
 */
package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

public class ToolBarTownMain extends ToolBarBase
{
	/**
	 * Source of the built buildings and the building definitions read by processBuildingCounters;
	 * it is null when the no-argument constructor is used.
	 */
	private Town _town;
	/**
	 * Gives access to the session's hero, whose quests feed the quest badge.
	 */
	private BlewTDThread _thread;
	
	public ToolBarTownMain()
	{
		// Leaves _town and _thread null, so setupCounters must not be called on an instance built
		// this way.
		super(true);
	}
	
	/**
	 * Town Main Toolbar
	 */
	public ToolBarTownMain(Textures textures, TownResourceHolder resourceHolder, Context context, Town town, BlewTDThread thread)
	{
		this._thread = thread;
		this._town = town;
		
		_bgImage = new Image(textures, BitmapFactory.decodeResource(context.getResources(), R.drawable.toolbar_town_main), 0, 0);
		
		// The buttons form a grid of three columns (x offsets 28, 335 and 641) and two rows (y
		// offsets 11 and 162) from _curLocation; the last argument is the id that handleEvent
		// switches on.
		BaseSingleButton buttonBuildings = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_buildings_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_buildings_down),		//Down Image
				this._curLocation.getLeft()+ 28,
				this._curLocation.getTop() + 162, 110);		//Button's Location and Id
		
		BaseSingleButton buttonBack = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_back_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_back_down),		//Down Image
				this._curLocation.getLeft() + 641,
				this._curLocation.getTop() + 11, 111);	//Button's Location and Id

		BaseSingleButton buttonStatus = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_status_up),	//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_status_down),	//Down Image
				this._curLocation.getLeft() + 335,
				this._curLocation.getTop() + 11, 112);	//Button's Location and Id
		
		BaseSingleButton buttonMap = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_map_up),	//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_map_down),	//Down Image
				this._curLocation.getLeft() + 641,
				this._curLocation.getTop() + 162, 113);	//Button's Location and Id
		
		BaseSingleButton buttonDefenseLine = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_defenseline_up),	//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_defenseline_down),	//Down Image
				this._curLocation.getLeft() + 335,
				this._curLocation.getTop() + 162, 114);	//Button's Location and Id
		
		BaseSingleButton buttonQuests = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_quest_up),		//Up Image
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_town_quest_down),		//Down Image
				this._curLocation.getLeft() + 28,
				this._curLocation.getTop() + 11, 115);		//Button's Location and Id
		
		_singleButtons.add(buttonBuildings);
		_singleButtons.add(buttonBack);
		_singleButtons.add(buttonStatus);
		_singleButtons.add(buttonMap);
		_singleButtons.add(buttonDefenseLine);
		_singleButtons.add(buttonQuests);

		// Runs last because it dereferences _town and _thread, which are assigned above.
		setupCounters();
	}
	
	/**
	 * Update the toolbar
	 */
	public void update(PlayerSettings settings, Context context, long totalTime)
	{
	}
	

    
    /**
     * Handle user events against this toolbar
     */
    public ToolBarEvent handleEvent(float motionX, float motionY, int motionEvent)
    {
    	// 0 is not a button id, so it stays 0 when no button reports a click, and the switch then
    	// leaves returnValue null.
    	int clickedId = 0;
    	
    	ToolBarEvent returnValue = null;

    	//Check each button is clicked
		for (BaseSingleButton button:_singleButtons)
		{
			// Every button is asked, with no early exit; if more than one reports a click, the id
			// of the last one in _singleButtons wins.
			if (button.isClicked(motionX, motionY, motionEvent))
			{
				clickedId=button.get_id();
			}
		}
		
		//Map the clicked button id to the toolbar event id
		switch (clickedId)
		{
			// Back (111) gives 201, buildings (110) 202, status (112) 203, map (113) 204, defense
			// line (114) 205 and quests (115) 230; the first argument is 0 in every case.
			case 111:
				returnValue = new ToolBarEvent(0, 201);
				break;
			case 110:
				returnValue = new ToolBarEvent(0, 202);
				break;
			case 112:
				returnValue = new ToolBarEvent(0, 203);
				break;
			case 113:
				returnValue = new ToolBarEvent(0, 204);
				break;
			case 114:
				returnValue = new ToolBarEvent(0, 205);
				break;
			case 115:
				returnValue = new ToolBarEvent(0, 230);
				break;
		}

    	// Null means the touch hit no button of this toolbar.
    	return returnValue;
    }

    @Override
    public void unload(Textures textures)
    {
    	// Only the base class cleanup runs; _town and _thread keep their references.
    	super.unload(textures);
    }
    
    /**
     * Update any counters
     */
	public void setupCounters()
	{
		// Both lists are emptied first so that repeated calls replace the badges instead of
		// stacking them; a badge whose count has dropped to zero is simply not re-added.
		this._baseTexts.clear();
		this._baseImages.clear();
		
		// The building badge is added before the quest badge, so when both show, the building text
		// and image come first in their lists.
		processBuildingCounters();
		processQuestCounters();
	}
	
	/**
	 * Process all the Building Counters
	 */
	private void processBuildingCounters()
	{
		int newBuildingCounter = 0;
		// Tally of built buildings indexed by type id, so every type id must lie in 0 to 24 or an
		// increment throws ArrayIndexOutOfBoundsException.
		int[] buildingCounter = new int[25];
		
		//Get total amount of buildings
		for (ResourceBuildingAll building : _town.get_base().get_resourceBuildings())
		{
			buildingCounter[building.get_typeId()]++;
		}

		for (StorageBuildingAll building : _town.get_base().get_storageBuildings())
		{
			buildingCounter[building.get_typeId()]++;
		}

		for (ResearchBuildingAll building : _town.get_base().get_researchBuildings())
		{
			buildingCounter[building.get_typeId()]++;
		}

		for (MiscBuildingAll building : _town.get_base().get_miscBuildings())
		{
			buildingCounter[building.get_typeId()]++;
		}
		
		//We now have the counts. Count every building for which one more can be built
		
		//Go through resource Buildings
		for (int i = 0; i < _town.get_townDataHolder().get_allResourceBuildings().size(); i++)
		{
			// A definition counts when its required level is 0 and its amount map has a key for
			// one more than the number already built. For example, with 2 built and keys 1, 2 and
			// 3, key 3 exists and the counter rises; with only keys 1 and 2 it does not. Storage
			// definitions are not scanned, so storage buildings only enter the tally above.
			if (_town.get_townDataHolder().get_allResourceBuildings().get(i).get_requiredLevel() == 0
					&&
				_town.get_townDataHolder().get_allResourceBuildings().get(i).get_requiredLevelForAmount().containsKey((buildingCounter[_town.get_townDataHolder().get_allResourceBuildings().get(i).get_typeId()]+1)))
			{
				newBuildingCounter++;
			}
		}

		//Go through research Buildings
		for (int i = 0; i < _town.get_townDataHolder().get_allResearchBuildings().size(); i++)
		{
			if (_town.get_townDataHolder().get_allResearchBuildings().get(i).get_requiredLevel() == 0
					&&
					_town.get_townDataHolder().get_allResearchBuildings().get(i).get_requiredLevelForAmount().containsKey((buildingCounter[_town.get_townDataHolder().get_allResearchBuildings().get(i).get_typeId()]+1)))
			{
				newBuildingCounter++;
			}
		}

		//Go through misc Buildings
		for (int i = 0; i < _town.get_townDataHolder().get_allMiscBuildings().size(); i++)
		{
			if (_town.get_townDataHolder().get_allMiscBuildings().get(i).get_requiredLevel() == 0
					&&
					_town.get_townDataHolder().get_allMiscBuildings().get(i).get_requiredLevelForAmount().containsKey((buildingCounter[_town.get_townDataHolder().get_allMiscBuildings().get(i).get_typeId()]+1)))
			{
				newBuildingCounter++;
			}
		}
		
		// With nothing buildable, no text or image is added and no building badge shows.
		if (newBuildingCounter > 0)
		{
			//Setup amount letters
			this._baseTexts.add(new BaseText(Integer.toString(newBuildingCounter), 
					_curLocation.getLeft() + 265,
					_curLocation.getTop() + 286, TownConstants.TOOLBAR_TOWN_BUILDINGSCOUNTER_TEXT_PAINT));
					
			//Setup background image
			this._baseImages.add(new Image(1, 19, 
					_curLocation.getLeft() + 255,
					_curLocation.getTop() + 257));
		}
	}

	/**
	 * Process all the Quest Counters
	 */
	private void processQuestCounters()
	{
		int completedQuestCounter = 0;
		
		//Go through each quest in the character
		for (int i = 0; i < _thread.get_blewSession().get_playerSettings().get_hero().get_quests().size(); i++)
		{
			// Only quests whose result reports completion are counted; for example, five quests
			// with two completed give a badge reading 2.
			if (_thread.get_blewSession().get_playerSettings().get_hero().get_quests().get(i).get_questResult().isCompleted())
			{
				completedQuestCounter++;
			}
		}
		
		// Same badge layout as the building badge but 150 higher (y offsets 136 and 107 against
		// 286 and 257), in line with the top row of buttons where quests sits.
		if (completedQuestCounter > 0)
		{
			//Setup amount letters
			this._baseTexts.add(new BaseText(Integer.toString(completedQuestCounter), 
					_curLocation.getLeft() + 265,
					_curLocation.getTop() + 136, TownConstants.TOOLBAR_TOWN_COMPLETEDQUESTSCOUNTER_TEXT_PAINT));
			
			//Setup background image
			this._baseImages.add(new Image(1, 19, 
					_curLocation.getLeft() + 255,
					_curLocation.getTop() + 107));
		}
	}	
}
