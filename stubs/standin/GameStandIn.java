// A stand-in for the game's server, which is not rebuilt: the game server's operations (GameSoapCall) for the users
// the authentication stand-in logged in, each user's state kept in memory (see SoapStandInServer).
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import torroZo.game.lite.BlewTD.Constants;

/**
 * A user's state is a tree of maps (child elements), lists (<item> children) and values, and the settings reply is
 * that tree as it is; keys starting with "_" stay on the server; booleans are 1 or 0. Each call first brings the
 * user's town up to now as the game's town does: ended constructions and researches, workers trained, resources
 * produced up to the storage capacity. Prices, times and production come from the game's catalogues
 * (res/xml/buildings.xml, researches.xml), new-user items and story levels from the game's arrays (res/values).
 */
public class GameStandIn implements SoapStandInServer.Handler {
	private static final String[] RESOURCES = {"Alpha", "Bravo", "Charly", "Delta", "Echo"};
	// quest chains: refId, parentRefId (-1 first of a chain), building type and level required, rewards alpha, bravo,
	// charly, delta, blew points, name
	private static final Object[][] QUESTS = {
			{1, -1, 2, 1, 300, 300, 0, 0, 0, "Build a Rays collector"},
			{2, 1, 1, 2, 800, 800, 200, 0, 2, "Upgrade your main building to level 2"},
			{3, 2, 6, 1, 500, 500, 500, 200, 5, "Build a storage"},
			{4, -1, 20, 1, 0, 0, 300, 300, 5, "Build a pvp radar"}};
	private static final int HOME_MAIN_BUILDING_TILE = 32;
	private static final int DEFENSE_MAP_ID = 10;
	// the defense line of the built-in opponent, "towerId:tileNumber;..."
	private static final String BUILT_IN_DEFENSE_LINE = "1:13;2:22;1:31;3:42;2:49";

	private static final Map<String, Map<String, Object>> _users = new LinkedHashMap<String, Map<String, Object>>();
	private static int _lastId;
	private static Map<Integer, List<Map<String, String>>> _buildings;
	private static Map<String, Map<String, String>> _researches;
	private static Map<String, Element> _values;

