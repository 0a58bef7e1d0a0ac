package torroZo.game.lite.BlewTD.business.soap;

import torroZo.game.lite.BlewTD.business.gameSettings.GameBasicSettings;

/**
 * The skirmish settings as the saveGameSettings request carries them: each field is sent as a
 * child element of the same name without the underscore.
 */
public class GameBasicSettingsType {
	private int _difficulty;
	private int _mapId;
	private int _waveMax;
	private int _pathLength;
	
	public GameBasicSettingsType(GameBasicSettings gameBasicSettings) {
		this._difficulty = gameBasicSettings.get_difficulty();
		this._mapId = gameBasicSettings.get_mapId();
		this._waveMax = gameBasicSettings.get_waveMax();
		this._pathLength = gameBasicSettings.get_pathLength();
	}
}
