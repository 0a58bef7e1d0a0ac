/*
 * Holds one input event: an integer action code, x and y coordinates as floats, and a used flag
 * that starts false and changes only through its setter.
 */
package torroZo.game.lite.BlewTD;

public class BlewEvent {
	
	private float _x;
	public void set_x(float _x) {
		this._x = _x;
	}
	public float get_x() {
		return _x;
	}

	private float _y;
	public void set_y(float _y) {
		this._y = _y;
	}
	public float get_y() {
		return _y;
	}
	
	private boolean _isUsed;	
	public boolean get_isUsed() {
		return _isUsed;
	}
	public void set_isUsed(boolean _isUsed) {
		this._isUsed = _isUsed;
	}
	
	public void set_action(int _action) {
		this._action = _action;
	}
	public int get_action() {
		return _action;
	}

	private int _action;
	public BlewEvent(int action,float x,float y){
		set_action(action);
		set_x(x);
		set_y(y);
	}
}