	public String handle(String op, LinkedHashMap<String, Object> params) throws SoapStandInServer.Fault {
		String userName = AuthStandIn.userForKey((String) (params.containsKey("sessionkey") ? params.get("sessionkey") : params.get("sessionKey")));
		if (userName == null) {
			throw new SoapStandInServer.Fault("1", "Unknown session");
		}
		long now = System.currentTimeMillis();
		if (!_users.containsKey(userName)) {
			_users.put(userName, newUser(userName, now));
		}
		Map<String, Object> user = _users.get(userName);
		advance(user, now);
		Map<String, Object> hero = map(user, "hero");
		Object reply = true;
		if (op.equals("getPlayerSettings") || op.equals("pingServer")) {
			reply = user;
		} else if (op.equals("saveGameSettings")) {
			// the player's choices; the wave budget and creatures stay the server's
			map(user, "gameSettings").putAll((Map<String, Object>) params.get("gamesettings"));
		} else if (op.equals("saveGameResult")) {
			for (String resource : RESOURCES) {
				add(hero, "resource" + resource, num(params, "gained" + resource + "Resources"));
			}
			add(hero, "blewPoints", num(params, "gainedBlewPoints"));
			gainXp(hero, num(params, "gainedXp"));
			if (num(params, "isstorymode") == 1) {
				saveLevel(hero, (int) num(params, "levelid"), num(params, "issuccess") == 1, (int) num(params, "killcount"), (int) num(params, "time"));
			}
		} else if (op.equals("saveDuelGameResult")) {
			reply = saveDuel(user, params);
		} else if (op.equals("saveStructureToolbar")) {
			List<Object> structures = new ArrayList<Object>();
			for (int i = 1; i <= 6; i++) {
				if (num(map(params, "structure" + i), "idClass") != 0) {
					structures.add(params.get("structure" + i));
				}
			}
			map(hero, "toolbar").put("structures", structures);
		} else if (op.equals("saveSkillToolbar")) {
			map(hero, "toolbar").put("skillIds", list(params.get("skill1"), params.get("skill2"), params.get("skill3")));
			map(hero, "toolbar").put("offensiveSkillIds", list(params.get("skill4"), params.get("skill5"), params.get("skill6")));
		} else if (op.equals("saveBuildingPurchase")) {
			int typeId = (int) num(params, "buildingTypeId");
			Map<String, Object> building = map("dbId", ++_lastId, "typeId", typeId, "level", (int) num(params, "buildingRefId") % 100,
					"tileNumber", (int) num(params, "tileNumber"), "isUpgrading", false, "remainingSecondsToUpgrade", 0);
			if (typeId >= 11 && typeId <= 13) {
				building.putAll(map("isResearching", false, "researchTypeId", 0, "researchClientId", 0, "researchDbId", 0, "remainingSecondsToResearch", 0));
			}
			Map<String, Object> base = find(list(user, "bases"), "id", num(params, "baseId"));
			reply = base != null && startUpgrade(user, base, building, num(params, "isPayingWithBP") == 1, now);
			if ((Boolean) reply) {
				list(base, "buildings").add(building);
			}
		} else if (op.equals("saveBuildingUpgrade")) {
			Map<String, Object> base = baseOf(user, num(params, "buildingDbId"));
			Map<String, Object> building = base != null ? building(base, num(params, "buildingDbId")) : null;
			reply = building != null && !(Boolean) building.get("isUpgrading") && startUpgrade(user, base, building, num(params, "isPayingWithBP") == 1, now);
		} else if (op.equals("saveBuildingUpgradeQuickFinish")) {
			reply = quickFinish(user, num(params, "buildingDbId"), "Upgrade", now);
		} else if (op.equals("saveResearchPurchase")) {
			Map<String, Object> base = baseOf(user, num(params, "buildingDbId"));
			Map<String, Object> building = base != null ? building(base, num(params, "buildingDbId")) : null;
			Map<String, String> research = researches().get(params.get("researchClientId") + ":" + params.get("researchTypeId"));
			reply = building != null && research != null && !Boolean.TRUE.equals(building.get("isResearching")) && !(Boolean) building.get("isUpgrading")
					&& num(building, "level") >= num(research, "level") && charge(user, base, research, num(params, "isPayingWithBP") == 1);
			if ((Boolean) reply) {
				building.put("isResearching", true);
				building.put("researchDbId", ++_lastId);
				building.put("researchClientId", (int) num(params, "researchClientId"));
				building.put("researchTypeId", (int) num(params, "researchTypeId"));
				building.put("_researchEnd", now + (long) num(research, "time") * 1000);
				advance(user, now);
			}
		} else if (op.equals("saveResearchPurchaseQuickFinish")) {
			reply = quickFinish(user, num(params, "buildingDbId"), "Research", now);
		} else if (op.equals("saveDefenseLineSetup")) {
			Map<String, Object> base = find(list(user, "bases"), "id", num(params, "baseId"));
			double price = base != null ? defenseLinePrice((String) map(base, "defenseLine").get("towers"), (String) params.get("towerSetup")) : 0;
			reply = base != null && num(hero, "resourceDelta") >= price;
			if ((Boolean) reply) {
				add(hero, "resourceDelta", -price);
				map(base, "defenseLine").put("towers", params.get("towerSetup"));
			}
		} else if (op.equals("submitQuest")) {
			reply = submitQuest(user, (int) num(params, "questId"));
		} else if (op.equals("findDuelOpponent")) {
			reply = findDuelOpponent(user, (int) num(params, "usedAttackPoints"), now);
		} else if (op.equals("savePurchaseRequest")) {
			map(user, "_purchases").put((String) params.get("purchasePayloadCode"), params.get("purchaseSKU"));
		} else if (op.equals("checkBillingPayload")) {
			reply = params.get("purchaseSKU").equals(map(user, "_purchases").get(params.get("purchasePayloadCode")));
		} else if (op.equals("saveConsumptionRequest")) {
			// the SKU names the amount of blew points bought
			reply = map(user, "_purchases").remove(params.get("purchasePayloadCode")) != null;
			if ((Boolean) reply) {
				add(hero, "blewPoints", Integer.parseInt(((String) params.get("purchaseSKU")).replaceAll("\\D", "")));
			}
		} else {
			throw new SoapStandInServer.Fault("Server", "Unknown operation " + op);
		}
		return write("return", reply);
	}

