/*
 * Turns the game server's ksoap2 replies into the game's objects: toPlayerSettings builds the
 * hero, inventory, bases with their buildings, notifications and skirmish settings, while
 * toDuelOpponent and toQuest each read a single opponent or quest. Numbers are parsed as decimals
 * and then cast, so integer fields accept text such as "3.0". Most lists go through getItems or
 * getInts, which turn a list sent as bare text into an empty result. Buildings take their state
 * from the reply and then their static data from XmlTransformer, and enhancements come from the
 * app resources, so the Context passed in must reach those resources.
 */
package torroZo.game.lite.BlewTD.service;

import android.content.Context;

import org.ksoap2.serialization.SoapObject;

import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.business.gameSettings.GameBasicSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.GameComponents;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.bases.DefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the game server's replies by child name. A list is an element with one <item> child per
 * entry (an empty list reads as empty text), a boolean is 1 or 0, times are in seconds and a
 * defense line's towers are "towerId:tileNumber" pairs joined by ";".
 */
public class SoapTransformer {
	
	/**
	 * hero, inventory, bases, notifications and gameSettings. The hero's fixed stats come from
	 * the game's data, the rest from the reply; each building gets its catalogue data.
	 */
	public static PlayerSettings toPlayerSettings(SoapObject soap, Context context) {
		// A value that is not a number makes parseDouble throw NumberFormatException, which
		// nothing in this method catches, so the caller gets the exception and no partly filled
		// result.
		PlayerSettings playerSettings = new PlayerSettings();
		SoapObject heroSoap = (SoapObject) soap.getProperty("hero");
		
		Hero hero = new Hero();
		// Starts from the base hero built from the app resources; every field set below from the
		// reply is laid on top of it.
		hero.makeBasicHero(context.getResources());
		// the base stats with the enhancements' bonuses, before the server's attack points (it resets them)
		hero.set_enhancementIds(getInts(heroSoap, "enhancementIds"));
		// The handler is built from the ids set on the line above, so set_enhancementIds must come
		// first; getInts has already dropped any zero ids.
		hero.set_enhancementsHandler(new EnhancementsHandler(hero.get_enhancementIds(), context.getResources()));
		hero.applyHeroEnhancements();
		hero.set_level(getInt(heroSoap, "level"));
		hero.set_experience(getInt(heroSoap, "experience"));
		hero.set_experienceMax(getInt(heroSoap, "experienceMax"));
		hero.set_blewPoints(getInt(heroSoap, "blewPoints"));
		hero.set_attackPoints(getInt(heroSoap, "attackPoints"));
		hero.set_resourceAlpha(getDouble(heroSoap, "resourceAlpha"));
		hero.set_resourceBravo(getDouble(heroSoap, "resourceBravo"));
		hero.set_resourceCharly(getDouble(heroSoap, "resourceCharly"));
		hero.set_resourceDelta(getDouble(heroSoap, "resourceDelta"));
		hero.set_resourceEcho(getDouble(heroSoap, "resourceEcho"));
		ArrayList<LevelBase> levelBases = new ArrayList<LevelBase>();
		// Each <item> of levelBases becomes one LevelBase; an empty list gives the hero an empty
		// list, not null.
		for (SoapObject levelSoap : getItems(heroSoap, "levelBases")) {
			LevelBase levelBase = new LevelBase();
			levelBase.set_idLevel(getInt(levelSoap, "idLevel"));
			// Only 1 counts as success; 0 or any other number reads as false.
			levelBase.set_isSuccess(getInt(levelSoap, "isSuccess") == 1);
			levelBase.set_tries(getInt(levelSoap, "tries"));
			levelBase.set_bestKillCount(getInt(levelSoap, "bestKillCount"));
			levelBase.set_bestTime(getInt(levelSoap, "bestTime"));
			levelBases.add(levelBase);
		}
		hero.set_levelBases(levelBases);
		// The toolbar and the inventory share one layout, both read by toGameComponents.
		hero.set_toolbarComponents(toGameComponents((SoapObject) heroSoap.getProperty("toolbar")));
		ArrayList<Quest> quests = new ArrayList<Quest>();
		for (SoapObject questSoap : getItems(heroSoap, "quests")) {
			quests.add(toQuest(questSoap));
		}
		hero.set_quests(quests);
		playerSettings.set_hero(hero);
		
		playerSettings.set_inventory(toGameComponents((SoapObject) soap.getProperty("inventory")));
		
		ArrayList<Base> bases = new ArrayList<Base>();
		for (SoapObject baseSoap : getItems(soap, "bases")) {
			Base base = new Base();
			base.set_id(getInt(baseSoap, "id"));
			base.set_isHomeTown(getInt(baseSoap, "isHomeTown") == 1);
			// addBuilding sorts each building into the base's own lists by its type id.
			for (SoapObject buildingSoap : getItems(baseSoap, "buildings")) {
				addBuilding(base, buildingSoap, context);
			}
			base.set_defenseLine(toDefenseLine((SoapObject) baseSoap.getProperty("defenseLine")));
			bases.add(base);
		}
		playerSettings.set_bases(bases);
		
		ArrayList<String> notifications = new ArrayList<String>();
		// Notifications are plain strings, one per child, taken with toString; a reply with no
		// notifications holds text here instead of an element, which leaves the list empty.
		if (soap.getProperty("notifications") instanceof SoapObject) {
			SoapObject notificationsSoap = (SoapObject) soap.getProperty("notifications");
			for (int i = 0; i < notificationsSoap.getPropertyCount(); i++) {
				notifications.add(notificationsSoap.getProperty(i).toString());
			}
		}
		playerSettings.set_notifications(notifications);
		
		// the skirmish settings
		SoapObject settingsSoap = (SoapObject) soap.getProperty("gameSettings");
		GameBasicSettings gameBasicSettings = new GameBasicSettings();
		// The game type is fixed at 2 here rather than read from the reply.
		gameBasicSettings.set_gameType(2);
		gameBasicSettings.set_difficulty(getInt(settingsSoap, "difficulty"));
		gameBasicSettings.set_mapId(getInt(settingsSoap, "mapId"));
		gameBasicSettings.set_waveMax(getInt(settingsSoap, "waveMax"));
		gameBasicSettings.set_pathLength(getInt(settingsSoap, "pathLength"));
		// the server's budget of the first wave and the creatures skirmish waves are made of
		gameBasicSettings.set_wavePoints(getInt(settingsSoap, "wavePoints"));
		gameBasicSettings.set_creatureClassIds(getInts(settingsSoap, "creatureClassIds"));
		playerSettings.set_gameBasicSettings(gameBasicSettings);
		return playerSettings;
	}
	
