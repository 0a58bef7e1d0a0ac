/*
 * Shared research shop for the research buildings, set up by subclasses with a building type and a
 * title. loadChanges refreshes the building's level from the town base and hands the matching
 * researches from res/xml/researches.xml to the data block container. update slides the border in
 * from y -1500 to 90 or back over 500 ms, moving the back button, title and container with it, and
 * passes time to the container only when no slide runs. handleEvent drops input while the window
 * loads or slides; back starts the slide out, and the town unloads its sub screens once that slide
 * ends.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.researches.ResearchAll;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.screens.BaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.ResearchPurchaseDataBlockContainer;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Research shop of a research building: lists the researches of res/xml/researches.xml whose
 * building is this building type and whose building level is reached. The research type sent to
 * the server is the building type (11 creature, 12 skill, 13 enhancement).
 */
public abstract class ResearchPurchaseWindow extends BaseWindow {
	private Context _context;
	/**
	 * Used both to filter the catalogue and to choose which owned-id list marks a research
	 * acquired (11, 12 or 13).
	 */
	private int _buildingTypeId;
	/**
	 * Starts from the constructor argument; each loadChanges replaces it with the level of this
	 * type's building in the base.
	 */
	private int _buildingLevel;
	private ResearchPurchaseDataBlockContainer _dataBlockContainer;
	private ArrayList<Image> _newResearchImages = new ArrayList<Image>();
	private ArrayList<BaseText> _newResearchCounters = new ArrayList<BaseText>();

	public ResearchPurchaseWindow(OpenGLSurface panel, Context context, int buildingLevel, BlewTDThread thread, int buildingTypeId, String title) {
		super(thread);
		// handleEvent ignores every event while this flag is true.
		_isLoading = true;
		_context = context;
		_buildingLevel = buildingLevel;
		_buildingTypeId = buildingTypeId;

		_backgroundImage = new TexturedQuad(0, 0, 1000, 1420, null, 1, 10);
		// y -1500 is the start value of the ease-out in update, and the value the slide out
		// returns to.
		_borderImage = new Image(1, 201, 45, -1500);

		// Kept at index 0 of _buttons, because handleEvent and updateObjectsPosition reach the
		// back button by that index.
		BaseSingleButton buttonBack = new BaseSingleButton(_thread.get_town().get_resourceHolder(), 1, 11, 12, setObjectRelativeLeft(665), setObjectRelativeTop(1133), 44, 3);
		_buttons.add(buttonBack);

		_title = new BaseText(title, setObjectRelativeLeft(102), setObjectRelativeTop(1153), TownConstants.QUESTSCREEN_TITLE_PAINT);

		_dataBlockContainer = new ResearchPurchaseDataBlockContainer(77, 309, panel, context, this);

		_isLoading = false;
	}

	public ResearchPurchaseDataBlockContainer get_dataBlockContainer() { return _dataBlockContainer; }
	public ArrayList<Image> get_newResearchImages() { return _newResearchImages; }
	public ArrayList<BaseText> get_newResearchCounters() { return _newResearchCounters; }

	/**
	 * The level of this building type in the base may have risen since the window was built.
	 */
	@Override
	public void loadChanges(BlewTDThread thread) {
		super.loadChanges(thread);
		for (ResearchBuildingAll building : _thread.get_town().get_base().get_researchBuildings()) {
			// With no building of this type, the level keeps its previous value; with several, the
			// last one in the list wins.
			if (building.get_typeId() == _buildingTypeId) _buildingLevel = building.get_level();
		}
		ArrayList<ResearchAll> researches = getResearches();
		// An empty result leaves the container's earlier tab contents as they were.
		if (researches.size() > 0) _dataBlockContainer.loadTab(researches);
	}

	@Override
	public void update(long deltaTimeMs) {
		if (_isAnimatingIn) {
			_stackedDeltaTimeMs += deltaTimeMs;
			// Once 500 ms have passed, the border is set to exactly 90 and the accumulator is
			// reset, so the next slide starts from zero.
			_borderImage.set_y(processAnimationEaseOut(_stackedDeltaTimeMs, -1500.0F, 90.0F, 500.0F));
			if (_stackedDeltaTimeMs >= 500L) {
				_borderImage.set_y(90);
				_isAnimatingIn = false;
				_stackedDeltaTimeMs = 0;
			}
			// The back button, title and container are repositioned every frame of the slide so
			// they follow the border.
			updateObjectsPosition();
		} else if (_isAnimatingOut) {
			_stackedDeltaTimeMs += deltaTimeMs;
			_borderImage.set_y(processAnimationEaseIn(_stackedDeltaTimeMs, 90.0F, -1500.0F, 500.0F));
			if (_stackedDeltaTimeMs >= 500L) {
				_borderImage.set_y(-1500);
				_isAnimatingOut = false;
				_stackedDeltaTimeMs = 0;
				updateObjectsPosition();
				// The final positions at -1500 are applied first, then the town unloads the sub
				// screens, which closes this window.
				_thread.get_town().unloadSubScreens();
			} else updateObjectsPosition();
		} else {
			// Scrolling and block animations advance only while the border is still.
			_dataBlockContainer.update(deltaTimeMs);
		}
	}