	/**
	 * The delta the defense line charges for a new setup ("towerId:tileNumber;..."): each class a tower climbed
	 * through since the old setup on its tile, at its defense-line price (tower_NNN[32]); a sold tower pays nothing back.
	 */
	private static double defenseLinePrice(String oldSetup, String newSetup) {
		Map<String, String> old = new HashMap<String, String>();
		for (String pair : oldSetup.split(";")) {
			if (pair.contains(":")) {
				old.put(pair.split(":")[1], pair.split(":")[0]);
			}
		}
		double price = 0;
		for (String pair : newSetup.split(";")) {
			if (pair.contains(":")) {
				String was = old.get(pair.split(":")[1]);
				for (int id = Integer.parseInt(pair.split(":")[0]); id != 0 && !String.valueOf(id).equals(was); id = previousTowerClass(id)) {
					price += intArray(String.format("tower_%03d", id))[32];
				}
			}
		}
		return price;
	}

	/** The tower class whose upgrade (tower_NNN[7]) is this one, or 0. */
	private static int previousTowerClass(int towerId) {
		for (String name : values().keySet()) {
			if (name.matches("tower_\\d+") && intArray(name)[7] == towerId) {
				return Integer.parseInt(name.substring(6));
			}
		}
		return 0;
	}

	private static Map<String, Object> newUser(String userName, long now) {
		List<Object> structures = new ArrayList<Object>();
		for (int id : intArray("basic_profile_towers")) {
			structures.add(map("idClass", id, "type", 1));
		}
		for (int id : intArray("basic_profile_generators")) {
			structures.add(map("idClass", id, "type", 2));
		}
		List<Object> toolbarStructures = new ArrayList<Object>();
		int[] toolbarTypes = intArray("level_structures_types_001");
		for (int i = 0; i < toolbarTypes.length; i++) {
			toolbarStructures.add(map("idClass", intArray("level_structures_001")[i], "type", toolbarTypes[i]));
		}
		Map<String, Object> hero = map("level", 1, "experience", 0, "experienceMax", Constants.HERO_XP_CAPS[0], "blewPoints", 0, "attackPoints", 50,
				"resourceAlpha", 3000.0, "resourceBravo", 3000.0, "resourceCharly", 1000.0, "resourceDelta", 500.0, "resourceEcho", 0.0,
				"enhancementIds", list(), "levelBases", list(map("idLevel", 1, "isSuccess", false, "tries", 0, "bestKillCount", 0, "bestTime", 0)),
				"toolbar", map("structures", toolbarStructures, "skillIds", ints(intArray("level_skills_001")), "offensiveSkillIds", list(0, 0, 0),
						"creatureIds", list()),
				"quests", list());
		for (Object[] quest : QUESTS) {
			if ((Integer) quest[1] == -1) {
				list(hero, "quests").add(quest(quest));
			}
		}
		Map<String, Object> mainBuilding = map("dbId", ++_lastId, "typeId", 1, "level", 1, "tileNumber", HOME_MAIN_BUILDING_TILE,
				"isUpgrading", false, "remainingSecondsToUpgrade", 0, "workers", 2.0);
		Map<String, Object> base = map("id", ++_lastId, "isHomeTown", true, "buildings", list(mainBuilding),
				"defenseLine", map("mapId", DEFENSE_MAP_ID, "towers", ""));
		return map("_id", ++_lastId, "_name", userName, "_time", now, "_purchases", map(), "hero", hero,
				"inventory", map("structures", structures, "skillIds", ints(intArray("basic_profile_skills")),
						"offensiveSkillIds", list(), "creatureIds", list()),
				"bases", list(base), "notifications", list("Welcome " + userName + ", your town awaits you"),
				"gameSettings", map("difficulty", 0, "mapId", 1, "waveMax", 10, "pathLength", intArray("path_standard_001").length,
						"wavePoints", 100, "creatureClassIds", creatures()));
	}

