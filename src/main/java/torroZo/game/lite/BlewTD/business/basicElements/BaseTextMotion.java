/*
 * Floating text that drifts one pixel per move interval and then disappears. update adds elapsed
 * time to two counters: the move counter steps the position down or left according to _direction.
 * Once the disappear counter reaches its limit, the text is flagged done and parked at -9999,
 * -9999, after which update changes nothing.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

public class BaseTextMotion extends BaseText {

	private long _moveInterpolation;
	private long _moveWait;
	private long _disappearInterpolation;
	private long _disappearWait;
	private boolean _isSuccess = false;
	// 4: moves down, 2: moves left
	private int _direction;
	
	/**
	 * These constructors use BaseText's no-argument constructor, so the text is kept as given,
	 * even null, and _fontName stays 0. Here _direction stays 0, so the text never moves but still
	 * vanishes after 850 ms.
	 */
	public BaseTextMotion(String text, int x, int y, BasePaint paint) {
		this._text = text;
		this._x = x;
		this._y = y;
		this._basePaint = paint;
		this._moveInterpolation = 0L;
		this._moveWait = 40L;
		this._disappearInterpolation = 0L;
		this._disappearWait = 850L;			
	}

	public BaseTextMotion(String text, int x, int y, BasePaint paint, float textSize) {
		this._text = text;
		this._x = x;
		this._y = y;
		this._basePaint = paint;
		// setTextSize changes the Paint inside the passed BasePaint, so anything else sharing it
		// also gets the new size.
		this._basePaint.get_paint().setTextSize(textSize);
		this._basePaint.get_paint().setAntiAlias(true);
		this._moveInterpolation = 0L;
		this._moveWait = 40L;
		this._disappearInterpolation = 0L;
		this._disappearWait = 850L;	
		this._direction = 4;
	}

	public BaseTextMotion(String text, int x, int y, BasePaint paint, float textSize, int direction) {
		this._text = text;
		this._x = x;
		this._y = y;
		this._basePaint = paint;
		this._basePaint.get_paint().setTextSize(textSize);
		this._basePaint.get_paint().setAntiAlias(true);
		this._moveInterpolation = 0L;
		this._disappearInterpolation = 0L;		
		this._direction = direction;
		
		// Any direction other than 4 or 2 leaves both waits at 0, so the first update ends the
		// text at once.
		switch (_direction){
			case 4:
				this._moveWait = 40L;
				this._disappearWait = 850L;
				break;
			case 2:
				this._moveWait = 40L;
				this._disappearWait = 650L;
				break;
		}
	}

	public void set_moveInterpolation(long _moveInterpolation)
	{ this._moveInterpolation = _moveInterpolation; }
	public long get_moveInterpolation()
	{ return _moveInterpolation; }
	
	public void set_moveWait(long _moveWait)
	{ this._moveWait = _moveWait; }
	public long get_moveWait()
	{ return _moveWait; }
	
	public void set_disappearInterpolation(long _disappearInterpolation)
	{ this._disappearInterpolation = _disappearInterpolation; }
	public long get_disappearInterpolation()
	{ return _disappearInterpolation; }
	
	public void set_disappearWait(long _disappearWait)
	{ this._disappearWait = _disappearWait; }
	public long get_disappearWait()
	{ return _disappearWait; }
	
	public void set_isSuccess(boolean _isSuccess) { this._isSuccess = _isSuccess; }
	public boolean is_isSuccess() { return _isSuccess; }
	
	public void set_direction(int _direction) { this._direction = _direction; }
	public int get_direction(){ return _direction; }
	
	public void update(long deltaMs){
		if (_isSuccess == false){
			_moveInterpolation += deltaMs;
			_disappearInterpolation += deltaMs;			
			if (_moveInterpolation >= _moveWait) {
				switch (_direction) {
				case 4:
					_y ++;
					break;
				case 2:
					_x --;
					break;
				}
				// Carries the overshoot into the next interval: with a wait of 40 and a total of
				// 50, the text moves 1 pixel and 10 ms remain.
				_moveInterpolation = (_moveWait - _moveInterpolation ) * -1;
			}

			if (_disappearInterpolation >= _disappearWait) {
				_isSuccess = true;
				_x = -9999;
				_y = -9999;
			}
		}
	}
}