	/**
	 * id, lives, resourceAlpha..Delta (the loot), startTime, defenseLine and enhancementIds.
	 */
	public static DuelOpponent toDuelOpponent(SoapObject soap, Context context) {
		DuelOpponent duelOpponent = new DuelOpponent();
		duelOpponent.set_id(getInt(soap, "id"));
		duelOpponent.set_lives(getInt(soap, "lives"));
		// The same lives value seeds both the current and the base lives, so a freshly read
		// opponent starts with the two equal.
		duelOpponent.set_baseLives(getInt(soap, "lives"));
		// The loot is cast to whole numbers, unlike the hero's resources, which keep their
		// fractions through getDouble.
		duelOpponent.set_resourceAlpha(getInt(soap, "resourceAlpha"));
		duelOpponent.set_resourceBravo(getInt(soap, "resourceBravo"));
		duelOpponent.set_resourceCharly(getInt(soap, "resourceCharly"));
		duelOpponent.set_resourceDelta(getInt(soap, "resourceDelta"));
		// The text must be an ISO-8601 instant; anything Instant.parse cannot read throws
		// DateTimeParseException, which is not caught here.
		duelOpponent.set_startTime(Date.from(Instant.parse(soap.getProperty("startTime").toString())));
		duelOpponent.set_defenseLine(toDefenseLine((SoapObject) soap.getProperty("defenseLine")));
		// The opponent's enhancements are looked up from the app resources, the same way as the
		// hero's.
		duelOpponent.set_enhancementsHandler(new EnhancementsHandler(getInts(soap, "enhancementIds"), context.getResources()));
		return duelOpponent;
	}
	