	/** Every creature of the game's arrays (creature_001, 002, ...). */
	private static List<Object> creatures() {
		List<Object> ids = new ArrayList<Object>();
		for (int id = 1; intArray(String.format("creature_%03d", id)) != null; id++) {
			ids.add(id);
		}
		return ids;
	}

	/** Ends what is due, trains workers and produces resources since the last call. */
	private static void advance(Map<String, Object> user, long now) {
		double hours = (now - (Long) user.get("_time")) / 3600000.0;
		user.put("_time", now);
		Map<String, Object> hero = map(user, "hero");
		double capacity = intValue("town_base_storage");
		for (Object base : list(user, "bases")) {
			for (Object item : list((Map<String, Object>) base, "buildings")) {
				Map<String, Object> building = (Map<String, Object>) item;
				if ((Boolean) building.get("isUpgrading") && now >= (Long) building.get("_upgradeEnd")) {
					building.put("isUpgrading", false);
					add(building, "level", 1);
					list(user, "notifications").add("Your " + type(building).get("name") + " building reached level " + building.get("level"));
				}
				building.put("remainingSecondsToUpgrade", (Boolean) building.get("isUpgrading") ? ((Long) building.get("_upgradeEnd") - now + 999) / 1000 : 0);
				if (Boolean.TRUE.equals(building.get("isResearching")) && now >= (Long) building.get("_researchEnd")) {
					building.put("isResearching", false);
					research(user, building);
				}
				if (building.containsKey("isResearching")) {
					building.put("remainingSecondsToResearch", (Boolean) building.get("isResearching") ? ((Long) building.get("_researchEnd") - now + 999) / 1000 : 0);
				}
				Map<String, String> level = level(building, (int) num(building, "level"));
				capacity += num(level, "capacity");
				if (num(building, "typeId") == 1 && num(building, "workers") < num(level, "worker_supply")) {
					building.put("workers", Math.min(num(level, "worker_supply"), num(building, "workers") + num(level, "workers_per_10h") * hours / 10));
				}
			}
		}
		for (Object base : list(user, "bases")) {
			for (Object building : list((Map<String, Object>) base, "buildings")) {
				int typeId = (int) num((Map<String, Object>) building, "typeId");
				if (typeId >= 2 && typeId <= 5 && num(hero, "resource" + RESOURCES[typeId - 2]) < capacity) {
					hero.put("resource" + RESOURCES[typeId - 2], Math.min(capacity, num(hero, "resource" + RESOURCES[typeId - 2])
							+ num(level((Map<String, Object>) building, (int) num((Map<String, Object>) building, "level")), "production") * hours));
				}
			}
		}
	}

	/** Charges the next level of the building and starts it. */
	private static boolean startUpgrade(Map<String, Object> user, Map<String, Object> base, Map<String, Object> building, boolean isPayingWithBP, long now) {
		Map<String, String> next = level(building, (int) num(building, "level") + 1);
		if (next.isEmpty() || !charge(user, base, next, isPayingWithBP)) {
			return false;
		}
		building.put("isUpgrading", true);
		building.put("_upgradeEnd", now + (long) num(next, "time") * 1000);
		advance(user, now);
		return true;
	}

