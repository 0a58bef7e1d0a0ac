/*
 * Holds a research building's research state: the remaining and total durations, each as separate
 * day, hour, minute and second fields, plus the type, client id and database id of the research.
 * Every member is a plain getter or setter except updateResearchTime, which folds the remaining
 * fields into seconds, subtracts the elapsed time and splits the result back. The method only
 * reports the end; it never changes _isResearching, so the caller decides what happens next.
 */
package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

/**
 * Research building (11 armory, 12 magic school, 13 tech center) and its research countdown.
 * researchTypeId: 10 tower, 11 creature, 12 skill, 13 enhancement.
 */
public class ResearchBuildingAll extends BuildingAll {
	/**
	 * Gate for updateResearchTime: while false the countdown is frozen and the method returns
	 * false.
	 */
	private boolean _isResearching;
	/**
	 * After updateResearchTime has run, these hold a normalized split: hours 0 to 23, minutes and
	 * seconds 0 to 59, and days unbounded.
	 */
	private int _remainingDaysToResearch;
	private int _remainingHoursToResearch;
	private int _remainingMinutesToResearch;
	private int _remainingSecondsToResearch;
	/**
	 * Nothing in this class reads or changes the total fields; they carry the full length next to
	 * the remaining time.
	 */
	private int _totalDaysToResearch;
	private int _totalHoursToResearch;
	private int _totalMinutesToResearch;
	private int _totalSecondsToResearch;
	private int _researchTypeId;
	private int _researchClientId;
	private int _researchDbId;

	public void set_isResearching(boolean isResearching) {
		this._isResearching = isResearching;
	}

	public boolean get_isResearching() {
		return _isResearching;
	}

	public void set_remainingDaysToResearch(int remainingDaysToResearch) {
		this._remainingDaysToResearch = remainingDaysToResearch;
	}

	public int get_remainingDaysToResearch() {
		return _remainingDaysToResearch;
	}

	public void set_remainingHoursToResearch(int remainingHoursToResearch) {
		this._remainingHoursToResearch = remainingHoursToResearch;
	}

	public int get_remainingHoursToResearch() {
		return _remainingHoursToResearch;
	}

	public void set_remainingMinutesToResearch(int remainingMinutesToResearch) {
		this._remainingMinutesToResearch = remainingMinutesToResearch;
	}

	public int get_remainingMinutesToResearch() {
		return _remainingMinutesToResearch;
	}

	public void set_remainingSecondsToResearch(int remainingSecondsToResearch) {
		this._remainingSecondsToResearch = remainingSecondsToResearch;
	}

	public int get_remainingSecondsToResearch() {
		return _remainingSecondsToResearch;
	}

	public void set_totalDaysToResearch(int totalDaysToResearch) {
		this._totalDaysToResearch = totalDaysToResearch;
	}

	public int get_totalDaysToResearch() {
		return _totalDaysToResearch;
	}

	public void set_totalHoursToResearch(int totalHoursToResearch) {
		this._totalHoursToResearch = totalHoursToResearch;
	}

	public int get_totalHoursToResearch() {
		return _totalHoursToResearch;
	}

	public void set_totalMinutesToResearch(int totalMinutesToResearch) {
		this._totalMinutesToResearch = totalMinutesToResearch;
	}

	public int get_totalMinutesToResearch() {
		return _totalMinutesToResearch;
	}

	public void set_totalSecondsToResearch(int totalSecondsToResearch) {
		this._totalSecondsToResearch = totalSecondsToResearch;
	}

	public int get_totalSecondsToResearch() {
		return _totalSecondsToResearch;
	}

	public void set_researchTypeId(int researchTypeId) {
		this._researchTypeId = researchTypeId;
	}

	public int get_researchTypeId() {
		return _researchTypeId;
	}

	public void set_researchClientId(int researchClientId) {
		this._researchClientId = researchClientId;
	}

	public int get_researchClientId() {
		return _researchClientId;
	}

	public void set_researchDbId(int researchDbId) {
		this._researchDbId = researchDbId;
	}


	/**
	 * Counts the research down by whole seconds, as BuildingAll does for upgrades. Returns true
	 * once it has ended.
	 */
	public boolean updateResearchTime(long deltaTimeMs) {
		// Elapsed time is cut to whole seconds. 2500 ms removes 2 s and the extra 500 ms are lost,
		// and any delta under 1000 ms removes nothing.
		int removeSeconds = (int) (deltaTimeMs / 1000);
		if (!_isResearching || removeSeconds <= 0) return false;

		// Example: 0 d 1 h 0 min 5 s is 3605 s, and with 10000 ms elapsed left is 3595.
		int left = (((_remainingDaysToResearch * 24 + _remainingHoursToResearch) * 60 + _remainingMinutesToResearch) * 60 + _remainingSecondsToResearch) - removeSeconds;
		// Clamped so that an elapsed time longer than what remains ends at zero instead of going
		// negative.
		if (left < 0) left = 0;
		// 3595 splits into 0 days, 3595 / 3600 % 24 = 0 hours, 3595 / 60 % 60 = 59 minutes and
		// 3595 % 60 = 55 seconds.
		_remainingDaysToResearch = left / 86400;
		_remainingHoursToResearch = left / 3600 % 24;
		_remainingMinutesToResearch = left / 60 % 60;
		_remainingSecondsToResearch = left % 60;

		// Once zero is reached, each later call with at least one second elapsed returns true
		// again until _isResearching is cleared.
		return left == 0;
	}
}
