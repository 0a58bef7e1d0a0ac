package torroZo.game.lite.BlewTD.townBusiness.bases;

import java.util.ArrayList;

/**
 * A base's defense line: its map (map_NNN, board_tiles_NNN) and the towers set on its pods.
 */
public class DefenseLine {
	private int _mapId;
	private ArrayList<TowerIdAndTileNumber> _towers = new ArrayList<TowerIdAndTileNumber>();

	public void set_mapId(int mapId) {
		this._mapId = mapId;
	}

	public int get_mapId() {
		return _mapId;
	}

	public void set_towers(ArrayList<TowerIdAndTileNumber> towers) {
		this._towers = towers;
	}

	public ArrayList<TowerIdAndTileNumber> get_towers() {
		return _towers;
	}

}