	/** Takes a catalogue price (hero level required, alpha..echo, workers) in blew points or in resources and workers. */
	private static boolean charge(Map<String, Object> user, Map<String, Object> base, Map<String, String> price, boolean isPayingWithBP) {
		Map<String, Object> hero = map(user, "hero");
		Map<String, Object> main = find(list(base, "buildings"), "typeId", 1);
		if (num(hero, "level") < num(price, "required")) {
			return false;
		}
		if (isPayingWithBP) {
			int cost = Math.max(1, (int) Math.ceil(num(price, "alpha") / 100) + (int) Math.ceil(num(price, "bravo") / 100) + (int) Math.ceil(num(price, "charly") / 100)
					+ (int) Math.ceil(num(price, "delta") / 100) + (int) Math.ceil(num(price, "echo") / 10) + (int) Math.ceil(num(price, "workers") / 0.1));
			if (num(hero, "blewPoints") < cost) {
				return false;
			}
			add(hero, "blewPoints", -cost);
			return true;
		}
		for (String resource : RESOURCES) {
			if (num(hero, "resource" + resource) < num(price, resource.toLowerCase())) {
				return false;
			}
		}
		if (num(price, "workers") > 0 && (main == null || num(main, "workers") < num(price, "workers"))) {
			return false;
		}
		for (String resource : RESOURCES) {
			add(hero, "resource" + resource, -num(price, resource.toLowerCase()));
		}
		if (main != null) {
			add(main, "workers", -num(price, "workers"));
		}
		return true;
	}

	/** Ends a construction or research now for a blew point a whole minute left (at least one), the price the game offers. */
	private static boolean quickFinish(Map<String, Object> user, double dbId, String what, long now) {
		Map<String, Object> base = baseOf(user, dbId);
		Map<String, Object> building = base != null ? building(base, dbId) : null;
		String flag = what.equals("Upgrade") ? "isUpgrading" : "isResearching";
		String end = what.equals("Upgrade") ? "_upgradeEnd" : "_researchEnd";
		if (building == null || !Boolean.TRUE.equals(building.get(flag))) {
			return false;
		}
		int cost = Math.max(1, (int) (((Long) building.get(end) - now) / 60000));
		if (num(map(user, "hero"), "blewPoints") < cost) {
			return false;
		}
		add(map(user, "hero"), "blewPoints", -cost);
		building.put(end, now);
		advance(user, now);
		return true;
	}

	/** An ended research adds its item: 11 a creature, 12 an offensive skill, 13 an enhancement (a level replaces the one before). */
	private static void research(Map<String, Object> user, Map<String, Object> building) {
		int id = (int) num(building, "researchClientId");
		int typeId = (int) num(building, "researchTypeId");
		List<Object> ids = typeId == 11 ? list(map(user, "inventory"), "creatureIds")
				: typeId == 12 ? list(map(user, "inventory"), "offensiveSkillIds") : list(map(user, "hero"), "enhancementIds");
		for (int i = ids.size() - 1; i >= 0; i--) {
			if (typeId != 11 && (Integer) ids.get(i) % 100 == id % 100) {
				ids.remove(i);
			}
		}
		ids.add(id);
		list(user, "notifications").add("Research done: a new " + (typeId == 11 ? "creature" : typeId == 12 ? "skill" : "enhancement") + " is ready");
	}

	private static void saveLevel(Map<String, Object> hero, int levelId, boolean isSuccess, int killCount, int time) {
		Map<String, Object> level = find(list(hero, "levelBases"), "idLevel", levelId);
		if (level == null) {
			list(hero, "levelBases").add(level = map("idLevel", levelId, "isSuccess", false, "tries", 0, "bestKillCount", 0, "bestTime", 0));
		}
		add(level, "tries", 1);
		if (isSuccess) {
			level.put("isSuccess", true);
			level.put("bestKillCount", Math.max(killCount, (int) num(level, "bestKillCount")));
			level.put("bestTime", num(level, "bestTime") == 0 ? time : Math.min(time, (int) num(level, "bestTime")));
			// the next story level opens
			if (find(list(hero, "levelBases"), "idLevel", levelId + 1) == null && intArray(String.format("level_info_%03d", levelId + 1)) != null) {
				list(hero, "levelBases").add(map("idLevel", levelId + 1, "isSuccess", false, "tries", 0, "bestKillCount", 0, "bestTime", 0));
			}
		}
	}

