/*
 * Tracks one live instance of an Effect: the time left before it runs out and, when it has a
 * trigger, a repeating countdown that reports each time it elapses. update subtracts the elapsed
 * time from both counters and returns true when a trigger is due, and reset restores the full
 * duration. _isApplied and _isExpired are only stored here and cleared by reset; callers set them.
 */
package torroZo.game.lite.BlewTD.business.effects;

public class EffectOccuring extends Effect {

	/*
	 * Class Fields
	 */ 
	private int _timeRemaining;
	/**
	 * Counts down to the next trigger and is restarted from _timeTriggerFull, with any overshoot
	 * carried over.
	 */
	private int _timeTriggerRemaining;
	private int _timeTriggerFull;

	private boolean _isApplied; 
	private boolean _isExpired; 
	private boolean _hasTrigger;
		
	/*
	 * Members
	 */
	public void set_timeRemaining(int _timeRemaining) {
		this._timeRemaining = _timeRemaining;
	}
	public int get_timeRemaining() {
		return _timeRemaining;
	}
	public void set_timeTriggerRemaining(int _timeTriggerRemaining) {
		this._timeTriggerRemaining = _timeTriggerRemaining;
	}
	public int get_timeTriggerRemaining() {
		return _timeTriggerRemaining;
	}
	public void set_timeTriggerFull(int _timeTriggerFull) {
		this._timeTriggerFull = _timeTriggerFull;
	}
	public int get_timeTriggerFull() {
		return _timeTriggerFull;
	}
	public void set_isApplied(boolean _isApplied) {
		this._isApplied = _isApplied;
	}
	public boolean get_isApplied() {
		return _isApplied;
	}
	public void set_isExpired(boolean _isExpired) {
		this._isExpired = _isExpired;
	}
	public boolean get_isExpired() {
		return _isExpired;
	}
	public void set_hasTrigger(boolean _hasTrigger) {
		this._hasTrigger = _hasTrigger;
	}
	public boolean is_hasTrigger() {
		return _hasTrigger;
	}
	
	/*
	 * Business Methods
	 */
	public EffectOccuring(){
		_isApplied = false;
		_isExpired = false;
	}
	/**
	 * Builds an effect with no trigger, so update only counts down the duration and always returns
	 * false.
	 */
	public EffectOccuring(int timeFull, int type, int rate) {
		_timeFull = timeFull;
		_type = type;
		_rate = rate;
		_timeRemaining = timeFull;
		_isApplied = false;
		_isExpired = false;
		_hasTrigger = false;
	}
	public EffectOccuring(int timeFull, int type, int rate, int timeTrigger) {
		_timeFull = timeFull;
		_type = type;
		_rate = rate;
		_timeRemaining = timeFull;
		_isApplied = false;
		_isExpired = false;
		_timeTriggerRemaining = timeTrigger;
		_timeTriggerFull = timeTrigger;
		_hasTrigger = true;
	}
	/**
	 * A nonzero trigger on the source Effect becomes the trigger period. The label and _trigger
	 * fields are not copied.
	 */
	public EffectOccuring(Effect effect) {
		_timeFull = effect.get_timeFull();
		_type = effect.get_type();
		_rate = effect.get_rate();
		_timeRemaining = effect.get_timeFull();
		_isApplied = false;
		_isExpired = false;
		_sourceLevel = effect.get_sourceLevel();
		_sourceType = effect.get_sourceType();
		_towerClassId = effect.get_towerClassId();
		if (effect.get_trigger() != 0) {
			_hasTrigger = true;
			_timeTriggerRemaining = effect.get_trigger();
			_timeTriggerFull = effect.get_trigger();
		} else {
			_hasTrigger = false;
		}
	}
	public void reset() {
		// Only an expired effect also has _isApplied cleared; an active one keeps its flags and
		// just gets its full duration back.
		if (_isExpired) {
			_isExpired = false;
			_isApplied = false;
		}
		_timeRemaining = _timeFull;
	}
	/*
	 * Slices out effect interpolation, 
	 * return if it's time to trigger another action
	 */
	public boolean update(long effectInterpolation) {
		boolean timeToTrigger = false;
		// The compound assignment narrows the long result to int, and the remaining time is
		// clamped at 0.
		_timeRemaining -= effectInterpolation;
		if (_timeRemaining <= 0) {
			_timeRemaining = 0;
		}
		if (_hasTrigger) {
			_timeTriggerRemaining -= effectInterpolation;
		}
		if (_hasTrigger && _timeTriggerRemaining <= 0) {
			// Overshoot carries into the next period: with a full period of 500, 100 remaining and
			// 150 elapsed, the counter reaches -50, is reset to 450, and the call returns true. At
			// most one trigger fires per call, so if the elapsed time spans several periods the
			// counter can stay at or below 0 and fire again on the next call.
			_timeTriggerRemaining = _timeTriggerFull + _timeTriggerRemaining;
			timeToTrigger = true;
		}
		return timeToTrigger;
	}
}
