/*
 * Mutable pair of integer coordinates; Board uses them as a tile's left and top pixel edges.
 * equals is not overridden, so comparison is by identity.
 */
package torroZo.game.lite.BlewTD.business;

public class Location {
	
	private int _left;
	private int _top;
	public void setLeft(int _left) {
		this._left = _left;
	}
	public int getLeft() {
		return _left;
	}
	public void setTop(int _top) {
		this._top = _top;
	}
	public int getTop() {
		return _top;
	}
	
	public Location(){}; //default constructor
	public Location(int left, int top){
		this._left = left;
		this._top = top;
	}
}
