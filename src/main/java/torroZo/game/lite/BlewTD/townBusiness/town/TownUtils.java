/*
 * Static helpers for the town screens: tile-occupancy checks against a base's buildings or a
 * defense line's towers, upgrade progress and build-point costs from day, hour, minute and second
 * counts, short text forms of numbers and durations, and lookups of a building or base by id. The
 * methods keep no state of their own. Each reads only its arguments, or the player's base list
 * reached through the thread's session.
 */
package torroZo.game.lite.BlewTD.townBusiness.town;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingBase;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.bases.DefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;

import java.text.DecimalFormat;

public class TownUtils {

	public static boolean isTileOccupied(Base base, int tileNumber) {
		boolean hasBuilding = false;

		// Returns true at once when the main building sits on the tile; otherwise it scans the
		// resource, research, misc and storage lists in turn. Each break leaves only its own loop,
		// so later lists are still scanned, but the result cannot return to false.
		if (base.get_mainBuilding().get_tileNumber() == tileNumber) {
			hasBuilding = true;
		} else {
			// check out buildings
			for (ResourceBuildingAll building : base.get_resourceBuildings()) {
				if (building.get_tileNumber() == tileNumber) {
					hasBuilding = true;
					break;
				}
			}

			// now research
			for (ResearchBuildingAll building : base.get_researchBuildings()) {
				if (building.get_tileNumber() == tileNumber) {
					hasBuilding = true;
					break;
				}
			}

			// now misc.
			for (MiscBuildingAll building : base.get_miscBuildings()) {
				if (building.get_tileNumber() == tileNumber) {
					hasBuilding = true;
					break;
				}
			}

			// now storage
			for (StorageBuildingAll building : base.get_storageBuildings()) {
				if (building.get_tileNumber() == tileNumber) {
					hasBuilding = true;
					break;
				}
			}
		}

		return hasBuilding;
	}

	/**
	 * Checks whether a tower of the defense line stands on the given tile.
	 *
	 * @param defenseLine - the defense line to search
	 * @param tileNumber  - the tile number to check
	 * @return - true if found
	 */
	public static boolean isTileOccupied(DefenseLine defenseLine, int tileNumber) {
		boolean hasTower = false;

		for (TowerIdAndTileNumber tower : defenseLine.get_towers()) {
			if (tower.get_tileNumber() == tileNumber) {
				hasTower = true;
				break;
			}
		}

		return hasTower;
	}

	public static double getPercentUpgrade(int daysUpgrade, int hoursUpgrade, int minutesUpgrade,
										   int secondsUpgrade, int daysTotal, int hoursTotal, int minutesTotal,
										   int secondsTotal) {
		double result = 0;
		// Both durations are turned into seconds, and the result is (total minus upgrade) divided
		// by total. A 1-hour total with 15 minutes of upgrade time gives 2700 / 3600 = 0.75. A
		// zero total is divided as a double, so it gives a non-finite value instead of throwing.
		int secondsUpgradeTotal = (daysUpgrade * 24 * 60 * 60) + (hoursUpgrade * 60 * 60) + (minutesUpgrade * 60) + secondsUpgrade;
		int secondsTimeRequiredTotal = (daysTotal * 24 * 60 * 60) + (hoursTotal * 60 * 60) + (minutesTotal * 60) + secondsTotal;

		result = (double) (secondsTimeRequiredTotal - secondsUpgradeTotal) / secondsTimeRequiredTotal;

		return result;
	}

	public static String getSmallNumberDisplay(long value) {
		String result = "";

		if (value >= 10000000) {
			result = String.valueOf((int) value / 1000000) + "M";
		} else if (value >= 1000000) {
			// ##.## keeps at most two decimals and drops trailing zeros: 1,234,567 shows as 1.23M
			// and 1,500,000 as 1.5M.
			DecimalFormat myFormatter = new DecimalFormat("##.##"); //only show 2 decimals
			result = myFormatter.format((double) value / 1000000) + "M";
		} else if (value >= 10000) {
			// Integer division truncates, so 12,999 shows as 12K; values below 10,000 are shown in
			// full.
			result = String.valueOf((int) value / 1000) + "K";
		} else {
			result = String.valueOf(value);
		}

		return result;
	}

