/*
 * Carries a resource building's hourly output and the display name of its resource, as plain
 * fields with no logic.
 */
package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

/**
 * Resource building (types 2 to 5: alpha, bravo, charly, delta), producing per hour.
 */
public class ResourceBuildingAll extends BuildingAll {
	/**
	 * Amount produced per hour; nothing here turns it into elapsed production.
	 */
	private long _resourceGeneratedPerHour;
	private String _resourceName;

	public void set_resourceGeneratedPerHour(long resourceGeneratedPerHour) {
		this._resourceGeneratedPerHour = resourceGeneratedPerHour;
	}

	public long get_resourceGeneratedPerHour() {
		return _resourceGeneratedPerHour;
	}

	public void set_resourceName(String resourceName) {
		this._resourceName = resourceName;
	}

	public String get_resourceName() {
		return _resourceName;
	}
}
