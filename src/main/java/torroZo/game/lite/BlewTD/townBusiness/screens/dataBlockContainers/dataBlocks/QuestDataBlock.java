/*
 * Builds one scrolling card from a Quest. The front shows the name, a progress bar, a rewards line
 * and an info button; the back shows the name and the description split into lines. handleEvent
 * chooses between submitting, flipping to the back and flipping to the front, while showMoreInfo
 * and hideMoreInfo swap the background images and the info button's visibility when a flip is
 * applied.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.basicElements.ProgressBarMoving;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

/**
 * One quest of the quest list: name, progress bar and rewards; the back side shows its
 * description. A tap on the front submits the quest (its ref id).
 */
public class QuestDataBlock extends DataBlock<Quest>
{
	private boolean _questCompleted;
	public QuestDataBlock(BlewTDThread pThread, Image pContainer, int pPosition, Quest pData, Context pContext, Textures pTextures)
	{
		super(pThread);

		_container = pContainer;
		// Read once, so the card keeps its look until it is rebuilt, even if the quest's result
		// changes later.
		_questCompleted = pData.get_questResult().isCompleted();

		// The background button's id is the quest's ref id, and a tap on the front returns it.
		// Completed quests use image 1102 and others 1104; both use 1103 when pressed.
		_backgroundButton = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1,
				_questCompleted ? 1102 : 1104,
				1103,
				_x, _y, pData.get_refId(), 2);

		// Id 51 is the info button, which flips the card to its back.
		BaseMovingButton moreInfoBtn = new BaseMovingButton(_thread.get_town().get_resourceHolder(), 1,
				1112, 1113,
				25, 22, 51,
				2);
		_dynamicButtons.add(moreInfoBtn);

		_dynamicTexts.add(new BaseTextMoving(pData.get_name(), 178, 151,
				_questCompleted ? TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_PAINT
						: TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_DISABLED_PAINT));

		// progress to the required building level
		_progressBar = new ProgressBarMoving(178, 90, 560, 120, pData.get_questResult().get_progress(), pTextures, pContext);

		String rewards = "Rewards:";
		// Only positive rewards are listed: 100 alpha and 5 Blew points give "Rewards: 100 Rays 5
		// Blew points", and no rewards leave just "Rewards:".
		if (pData.get_rewardResourceAlpha() > 0) rewards += " " + pData.get_rewardResourceAlpha() + " Rays";
		if (pData.get_rewardResourceBravo() > 0) rewards += " " + pData.get_rewardResourceBravo() + " Plasmas";
		if (pData.get_rewardResourceCharly() > 0) rewards += " " + pData.get_rewardResourceCharly() + " Crystals";
		if (pData.get_rewardResourceDelta() > 0) rewards += " " + pData.get_rewardResourceDelta() + " Essences";
		if (pData.get_rewardBlewPoints() > 0) rewards += " " + pData.get_rewardBlewPoints() + " Blew points";
		_dynamicTexts.add(new BaseTextMoving(rewards, 178, 52, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_LABEL_PAINT));

		_moreInfoTexts.add(new BaseTextMoving(pData.get_name(), 33, 151, TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_PAINT));
		// A null description becomes an empty text, which Utils.getPartitionnedMovingText then
		// splits with width 550 for the back.
		BaseTextMoving txtMoreInfoDesc = new BaseTextMoving(pData.get_description() == null ? "" : pData.get_description(), 33, 40,
				TownConstants.BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_PAINT);
		for (BaseTextMoving textDesc : Utils.getPartitionnedMovingText(txtMoreInfoDesc, 550))
		{
			_moreInfoTexts.add(textDesc);
		}

		_position = pPosition;
		updateLocationForAnimation(pContainer);
		applyVisibility();
	}

	@Override
	public int handleEvent(float curX, float curY, int eventType, MediaHandler pMediaHandler)
	{
		int returnElementId = 0;
		boolean isSomethingBeingPressed = false;

		for (BaseSingleButton btn : _dynamicButtons)
		{
			// A dynamic button still held down keeps the background from taking the same touch.
			if (btn.isClicked(curX, curY, eventType, pMediaHandler))
				returnElementId = btn.get_id();
			else if (btn.get_isDown())
				isSomethingBeingPressed = true;
		}

		if (returnElementId == 0 && !isSomethingBeingPressed && _backgroundButton.isClicked(curX, curY, eventType, pMediaHandler))
			returnElementId = _backgroundButton.get_id();

		// the front submits the quest, the back flips back, 51 flips to the description
		if (returnElementId == _backgroundButton.get_id())
		{
			// On the back, a background tap only starts the flip to the front; the ref id is
			// returned only from the front.
			if (_showingMoreInfo)
				_isAnimatingToNormal = true;
			else
				return returnElementId;
		}
		else if (returnElementId == 51)
			_isAnimatingToMoreInfo = true;

		// Flips report 0, so the caller receives a ref id only for a submit.
		return 0;
	}

	@Override
	protected void showMoreInfo()
	{
		_backgroundButton.set_cacheIdUp(1106);
		_backgroundButton.set_cacheIdDown(1107);
		// Hides the info button while the back is shown, so it cannot be tapped there.
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(false);
		_showingMoreInfo = true;
	}

	@Override
	protected void hideMoreInfo()
	{
		// Must restore the same images the constructor picks, or the card looks different after a
		// flip and back.
		_backgroundButton.set_cacheIdUp(_questCompleted ? 1102 : 1104);
		_backgroundButton.set_cacheIdDown(1103);
		for (int i = 0; i < _dynamicButtons.size(); i++)
			_dynamicButtons.get(i).set_isVisible(true);
		_showingMoreInfo = false;
	}
}
