/*
 * Advances the town's state by the elapsed frame time on each update call. After skipping the
 * first call, and any call before the session holds player settings, it walks every base: it grows
 * workers, adds produced resources to the hero up to TownDataHolder's capacity, and advances
 * construction and research timers. When any construction ends, it reloads TownDataHolder and
 * rechecks quests. If a town is open, it also reloads that town's base images. Finished research
 * starts server call 51.
 */
package torroZo.game.lite.BlewTD.data;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

import java.util.ArrayList;

/**
 * Runs the town's clock on every base: construction and research countdowns, workers trained by
 * the main building, resources produced per hour up to the storage capacity, and quest progress.
 */
public class TownDataUpdater {
	private BlewTDThread _thread;
	/**
	 * Read for the storage capacity and reloaded after a construction ends.
	 */
	private TownDataHolder _townDataHolder;
	// the first elapsed time is counted from 0, not from a previous tick
	private boolean _isFirstUpdate = true;
	// countdowns only take whole seconds, so the milliseconds are stacked
	private long _stackedDeltaTimeMs;

	public TownDataUpdater(Textures textures, BlewTDThread thread, TownDataHolder townDataHolder) {
		_thread = thread;
		_townDataHolder = townDataHolder;
	}

	/**
	 * Worker and resource growth uses deltaTimeMs directly as a fraction, while the timers only
	 * advance by whole seconds.
	 */
	public void update(long deltaTimeMs) {
		if (_isFirstUpdate) {
			_isFirstUpdate = false;
			return;
		}
		// the session is made after this thread starts
		PlayerSettings settings = _thread.get_blewSession() == null ? null : _thread.get_blewSession().get_playerSettings();
		if (settings == null) return;

		Hero hero = settings.get_hero();
		_stackedDeltaTimeMs += deltaTimeMs;
		// For example, 1700 ms stacked gives 1 second here and keeps 700 ms for the next call, so
		// nothing is lost to rounding.
		long seconds = _stackedDeltaTimeMs / 1000;
		_stackedDeltaTimeMs -= seconds * 1000;
		boolean hasChanged = false;

		for (Base base : settings.get_bases()) {
			MainBuildingAll main = base.get_mainBuilding();
			if (main != null) {
				//one worker takes 10 hours / workersGeneratedPer10Hours
				if (main.get_workers() < main.get_workerSupply()) {
					// For example, 5 workers per 10 hours over a 1000 ms frame add 5 * 1000 /
					// 36000000, about 0.00014 of a worker; the min stops the count at the supply.
					main.set_workers(Math.min(main.get_workerSupply(), main.get_workers() + main.get_workersGeneratedPer10Hours() * deltaTimeMs / 36000000.0));
				}
				hasChanged |= updateConstruction(main, seconds);
			}
			for (ResourceBuildingAll building : base.get_resourceBuildings()) {
				double produced = building.get_resourceGeneratedPerHour() * deltaTimeMs / 3600000.0;
				// The same shared capacity is checked for each resource separately; a resource
				// already at or above it is left unchanged, not cut down.
				double capacity = _townDataHolder.get_availableStorageAmount();
				// Types outside 2 to 5 produce nothing here.
				switch (building.get_typeId()) {
					case 2: if (hero.get_resourceAlpha() < capacity) hero.set_resourceAlpha(Math.min(capacity, hero.get_resourceAlpha() + produced)); break;
					case 3: if (hero.get_resourceBravo() < capacity) hero.set_resourceBravo(Math.min(capacity, hero.get_resourceBravo() + produced)); break;
					case 4: if (hero.get_resourceCharly() < capacity) hero.set_resourceCharly(Math.min(capacity, hero.get_resourceCharly() + produced)); break;
					case 5: if (hero.get_resourceDelta() < capacity) hero.set_resourceDelta(Math.min(capacity, hero.get_resourceDelta() + produced)); break;
				}
				hasChanged |= updateConstruction(building, seconds);
			}
			for (StorageBuildingAll building : base.get_storageBuildings()) hasChanged |= updateConstruction(building, seconds);
			for (ResearchBuildingAll building : base.get_researchBuildings()) {
				// The whole seconds go in as milliseconds, and a true result is taken as the end
				// of the research.
				if (building.updateResearchTime(seconds * 1000)) {
					building.set_isResearching(false);
					// the creature, skill or enhancement researched comes with the settings the server now keeps
					_thread.get_blewSession().asyncServerCall(51);
				}
				// A finished research alone does not set hasChanged; only ended constructions
				// trigger the reload below.
				hasChanged |= updateConstruction(building, seconds);
			}
			for (MiscBuildingAll building : base.get_miscBuildings()) hasChanged |= updateConstruction(building, seconds);
		}

		// The reload runs at most once per call, however many constructions ended on that tick.
		if (hasChanged) {
			_townDataHolder.loadData();
			checkQuestProgress();
			if (_thread.get_town() != null && _thread.get_town().get_resourceHolder() != null) {
				_thread.get_town().get_resourceHolder().loadBaseImages(_thread.get_panel(), _thread.get_town().get_base());
			}
		}
	}

