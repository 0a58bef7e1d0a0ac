/*
 * Builds the shop window once, above the screen; each display then reloads the selected tab and
 * recounts the badges through the overridden loadChanges. update slides the border in over 500 ms,
 * passes frames to the data block container while the window is still, and slides the border out
 * again before asking the town to unload its sub screens. Every element's y is derived from the
 * border's y, so the elements follow the slide.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.data.TownDataHolder;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.BuildingPurchaseDataBlockContainer;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;

/**
 * The building shop: four tabs (resource, storage, research, other buildings) over the catalogue
 * of TownDataHolder, each with a badge counting the buildings that can be bought now. A chosen
 * building comes back as the container's event 102.
 */
public class BuildingPurchaseWindow extends BaseWindow {
	private BuildingPurchaseDataBlockContainer _dataBlockContainer;
	private ArrayList<Image> _newBuildingImages = new ArrayList<Image>();
	private ArrayList<BaseText> _newBuildingCounters = new ArrayList<BaseText>();
	// tab button id (61 to 64) shown
	private int _selectedTab = 61;

	public BuildingPurchaseWindow(OpenGLSurface panel, Context context, BlewTDThread thread) {
		super(thread);
		// Marks the window busy, so handleEvent ignores input until construction ends.
		_isLoading = true;

		_backgroundImage = new TexturedQuad(0, 0, 1000, 1420, null, 1, 10);
		// Created before any setObjectRelativeLeft or setObjectRelativeTop call, because those
		// read the border of the current window, which super(thread) has just made this one. It
		// starts at y -1500, above the screen.
		_borderImage = new Image(1, 201, 45, -1500);

		// tabs 61 resource, 62 storage, 63 research, 64 misc; images 401 to 408 (up, down)
		for (int i = 0; i < 4; i++) {
			// Tab i gets id 61 + i and images 401 + 2i and 402 + 2i; for example i = 3 gives id 64
			// and images 407 and 408, at border left + 587.
			BaseTriggerButton tab = new BaseTriggerButton(_thread.get_town().get_resourceHolder(), 1, 401 + i * 2, 402 + i * 2, setObjectRelativeLeft(77 + i * 170), setObjectRelativeTop(89), 61 + i, 2);
			_optionButtons.add(tab);
			_newBuildingImages.add(new Image(1, 19, setObjectRelativeLeft(187 + i * 170), setObjectRelativeTop(230)));
			_newBuildingCounters.add(new BaseText("", setObjectRelativeLeft(197 + i * 170), setObjectRelativeTop(259), TownConstants.TOOLBAR_TOWN_BUILDINGSCOUNTER_TEXT_PAINT));
		}
		_optionButtons.get(0).set_isDown(true);

		// Id 44 is the back button, which handleEvent turns into the slide out.
		BaseSingleButton buttonBack = new BaseSingleButton(_thread.get_town().get_resourceHolder(), 1, 11, 12, setObjectRelativeLeft(665), setObjectRelativeTop(1133), 44, 3);
		_buttons.add(buttonBack);

		_title = new BaseText("Buildings", setObjectRelativeLeft(102), setObjectRelativeTop(1153), TownConstants.QUESTSCREEN_TITLE_PAINT);

		_dataBlockContainer = new BuildingPurchaseDataBlockContainer(77, 309, panel, context, this);

		_isLoading = false;
	}

	public BuildingPurchaseDataBlockContainer get_dataBlockContainer() { return _dataBlockContainer; }
	public ArrayList<Image> get_newBuildingImages() { return _newBuildingImages; }
	public ArrayList<BaseText> get_newBuildingCounters() { return _newBuildingCounters; }

	/**
	 * The catalogue was just refreshed by TownDataHolder.loadBuildingsData: reload the tab shown
	 * and the badges.
	 */
	@Override
	public void loadChanges(BlewTDThread thread) {
		super.loadChanges(thread);
		_dataBlockContainer.loadTab(getTab(_selectedTab));
		for (int i = 0; i < 4; i++) {
			int counter = 0;
			for (BuildingAll building : getTab(61 + i)) {
				// A building counts when it is not disabled, its required level is 0 and its
				// amount map has an entry for one more copy. With 2 built and key 3 present it
				// counts; with only keys 1 and 2 it does not.
				if (!building.get_isDisabled() && building.get_requiredLevel() == 0 && building.get_requiredLevelForAmount().containsKey(building.get_amountBuilt() + 1)) counter++;
			}
			// A zero count gives an empty text and hides the badge icon.
			_newBuildingCounters.get(i).set_text(counter > 0 ? Integer.toString(counter) : "");
			_newBuildingImages.get(i).set_isVisible(counter > 0);
		}
	}

