package torroZo.game.lite.BlewTD.service;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills a building's static data from the catalogue res/xml/buildings.xml, by its type id and level
 * (both set before the call): name, image and sprites, limits, the stats of its level and the
 * price, time and hero level of its next level. Per-instance state is left as it is.
 * Catalogue: one <building> per type, then one <level> per level from level 1; a missing attribute
 * reads 0. A level's price and time are those of building it.
 */
public class XmlTransformer {

	public static void toMainBuilding(MainBuildingAll building, Context context) {
		HashMap<String, String> level = toBuilding(building, context);
		building.set_workersGeneratedPer10Hours(getInt(level, "workers_per_10h"));
		building.set_workerSupply(getInt(level, "worker_supply"));
	}

	public static void toResourceBuilding(ResourceBuildingAll building, Context context) {
		ArrayList<HashMap<String, String>> data = readCatalogue(context, building.get_typeId());
		HashMap<String, String> level = toBuilding(building, data);
		building.set_resourceGeneratedPerHour(getInt(level, "production"));
		building.set_resourceName(data.get(0).get("resource"));
	}

	public static void toStorageBuilding(StorageBuildingAll building, Context context) {
		HashMap<String, String> level = toBuilding(building, context);
		building.set_amountStored(getInt(level, "capacity"));
	}

	public static void toResearchBuilding(ResearchBuildingAll building, Context context) {
		toBuilding(building, context);
	}

	public static void toMiscBuilding(MiscBuildingAll building, Context context) {
		toBuilding(building, context);
	}

	/** The static data of a building of any kind, by its class. */
	public static void toAnyBuilding(BuildingAll building, Context context) {
		if (building instanceof MainBuildingAll) toMainBuilding((MainBuildingAll) building, context);
		else if (building instanceof ResourceBuildingAll) toResourceBuilding((ResourceBuildingAll) building, context);
		else if (building instanceof StorageBuildingAll) toStorageBuilding((StorageBuildingAll) building, context);
		else if (building instanceof ResearchBuildingAll) toResearchBuilding((ResearchBuildingAll) building, context);
		else toMiscBuilding((MiscBuildingAll) building, context);
	}

	/**
	 * The attributes of every <building> of the catalogue, in file order.
	 */
	public static ArrayList<HashMap<String, String>> readBuildings(Context context) {
		ArrayList<HashMap<String, String>> buildings = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> element : readElements(context, R.xml.buildings)) {
			if (element.containsKey("type")) buildings.add(element);
		}
		return buildings;
	}

	/**
	 * The attributes of every element of an xml resource, in file order.
	 */
	public static ArrayList<HashMap<String, String>> readElements(Context context, int xmlId) {
		ArrayList<HashMap<String, String>> elements = new ArrayList<HashMap<String, String>>();
		try {
			XmlResourceParser parser = context.getResources().getXml(xmlId);
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG) continue;
				HashMap<String, String> element = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				elements.add(element);
			}
			parser.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return elements;
	}

	private static HashMap<String, String> toBuilding(BuildingAll building, Context context) {
		return toBuilding(building, readCatalogue(context, building.get_typeId()));
	}

	//fills the common data and returns the attributes of the building's own level;
	//data: index 0 the <building> element, index n level n
	private static HashMap<String, String> toBuilding(BuildingAll building, ArrayList<HashMap<String, String>> data) {
		HashMap<String, String> type = data.get(0);
		int level = building.get_level();
		HashMap<String, String> next = level + 1 < data.size() ? data.get(level + 1) : null;

		building.set_buildingName(type.get("name"));
		building.set_imageId(getInt(type, "image"));
		building.set_mainImage(new Image(1, 2000 + building.get_imageId()));
		building.set_spriteCount(getInt(type, "sprites"));
		building.set_spriteWait(getInt(type, "sprite_wait"));
		building.set_maxAllowedInMainBase(getInt(type, "max_main"));
		building.set_maxAllowedInSecondaryBase(getInt(type, "max_secondary"));
		// "copy:heroLevel,..." e.g. "1:1,2:4": the second copy needs hero level 4
		building.get_requiredLevelForAmount().clear();
		if (type.get("amounts") != null) {
			for (String amount : type.get("amounts").split(",")) {
				building.get_requiredLevelForAmount().put(Integer.parseInt(amount.split(":")[0]), Integer.parseInt(amount.split(":")[1]));
			}
		}

		// reference ids: type * 100 + level, the parent is the next level (0 at the top level)
		building.set_refId(building.get_typeId() * 100 + level);
		building.set_parentId(next != null ? building.get_typeId() * 100 + level + 1 : 0);
		if (next == null) next = new HashMap<String, String>();

		building.set_requiredLevel(getInt(next, "required"));
		building.set_alphaPriceToUpgrade(getInt(next, "alpha"));
		building.set_bravoPriceToUpgrade(getInt(next, "bravo"));
		building.set_charlyPriceToUpgrade(getInt(next, "charly"));
		building.set_deltaPriceToUpgrade(getInt(next, "delta"));
		building.set_echoPriceToUpgrade(getInt(next, "echo"));
		building.set_workersToUpgrade(getInt(next, "workers"));
		// time in seconds
		int time = getInt(next, "time");
		building.set_totalDaysToUpgrade(time / 86400);
		building.set_totalHoursToUpgrade(time / 3600 % 24);
		building.set_totalMinutesToUpgrade(time / 60 % 60);
		building.set_totalSecondsToUpgrade(time % 60);

		return level > 0 && level < data.size() ? data.get(level) : new HashMap<String, String>();
	}

	/**
	 * The <building> element of the type, then its levels (elements with no type).
	 */
	private static ArrayList<HashMap<String, String>> readCatalogue(Context context, int typeId) {
		ArrayList<HashMap<String, String>> elements = new ArrayList<HashMap<String, String>>();
		boolean isType = false;
		for (HashMap<String, String> element : readElements(context, R.xml.buildings)) {
			if (element.containsKey("type")) isType = getInt(element, "type") == typeId;
			if (isType) elements.add(element);
		}
		return elements;
	}

	public static int getInt(HashMap<String, String> element, String name) {
		return element.get(name) == null ? 0 : Integer.parseInt(element.get(name));
	}
}
