/*
 * Lists buildings the player can buy in a scrolling container and turns a tap on one of them into
 * a purchase request. loadTab builds one BuildingDataBlock per building and sizes the scroll
 * range. handleEvent sends each touch to whichever dialog is open, checking the info message first
 * and then the Blew-point confirmation, and otherwise to the blocks. A picked building must pass
 * checkPurchaseRules; the player then pays with resources when every price is covered, or is
 * offered a Blew-point purchase that is confirmed through the OK/Cancel dialog. Both paths return
 * an ItemEvent whose last flag tells a Blew-point purchase from a resource purchase.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers;

import android.content.Context;
import android.widget.Scroller;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.BuildingDataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

import java.util.ArrayList;

public class BuildingPurchaseDataBlockContainer extends DataBlockContainer<BuildingAll>{
	/**
	 * Set when a block is tapped and kept until the confirm dialog's OK is handled in a later
	 * event, which links the two touches.
	 */
	private BuildingAll _selectedBuilding;
	private ArrayList<BuildingAll> _displayedBuildings;
	
	public BuildingPurchaseDataBlockContainer(int containerX, int containerY, OpenGLSurface panel, Context context, BuildingPurchaseWindow parent)
	{
		super(parent);
	
		_displayedBuildings = new ArrayList<BuildingAll>();
		// updateLocationForAnimation later uses these offsets to re-anchor the container to the
		// border; the constructor places the container with the same values, 77 and 309.
		_containerXWithinParent = containerX;
		_containerYWithinParent = containerY;
		_panel = panel;
		_context = context;
		_parent = parent;
		_container = new Image
        (
        	1, 
        	1114, 
        	674, 
        	820, 
        	_parent.get_borderImage().get_x() + 77,
        	_parent.get_borderImage().get_y() + 309
        );
        _fullWidth = _container.get_width();
        _fullHeight = _container.get_height();
        _messageTrigger = new MessageTrigger(_parent.get_thread().get_textures(), _context.getResources(), new Location(65, 430));
        // The confirm dialog already exists from the base constructor; here it only gets its
        // textures.
        _messageConfirmPurchase.load(_parent.get_thread().get_textures(), _context.getResources(), new Location(65, 430), true);
        _panel.set_scroller(new Scroller(context));
        // The scroll range starts at the container's full height until loadTab sets it from the
        // list size.
        _panel.set_scrollerMaxY(_fullHeight);
	}
	@Override
	public <T> void loadTab(ArrayList<T> list) {
		// The list is expected to hold BuildingAll objects; the unchecked cast relies on the
		// caller.
		_displayedBuildings = (ArrayList<BuildingAll>) list;
		prepareDataBlocks(_displayedBuildings);

		// Needs at least one building, because the first block's height serves as the row height.
		// For example, with a row height of 200 and a container height of 820, 4 rows fit; 10
		// buildings then give a difference of 6 and a scroll range of 1200.
		int maxOnScreen = _container.get_height() / _dataBlocks.get(0).get_backgroundButton().get_height();
    	int difference = _displayedBuildings.size() - maxOnScreen;
    	_fullHeight =  (_dataBlocks.get(0).get_backgroundButton().get_height() * difference);
    	
    	// When there is nothing to scroll (for example 3 buildings, difference -1), the range
    	// falls back to half a row, such as 100.
    	if (_displayedBuildings.size() <= 1 || difference <= 0)
    		_fullHeight = _dataBlocks.get(0).get_backgroundButton().get_height() / 2;
    	
		// Resets the scroll before applying the new range, so a new list starts at the top.
		_panel.resetScroller();
		_panel.set_scrollerMaxY(_fullHeight);
	}

	@Override
	public ItemEvent handleEvent(float eventX, float eventY, int motionEventType, MediaHandler mp) {
		ItemEvent res = null;
		
		// While the message is open, it takes the touch and nothing else reacts.
		if (_messageTrigger.get_isVisible())
		{
			_messageTrigger.handleEvent(eventX, eventY, motionEventType);
		}
		else if (_messageConfirmPurchase.get_isVisible())
		{
			int clickedNumber = _messageConfirmPurchase.handleEvent(eventX, eventY, motionEventType);
			
			//OK button
			if(clickedNumber == 1)
			{
				if(_selectedBuilding != null)
				{
					int curBuildingBPCost = TownUtils.getObjectBPCost(_selectedBuilding.get_alphaPriceToUpgrade(), _selectedBuilding.get_bravoPriceToUpgrade(), _selectedBuilding.get_charlyPriceToUpgrade(), _selectedBuilding.get_deltaPriceToUpgrade(), _selectedBuilding.get_echoPriceToUpgrade(), _selectedBuilding.get_workersToUpgrade());
					// OK checks the Blew-point balance again against the cost at this moment. The
					// dialog is hidden before returning, because the return skips the hide at the
					// end of this branch.
					if(_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_blewPoints() >= curBuildingBPCost)
					{
						//player has enough blewpoints to purchase, unload warning
						_messageConfirmPurchase.set_isVisible(false);
						//purchase with blewpoints
						return new ItemEvent(102, _parent.get_thread().get_town().get_base().get_id(), _selectedBuilding, true);	
					}
					else
						_messageTrigger.display("Not enough Blew points", _context.getResources(), mp);
				}
				else //_selectedBuilding is not found in the displayedBuildings array
				{
					_messageTrigger.display("Error finding selected building", _context.getResources(), mp);
				}
				
				//remove the warning
				_messageConfirmPurchase.set_isVisible(false);
			}
			//Cancel button
			else if(clickedNumber == 2)
			{
				_messageConfirmPurchase.set_isVisible(false);
			}
		}
		else
		{
			int clickedNumber = 0;
			// Blocks are asked only when the touch lies inside the container, and the first block
			// that returns a non-zero value stops the loop.
			if (isTapInsideContainer(eventX, eventY))
			{
				for (int i = 0; i < _dataBlocks.size(); i++)
				{
					clickedNumber = _dataBlocks.get(i).handleEvent(eventX, eventY, motionEventType, mp);
					if (clickedNumber != 0)
						break;
				}
			}
			
			if (clickedNumber != 0) //clicked on something
			{
				//find the selected building
				_selectedBuilding = null;
				// The number a block returns is matched against each building's type id; if
				// nothing matches, _selectedBuilding stays null and nothing happens.
				for (int i = 0; i < _displayedBuildings.size(); i++)
				{
					if (_displayedBuildings.get(i).get_typeId() == clickedNumber)
					{
						_selectedBuilding = _displayedBuildings.get(i);
						break;
					}
				}
				
				if (_selectedBuilding != null)
				{					
					// A broken rule is shown as a message and stops the purchase before any cost
					// check.
					String warning = checkPurchaseRules(_selectedBuilding);
					
					if (warning != null)
						_messageTrigger.display(warning, _context.getResources(), mp);
					else
					{
						// If any one of the five resources, or the main building's workers, falls
						// short, the Blew-point offer is shown instead.
						if(_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceAlpha() < _selectedBuilding.get_alphaPriceToUpgrade() ||
							_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceBravo() < _selectedBuilding.get_bravoPriceToUpgrade() ||
							_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceCharly() < _selectedBuilding.get_charlyPriceToUpgrade() ||
							_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceDelta() < _selectedBuilding.get_deltaPriceToUpgrade() ||
							_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceEcho() < _selectedBuilding.get_echoPriceToUpgrade() ||
							_parent.get_thread().get_town().get_base().get_mainBuilding().get_workers() < _selectedBuilding.get_workersToUpgrade())
						{
							//the player doesn't have enough resources, we ask the purchase with BlewPoints
							int curBuildingBPCost = TownUtils.getObjectBPCost(_selectedBuilding.get_alphaPriceToUpgrade(), _selectedBuilding.get_bravoPriceToUpgrade(), _selectedBuilding.get_charlyPriceToUpgrade(), _selectedBuilding.get_deltaPriceToUpgrade(), _selectedBuilding.get_echoPriceToUpgrade(), _selectedBuilding.get_workersToUpgrade());
							// The OK press arrives in a later event and is handled in the
							// confirmation branch above.
							_messageConfirmPurchase.display("Not enough resources. Buy for " + curBuildingBPCost + " Blew Points ?", _context.getResources());
						}
						else
						{
							//there is enough resources for the purchase
							res = new ItemEvent(102, _parent.get_thread().get_town().get_base().get_id(), _selectedBuilding, false);
						}
					}
				}
			}
		}
		return res;
	}
	
 	/**
 	 * Returns a message for the first rule broken, or null when the building may be bought. Checks
 	 * run in order: the per-type limit for this kind of base, free space, then the level needed
 	 * for the next copy. For example, a home town with 23 buildings across the three lists counts
 	 * 1 + 23 = 24 and is out of space; other bases are limited to 12.
 	 */
 	private String checkPurchaseRules(BuildingAll bld)
	{
		// Home towns are checked against get_maxAllowedInMainBase, and other bases against
		// get_maxAllowedInSecondaryBase.
		if(	(_parent.get_thread().get_town().get_base().get_isHomeTown() && bld.get_amountBuilt() >= bld.get_maxAllowedInMainBase()) ||
			(!_parent.get_thread().get_town().get_base().get_isHomeTown() && bld.get_amountBuilt() >= bld.get_maxAllowedInSecondaryBase()))
				return "Limit reached for this building type";
		else if(
				(_parent.get_thread().get_town().get_base().get_isHomeTown() &&
				(1 + //the building we want to buy itself
				_parent.get_thread().get_town().get_base().get_resourceBuildings().size() + 
				_parent.get_thread().get_town().get_base().get_storageBuildings().size() + 
				_parent.get_thread().get_town().get_base().get_miscBuildings().size() >= 24)) ||
				
				(!_parent.get_thread().get_town().get_base().get_isHomeTown() &&
				(1 + //the building we want to buy itself
				_parent.get_thread().get_town().get_base().get_resourceBuildings().size() + 
				_parent.get_thread().get_town().get_base().get_storageBuildings().size() + 
				_parent.get_thread().get_town().get_base().get_miscBuildings().size() >= 12))
				)
			return "Not enough space to build";
		
		else if(bld.get_requiredLevelForAmount().containsKey(bld.get_amountBuilt()+1))
		{
			// Keys are counts after the purchase: with 2 built, key 3 is looked up. A missing key
			// is reported as the type limit, and a hero below the mapped level gets the level
			// message.
			if(_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_level() < ((Integer) bld.get_requiredLevelForAmount().get(bld.get_amountBuilt()+1)).intValue())
				return "You need to be level " + String.valueOf(bld.get_requiredLevelForAmount().get(bld.get_amountBuilt()+1));
		}		
		else
			return "Limit reached for this building type";

		return null;
	}
 	
 	@Override
 	protected <T> void prepareDataBlocks(ArrayList<T> list) {
 		// Old blocks are unloaded and cleared first, so reloading a tab does not stack blocks.
 		unloadDataBlocks(_parent.get_thread().get_textures());
 		
 		for (int i = 0; i < list.size(); i++)
 		{
 			// Block ids run from 1 in list order.
 			BuildingDataBlock db = new BuildingDataBlock(_container, i + 1, (BuildingAll)list.get(i), _context, _parent.get_thread());
 			_dataBlocks.add(db);
 		}
 	}
 	
}