	private static void gainXp(Map<String, Object> hero, double xp) {
		add(hero, "experience", xp);
		while (num(hero, "experience") >= num(hero, "experienceMax") && num(hero, "level") < Constants.HERO_XP_CAPS.length) {
			hero.put("experienceMax", Constants.HERO_XP_CAPS[(int) num(hero, "level")]);
			add(hero, "level", 1);
		}
		hero.put("experience", (int) Math.min(num(hero, "experience"), num(hero, "experienceMax")));
	}

	/**
	 * A quest whose building stands at its level gives its rewards and is replaced by its follow-up; the reply is
	 * the follow-up, or the quest itself with parentRefId -1 (no follow-up) or 0 (not complete).
	 */
	private static Map<String, Object> submitQuest(Map<String, Object> user, int questId) throws SoapStandInServer.Fault {
		Map<String, Object> hero = map(user, "hero");
		Map<String, Object> quest = find(list(hero, "quests"), "refId", questId);
		if (quest == null) {
			throw new SoapStandInServer.Fault("Server", "Unknown quest " + questId);
		}
		int level = 0;
		for (Object base : list(user, "bases")) {
			for (Object building : list((Map<String, Object>) base, "buildings")) {
				if (num((Map<String, Object>) building, "typeId") == num(quest, "buildingTypeIdRequired")) {
					level = Math.max(level, (int) num((Map<String, Object>) building, "level"));
				}
			}
		}
		if (level < num(quest, "buildingLevelRequired")) {
			Map<String, Object> reply = new LinkedHashMap<String, Object>(quest);
			reply.put("parentRefId", 0);
			return reply;
		}
		for (String resource : Arrays.copyOf(RESOURCES, 4)) {
			add(hero, "resource" + resource, num(quest, "rewardResource" + resource));
		}
		add(hero, "blewPoints", num(quest, "rewardBlewPoints"));
		list(hero, "quests").remove(quest);
		for (Object[] next : QUESTS) {
			if ((Integer) next[1] == questId) {
				list(hero, "quests").add(quest(next));
				return quest(next);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>(quest);
		reply.put("parentRefId", -1);
		return reply;
	}

	private static Map<String, Object> quest(Object[] quest) {
		return map("refId", quest[0], "parentRefId", quest[1], "name", quest[9], "description", quest[9],
				"buildingTypeIdRequired", quest[2], "buildingLevelRequired", quest[3], "rewardResourceAlpha", quest[4],
				"rewardResourceBravo", quest[5], "rewardResourceCharly", quest[6], "rewardResourceDelta", quest[7], "rewardBlewPoints", quest[8]);
	}

	/**
	 * Charges the duel as the game does and offers a random other player's home defense line with a tenth of his
	 * resources as loot, or a built-in one when nobody else has towers.
	 */
	private static Map<String, Object> findDuelOpponent(Map<String, Object> user, int usedAttackPoints, long now) {
		Map<String, Object> hero = map(user, "hero");
		int level = (int) num(hero, "level");
		add(hero, "resourceAlpha", -((level - 12) * 9000 + 25000));
		add(hero, "resourceBravo", -((level - 12) * 9000 + 25000));
		add(hero, "resourceCharly", -(level * (usedAttackPoints * 5) + usedAttackPoints * (level - 10) * 40));
		hero.put("attackPoints", usedAttackPoints);
		List<Map<String, Object>> defenders = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> other : _users.values()) {
			Map<String, Object> home = find(list(other, "bases"), "isHomeTown", 1);
			if (other != user && home != null && !"".equals(map(home, "defenseLine").get("towers"))) {
				defenders.add(other);
			}
		}
		Map<String, Object> opponent = map("id", 0, "lives", 10, "startTime", java.time.Instant.ofEpochMilli(now).toString(),
				"defenseLine", map("mapId", DEFENSE_MAP_ID, "towers", BUILT_IN_DEFENSE_LINE), "enhancementIds", list());
		for (String resource : Arrays.copyOf(RESOURCES, 4)) {
			opponent.put("resource" + resource, 50 * usedAttackPoints);
		}
		if (!defenders.isEmpty()) {
			Map<String, Object> defender = defenders.get(new Random().nextInt(defenders.size()));
			opponent.put("id", defender.get("_id"));
			opponent.put("defenseLine", map(find(list(defender, "bases"), "isHomeTown", 1), "defenseLine"));
			opponent.put("enhancementIds", list(map(defender, "hero"), "enhancementIds"));
			for (String resource : Arrays.copyOf(RESOURCES, 4)) {
				opponent.put("resource" + resource, (int) num(map(defender, "hero"), "resource" + resource) / 10);
			}
		}
		user.put("_opponent", opponent);
		return opponent;
	}

	/** A won duel gives the offered loot, taken from the defender; both gain their experience. */
	private static boolean saveDuel(Map<String, Object> user, Map<String, Object> params) {
		Map<String, Object> opponent = (Map<String, Object>) user.remove("_opponent");
		if (opponent == null || num(opponent, "id") != num(params, "defenderId")) {
			return false;
		}
		Map<String, Object> defender = null;
		for (Map<String, Object> other : _users.values()) {
			if (num(other, "_id") == num(params, "defenderId")) {
				defender = other;
			}
		}
		boolean isWon = num(params, "duelResult") == 1;
		Map<String, Object> hero = map(user, "hero");
		gainXp(hero, num(params, "attackerGainedXp"));
		add(hero, "resourceDelta", -num(params, "attackerUsedDeltaResources"));
		if (isWon) {
			for (String resource : Arrays.copyOf(RESOURCES, 4)) {
				add(hero, "resource" + resource, num(opponent, "resource" + resource));
				if (defender != null) {
					add(map(defender, "hero"), "resource" + resource, -num(opponent, "resource" + resource));
				}
			}
		}
		if (defender != null) {
			gainXp(map(defender, "hero"), num(params, "defenderGainedXp"));
			list(defender, "notifications").add(isWon ? "Your defense line was defeated by " + user.get("_name")
					: "Your defense line was victorious against " + user.get("_name"));
		}
		return true;
	}

	/** A building's catalogue level (empty when there is none). */
	private static Map<String, String> level(Map<String, Object> building, int level) {
		List<Map<String, String>> levels = buildings().get((int) num(building, "typeId"));
		return levels != null && level > 0 && level < levels.size() ? levels.get(level) : new HashMap<String, String>();
	}

	private static Map<String, String> type(Map<String, Object> building) {
		return buildings().get((int) num(building, "typeId")).get(0);
	}

	private static Map<String, Object> baseOf(Map<String, Object> user, double dbId) {
		for (Object base : list(user, "bases")) {
			if (building((Map<String, Object>) base, dbId) != null) {
				return (Map<String, Object>) base;
			}
		}
		return null;
	}

	private static Map<String, Object> building(Map<String, Object> base, double dbId) {
		return find(list(base, "buildings"), "dbId", dbId);
	}

	/** The first map of the list whose value for the key is that number. */
	private static Map<String, Object> find(List<Object> list, String key, double value) {
		for (Object item : list) {
			if (num((Map<String, Object>) item, key) == value) {
				return (Map<String, Object>) item;
			}
		}
		return null;
	}

	// the catalogue: per type id, the <building> attributes then those of each <level>
	private static synchronized Map<Integer, List<Map<String, String>>> buildings() {
		if (_buildings == null) {
			_buildings = new HashMap<Integer, List<Map<String, String>>>();
			NodeList types = parse(new File("res/xml/buildings.xml")).getElementsByTagName("building");
			for (int i = 0; i < types.getLength(); i++) {
				List<Map<String, String>> levels = new ArrayList<Map<String, String>>();
				levels.add(attributes(types.item(i)));
				NodeList children = ((Element) types.item(i)).getElementsByTagName("level");
				for (int j = 0; j < children.getLength(); j++) {
					levels.add(attributes(children.item(j)));
				}
				_buildings.put(Integer.parseInt(levels.get(0).get("type")), levels);
			}
		}
		return _buildings;
	}

	// the research catalogue by "id:research type"
	private static synchronized Map<String, Map<String, String>> researches() {
		if (_researches == null) {
			_researches = new HashMap<String, Map<String, String>>();
			NodeList researches = parse(new File("res/xml/researches.xml")).getElementsByTagName("research");
			for (int i = 0; i < researches.getLength(); i++) {
				Map<String, String> research = attributes(researches.item(i));
				_researches.put(research.get("id") + ":" + research.get("building"), research);
			}
		}
		return _researches;
	}

	/** An integer-array of the game's res/values, or null. */
	private static int[] intArray(String name) {
		Element array = values().get(name);
		if (array == null) {
			return null;
		}
		NodeList items = array.getElementsByTagName("item");
		int[] ints = new int[items.getLength()];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = Integer.parseInt(items.item(i).getTextContent().trim());
		}
		return ints;
	}