	public static String getSmallDurationDisplay(BuildingAll building) {
		return getSmallDurationDisplay(building.get_totalDaysToUpgrade(), building.get_totalHoursToUpgrade(),
				building.get_totalMinutesToUpgrade(), building.get_totalSecondsToUpgrade());
	}

	/**
	 * Shows the largest nonzero unit and only the unit right below it. Days 1, hours 0, minutes 5
	 * gives "1 day", because minutes are not checked once days are nonzero. 0, 2, 30, 10 gives "2
	 * hrs 30 mins", and all zeros give an empty string.
	 */
	public static String getSmallDurationDisplay(int days, int hours, int mins, int secs) {
		String result = "";

		if (days > 0) {
			result += days + (days > 1 ? " days" : " day");
			if (hours > 0) {
				result += " " + hours + (hours > 1 ? " hrs" : " hr");
			}
		} else {
			if (hours > 0) {
				result += hours + (hours > 1 ? " hrs" : " hr");
				if (mins > 0) {
					result += " " + mins + (mins > 1 ? " mins" : " min");
				}
			} else {
				if (mins > 0) {
					result += mins + (mins > 1 ? " mins" : " min");
					if (secs > 0) {
						result += " " + secs + (secs > 1 ? " secs" : " sec");
					}
				} else {
					if (secs > 0) {
						result += secs + (secs > 1 ? " secs" : " sec");
					}
				}
			}
		}

		return result;
	}

	/**
	 * Appends each nonzero unit followed by a space, in plural form above 1. The input 1, 2, 0, 5
	 * gives "1 day 2 hours 5 secs. " with its final space, and all zeros give an empty string.
	 */
	public static String getDurationDisplay(int days, int hours, int mins, int secs, boolean showSeconds) {
		String result = "";

		result += (days > 1 ? days + " days " : (days > 0 ? days + " day " : ""));

		result += (hours > 1 ? hours + " hours " : (hours > 0 ? hours + " hour " : ""));

		result += (mins > 1 ? mins + " mins. " : (mins > 0 ? mins + " min. " : ""));

		if (showSeconds) {
			result += (secs > 1 ? secs + " secs. " : (secs > 0 ? secs + " sec. " : ""));
		}

		return result;
	}

	public static String getDurationDisplay(int days, int hours, int mins, int secs) {
		return getDurationDisplay(days, hours, mins, secs, true);
	}

	public static String getDurationDisplay(int seconds) {
		int secondsPerMinute = 60;
		int secondsPerHour = secondsPerMinute * 60;
		int secondsPerDay = (secondsPerHour * 24);

		// Splits the count with integer division and remainders, then formats without seconds.
		// 90061 becomes 1 day, 1 hour, 1 min and 1 sec, shown as "1 day 1 hour 1 min. ".
		int displayDays = (int) Math.floor(seconds / secondsPerDay);
		seconds = seconds % secondsPerDay; //get the remainder

		int displayHours = (int) Math.floor(seconds / (double) secondsPerHour);
		seconds = seconds % secondsPerHour; //get the remainder

		int displayMins = (int) Math.floor(seconds / (double) secondsPerMinute);
		seconds = seconds % secondsPerMinute; //get the remainder

		int displaySecs = (int) Math.ceil(seconds);

		return getDurationDisplay(displayDays, displayHours, displayMins, displaySecs, false);
	}

	public static BuildingAll getBuildingInBase(Base base, BuildingBase building) {
		return getBuildingInBase(base, building.get_dbId(), building.get_typeId());
	}

