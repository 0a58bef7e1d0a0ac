/*
 * Builds the town's derived data from the session's player settings and the building catalogue
 * that XmlTransformer reads. loadData adds up the storage capacity over all bases, fills the
 * current main building's next-level entry and then calls loadBuildingsData. loadBuildingsData
 * rebuilds one fresh entry per catalogue type, with the current base's counts and limits and the
 * hero's affordability flags. Both methods return early while the player settings are null, so the
 * fields keep their last values. The two get...Upgrade helpers fill a single building of a given
 * type and level on demand.
 */
package torroZo.game.lite.BlewTD.data;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Town data derived from the player settings and the building catalogue: the buildings that can
 * be bought in the current base (level 0, building to level 1), the main building's next level and
 * the storage capacity of each resource.
 */
public class TownDataHolder {
	/**
	 * Used for the base storage integer resource and for every XmlTransformer lookup.
	 */
	private Context _context;
	/**
	 * Source of the session (player settings and hero) and of the open town, which decides the
	 * current base.
	 */
	private BlewTDThread _thread;

	/**
	 * The level 1 main building entry, replaced whenever loadBuildingsData meets catalogue type 1.
	 */
	private MainBuildingAll _mainBuilding;
	/**
	 * The current base's main building at its level plus one; it stays null until a base with a
	 * main building has been loaded.
	 */
	private MainBuildingAll _mainBuildingUpgrade;
	/**
	 * The catalogue lists are only reassigned once loadBuildingsData has completed the new ones.
	 */
	private ArrayList<ResourceBuildingAll> _allResourceBuildings = new ArrayList<ResourceBuildingAll>();
	private ArrayList<StorageBuildingAll> _allStorageBuildings = new ArrayList<StorageBuildingAll>();
	private ArrayList<ResearchBuildingAll> _allResearchBuildings = new ArrayList<ResearchBuildingAll>();
	private ArrayList<MiscBuildingAll> _allMiscBuildings = new ArrayList<MiscBuildingAll>();
	/**
	 * The resource integer town_base_storage plus amountStored of each storage building in each
	 * base. For example, a base of 1000 plus two buildings storing 500 gives 2000. TownDataUpdater
	 * caps each resource at this amount.
	 */
	private long _availableStorageAmount;

	public TownDataHolder(Context context, BlewTDThread thread) {
		_context = context;
		_thread = thread;
	}

	public MainBuildingAll get_mainBuilding() { return _mainBuilding; }
	public MainBuildingAll get_mainBuildingUpgrade() { return _mainBuildingUpgrade; }
	public ArrayList<ResourceBuildingAll> get_allResourceBuildings() { return _allResourceBuildings; }
	public ArrayList<StorageBuildingAll> get_allStorageBuildings() { return _allStorageBuildings; }
	public ArrayList<ResearchBuildingAll> get_allResearchBuildings() { return _allResearchBuildings; }
	public ArrayList<MiscBuildingAll> get_allMiscBuildings() { return _allMiscBuildings; }
	public long get_availableStorageAmount() { return _availableStorageAmount; }

	/**
	 * After a settings reload or a change of buildings: storage capacity (base amount plus every
	 * storage building of every base), the main building's next level and the catalogue.
	 */
	public void loadData() {
		if (_thread.get_blewSession().get_playerSettings() == null) return;

		// Capacity is shared: storage buildings of every base count, not only those of the current
		// base.
		long storage = _context.getResources().getInteger(R.integer.town_base_storage);
		for (Base base : _thread.get_blewSession().get_playerSettings().get_bases()) {
			for (StorageBuildingAll building : base.get_storageBuildings()) {
				storage += building.get_amountStored();
			}
		}
		_availableStorageAmount = storage;

		// Only the upgrade entry uses the current base here; loadBuildingsData looks it up again.
		Base base = getCurrentBase();
		if (base.get_mainBuilding() != null) {
			_mainBuildingUpgrade = new MainBuildingAll();
			_mainBuildingUpgrade.set_typeId(1);
			// For example, a level 3 main building gives an upgrade entry of level 4, which
			// toMainBuilding then fills.
			_mainBuildingUpgrade.set_level(base.get_mainBuilding().get_level() + 1);
			XmlTransformer.toMainBuilding(_mainBuildingUpgrade, _context);
		}

		// The catalogue is rebuilt on every loadData, so TownDataUpdater's reload after a finished
		// construction also refreshes counts and flags.
		loadBuildingsData();
	}

