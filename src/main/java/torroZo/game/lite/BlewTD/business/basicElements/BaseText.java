/*
 * Holds a piece of text with its position, three extra float values and the BasePaint used to draw
 * it.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

public class BaseText {
	
	protected int _x;
	protected int _y;
	private float _rx;
	private float _ry;
	private float _rz;
	protected String _text;
	protected BasePaint _basePaint;
	protected int _fontName;
	
	public void set_x(int _x) { this._x = _x; }
	public int get_x()	{	return _x;	}
	public void set_y(int _y) { this._y = _y;	}
	public int get_y()	{	return _y;	}
	public float get_rx()
	{	return _rx;	}
	public void set_rx(float _rx) { this._rx = _rx; }
	public float get_ry() { return _ry;	}
	public void set_ry(float _ry)
	{ this._ry = _ry; }
	
	public float get_rz()
	{	return _rz; }
	public void set_rz(float _rz) { this._rz = _rz; }
	
	public void set_basePaint(BasePaint _basePaint)
	{	this._basePaint = _basePaint; }
	public BasePaint get_basePaint()
	{ return _basePaint; }
	public void set_text(String _text) { this._text = _text; }
	public String get_text()
	{ return _text;	}
	public void set_fontName(int _fontName) { this._fontName = _fontName; }
	public int get_fontName() { return _fontName; }
	
	public BaseText() {}
	/**
	 * A null text becomes an empty string. The font number is copied from the paint only once, so
	 * later changes to the paint's font do not reach this text. The Paint is shared, so turning on
	 * anti-alias also affects every other user of it, and paint must not be null.
	 */
	public BaseText(String text, int x, int y, BasePaint paint) {
		if (text == null) {
			this._text = "";
		} else {
			this._text = text;
		}
		this._x = x;
		this._y = y;
		this._basePaint = paint;
		this._fontName = paint.get_fontName();
		this._basePaint.get_paint().setAntiAlias(true);
	}
	
}
