/*
 * Adds to ResearchBase's five prices the id of what a research unlocks, a display name, the level
 * it requires, a max-level flag and its duration in separate days, hours, minutes and seconds.
 * Every field is a protected value with a plain setter and getter; CreatureResearchAll fills the
 * id and name in its constructor and leaves the rest at their defaults.
 */
package torroZo.game.lite.BlewTD.business.researches;

/**
 * A research offered by a town building: prices, the id of what it unlocks, its name, the
 * level it needs and how long it takes.
 */
public class ResearchAll extends ResearchBase
{
	/**
	 * For CreatureResearchAll this is the creature class id, the same id it uses to read
	 * creature_<id> from the resources.
	 */
	protected int _dbClientId;
	protected String _name;
	protected int _requiredLevel;
	protected boolean _isMaxLevelAcquired;
	protected int _totalDaysToUpgrade;
	protected int _totalHoursToUpgrade;
	protected int _totalMinutesToUpgrade;
	protected int _totalSecondsToUpgrade;
//-------------------------------------------------------
	public void set_dbClientId(int value) { _dbClientId = value; }
	public int get_dbClientId() { return _dbClientId; }
	
	public void set_name(String value) { _name = value; }
	public String get_name() { return _name; }
	
	public void set_requiredLevel(int value) { _requiredLevel = value; }
	public int get_requiredLevel() { return _requiredLevel; }
	
	public void set_isMaxLevelAcquired(boolean value) { _isMaxLevelAcquired = value; }
	public boolean get_isMaxLevelAcquired() { return _isMaxLevelAcquired; }
	
	public void set_totalDaysToUpgrade(int value) { _totalDaysToUpgrade = value; }
	public int get_totalDaysToUpgrade() { return _totalDaysToUpgrade; }
	
	public void set_totalHoursToUpgrade(int value) { _totalHoursToUpgrade = value; }
	public int get_totalHoursToUpgrade() { return _totalHoursToUpgrade; }
	
	public void set_totalMinutesToUpgrade(int value) { _totalMinutesToUpgrade = value; }
	public int get_totalMinutesToUpgrade() { return _totalMinutesToUpgrade; }
	
	public void set_totalSecondsToUpgrade(int value) { _totalSecondsToUpgrade = value; }
	public int get_totalSecondsToUpgrade() { return _totalSecondsToUpgrade; }
//-------------------------------------------------------
}
