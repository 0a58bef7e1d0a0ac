/*
 * Holds one town building's data as plain fields behind get_ and set_ pairs, with no checks or
 * logic. Values are stored exactly as given and nothing is derived here, so keeping refId,
 * parentId and the split durations consistent with the type and level is left to whoever sets
 * them.
 */
package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

import java.util.HashMap;

/**
 * Building data with no graphics: server state (ids, level, tile, upgrade countdown), the
 * catalogue data of its level (name, image) and the price and time of its next level.
 * refId is the catalogue entry of this type and level, parentId the entry of the next level (0 at
 * the top level, so no upgrade). The purchase fields are filled by TownDataHolder.loadBuildingsData.
 */
public class BuildingBase {
	/**
	 * The building's own id on the server, separate from the catalogue ids below.
	 */
	protected int _dbId;
	/**
	 * As XmlTransformer computes them, type * 100 + level: type 6 at level 3 has refId 603 and
	 * parentId 604.
	 */
	protected int _refId;
	protected int _parentId;
	protected int _typeId;
	/**
	 * In the catalogue reader, level 0 has no stats of its own but still takes level 1's price and
	 * time as its next level.
	 */
	protected int _level;
	protected int _tileNumber;
	protected String _buildingName;
	protected int _imageId;
	/**
	 * Hero level needed for the next level, the catalogue's "required" of that level; 0 when it is
	 * absent or at the top level.
	 */
	protected int _requiredLevel;
	protected boolean _isUpgrading;
	/**
	 * The four remaining fields hold the server's countdown split into parts, e.g. 3725 seconds as
	 * 0 days, 1 hour, 2 minutes and 5 seconds; days are unbounded, hours wrap at 24, minutes and
	 * seconds at 60.
	 */
	protected int _remainingDaysToUpgrade;
	protected int _remainingHoursToUpgrade;
	protected int _remainingMinutesToUpgrade;
	protected int _remainingSecondsToUpgrade;
	/**
	 * The full time to build the next level, split the same way, but taken from the catalogue
	 * rather than the server.
	 */
	protected int _totalDaysToUpgrade;
	protected int _totalHoursToUpgrade;
	protected int _totalMinutesToUpgrade;
	protected int _totalSecondsToUpgrade;
	/**
	 * Price of the next level in each resource; all stay 0 at the top level, since the catalogue
	 * reader then reads an empty map.
	 */
	protected int _alphaPriceToUpgrade;
	protected int _bravoPriceToUpgrade;
	protected int _charlyPriceToUpgrade;
	protected int _deltaPriceToUpgrade;
	protected int _echoPriceToUpgrade;
	protected int _workersToUpgrade;
	/**
	 * Kept apart from the two per-base limits below, which come straight from the catalogue's
	 * max_main and max_secondary.
	 */
	protected int _amountBuilt;
	protected int _maxAllowed;
	protected int _maxAllowedInMainBase;
	protected int _maxAllowedInSecondaryBase;
	/**
	 * Copy number to the hero level needed to own it, e.g. 2 to 4 when the second copy needs hero
	 * level 4; it starts empty rather than null.
	 */
	protected HashMap<Integer, Integer> _requiredLevelForAmount = new HashMap<Integer, Integer>();
	/**
	 * Only alpha, bravo and workers have such flags; no field tracks charly, delta or echo.
	 */
	protected boolean _hasEnoughAlpha;
	protected boolean _hasEnoughBravo;
	protected boolean _hasEnoughWorkers;
	protected boolean _isDisabled;

	public void set_dbId(int dbId) {
		this._dbId = dbId;
	}

	public int get_dbId() {
		return _dbId;
	}

	public void set_refId(int refId) {
		this._refId = refId;
	}

	public int get_refId() {
		return _refId;
	}

	public void set_parentId(int parentId) {
		this._parentId = parentId;
	}

	public int get_parentId() {
		return _parentId;
	}

	public void set_typeId(int typeId) {
		this._typeId = typeId;
	}

	public int get_typeId() {
		return _typeId;
	}

	public void set_level(int level) {
		this._level = level;
	}

	public int get_level() {
		return _level;
	}

	public void set_tileNumber(int tileNumber) {
		this._tileNumber = tileNumber;
	}

	public int get_tileNumber() {
		return _tileNumber;
	}

	public void set_buildingName(String buildingName) {
		this._buildingName = buildingName;
	}

	public String get_buildingName() {
		return _buildingName;
	}

	public void set_imageId(int imageId) {
		this._imageId = imageId;
	}

	public int get_imageId() {
		return _imageId;
	}

	public void set_requiredLevel(int requiredLevel) {
		this._requiredLevel = requiredLevel;
	}

	public int get_requiredLevel() {
		return _requiredLevel;
	}

	public void set_isUpgrading(boolean isUpgrading) {
		this._isUpgrading = isUpgrading;
	}

	public boolean get_isUpgrading() {
		return _isUpgrading;
	}

	public void set_remainingDaysToUpgrade(int remainingDaysToUpgrade) {
		this._remainingDaysToUpgrade = remainingDaysToUpgrade;
	}

	public int get_remainingDaysToUpgrade() {
		return _remainingDaysToUpgrade;
	}

	public void set_remainingHoursToUpgrade(int remainingHoursToUpgrade) {
		this._remainingHoursToUpgrade = remainingHoursToUpgrade;
	}

