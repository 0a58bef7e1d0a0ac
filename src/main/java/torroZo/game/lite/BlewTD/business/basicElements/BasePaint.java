/*
 * Wraps an anti-aliased Android Paint together with a font number. Each colour constructor sets
 * alpha, red, green and blue, and uses a text size of 48 and font 1 when those are not given.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.graphics.Paint;

public class BasePaint {

	private Paint _paint;
	private int _fontName;	
	
	public Paint get_paint() { return _paint; }
	public void set_paint(Paint _paint) { this._paint = _paint; }	
	
	public int get_fontName() { return _fontName; }
	public void set_fontName(int _fontName) { this._fontName = _fontName; }
	
	/**
	 * Needs a Paint from a colour constructor or from set_paint, because the no-argument
	 * constructor leaves it null.
	 */
	public void set_alpha(int a){ _paint.setAlpha(a); }
	
	public BasePaint() {}
	
	public BasePaint(int a, int r, int g, int b){
		_paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setARGB(a, r, g, b);
		_paint.setTextSize(48);
		_fontName = 1;
	}
	
	public BasePaint(int a, int r, int g, int b, float textSize){
		_paint = new Paint();
		_paint.setARGB(a, r, g, b);
		_paint.setAntiAlias(true);
		_paint.setTextSize(textSize);
		_fontName = 1;
	}
	
	public BasePaint(int a, int r, int g, int b, float textSize, int font){
		_paint = new Paint();
		_paint.setARGB(a, r, g, b);
		_paint.setAntiAlias(true);
		_paint.setTextSize(textSize);
		_fontName = font;
	}

}