	/**
	 * Completed quests are those whose building type stands at the required level in a base.
	 */
	public void checkQuestProgress() {
		// For each quest, the highest level of the required building type is taken over all bases,
		// main buildings included. For example, a required level of 4 with a best level of 2 gives
		// progress 0.5 and not completed.
		PlayerSettings settings = _thread.get_blewSession().get_playerSettings();
		if (settings == null || settings.get_hero().get_quests() == null) return;

		boolean hasChanged = false;
		for (Quest quest : settings.get_hero().get_quests()) {
			int level = 0;
			for (Base base : settings.get_bases()) {
				ArrayList<BuildingAll> buildings = new ArrayList<BuildingAll>();
				if (base.get_mainBuilding() != null) buildings.add(base.get_mainBuilding());
				buildings.addAll(base.get_resourceBuildings());
				buildings.addAll(base.get_storageBuildings());
				buildings.addAll(base.get_researchBuildings());
				buildings.addAll(base.get_miscBuildings());
				for (BuildingAll building : buildings) {
					if (building.get_typeId() == quest.get_buildingTypeIdRequired() && building.get_level() > level) level = building.get_level();
				}
			}
			// The stored flag is compared with the new result before it is overwritten, so
			// hasChanged means a quest flipped state.
			hasChanged |= quest.get_questResult().isCompleted() != level >= quest.get_buildingLevelRequired();
			quest.get_questResult().set_isCompleted(level >= quest.get_buildingLevelRequired());
			// max(1, ...) keeps a required level of 0 from dividing by zero.
			quest.get_questResult().set_progress(Math.min(1f, level / (float) Math.max(1, quest.get_buildingLevelRequired())));
		}
		// Toolbar counters are refreshed only when some quest flipped and a town with a main
		// toolbar is open.
		if (hasChanged && _thread.get_town() != null && _thread.get_town().get_toolbarMain() != null) _thread.get_town().get_toolbarMain().setupCounters();
	}

	//an ended construction gives the building its new level and that level's data
	private boolean updateConstruction(BuildingAll building, long seconds) {
		// While the construction still runs this returns false and changes nothing else.
		if (!building.updateUpgradeTime(seconds * 1000)) return false;

		// The panel's context serves the XML lookup for the new level.
		Context context = _thread.get_panel().getContext();
		building.set_isUpgrading(false);
		building.set_remainingDaysToUpgrade(0);
		building.set_remainingHoursToUpgrade(0);
		building.set_remainingMinutesToUpgrade(0);
		building.set_remainingSecondsToUpgrade(0);
		// For example, a level 2 building that finishes becomes level 3, and toAnyBuilding then
		// loads the level 3 data.
		building.set_level(building.get_level() + 1);
		XmlTransformer.toAnyBuilding(building, context);
		return true;
	}
}