	/**
	 * Finds a building in a base, by looking up the id and the building type to search for
	 *
	 * @param base           - base which houses building
	 * @param buildingDbId   - building id in the base
	 * @param buildingTypeId - building type
	 * @return - the building found, or null
	 */
	public static BuildingAll getBuildingInBase(Base base, int buildingDbId, int buildingTypeId) {
		BuildingAll found = null;

		// The type id picks which list is searched: 1 the main building, 2 to 5 resource, 6
		// storage, 11 to 13 research, 20 misc. Any other type id returns null without a search.
		switch (buildingTypeId) {
			case 1:
				if (base.get_mainBuilding().get_dbId() == buildingDbId) {
					found = base.get_mainBuilding();
				}
				break;

			case 2:
			case 3:
			case 4:
			case 5:
				for (ResourceBuildingAll resourceBuilding : base.get_resourceBuildings()) {
					if (resourceBuilding.get_dbId() == buildingDbId) {
						found = resourceBuilding;
						break;
					}
				}
				break;

			case 6:
				for (StorageBuildingAll storageBuilding : base.get_storageBuildings()) {
					if (storageBuilding.get_dbId() == buildingDbId) {
						found = storageBuilding;
						break;
					}
				}
				break;

			case 11:
			case 12:
			case 13:
				for (ResearchBuildingAll researchBuilding : base.get_researchBuildings()) {
					if (researchBuilding.get_dbId() == buildingDbId) {
						found = researchBuilding;
						break;
					}
				}
				break;

			case 20:
				for (MiscBuildingAll miscBuilding : base.get_miscBuildings()) {
					if (miscBuilding.get_dbId() == buildingDbId) {
						found = miscBuilding;
						break;
					}
				}
				break;
		}

		return found;
	}

	public static Base getBaseFromTown(BlewTDThread blewThread, int baseId) {
		Base searchResult = new Base();

		for (int u = 0; u < blewThread.get_blewSession().get_playerSettings().get_bases().size(); u++) {
			// There is no break, so when several bases match, the last one in the list wins. &&
			// binds tighter than ||: a base matches by its id, or by being the home town when
			// baseId is 0 or negative. With no match, the new empty Base is returned rather than
			// null.
			if (blewThread.get_blewSession().get_playerSettings().get_bases().get(u).get_id() == baseId || baseId <= 0 && blewThread.get_blewSession().get_playerSettings().get_bases().get(u).get_isHomeTown()) {
				searchResult = blewThread.get_blewSession().get_playerSettings().get_bases().get(u);
			}
		}

		return searchResult;
	}

	//each 100 of alpha, bravo, charly and delta and each 10 of echo add 1 BP
	public static int getObjectBPCost(int alpha, int bravo, int charly, int delta, int echo) {
		// Passes zero workers to the six-argument form.
		return getObjectBPCost(alpha, bravo, charly, delta, echo, 0);
	}

	public static int getObjectBPCost(int alpha, int bravo, int charly, int delta, int echo, int workers) {
		int result = 0;

		// Division happens in double before Math.ceil, so partial units round up. Example: alpha
		// 250 and echo 25 give 3 + 3 = 6.
		result = (int) Math.ceil((alpha / (double) 100)) +
				(int) Math.ceil(bravo / (double) 100) +
				(int) Math.ceil(charly / (double) 100) +
				(int) Math.ceil(delta / (double) 100) +
				(int) Math.ceil(echo / (double) 10) +
				(int) Math.ceil(workers / (double) 0.1);

		// Workers are divided by 0.1, so each worker adds 10. Any total below 1, such as all-zero
		// inputs, is raised to 1.
		if (result < 1) {
			result = 1;
		}

		return result;
	}

	public static int getObjectBPTimeCost(int addDays, int addHours, int addMinutes) {
		int result = 0;

		// Total minutes; dividing by 1 and taking the ceiling leave it unchanged. 1 day, 2 hours
		// and 30 minutes therefore cost 1590, and the minimum is 1.
		int minutesToUpgrade = (addDays * 24 * 60) + (addHours * 60) + addMinutes;
		result = (int) Math.ceil(minutesToUpgrade / 1);

		if (result < 1) {
			result = 1;
		}

		return result;
	}
}
