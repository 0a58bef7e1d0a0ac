/*
 * Stores one story level's record for the player: its number, the map it uses, tries, whether it
 * was won, and best kill count and time. Profile matches these records to story levels by idLevel,
 * copies tries and success into the Level it shows, and writes the map id back from level_info
 * [0].
 */
package torroZo.game.lite.BlewTD.business.levels;

import java.io.Serializable;

/**
 * The player's progress on one story level, kept in the hero.
 */
public class LevelBase implements Serializable
{
	/**
	 * Kept fixed so LevelBase objects written with the hero through Java serialization stay
	 * readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	protected int _idLevel;
	protected int _idMap;
	protected int _tries;
	protected boolean _isSuccess;
	protected int _bestKillCount;
	protected int _bestTime;
//-------------------------------------------------------
	public void set_idLevel(int idLevel)
	{
		_idLevel = idLevel;
	}
	public int get_idLevel()
	{
		return _idLevel;
	}
//-------------------------------------------------------
	public void set_idMap(int idMap)
	{
		_idMap = idMap;
	}
	public int get_idMap()
	{
		return _idMap;
	}
//-------------------------------------------------------
	public void set_tries(int tries)
	{
		_tries = tries;
	}
	public int get_tries()
	{
		return _tries;
	}
//-------------------------------------------------------
	public void set_isSuccess(boolean isSuccess)
	{
		_isSuccess = isSuccess;
	}
	public boolean get_isSuccess()
	{
		return _isSuccess;
	}
//-------------------------------------------------------
	public void set_bestKillCount(int bestKillCount)
	{
		_bestKillCount = bestKillCount;
	}
//-------------------------------------------------------
	public void set_bestTime(int bestTime)
	{
		_bestTime = bestTime;
	}
//-------------------------------------------------------
}