	public int get_remainingHoursToUpgrade() {
		return _remainingHoursToUpgrade;
	}

	public void set_remainingMinutesToUpgrade(int remainingMinutesToUpgrade) {
		this._remainingMinutesToUpgrade = remainingMinutesToUpgrade;
	}

	public int get_remainingMinutesToUpgrade() {
		return _remainingMinutesToUpgrade;
	}

	public void set_remainingSecondsToUpgrade(int remainingSecondsToUpgrade) {
		this._remainingSecondsToUpgrade = remainingSecondsToUpgrade;
	}

	public int get_remainingSecondsToUpgrade() {
		return _remainingSecondsToUpgrade;
	}

	public void set_totalDaysToUpgrade(int totalDaysToUpgrade) {
		this._totalDaysToUpgrade = totalDaysToUpgrade;
	}

	public int get_totalDaysToUpgrade() {
		return _totalDaysToUpgrade;
	}

	public void set_totalHoursToUpgrade(int totalHoursToUpgrade) {
		this._totalHoursToUpgrade = totalHoursToUpgrade;
	}

	public int get_totalHoursToUpgrade() {
		return _totalHoursToUpgrade;
	}

	public void set_totalMinutesToUpgrade(int totalMinutesToUpgrade) {
		this._totalMinutesToUpgrade = totalMinutesToUpgrade;
	}

	public int get_totalMinutesToUpgrade() {
		return _totalMinutesToUpgrade;
	}

	public void set_totalSecondsToUpgrade(int totalSecondsToUpgrade) {
		this._totalSecondsToUpgrade = totalSecondsToUpgrade;
	}

	public int get_totalSecondsToUpgrade() {
		return _totalSecondsToUpgrade;
	}

	public void set_alphaPriceToUpgrade(int alphaPriceToUpgrade) {
		this._alphaPriceToUpgrade = alphaPriceToUpgrade;
	}

	public int get_alphaPriceToUpgrade() {
		return _alphaPriceToUpgrade;
	}

	public void set_bravoPriceToUpgrade(int bravoPriceToUpgrade) {
		this._bravoPriceToUpgrade = bravoPriceToUpgrade;
	}

	public int get_bravoPriceToUpgrade() {
		return _bravoPriceToUpgrade;
	}

	public void set_charlyPriceToUpgrade(int charlyPriceToUpgrade) {
		this._charlyPriceToUpgrade = charlyPriceToUpgrade;
	}

	public int get_charlyPriceToUpgrade() {
		return _charlyPriceToUpgrade;
	}

	public void set_deltaPriceToUpgrade(int deltaPriceToUpgrade) {
		this._deltaPriceToUpgrade = deltaPriceToUpgrade;
	}

	public int get_deltaPriceToUpgrade() {
		return _deltaPriceToUpgrade;
	}

	public void set_echoPriceToUpgrade(int echoPriceToUpgrade) {
		this._echoPriceToUpgrade = echoPriceToUpgrade;
	}

	public int get_echoPriceToUpgrade() {
		return _echoPriceToUpgrade;
	}

	public void set_workersToUpgrade(int workersToUpgrade) {
		this._workersToUpgrade = workersToUpgrade;
	}

	public int get_workersToUpgrade() {
		return _workersToUpgrade;
	}

	public void set_amountBuilt(int amountBuilt) {
		this._amountBuilt = amountBuilt;
	}

	public int get_amountBuilt() {
		return _amountBuilt;
	}

	public void set_maxAllowed(int maxAllowed) {
		this._maxAllowed = maxAllowed;
	}

	public int get_maxAllowed() {
		return _maxAllowed;
	}

	public void set_maxAllowedInMainBase(int maxAllowedInMainBase) {
		this._maxAllowedInMainBase = maxAllowedInMainBase;
	}

	public int get_maxAllowedInMainBase() {
		return _maxAllowedInMainBase;
	}

	public void set_maxAllowedInSecondaryBase(int maxAllowedInSecondaryBase) {
		this._maxAllowedInSecondaryBase = maxAllowedInSecondaryBase;
	}

	public int get_maxAllowedInSecondaryBase() {
		return _maxAllowedInSecondaryBase;
	}


	/**
	 * Returns the map itself and there is no setter, so readers such as XmlTransformer clear and
	 * refill it in place, and changes made through it change this building.
	 */
	public HashMap<Integer, Integer> get_requiredLevelForAmount() {
		return _requiredLevelForAmount;
	}

	public void set_hasEnoughAlpha(boolean hasEnoughAlpha) {
		this._hasEnoughAlpha = hasEnoughAlpha;
	}

	public boolean get_hasEnoughAlpha() {
		return _hasEnoughAlpha;
	}

	public void set_hasEnoughBravo(boolean hasEnoughBravo) {
		this._hasEnoughBravo = hasEnoughBravo;
	}

	public boolean get_hasEnoughBravo() {
		return _hasEnoughBravo;
	}

	public void set_hasEnoughWorkers(boolean hasEnoughWorkers) {
		this._hasEnoughWorkers = hasEnoughWorkers;
	}

	public boolean get_hasEnoughWorkers() {
		return _hasEnoughWorkers;
	}

	public void set_isDisabled(boolean isDisabled) {
		this._isDisabled = isDisabled;
	}

	public boolean get_isDisabled() {
		return _isDisabled;
	}

}