	/**
	 * Rebuilds the catalogue for the current base and hero, so a bought entry is never shared with
	 * the next purchase. requiredLevel is the hero level the next copy needs, 0 once reached.
	 */
	public void loadBuildingsData() {
		if (_thread.get_blewSession().get_playerSettings() == null) return;

		Base base = getCurrentBase();
		// Counts and limits come from the current base only, while prices and levels are checked
		// against the one hero.
		Hero hero = _thread.get_blewSession().get_playerSettings().get_hero();
		ArrayList<ResourceBuildingAll> resourceBuildings = new ArrayList<ResourceBuildingAll>();
		ArrayList<StorageBuildingAll> storageBuildings = new ArrayList<StorageBuildingAll>();
		ArrayList<ResearchBuildingAll> researchBuildings = new ArrayList<ResearchBuildingAll>();
		ArrayList<MiscBuildingAll> miscBuildings = new ArrayList<MiscBuildingAll>();

		// The type attribute picks the class: 1 is the main building, other values up to 5 are
		// resource, 6 is storage, 7 to 13 are research, and anything above 13 is misc. A missing
		// or non-numeric type makes parseInt throw NumberFormatException.
		for (HashMap<String, String> type : XmlTransformer.readBuildings(_context)) {
			int typeId = Integer.parseInt(type.get("type"));
			BuildingAll building;
			int amountBuilt = 0;

			if (typeId == 1) {
				// The main building is not a purchasable entry: it only refreshes _mainBuilding at
				// level 1 and skips the counting and flags below.
				_mainBuilding = new MainBuildingAll();
				_mainBuilding.set_typeId(1);
				_mainBuilding.set_level(1);
				XmlTransformer.toMainBuilding(_mainBuilding, _context);
				continue;
			} else if (typeId <= 5) {
				ResourceBuildingAll resource = new ResourceBuildingAll();
				resource.set_typeId(typeId);
				XmlTransformer.toResourceBuilding(resource, _context);
				// This counts the current base's buildings of the same type; for example, two
				// built of type 2 give amountBuilt 2.
				for (ResourceBuildingAll built : base.get_resourceBuildings()) if (built.get_typeId() == typeId) amountBuilt++;
				resourceBuildings.add(resource);
				building = resource;
			} else if (typeId == 6) {
				StorageBuildingAll storage = new StorageBuildingAll();
				storage.set_typeId(typeId);
				XmlTransformer.toStorageBuilding(storage, _context);
				for (StorageBuildingAll built : base.get_storageBuildings()) if (built.get_typeId() == typeId) amountBuilt++;
				storageBuildings.add(storage);
				building = storage;
			} else if (typeId <= 13) {
				ResearchBuildingAll research = new ResearchBuildingAll();
				research.set_typeId(typeId);
				XmlTransformer.toResearchBuilding(research, _context);
				for (ResearchBuildingAll built : base.get_researchBuildings()) if (built.get_typeId() == typeId) amountBuilt++;
				researchBuildings.add(research);
				building = research;
			} else {
				MiscBuildingAll misc = new MiscBuildingAll();
				misc.set_typeId(typeId);
				XmlTransformer.toMiscBuilding(misc, _context);
				for (MiscBuildingAll built : base.get_miscBuildings()) if (built.get_typeId() == typeId) amountBuilt++;
				miscBuildings.add(misc);
				building = misc;
			}

			// a bought building starts its construction countdown from the full time
			building.set_remainingDaysToUpgrade(building.get_totalDaysToUpgrade());
			building.set_remainingHoursToUpgrade(building.get_totalHoursToUpgrade());
			building.set_remainingMinutesToUpgrade(building.get_totalMinutesToUpgrade());
			building.set_remainingSecondsToUpgrade(building.get_totalSecondsToUpgrade());

			building.set_amountBuilt(amountBuilt);
			// The limit depends on whether the current base is the home town; a limit of 0
			// disables the entry.
			building.set_maxAllowed(base.get_isHomeTown() ? building.get_maxAllowedInMainBase() : building.get_maxAllowedInSecondaryBase());
			building.set_isDisabled(building.get_maxAllowed() == 0);
			// The map is keyed by the ordinal of the copy to buy. For example, with 2 built, key 3
			// is looked up; if it maps to 10 and the hero is level 8, requiredLevel is 10, and
			// with no key it is 0.
			Integer requiredLevel = building.get_requiredLevelForAmount().get(amountBuilt + 1);
			building.set_requiredLevel(requiredLevel != null && requiredLevel > hero.get_level() ? requiredLevel : 0);
			// Only the alpha and bravo prices are checked, against the hero's stock at rebuild
			// time.
			building.set_hasEnoughAlpha(hero.get_resourceAlpha() >= building.get_alphaPriceToUpgrade());
			building.set_hasEnoughBravo(hero.get_resourceBravo() >= building.get_bravoPriceToUpgrade());
			// A base without a main building has no workers, so the flag is false there.
			building.set_hasEnoughWorkers(base.get_mainBuilding() != null && base.get_mainBuilding().get_workers() >= building.get_workersToUpgrade());
		}

		// The old lists stay in place until here, so every entry in the new ones is complete
		// before they are published.
		_allResourceBuildings = resourceBuildings;
		_allStorageBuildings = storageBuildings;
		_allResearchBuildings = researchBuildings;
		_allMiscBuildings = miscBuildings;
	}

	/**
	 * Returns a fresh entry of the given type and level filled by XmlTransformer; it is not added
	 * to any list.
	 */
	public ResourceBuildingAll getResourceBuildingUpgrade(int typeId, int level) {
		ResourceBuildingAll building = new ResourceBuildingAll();
		building.set_typeId(typeId);
		building.set_level(level);
		XmlTransformer.toResourceBuilding(building, _context);
		return building;
	}

	/**
	 * Same as getResourceBuildingUpgrade, for storage buildings.
	 */
	public StorageBuildingAll getStorageBuildingUpgrade(int typeId, int level) {
		StorageBuildingAll building = new StorageBuildingAll();
		building.set_typeId(typeId);
		building.set_level(level);
		XmlTransformer.toStorageBuilding(building, _context);
		return building;
	}

	//the town's base, or the home town before the town exists
	private Base getCurrentBase() {
		return _thread.get_town() != null ? _thread.get_town().get_base() : TownUtils.getBaseFromTown(_thread, 0);
	}
}
