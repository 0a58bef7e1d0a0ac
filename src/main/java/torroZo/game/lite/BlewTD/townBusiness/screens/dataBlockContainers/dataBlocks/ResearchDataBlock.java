/*
 * Builds one tappable row for a research in a research window and resolves taps on it. The
 * constructor adds a background button, a more-info button (id 51), the research image, the name
 * and duration, then one status part: an acquired label, a required-level label, or alpha and
 * bravo prices coloured by what the hero holds. handleEvent tests the dynamic buttons first and
 * the background last. A background tap returns the research client id in the normal state, or
 * starts the animation back while more info is shown. showMoreInfo and hideMoreInfo swap the
 * background textures and the buttons' visibility.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageMoving;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.researches.ResearchAll;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

/**
 * One research of a research window, built like BuildingDataBlock: image, name, time and prices;
 * greyed once acquired or while the hero level is too low. A tap returns the research client id.
 */
public class ResearchDataBlock extends DataBlock<ResearchAll>
{
	/**
	 * Computed once in the constructor and reused by hideMoreInfo, so the restored background does
	 * not follow a later hero level-up or acquisition until the block is rebuilt.
	 */
	private boolean _isGreyed;

	public ResearchDataBlock(Image pContainer, int pPosition, ResearchAll pData, Context pContext, BlewTDThread pThread)
	{
		super(pThread);

		_container = pContainer;
		// Read once here; both the greyed flag and the choice of status label below compare
		// against this same value.
		int heroLevel = _thread.get_blewSession().get_playerSettings().get_hero().get_level();
		// still tappable, so the purchase rules tell why it cannot be bought
		_isGreyed = pData.get_isMaxLevelAcquired() || pData.get_requiredLevel() > heroLevel;

		// The button id is the research client id, so handleEvent can return it as the chosen
		// research. Only the up texture changes when greyed; the down texture is 1103 either way.
		_backgroundButton = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1,
				_isGreyed ? 1104 : 1102,
				1103,
				_x, _y, pData.get_dbClientId(), 2);