	@Override
	public void update(long deltaTimeMs) {
		if (_isAnimatingIn) {
			_stackedDeltaTimeMs += deltaTimeMs;
			_borderImage.set_y(processAnimationEaseOut(_stackedDeltaTimeMs, -1500.0F, 90.0F, 500.0F));
			// After 500 ms the border is pinned at 90 and the timer is reset, so the slide out
			// starts timing from zero.
			if (_stackedDeltaTimeMs >= 500L) {
				_borderImage.set_y(90);
				_isAnimatingIn = false;
				_stackedDeltaTimeMs = 0;
			}
			// Runs after the border has moved, because every offset is read from the border's y.
			updateObjectsPosition();
		} else if (_isAnimatingOut) {
			_stackedDeltaTimeMs += deltaTimeMs;
			_borderImage.set_y(processAnimationEaseIn(_stackedDeltaTimeMs, 90.0F, -1500.0F, 500.0F));
			if (_stackedDeltaTimeMs >= 500L) {
				_borderImage.set_y(-1500);
				_isAnimatingOut = false;
				_stackedDeltaTimeMs = 0;
				updateObjectsPosition();
				// The town unloads the sub screens only after the border is back at -1500 and the
				// elements are repositioned.
				_thread.get_town().unloadSubScreens();
			} else updateObjectsPosition();
		} else {
			_dataBlockContainer.update(deltaTimeMs);
		}
	}

	private void updateObjectsPosition() {
		// Only y changes during the slide; index 0 is the back button, the only entry in _buttons.
		_buttons.get(0).set_y(setObjectRelativeTop(1133));
		for (int i = 0; i < 4; i++) {
			_optionButtons.get(i).set_y(setObjectRelativeTop(89));
			_newBuildingImages.get(i).set_y(setObjectRelativeTop(230));
			_newBuildingCounters.get(i).set_y(setObjectRelativeTop(259));
		}
		_title.set_y(setObjectRelativeTop(1153));
		_dataBlockContainer.updateLocationForAnimation();
	}

	@Override
	public ItemEvent handleEvent(float x, float y, int eventType, MediaHandler mediaHandler) {
		// Returns null, so no item event escapes while the window is being built or is moving.
		if (_isLoading || _isAnimatingIn || _isAnimatingOut) return null;

		int clickedNumber = 0;
		// If several buttons report a click, the last one checked wins, and the tabs are checked
		// after the back button.
		for (BaseSingleButton button : _buttons)
			if (button.isClicked(x, y, eventType, mediaHandler)) clickedNumber = button.get_id();
		for (BaseTriggerButton button : _optionButtons)
			if (button.isClicked(x, y, eventType, mediaHandler)) clickedNumber = button.get_id();

		if (clickedNumber == 44) {
			_isAnimatingOut = true;
		} else if (clickedNumber != 0) {
			_selectedTab = clickedNumber;
			unselectButtons();
			// Tab ids 61 to 64 map to list indexes 0 to 3.
			_optionButtons.get(clickedNumber - 61).set_isDown(true);
			_dataBlockContainer.loadTab(getTab(clickedNumber));
		}

		_dataBlockContainer.scroll(x, y, eventType);
		// The container sees the tap only when no window button took it, and its event is what
		// reaches the caller.
		return clickedNumber == 0 ? _dataBlockContainer.handleEvent(x, y, eventType, mediaHandler) : null;
	}

	@Override
	public void unload(Textures textures) {
		for (BaseSingleButton button : _buttons) button.unload(textures);
		for (BaseTriggerButton button : _optionButtons) button.unload(textures);
		for (Image image : _newBuildingImages) image.unload(textures);
		if (_borderImage != null) _borderImage.unload(textures);
		_dataBlockContainer.unload(textures);
	}

	/**
	 * Copies the holder's list into a new one, so loading a tab or counting badges leaves the
	 * holder's list itself unchanged; an id outside 61 to 64 gives an empty list.
	 */
	private ArrayList<BuildingAll> getTab(int tabId) {
		TownDataHolder holder = _thread.get_town().get_townDataHolder();
		ArrayList<BuildingAll> buildings = new ArrayList<BuildingAll>();
		switch (tabId) {
			case 61: buildings.addAll(holder.get_allResourceBuildings()); break;
			case 62: buildings.addAll(holder.get_allStorageBuildings()); break;
			case 63: buildings.addAll(holder.get_allResearchBuildings()); break;
			case 64: buildings.addAll(holder.get_allMiscBuildings()); break;
		}
		return buildings;
	}
}
