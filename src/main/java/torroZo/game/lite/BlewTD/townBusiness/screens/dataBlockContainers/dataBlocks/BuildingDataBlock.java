/*
 * Builds one entry of a building purchase list from a BuildingAll record: a background button, a
 * more-info button, the building sprite, name, amount, build time and, for enabled entries, worker
 * and resource prices, each placed as an offset inside the background button. A second set of
 * texts, a title and a wrapped description, is kept for the more-info face. handleEvent hands a
 * background click back to the caller only on the normal face of an enabled entry. The more-info
 * button, and background clicks on the more-info face, start the flip run by DataBlock.update,
 * which calls showMoreInfo and hideMoreInfo to swap images and button visibility.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks;

import android.content.Context;

import java.lang.reflect.Field;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageMoving;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

public class BuildingDataBlock extends DataBlock<BuildingAll>
{
	/**
	 * Child elements get coordinates relative to the block; their screen positions are computed
	 * only at the end, once _position is known, by updateLocationForAnimation.
	 */
	public BuildingDataBlock(Image pContainer, int pPosition, BuildingAll pData, Context pContext, BlewTDThread pThread)
	{
		super(pThread);
		
		//Basic elements setup
		_container = pContainer;
		// An entry is disabled when the data says so or a level is still required; a maxed-out
		// building is not disabled by this test alone and only gets the greyed paints chosen
		// below.
		_isDisabled = (pData.get_isDisabled() || pData.get_requiredLevel() != 0);
		
		// _x and _y are still 0 here; the real location is set at the end. The disabled up-image
		// differs but the down image is shared, and the type id becomes the id that handleEvent
		// hands back.
		_backgroundButton = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1, 
				_isDisabled ? 1104 : 1102, 
				1103,  
				_x, _y, pData.get_typeId(), 2);
		
		// 51 sits where the background button takes its type id, and handleEvent compares the
		// clicked id with 51 to start the flip to the more-info face.
		BaseMovingButton moreInfoBtn = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1, 
				1112, 1113, 
				25, 22, 51,
				2);
		_dynamicButtons.add(moreInfoBtn);
		
		//What the hell is in the block
		ImageMoving imgBuildingMainSprite = new ImageMoving(1, pData.get_mainImage().get_cacheId(), 31, 67);
		_dynamicImages.add(imgBuildingMainSprite);
		
		//Resources required
		if (!_isDisabled)
		{
			// Price icons fill slots from the left: with both prices alpha takes offset 172 and
			// bravo 360; with only a bravo price it moves into the 172 slot; with neither, no icon
			// is added.
			if (pData.get_alphaPriceToUpgrade() > 0)
			{
				ImageMoving imgStatsAlpha = new ImageMoving(1, 1001, 172, 73);
				_dynamicImages.add(imgStatsAlpha);
				
				if (pData.get_bravoPriceToUpgrade() > 0)
				{
					ImageMoving imgStatsBravo = new ImageMoving(1, 1002, 360, 73);
					_dynamicImages.add(imgStatsBravo);
				}
			}
			else
			{
				if (pData.get_bravoPriceToUpgrade() > 0)
				{
					ImageMoving imgStatsBravo = new ImageMoving(1, 1002, 172, 73);
					_dynamicImages.add(imgStatsBravo);
				}
			}
		}
		
		//Building Name
		BaseTextMoving txtBuildingName = new BaseTextMoving(pData.get_buildingName(), 178, 151, 
				(pData.get_requiredLevel() == 0 && pData.get_amountBuilt() < pData.get_maxAllowed()) ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_PAINT 
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_DISABLED_PAINT);
		// The name uses the normal paint only when no level is required and fewer than the maximum
		// are built, e.g. 2/3 at level 0; 3/3, or any required level, gives the disabled paint.
		_dynamicTexts.add(txtBuildingName);
		
		//Amount built
		prepareAmountBuilt(pData);
		
		//Time required
		prepareTime(pData);
		
		//Resources price
		if (!_isDisabled)
		{
			// Worker cost and resource prices appear only for enabled entries; each uses the
			// available paint when its matching get_hasEnough flag is set.
			prepareWorkers(pData);
			// Text offsets mirror the icon slots above: 227 for the first shown price, 413 for
			// bravo only when alpha is also shown.
			if (pData.get_alphaPriceToUpgrade() > 0)
			{
				BaseTextMoving txtStatsAlpha = new BaseTextMoving(String.valueOf(pData.get_alphaPriceToUpgrade()), 227, 90,  
						pData.get_hasEnoughAlpha() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT
								: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT);
				_dynamicTexts.add(txtStatsAlpha);
				
				if (pData.get_bravoPriceToUpgrade() > 0)
				{
					BaseTextMoving txtStatsBravo = new BaseTextMoving(String.valueOf(pData.get_bravoPriceToUpgrade()), 413, 90,  
							pData.get_hasEnoughBravo() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT
									: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT);
					_dynamicTexts.add(txtStatsBravo);
				}
			}
			else
			{
				if (pData.get_bravoPriceToUpgrade() > 0)
				{
					BaseTextMoving txtStatsBravo = new BaseTextMoving(String.valueOf(pData.get_bravoPriceToUpgrade()), 227, 90,  
							pData.get_hasEnoughBravo() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT
									: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT);
					_dynamicTexts.add(txtStatsBravo);
				}
			}
		}
		
		//Required level
		if (pData.get_requiredLevel() != 0)
		{
			// Shown whenever a level is required, which also makes the entry disabled, so this
			// replaces the hidden prices.
			BaseTextMoving txtRequiredLevel = new BaseTextMoving("Requires level " + String.valueOf(pData.get_requiredLevel()), 174, 110,  
					TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDLEVEL_PAINT);
			_dynamicTexts.add(txtRequiredLevel);
		}
		
		//More Info section
		BaseTextMoving txtBuildingTitle = new BaseTextMoving(pData.get_buildingName(), 33, 151, 
				(pData.get_requiredLevel() == 0 && pData.get_amountBuilt() < pData.get_maxAllowed()) ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_PAINT 
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_DISABLED_PAINT);
		_moreInfoTexts.add(txtBuildingTitle);
		
		// The description is found by reflection on the generated R.string class, using a field
		// name built from the type id; if the field is missing or reading it fails, the exception
		// is swallowed and the text stays "Error".
		String buildingDescription = "Error";
		try
		{
			Field field = R.string.class.getDeclaredField("building_" + Utils.zero_encode(pData.get_typeId()) + "_description");
			buildingDescription = pContext.getString(field.getInt(null));
		}
		catch (Exception e) {}
		
		BaseTextMoving txtMoreInfoDesc = new BaseTextMoving(buildingDescription, 33, 40, 
				(pData.get_requiredLevel() == 0 && pData.get_amountBuilt() < pData.get_maxAllowed()) ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_PAINT 
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_DISABLED_PAINT);
		
		// The description is broken into several moving texts by getPartitionnedMovingText with
		// 550 as the limit, and every piece goes to the more-info list.
		for (BaseTextMoving textBuildingDesc : Utils.getPartitionnedMovingText(txtMoreInfoDesc, 550))
		{
			_moreInfoTexts.add(textBuildingDesc);
		}
		
		//Where to be
		_position = pPosition;
		// Must come last: it needs _position and the finished child lists, since it turns each
		// child's stored offset into a position relative to the placed background button.
		updateLocationForAnimation(pContainer);
		applyVisibility();
	}

	//============================================================================
	//Prepare data section
	//============================================================================
	private void prepareAmountBuilt(BuildingAll pData)
	{
		//Text
		BaseTextMoving txtBuildingAmountLabel = new BaseTextMoving("Amount: ", 477, 52, 
				TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_LABEL_PAINT);
		_dynamicTexts.add(txtBuildingAmountLabel);
		
		// The maxed paint wins over the level test, so 3/3 shows as maxed even when a level is
		// required; below the max, level 0 gets the normal paint and any other level the disabled
		// one.
		BaseTextMoving txtBuildingAmountValue = new BaseTextMoving(String.valueOf(pData.get_amountBuilt()) + "/" + String.valueOf(pData.get_maxAllowed()), 595, 52, 
				pData.get_amountBuilt() >= pData.get_maxAllowed() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_MAXED_PAINT
						: pData.get_requiredLevel() == 0 ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_PAINT 
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_DISABLED_PAINT);
		_dynamicTexts.add(txtBuildingAmountValue);
	}
	
	private void prepareTime(BuildingAll pData)
	{
		//Text
		BaseTextMoving txtBuildingDurationLabel = new BaseTextMoving("Time: ", 220, 52, 
				TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_LABEL_PAINT);
		_dynamicTexts.add(txtBuildingDurationLabel);
		
		// The duration string is built by TownUtils.getSmallDurationDisplay from the day, hour,
		// minute and second totals.
		BaseTextMoving txtBuildingDurationValue = new BaseTextMoving(TownUtils.getSmallDurationDisplay(pData.get_totalDaysToUpgrade(),
				pData.get_totalHoursToUpgrade(), pData.get_totalMinutesToUpgrade(), pData.get_totalSecondsToUpgrade()), 295, 52, 
				(pData.get_requiredLevel() == 0 && pData.get_amountBuilt() < pData.get_maxAllowed()) ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_VALUE_PAINT 
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_VALUE_DISABLED_PAINT);
		_dynamicTexts.add(txtBuildingDurationValue);
		
		//Image
		ImageMoving imgClock = new ImageMoving(1, 1008, 166, 14);
		_dynamicImages.add(imgClock);
	}
	
	/**
	 * Called only for enabled entries; adds the worker count text and its icon at offset 545.
	 */
	private void prepareWorkers(BuildingAll pData)
	{
		//Text
		BaseTextMoving txtBuildingRequiredWorkers = new BaseTextMoving(String.valueOf(pData.get_workersToUpgrade()), 610, 90,  
				pData.get_hasEnoughWorkers() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDWORKERS_AVAILABLE_PAINT
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDWORKERS_NOTAVAILABLE_PAINT);
		_dynamicTexts.add(txtBuildingRequiredWorkers);

		//Image
		ImageMoving imgStatsWorker = new ImageMoving(1, 1007, 545, 73);
		_dynamicImages.add(imgStatsWorker);
	}
	
	//============================================================================
	//Action
	//============================================================================
	@Override
	public int handleEvent(float curX, float curY, int eventType, MediaHandler pMediaHandler) 
	{
		// 0 means nothing for the caller to act on; only a background click on the normal face of
		// an enabled entry returns a non-zero id.
		int returnElementId = 0;
		boolean isSomethingBeingPressed = false;
		
		//First verify the other buttons first
		for (BaseSingleButton btn : _dynamicButtons)
		{
			// Every dynamic button is tested so each tracks its own press; one still held down
			// blocks the background check below, so one touch cannot act on both.
			if (btn.isClicked(curX, curY, eventType, pMediaHandler))
			{
				returnElementId = btn.get_id();
			}
			else if (btn.get_isDown())
			{
				isSomethingBeingPressed = true;
			}
		}
		
		//If nothing was clicked on, verify the main building button
		if (returnElementId == 0 && !isSomethingBeingPressed && (_showingMoreInfo ||!_isDisabled))
		{
			// The background is tested only when no other button was hit or held, and on a
			// disabled entry only from the more-info face, so such an entry can still flip back
			// but never reports a purchase click.
			if (_backgroundButton.isClicked(curX, curY, eventType, pMediaHandler))
			{
				returnElementId = _backgroundButton.get_id();
			}
		}
		
		// On the more-info face a background click only starts the flip back; the more-info button
		// likewise only starts an animation, so both paths return 0.
		if (returnElementId == _backgroundButton.get_id())
		{
			if (_showingMoreInfo)
				_isAnimatingToNormal = true;
			else if(!_isDisabled) 
				return returnElementId;
		}
		else if(returnElementId == 51)
			_isAnimatingToMoreInfo = true;
		
		return 0;
	}

	//============================================================================
	//Moving animation view
	//============================================================================
	@Override
	protected void showMoreInfo()
	{
		// Called by DataBlock.update when rx reaches 90 midway through the flip: swaps in the
		// more-info images, the disabled pair when needed, and hides the dynamic buttons so the
		// more-info button cannot be hit on that face.
		_backgroundButton.set_cacheIdUp(_isDisabled ? 1109 : 1106);
		_backgroundButton.set_cacheIdDown(_isDisabled ? 1108 : 1107);
		
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(false);
		
		_showingMoreInfo = true;
	}
	
	@Override
	protected void hideMoreInfo()
	{
		// Restores the normal-face images set in the constructor, including the shared down image,
		// and shows the dynamic buttons again.
		_backgroundButton.set_cacheIdUp(_isDisabled ? 1104 : 1102);
		_backgroundButton.set_cacheIdDown(1103);
		
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(true);
		
		_showingMoreInfo = false;
	}

}