	/**
	 * refId, parentRefId, name, description, the building type and level it asks for and its
	 * rewards.
	 */
	public static Quest toQuest(SoapObject soap) {
		// Quests come as flat elements; each numeric field goes through getInt, so a value such as
		// 2.0 reads as 2.
		Quest quest = new Quest();
		quest.set_refId(getInt(soap, "refId"));
		quest.set_parentRefId(getInt(soap, "parentRefId"));
		quest.set_name(soap.getProperty("name").toString());
		quest.set_description(soap.getProperty("description").toString());
		quest.set_buildingTypeIdRequired(getInt(soap, "buildingTypeIdRequired"));
		quest.set_buildingLevelRequired(getInt(soap, "buildingLevelRequired"));
		quest.set_rewardResourceAlpha(getInt(soap, "rewardResourceAlpha"));
		quest.set_rewardResourceBravo(getInt(soap, "rewardResourceBravo"));
		quest.set_rewardResourceCharly(getInt(soap, "rewardResourceCharly"));
		quest.set_rewardResourceDelta(getInt(soap, "rewardResourceDelta"));
		quest.set_rewardBlewPoints(getInt(soap, "rewardBlewPoints"));
		return quest;
	}
	
	//structures{item{idClass,type}}, skillIds, offensiveSkillIds and creatureIds
	private static GameComponents toGameComponents(SoapObject soap) {
		GameComponents components = new GameComponents();
		// Each structure item becomes a Structure from its idClass and type, appended to the list
		// the new GameComponents holds.
		for (SoapObject structureSoap : getItems(soap, "structures")) {
			components.get_structures().add(new Structure(getInt(structureSoap, "idClass"), getInt(structureSoap, "type")));
		}
		components.set_skillIds(getInts(soap, "skillIds"));
		components.set_offensiveSkillIds(getInts(soap, "offensiveSkillIds"));
		components.set_creatureIds(getInts(soap, "creatureIds"));
		return components;
	}
	
	//the building's state from the reply, its type's data from the catalogue
	private static void addBuilding(Base base, SoapObject soap, Context context) {
		// The type id picks the subclass by range: 1 main building, any other value up to 5
		// resource, 6 storage, 7 to 13 research, and anything above 13 miscellaneous; each kind
		// reads its own extra fields and joins the matching list of the base.
		int typeId = getInt(soap, "typeId");
		BuildingAll building;
		if (typeId == 1) {
			MainBuildingAll mainBuilding = new MainBuildingAll();
			mainBuilding.set_workers(getDouble(soap, "workers"));
			base.set_mainBuilding(mainBuilding);
			building = mainBuilding;
		}else if (typeId <= 5) {
			building = new ResourceBuildingAll();
			base.get_resourceBuildings().add((ResourceBuildingAll) building);
		}else if (typeId == 6) {
			building = new StorageBuildingAll();
			base.get_storageBuildings().add((StorageBuildingAll) building);
		}else if (typeId <= 13) {
			ResearchBuildingAll researchBuilding = new ResearchBuildingAll();
			researchBuilding.set_isResearching(getInt(soap, "isResearching") == 1);
			researchBuilding.set_researchTypeId(getInt(soap, "researchTypeId"));
			researchBuilding.set_researchClientId(getInt(soap, "researchClientId"));
			researchBuilding.set_researchDbId(getInt(soap, "researchDbId"));
			// The research countdown is split the same way as the upgrade one below, e.g. 90061
			// seconds gives 1 day, 1 hour, 1 minute and 1 second.
			int remaining = getInt(soap, "remainingSecondsToResearch");
			researchBuilding.set_remainingDaysToResearch(remaining / 86400);
			researchBuilding.set_remainingHoursToResearch(remaining / 3600 % 24);
			researchBuilding.set_remainingMinutesToResearch(remaining / 60 % 60);
			researchBuilding.set_remainingSecondsToResearch(remaining % 60);
			base.get_researchBuildings().add(researchBuilding);
			building = researchBuilding;
		}else{
			building = new MiscBuildingAll();
			base.get_miscBuildings().add((MiscBuildingAll) building);
		}
		// The fields shared by all kinds are set after the branch, on whichever object it created.
		building.set_dbId(getInt(soap, "dbId"));
		building.set_typeId(typeId);
		building.set_level(getInt(soap, "level"));
		building.set_tileNumber(getInt(soap, "tileNumber"));
		building.set_isUpgrading(getInt(soap, "isUpgrading") == 1);
		// Days are unbounded; hours wrap at 24, minutes and seconds at 60.
		int remaining = getInt(soap, "remainingSecondsToUpgrade");
		building.set_remainingDaysToUpgrade(remaining / 86400);
		building.set_remainingHoursToUpgrade(remaining / 3600 % 24);
		building.set_remainingMinutesToUpgrade(remaining / 60 % 60);
		building.set_remainingSecondsToUpgrade(remaining % 60);
		// toAnyBuilding chooses the catalogue reader by this object's class and reads typeId and
		// level, so it must run after both are set; it then fills refId, parentId, the prices and
		// the total upgrade time.
		XmlTransformer.toAnyBuilding(building, context);
	}
	
