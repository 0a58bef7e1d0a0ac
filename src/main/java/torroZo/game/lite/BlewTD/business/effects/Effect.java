/*
 * Holds the fixed description of an effect: its duration, type, rate, label, trigger interval and
 * the source that produced it (type, level and tower class). It has no behaviour of its own;
 * EffectOccuring extends it with countdown state. The constructors differ only in which fields
 * they set, and any field a constructor omits stays 0 or null.
 */
package torroZo.game.lite.BlewTD.business.effects;

public class Effect {
	
	protected int _timeFull;
	protected int _type;
	protected int _rate;
	protected String _label;
	protected int _trigger;
	protected int _towerClassId;
	protected int _sourceLevel;
	protected int _sourceType; 
	
	public void set_timeFull(int timeFull) {
		_timeFull = timeFull;
	}
	public int get_timeFull() {
		return _timeFull;
	}
	public void set_type(int type) {
		_type = type;
	}
	public int get_type() {
		return _type;
	}
	public void set_rate(int rate) {
		_rate = rate;
	}
	public int get_rate() {
		return _rate;
	}
	public void set_label(String label) {
		_label = label;
	}
	public String get_label() {
		return _label;
	}
	public void set_trigger(int trigger) {
		_trigger = trigger;
	}
	public int get_trigger() {
		return _trigger;
	}
	public void set_towerClassId(int towerClassId) {
		_towerClassId = towerClassId;
	}
	public int get_towerClassId() {
		return _towerClassId;
	}
	public void set_sourceLevel(int sourceLevel) {
		_sourceLevel = sourceLevel;
	}
	public int get_sourceLevel() {
		return _sourceLevel;
	}
	public void set_sourceType(int sourceType) {
		_sourceType = sourceType;
	}
	public int get_sourceType() {
		return _sourceType;
	}
	
	/*
	 * Business Methods
	 */
	public Effect() {
		
	}
	/**
	 * Copy constructor that copies all eight fields, sharing the label String.
	 */
	public Effect(Effect effect) {
		set_timeFull(effect.get_timeFull());
		set_type(effect.get_type());
		set_rate(effect.get_rate());
		set_label(effect.get_label());
		set_trigger(effect.get_trigger());
		set_towerClassId(effect.get_towerClassId());
		set_sourceLevel(effect.get_sourceLevel());
		set_sourceType(effect.get_sourceType());
	}
	/**
	 * Leaves _trigger at 0, which EffectOccuring(Effect) reads as having no periodic trigger.
	 */
	public Effect(int timeFull, int type, int rate, String label, int sourceType, int sourceLevel, int towerClassId) {
		_timeFull = timeFull;
		_type = type;
		_rate = rate;
		_label = label;
		_sourceType = sourceType;
		_sourceLevel = sourceLevel;
		_towerClassId = towerClassId;
	}
	/**
	 * Sets only duration, type and label; rate, trigger and all source fields stay 0 or null.
	 */
	public Effect(int timeFull, int type, String label) {
		_timeFull = timeFull;
		_type = type;
		_label = label;
	}
	public Effect(int timeFull, int type, int rate, String label, int trigger, int sourceType, int sourceLevel, int towerClassId) {
		_timeFull = timeFull;
		_type = type;
		_rate = rate;
		_label = label;
		_trigger = trigger;
		_sourceType = sourceType;
		_sourceLevel = sourceLevel;
		_towerClassId = towerClassId;
	}
	/**
	 * Same as the eight-argument form with timeFull fixed at 0. It is told apart from the other
	 * seven-argument overload by where the String sits: third here, fourth there.
	 */
	public Effect(int type, int rate, String label, int trigger, int sourceType, int sourceLevel, int towerClassId) {
		_timeFull = 0;
		_type = type;
		_rate = rate;
		_label = label;
		_trigger = trigger;
		_sourceType = sourceType;
		_sourceLevel = sourceLevel;
		_towerClassId = towerClassId;
	}
}
