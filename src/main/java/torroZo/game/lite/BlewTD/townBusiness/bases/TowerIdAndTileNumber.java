package torroZo.game.lite.BlewTD.townBusiness.bases;

import java.io.Serializable;

/**
 * One tower of a defense line: the tile it stands on and its tower class id.
 */
public class TowerIdAndTileNumber implements Serializable {
	private static final long serialVersionUID = 1L;

	private int _tileNumber;
	private int _towerId;

	public TowerIdAndTileNumber(int tileNumber, int towerId) {
		_tileNumber = tileNumber;
		_towerId = towerId;
	}


	public int get_tileNumber() {
		return _tileNumber;
	}


	public int get_towerId() {
		return _towerId;
	}

}
