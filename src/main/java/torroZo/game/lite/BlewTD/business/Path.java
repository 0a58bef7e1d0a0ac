/*
 * Holds an ordered list of tiles that starts empty; setTiles replaces the whole list.
 */
package torroZo.game.lite.BlewTD.business;

import java.util.ArrayList;

public class Path {
	
	private ArrayList<Tile> _tiles;

	public void setTiles(ArrayList<Tile> _tiles) {
		this._tiles = _tiles;
	}

	public ArrayList<Tile> getTiles() {
		return _tiles;
	}
	
	public Path() //constructor
	{
		this._tiles = new ArrayList<Tile>();
	}
}
