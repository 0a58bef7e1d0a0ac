package torroZo.game.lite.BlewTD.business;

public class Wave {

	private boolean _isEligible;				// specifies whether the wave is eligible
	private int _creatureClassId;				// creature to spawns id
	private int _amount;						// amount to spawns 
	private int _level;							// level of the creatures
	/**
	 * Set to 45000 by default; minWaitTimer defaults to 5000 in both constructors.
	 */
	private int _maxWaitTimer;					// max amount of time between this and the previous wave 
	private int _minWaitTimer;					// min amount of time between this and the previous wave
	private int _points;						// points to add
	
	
	/**
	 * Creates a generic wave
	 */
	public Wave()
	{
		// Timers are set but no creature, amount, level or points, which stay 0 until set.
		_isEligible = false;
		set_maxWaitTimer(45000);
		set_minWaitTimer(5000);
	}
	
	/**
	 * Creates a wave with all necessary information to do something
	 * @param creatureId
	 * @param amount
	 * @param level
	 * @param maxWaitTimer
	 */
	public Wave(int creatureId, int amount, int level, int maxWaitTimer) 
	{
		// The minimum wait is always 5000 here. Points are not given and stay 0 until set_points
		// is called.
		set_isEligible(true);
		set_creatureClassId(creatureId);
		set_amount(amount);
		set_level(level);
		set_maxWaitTimer(maxWaitTimer);
		set_minWaitTimer(5000);
	}
	
	// **** PUBLIC METHODS
		
	
	public void set_amount(int _amount) {
		this._amount = _amount;
	}

	public int get_amount() {
		return _amount;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public int get_level() {
		return _level;
	}

	public void set_points(int _points) {
		this._points = _points;
	}

	public int get_points() {
		return _points;
	}

	public void set_creatureClassId(int _creatureClassId) {
		this._creatureClassId = _creatureClassId;
	}

	public int get_creatureClassId() {
		return _creatureClassId;
	}

	public void set_isEligible(boolean _isEligible) {
		this._isEligible = _isEligible;
	}

	public boolean get_isEligible() {
		return _isEligible;
	}

	public void set_maxWaitTimer(int _maxWaitTimer) {
		this._maxWaitTimer = _maxWaitTimer;
	}

	public int get_maxWaitTimer() {
		return _maxWaitTimer;
	}

	public void set_minWaitTimer(int _minWaitTimer) {
		this._minWaitTimer = _minWaitTimer;
	}

	public int get_minWaitTimer() {
		return _minWaitTimer;
	}
}