	private static int intValue(String name) {
		return Integer.parseInt(values().get(name).getTextContent().trim());
	}

	private static synchronized Map<String, Element> values() {
		if (_values == null) {
			_values = new HashMap<String, Element>();
			for (File file : new File("res/values").listFiles()) {
				NodeList elements = parse(file).getDocumentElement().getChildNodes();
				for (int i = 0; i < elements.getLength(); i++) {
					if (elements.item(i) instanceof Element) {
						_values.put(((Element) elements.item(i)).getAttribute("name"), (Element) elements.item(i));
					}
				}
			}
		}
		return _values;
	}

	private static org.w3c.dom.Document parse(File file) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, String> attributes(Node node) {
		Map<String, String> attributes = new HashMap<String, String>();
		NamedNodeMap map = node.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		return attributes;
	}

	/** A map as child elements, a list as <item> children, a boolean as 1 or 0, anything else as its text. */
	private static String write(String name, Object value) {
		StringBuilder sb = new StringBuilder("<" + name + ">");
		if (value instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				if (!entry.getKey().startsWith("_")) {
					sb.append(write(entry.getKey(), entry.getValue()));
				}
			}
		} else if (value instanceof List) {
			for (Object item : (List<Object>) value) {
				sb.append(write("item", item));
			}
		} else if (value instanceof Boolean) {
			sb.append((Boolean) value ? "1" : "0");
		} else {
			sb.append(SoapStandInServer.escape(String.valueOf(value)));
		}
		return sb.append("</" + name + ">").toString();
	}

	/** A number kept as a number or a boolean, or a request's text; 0 when missing. */
	private static double num(Map<String, ?> map, String key) {
		Object value = map.get(key);
		return value == null ? 0 : value instanceof Boolean ? ((Boolean) value ? 1 : 0)
				: value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
	}

	/** Adds to a number, keeping whole numbers whole. */
	private static void add(Map<String, Object> map, String key, double value) {
		double sum = num(map, key) + value;
		map.put(key, map.get(key) instanceof Integer ? (Object) (int) sum : (Object) sum);
	}

	private static Map<String, Object> map(Map<String, Object> map, String key) {
		return (Map<String, Object>) map.get(key);
	}

	private static List<Object> list(Map<String, Object> map, String key) {
		return (List<Object>) map.get(key);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	private static List<Object> ints(int[] ints) {
		List<Object> list = new ArrayList<Object>();
		for (int i : ints) {
			list.add(i);
		}
		return list;
	}
}
