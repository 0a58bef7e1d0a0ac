/*
 * A serializable record of one battle's result: success, kill count, play time, mode, level, and
 * the XP, resources and blew points gained. Each field has a plain setter and getter with no
 * checks, so values are kept exactly as given. Fields never set keep Java's defaults of false and
 * 0.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import java.io.Serializable;

/**
 * Outcome of one battle, as it is sent to the server.
 */
public class GameResult implements Serializable
{
	/**
	 * Fixed at 1 so serialization uses this number instead of one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean _isSuccess;
	private int _killCount;
	private int _time;
	/**
	 * The story flag and the level id are set separately; nothing here ties one to the other.
	 */
	private boolean _isStoryMode;
	private int _levelId;
	private int _gainedXp;
	/**
	 * The five resource gains and the blew points match the reward fields of GameBasicSettings,
	 * but nothing here copies them across; each must be set by whoever builds the result.
	 */
	private int _gainedAlphaResource;
	private int _gainedBravoResource;
	private int _gainedCharlyResource;
	private int _gainedDeltaResource;
	private int _gainedEchoResource;
	private int _gainedBlewPoints;
//-------------------------------------------------------
	public void set_isSuccess(boolean isSuccess) { _isSuccess = isSuccess; }
	public boolean get_isSuccess() { return _isSuccess; }
	
	public void set_killCount(int killCount) { _killCount = killCount; }
	public int get_killCount() { return _killCount; }
	
	// play time in seconds
	public void set_time(int time) { _time = time; }
	public int get_time() { return _time; }
	
	public void set_isStoryMode(boolean isStoryMode) { _isStoryMode = isStoryMode; }
	public boolean get_isStoryMode() { return _isStoryMode; }
	
	public void set_levelId(int levelId) { _levelId = levelId; }
	public int get_levelId() { return _levelId; }
	
	public void set_gainedXp(int gainedXp) { _gainedXp = gainedXp; }
	public int get_gainedXp() { return _gainedXp; }
	
	public void set_gainedAlphaResource(int value) { _gainedAlphaResource = value; }
	public int get_gainedAlphaResource() { return _gainedAlphaResource; }
	
	public void set_gainedBravoResource(int value) { _gainedBravoResource = value; }
	public int get_gainedBravoResource() { return _gainedBravoResource; }
	
	public void set_gainedCharlyResource(int value) { _gainedCharlyResource = value; }
	public int get_gainedCharlyResource() { return _gainedCharlyResource; }
	
	public void set_gainedDeltaResource(int value) { _gainedDeltaResource = value; }
	public int get_gainedDeltaResource() { return _gainedDeltaResource; }
	
	public void set_gainedEchoResource(int value) { _gainedEchoResource = value; }
	public int get_gainedEchoResource() { return _gainedEchoResource; }
	
	public void set_gainedBlewPoints(int value) { _gainedBlewPoints = value; }
	public int get_gainedBlewPoints() { return _gainedBlewPoints; }
//-------------------------------------------------------
}
