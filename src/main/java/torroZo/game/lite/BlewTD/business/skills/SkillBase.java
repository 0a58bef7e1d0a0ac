package torroZo.game.lite.BlewTD.business.skills;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

/**
 * Purchase data read from the same skill array as Skill, plus the required level and points. No
 * timers, images or sounds are involved.
 */
public class SkillBase {
	protected int 		_mana;
	protected long		_coolDownWait;				
	protected long		_coolDownInterpolation;			
	protected int		_level;						//Level of the Skill
	protected int		_power;						//Skill power (as defined in the XML), if it doesn't apply to the Skill, 0 is set 
	protected int		_duration;					//Skill duration (in MS)
	protected int		_requiredLevel;				//Required Hero level to purchase the skill
	protected int		_requiredPoints;			//Required Hero skill points to purchase the skill
	protected int		_type;						//Type of Skill (0 : wait for trigger; 1 : instant)
	protected int		_idClass;					//Associated ID
	protected int		_idClassUpgrade;			//ID for the upgraded version of this Skill, if it exist (0 if no)
	protected boolean	_isAcquired;				//Is the hero currently owning this skill?
	protected int		_timePerTrigger;			//Number of Milliseconds between effect contacts (continuous skill)
	
	public void set_mana(int _mana) {
		this._mana = _mana;
	}
	public int get_mana() {
		return _mana;
	}	
	public void set_coolDownWait(long _coolDownWait) {
		this._coolDownWait = _coolDownWait;
	}
	public long get_coolDownWait() {
		return _coolDownWait;
	}	
	public void set_coolDownInterpolation(long _coolDownInterpolation) {
		this._coolDownInterpolation = _coolDownInterpolation;
	}
	public long get_coolDownInterpolation() {
		return _coolDownInterpolation;
	}	
	public void set_level(int _level) {
		this._level = _level;
	}
	public int get_level() {
		return _level;
	}	
	public void set_power(int _power) {
		this._power = _power;
	}
	public int get_power() {
		return _power;
	}	
	public void set_duration(int _duration) {
		this._duration = _duration;
	}
	public int get_duration() {
		return _duration;
	}
	public void set_type(int _type) {
		this._type = _type;
	}
	public int get_type() {
		return _type;
	}	
	public void set_idClass(int _idClass) {
		this._idClass = _idClass;
	}
	public int get_idClass() {
		return _idClass;
	}	
	public void set_requiredPoints(int _requiredPoints) {
		this._requiredPoints = _requiredPoints;
	}
	public int get_requiredPoints() {
		return _requiredPoints;
	}	
	public void set_requiredLevel(int _requiredLevel) {
		this._requiredLevel = _requiredLevel;
	}
	public int get_requiredLevel() {
		return _requiredLevel;
	}	
	public void set_idClassUpgrade(int _idClassUpgrade) {
		this._idClassUpgrade = _idClassUpgrade;
	}
	public int get_idClassUpgrade() {
		return _idClassUpgrade;
	}	
	public void set_isAcquired(boolean _isAcquired) {
		this._isAcquired = _isAcquired;
	}
	public boolean get_isAcquired() {
		return _isAcquired;
	}	
	public void set_timePerTrigger(int _timePerTrigger) {
		this._timePerTrigger = _timePerTrigger;
	}
	public int get_timePerTrigger() {
		return _timePerTrigger;
	}	 	 	
	
	/**
	 * All fields stay zero or false.
	 */
	public SkillBase(){
	}
	
	public SkillBase(int skillId, Resources resources){
		 //skillId: ID of the Skill
		 //resources: Resources to read specific skill data from the XML files
		
		int[] attr=null;

		// This is the same reflective lookup by "skill_" plus the zero-encoded id that Skill uses.
		try
		{
			//Get skill data
			attr = resources.getIntArray(R.array.class.getDeclaredField("skill_" + Utils.zero_encode(skillId)).getInt(null));
		}
		catch(Exception ex){}//Never happens

		//Set main data...
		set_idClass(skillId);
		set_mana(attr[0]);
		set_coolDownWait(attr[1]);
		set_power(attr[2]);
		set_idClassUpgrade(attr[5]);
		// Slots 6 and 7 are read only here. Slots 3, 4 and 11 are skipped because no graphics are
		// built.
		set_requiredLevel(attr[6]);
		set_requiredPoints(attr[7]);
		set_duration(attr[8]);
		set_type(attr[9]);
		set_timePerTrigger(attr[10]);
		
		//Below set level, according to the hundreds of the skill ID
		set_level(skillId / 100);
		// The level set above is id / 100, so 203 gives level 2 and any id below 100 gives level
		// 0. Every skill starts unowned.
		set_isAcquired(false);		
	}
}
