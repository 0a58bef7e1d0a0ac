/*
 * Describes one achievement read from an integer array resource. The constructor looks up the
 * array by a name built from the id, takes the target value and the upgrade id from its first two
 * entries, and derives the level from the id. The value setter goes through setObjectiveValue,
 * which refuses to work while the id is 0, so the id must be assigned before the value.
 */
package torroZo.game.lite.BlewTD.business.achievements;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

public class AchievementBase {

	protected int _idAchievement;
	protected int _idAchievementUpgrade;
	protected int _value;
	protected int _valueCounter;
	protected int _level;
	protected int _levelMax;
	protected boolean _isAcquired;

	public void set_level(int _level)
	{ this._level = _level; }
	public int get_level()
	{ return _level; }

	public void set_levelMax(int _levelMax)
	{ this._levelMax = _levelMax; }
	public int get_levelMax()
	{ return _levelMax; }

	/**
	 * Any exception from setObjectiveValue is printed and swallowed, and _value stays unchanged.
	 */
	public void set_value(int value) 
	{ 
		try { 
			setObjectiveValue(value, _idAchievement);
		} catch (Exception e) { e.printStackTrace(); }
	}
	public int get_value() 
	{ return _value; }

	public void set_valueCounter(int _valueCounter)
	{ this._valueCounter = _valueCounter; }
	public int get_valueCounter()
	{ return _valueCounter;	}
	
	public void set_idAchievement(int value)
	{ _idAchievement = value; }
	public int get_idAchievement()
	{ return _idAchievement; }
	
	public void set_idAchievementUpgrade(int value)
	{ _idAchievementUpgrade = value; }
	public int get_idAchievementUpgrade()
	{ return _idAchievementUpgrade; }
	
	public void set_isAcquired(boolean value)
	{ _isAcquired = value; }
	public boolean get_isAcquired()
	{ return _isAcquired; }
	
	public AchievementBase(){}
	public AchievementBase(int id, Resources res) 
	{ 
	
		int[] achievementArray = null;
		try {
			// The array resource is found by reflection on the R.array field named achievement_
			// followed by the zero-encoded id.
			achievementArray = res.getIntArray(R.array.class.getDeclaredField("achievement_"+ Utils.zero_encode(id)).getInt(null));
		} catch (Exception e) {}
		this.set_idAchievement(id);
		this.set_value(achievementArray[0]);
		this.set_idAchievementUpgrade(achievementArray[1]);
		// Integer division keeps only the hundreds, so id 305 gives level 3.
		this.set_level(id / 100);
		this.set_isAcquired(false);
		
	}
	
	private void setObjectiveValue(int value, int id) throws Exception
	{
		if (id == 0) {
			throw new Exception("achievement id must be set before value of achievement");
		}
		
		// A value of -1 asks for a rule keyed by id % 100, but the switch has only its default
		// case, so every id throws here.
		if (value == -1){
			switch(id % 100) {
			default:
				throw new Exception("no rules set for id: "+ id);
			}
		} else {
			_value = value;			
		}
	}
}
