/*
 * Text that remembers a starting position. relocate makes the current position the new start, so
 * later moves can be measured from there.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

public class BaseTextMoving extends BaseText {

	public BaseTextMoving(String text, int x, int y, BasePaint paint) {
		super(text, x, y, paint);
		_initialX = x;
		_initialY = y;
	}
	
	private int _initialX;
	private int _initialY;
	
	public int get_initialX() { return _initialX; }
	public void set_initialX(int _initialX) { this._initialX = _initialX; }
	
	public int get_initialY() { return _initialY; }
	public void set_initialY(int _initialY) { this._initialY = _initialY; }
	
	public void relocate(){
		_initialX = _x;
		_initialY = _y;
	}
	
}