		// Its id 51 is the value handleEvent matches to start the more-info animation; it is the
		// only dynamic button added.
		BaseMovingButton moreInfoBtn = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1,
				1112, 1113,
				25, 22, 51,
				2);
		_dynamicButtons.add(moreInfoBtn);

		// research images: holder 3 creature, 5 skill, 6 enhancement, 2 tower
		TownResourceHolder cache = _thread.get_town().get_resourceHolder();
		// The creature, skill and enhancement maps are checked in that order, and the first hit
		// wins; with no hit, holderId stays 2, the tower holder. Example: an id held only by the
		// skill map gives holder 5.
		int holderId = cache.get_creatureResearchImages().containsKey(pData.get_dbClientId()) ? 3
				: cache.get_skillResearchImages().containsKey(pData.get_dbClientId()) ? 5
				: cache.get_enhancementResearchImages().containsKey(pData.get_dbClientId()) ? 6 : 2;
		// For holder 2 the tower map must actually hold the id; a research found in no map gets no
		// image at all.
		if (holderId != 2 || cache.get_towerResearchImages().containsKey(pData.get_dbClientId()))
			_dynamicImages.add(new ImageMoving(holderId, pData.get_dbClientId(), 31, 67));

		_dynamicTexts.add(new BaseTextMoving(pData.get_name(), 178, 151,
				_isGreyed ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_DISABLED_PAINT
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_PAINT));

		_dynamicTexts.add(new BaseTextMoving("Time: ", 220, 52, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_LABEL_PAINT));
		// The window has already split the total seconds into days, hours, minutes and seconds;
		// TownUtils turns them back into one short text.
		_dynamicTexts.add(new BaseTextMoving(TownUtils.getSmallDurationDisplay(pData.get_totalDaysToUpgrade(), pData.get_totalHoursToUpgrade(),
				pData.get_totalMinutesToUpgrade(), pData.get_totalSecondsToUpgrade()), 295, 52,
				TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_VALUE_PAINT));
		_dynamicImages.add(new ImageMoving(1, 1008, 166, 14));

		// Exactly one status branch runs, and acquired wins over the level check: an acquired
		// research with too high a required level still shows "Acquired".
		if (pData.get_isMaxLevelAcquired())
		{
			_dynamicTexts.add(new BaseTextMoving("Acquired", 174, 110, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_MAXED_PAINT));
		}
		else if (pData.get_requiredLevel() > heroLevel)
		{
			_dynamicTexts.add(new BaseTextMoving("Requires level " + pData.get_requiredLevel(), 174, 110, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDLEVEL_PAINT));
		}
		else
		{
			// Prices are drawn only for a research that can be bought now. The comparison is >=,
			// so an exact amount counts as available; for example, alpha 500 against a price of
			// 500 uses the available paint.
			double alpha = _thread.get_blewSession().get_playerSettings().get_hero().get_resourceAlpha();
			double bravo = _thread.get_blewSession().get_playerSettings().get_hero().get_resourceBravo();
			_dynamicImages.add(new ImageMoving(1, 1001, 172, 73));
			_dynamicTexts.add(new BaseTextMoving(String.valueOf(pData.get_alphaPriceToResearch()), 227, 90,
					alpha >= pData.get_alphaPriceToResearch() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT
							: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT));
			_dynamicImages.add(new ImageMoving(1, 1002, 360, 73));
			_dynamicTexts.add(new BaseTextMoving(String.valueOf(pData.get_bravoPriceToResearch()), 413, 90,
					bravo >= pData.get_bravoPriceToResearch() ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT
							: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT));
		}

		// The more-info texts repeat the required hero level even when the hero already meets it.
		_moreInfoTexts.add(new BaseTextMoving(pData.get_name(), 33, 151, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_PAINT));
		_moreInfoTexts.add(new BaseTextMoving("Requires hero level " + pData.get_requiredLevel(), 33, 40, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_PAINT));

		// These calls come after every element above has been added, so the layout and visibility
		// cover all of them.
		_position = pPosition;
		updateLocationForAnimation(pContainer);
		applyVisibility();
	}

	@Override
	public int handleEvent(float curX, float curY, int eventType, MediaHandler pMediaHandler)
	{
		// 0 means nothing chosen; the method returns a non-zero value only for a background tap in
		// the normal state.
		int returnElementId = 0;
		boolean isSomethingBeingPressed = false;

		// Every dynamic button receives the event, even after one has matched. A button still held
		// down marks the row as pressed.
		for (BaseSingleButton btn : _dynamicButtons)
		{
			if (btn.isClicked(curX, curY, eventType, pMediaHandler))
				returnElementId = btn.get_id();
			else if (btn.get_isDown())
				isSomethingBeingPressed = true;
		}

		// The background is tested only when no dynamic button matched or is held, so pressing the
		// more-info button does not also select the research.
		if (returnElementId == 0 && !isSomethingBeingPressed && _backgroundButton.isClicked(curX, curY, eventType, pMediaHandler))
			returnElementId = _backgroundButton.get_id();

		// In the more-info state a background tap only starts the animation back and reports 0;
		// otherwise the research client id goes to the caller.
		if (returnElementId == _backgroundButton.get_id())
		{
			if (_showingMoreInfo)
				_isAnimatingToNormal = true;
			else
				return returnElementId;
		}
		else if (returnElementId == 51)
			_isAnimatingToMoreInfo = true;

		// The more-info tap and all other cases report 0; their effect is the animation flag set
		// above.
		return 0;
	}

	@Override
	protected void showMoreInfo()
	{
		// While more info is shown, the background uses its own pair of textures and the more-info
		// button is hidden.
		_backgroundButton.set_cacheIdUp(1106);
		_backgroundButton.set_cacheIdDown(1107);
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(false);
		_showingMoreInfo = true;
	}

	@Override
	protected void hideMoreInfo()
	{
		// Restores the same up texture the constructor chose, greyed or normal, and shows the
		// buttons again.
		_backgroundButton.set_cacheIdUp(_isGreyed ? 1104 : 1102);
		_backgroundButton.set_cacheIdDown(1103);
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(true);
		_showingMoreInfo = false;
	}
}