	//mapId and towers "towerId:tileNumber;..."
	private static DefenseLine toDefenseLine(SoapObject soap) {
		DefenseLine defenseLine = new DefenseLine();
		defenseLine.set_mapId(getInt(soap, "mapId"));
		// E.g. "5:12;7:30" gives two towers; for each pair the number after the colon is passed to
		// TowerIdAndTileNumber first and the number before it second.
		for (String pair : soap.getProperty("towers").toString().split(";")) {
			// Empty towers text splits into one empty string, which this check skips, so a line
			// without towers gets an empty list.
			if (pair.length() > 0)
				defenseLine.get_towers().add(new TowerIdAndTileNumber(Integer.parseInt(pair.split(":")[1]), Integer.parseInt(pair.split(":")[0])));
		}
		return defenseLine;
	}
	
	/**
	 * Casting truncates toward zero, so "3.0" gives 3 and "2.9" gives 2.
	 */
	private static int getInt(SoapObject soap, String name) {
		return (int) getDouble(soap, name);
	}
	
	/**
	 * Text that is not a number throws NumberFormatException out to the caller.
	 */
	private static double getDouble(SoapObject soap, String name) {
		return Double.parseDouble(soap.getProperty(name).toString());
	}
	
	//an empty list has no child element, so it reads as text
	private static ArrayList<SoapObject> getItems(SoapObject soap, String name) {
		ArrayList<SoapObject> items = new ArrayList<SoapObject>();
		// Each child is cast to SoapObject, so a list of plain values must go through getInts
		// instead.
		if (soap.getProperty(name) instanceof SoapObject) {
			SoapObject list = (SoapObject) soap.getProperty(name);
			for (int i = 0; i < list.getPropertyCount(); i++) {
				items.add((SoapObject) list.getProperty(i));
			}
		}
		return items;
	}
	
	private static int[] getInts(SoapObject soap, String name) {
		// A value that is not an element is replaced by an empty SoapObject, so an empty list
		// gives a zero-length array.
		SoapObject list = soap.getProperty(name) instanceof SoapObject ? (SoapObject) soap.getProperty(name) : new SoapObject("", name);
		int[] ints = new int[list.getPropertyCount()];
		for (int i = 0; i < ints.length; i++) {
			// Each entry is parsed as a double and truncated, like getInt.
			ints[i] = (int) Double.parseDouble(list.getProperty(i).toString());
		}
		// 0 marks an empty toolbar slot (DataTransferer pads the toolbars to three)
		return java.util.Arrays.stream(ints).filter(id -> id != 0).toArray();
	}
}