	private void updateObjectsPosition() {
		// Uses the same offsets as the constructor (1133 and 1153), recomputed from the current
		// border position.
		_buttons.get(0).set_y(setObjectRelativeTop(1133));
		_title.set_y(setObjectRelativeTop(1153));
		_dataBlockContainer.updateLocationForAnimation();
	}

	@Override
	public ItemEvent handleEvent(float x, float y, int eventType, MediaHandler mediaHandler) {
		if (_isLoading || _isAnimatingIn || _isAnimatingOut) return null;

		// Back consumes the tap and returns nothing; the closing itself happens in update when the
		// slide ends.
		if (_buttons.get(0).isClicked(x, y, eventType, mediaHandler)) {
			_isAnimatingOut = true;
			return null;
		}
		// Every event reaches the scroll handling before the container's tap handling.
		_dataBlockContainer.scroll(x, y, eventType);
		return _dataBlockContainer.handleEvent(x, y, eventType, mediaHandler);
	}

	@Override
	public void unload(Textures textures) {
		for (BaseSingleButton button : _buttons) button.unload(textures);
		if (_borderImage != null) _borderImage.unload(textures);
		_dataBlockContainer.unload(textures);
	}

	/**
	 * Max level acquired: the creature is in the inventory, the skill among the offensive skills,
	 * the enhancement among the hero's.
	 */
	private ArrayList<ResearchAll> getResearches() {
		// The catalogue is parsed again on each call.
		ArrayList<ResearchAll> researches = new ArrayList<ResearchAll>();
		for (HashMap<String, String> element : XmlTransformer.readElements(_context, R.xml.researches)) {
			// Skips elements without an id, of another building type, or needing a higher building
			// level. Example: at building level 2, a level-3 research is skipped and a level-2 one
			// is kept.
			if (!element.containsKey("id") || XmlTransformer.getInt(element, "building") != _buildingTypeId || XmlTransformer.getInt(element, "level") > _buildingLevel) continue;

			ResearchAll research = new ResearchAll();
			research.set_dbClientId(XmlTransformer.getInt(element, "id"));
			research.set_name(element.get("name"));
			research.set_requiredLevel(XmlTransformer.getInt(element, "required"));
			research.set_alphaPriceToResearch(XmlTransformer.getInt(element, "alpha"));
			research.set_bravoPriceToResearch(XmlTransformer.getInt(element, "bravo"));
			research.set_charlyPriceToResearch(XmlTransformer.getInt(element, "charly"));
			research.set_deltaPriceToResearch(XmlTransformer.getInt(element, "delta"));
			research.set_echoPriceToResearch(XmlTransformer.getInt(element, "echo"));
			// Time is given in seconds and split below. Example: 90061 gives 1 day, 1 hour (25 %
			// 24), 1 minute (1501 % 60) and 1 second.
			int time = XmlTransformer.getInt(element, "time");
			research.set_totalDaysToUpgrade(time / 86400);
			research.set_totalHoursToUpgrade(time / 3600 % 24);
			research.set_totalMinutesToUpgrade(time / 60 % 60);
			research.set_totalSecondsToUpgrade(time % 60);

			int[] acquired = null;
			// Each building type reads its own owned-id list; any other type leaves the list null,
			// so nothing is marked acquired.
			switch (_buildingTypeId) {
				case 11: acquired = _thread.get_blewSession().get_playerSettings().get_inventory().get_creatureIds(); break;
				case 12: acquired = _thread.get_blewSession().get_playerSettings().get_inventory().get_offensiveSkillIds(); break;
				case 13: acquired = _thread.get_blewSession().get_playerSettings().get_hero().get_enhancementIds(); break;
			}
			if (acquired != null) {
				// A matching id marks the research as acquired; the loop goes on to the end, so a
				// duplicated id changes nothing.
				for (int id : acquired) if (id == research.get_dbClientId()) research.set_isMaxLevelAcquired(true);
			}
			researches.add(research);
		}
		return researches;
	}
}
