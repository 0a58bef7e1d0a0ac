/*
 * Holds one game's settings, filled in one of three ways: from story-level resources, by copying
 * another instance, or through setters. A story level reads its map, difficulty and per-wave
 * creature ids from arrays found by reflection on R.array. When the game type is 2, the alpha to
 * delta reward getters compute a value instead of returning the stored one, so those setters only
 * matter for other types.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

/**
 * What a game is played on: type (1 story, 2 skirmish), map, difficulty, waves, creatures and
 * rewards. Skirmish rewards follow waves, difficulty and path length.
 */
public class GameBasicSettings
{
	protected int _levelId;
	private int _gameType;
	private int _difficulty;
	private int _mapId;
	private int _waveMax;
	private int _pathLength;
	private int _wavePoints;
	private int[] _creatureClassIds;
	private int _rewardAlphaResource;
	private int _rewardBravoResource;
	private int _rewardCharlyResource;
	private int _rewardDeltaResource;
	private int _rewardEchoResource;
	private int _rewardBlewPoints;
//-------------------------------------------------------
	public GameBasicSettings() {}
	/**
	 * Copies field by field. The creature id array is shared, not cloned, so changing an element
	 * through either instance changes both.
	 */
	public GameBasicSettings(GameBasicSettings gameBasicSettings)
	{
		_levelId = gameBasicSettings.get_levelId();
		_gameType = gameBasicSettings.get_gameType();
		_difficulty = gameBasicSettings.get_difficulty();
		_mapId = gameBasicSettings.get_mapId();
		_waveMax = gameBasicSettings.get_waveMax();
		_pathLength = gameBasicSettings.get_pathLength();
		_wavePoints = gameBasicSettings.get_wavePoints();
		_creatureClassIds = gameBasicSettings.get_creatureClassIds();
		_rewardAlphaResource = gameBasicSettings._rewardAlphaResource;
		_rewardBravoResource = gameBasicSettings._rewardBravoResource;
		_rewardCharlyResource = gameBasicSettings._rewardCharlyResource;
		_rewardDeltaResource = gameBasicSettings._rewardDeltaResource;
		_rewardEchoResource = gameBasicSettings._rewardEchoResource;
		_rewardBlewPoints = gameBasicSettings._rewardBlewPoints;
	}
	/**
	 * Story level: level_info [0] map, [1] difficulty; one wave per entry of level_creatures_id.
	 */
	public GameBasicSettings(int idLevel, Resources res)
	{
		int[] levelInfo = null;
		try
		{
			// Each array is looked up by name through reflection on R.array, using the level id
			// passed through Utils.zero_encode; any exception from the lookup is caught here.
			levelInfo = res.getIntArray(R.array.class.getDeclaredField("level_info_" + Utils.zero_encode(idLevel)).getInt(null));
			_creatureClassIds = res.getIntArray(R.array.class.getDeclaredField("level_creatures_id_" + Utils.zero_encode(idLevel)).getInt(null));
		}
		catch (Exception e) {}
		// Path length, wave points and the rewards are not set here; they stay 0 until their
		// setters are called.
		_levelId = idLevel;
		_gameType = 1;
		_mapId = levelInfo[0];
		_difficulty = levelInfo[1];
		// Each entry of the creature id array is one wave, so its length is the wave count.
		_waveMax = _creatureClassIds.length;
	}
//-------------------------------------------------------
	public int get_levelId() { return _levelId; }
	public void set_levelId(int levelId) { _levelId = levelId; }
	
	public int get_gameType() { return _gameType; }
	public void set_gameType(int gameType) { _gameType = gameType; }
	
	public int get_difficulty() { return _difficulty; }
	public void set_difficulty(int difficulty) { _difficulty = difficulty; }
	
	public int get_mapId() { return _mapId; }
	public void set_mapId(int mapId) { _mapId = mapId; }
	
	public int get_waveMax() { return _waveMax; }
	public void set_waveMax(int waveMax) { _waveMax = waveMax; }
	
	public int get_pathLength() { return _pathLength; }
	public void set_pathLength(int pathLength) { _pathLength = pathLength; }
	
	// skirmish: points the first wave may spend, before its 9% rise
	public int get_wavePoints() { return _wavePoints; }
	public void set_wavePoints(int wavePoints) { _wavePoints = wavePoints; }
	
	public int[] get_creatureClassIds() { return _creatureClassIds; }
	public void set_creatureClassIds(int[] creatureClassIds) { _creatureClassIds = creatureClassIds; }
//-------------------------------------------------------
	/**
	 * Skirmish estimate: per-resource rate x waves x (difficulty + 1) x path length / 100, e.g.
	 * alpha with 10 waves, normal, path 20: 10 x 10 x 2 x 20 / 100 = 40.
	 */
	private int skirmishReward(int rate)
	{
		// The whole product is formed before the integer division, which truncates. Alpha with 3
		// waves, difficulty 0 and path 15 gives 10 x 3 x 1 x 15 / 100 = 450 / 100 = 4.
		return rate * _waveMax * (_difficulty + 1) * _pathLength / 100;
	}
	/**
	 * For type 2 the rates fall from 10 for alpha to 4 for delta. The echo and blew point getters
	 * always return the stored values.
	 */
	public int get_rewardAlphaResource() { return _gameType == 2 ? skirmishReward(10) : _rewardAlphaResource; }
	public void set_rewardAlphaResource(int value) { _rewardAlphaResource = value; }
	
	public int get_rewardBravoResource() { return _gameType == 2 ? skirmishReward(8) : _rewardBravoResource; }
	public void set_rewardBravoResource(int value) { _rewardBravoResource = value; }
	
	public int get_rewardCharlyResource() { return _gameType == 2 ? skirmishReward(6) : _rewardCharlyResource; }
	public void set_rewardCharlyResource(int value) { _rewardCharlyResource = value; }
	
	public int get_rewardDeltaResource() { return _gameType == 2 ? skirmishReward(4) : _rewardDeltaResource; }
	public void set_rewardDeltaResource(int value) { _rewardDeltaResource = value; }
	
	public int get_rewardEchoResource() { return _rewardEchoResource; }
	public void set_rewardEchoResource(int value) { _rewardEchoResource = value; }
	
	public int get_rewardBlewPoints() { return _rewardBlewPoints; }
	public void set_rewardBlewPoints(int value) { _rewardBlewPoints = value; }
//-------------------------------------------------------
}
