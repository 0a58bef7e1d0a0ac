/*
 * Drives a damage indicator's alpha through a fade-in and then a fade-out over
 * _damageDisplayFullTime milliseconds. start arms it and resets the counters, and update is fed
 * elapsed milliseconds each frame; until start is called, update changes nothing. The alpha and
 * the displaying flag are read through getters.
 */
package torroZo.game.lite.BlewTD.business;

import android.graphics.Rect;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class DamageDisplay {

	private Rect _damageRect;
	private int _damageDisplayFullTime;
	/**
	 * Total milliseconds since start, which decides when the phases switch.
	 */
	private int _damageDisplayAccumulatedTime;
	/**
	 * Milliseconds since the last alpha step.
	 */
	private long _damageDisplayInterpolation;
	private int _damageAlpha;
	private boolean _isFadingIn;
	private boolean _isDisplaying;
	
	public DamageDisplay() {
		super();
		this._damageRect = new Rect();
		// The field ends up pointing at the shared constant rectangle; unload only drops this
		// reference.
		this._damageRect = Constants.DAMAGE_RECTANGLE;
		this._isFadingIn = true;
		this._isDisplaying = false;
		// A full cycle of 1000 ms: 500 ms fading in and 500 ms fading out.
		this._damageDisplayFullTime = 1000;
		this._damageDisplayInterpolation = 0;
	}
	
	public void set_damageRect(Rect _damageRect) {
		this._damageRect = _damageRect;
	}

	public Rect get_damageRect() {
		return _damageRect;
	}

	public void set_damageDisplayFullTime(int _damageDisplayFullTime) {
		this._damageDisplayFullTime = _damageDisplayFullTime;
	}

	public int get_damageDisplayFullTime() {
		return _damageDisplayFullTime;
	}

	public void set_damageDisplayAccumulatedTime(int _damageDisplayAccumulatedTime) {
		this._damageDisplayAccumulatedTime = _damageDisplayAccumulatedTime;
	}

	public int get_damageDisplayAccumulatedTime() {
		return _damageDisplayAccumulatedTime;
	}

	public void set_damageDisplayInterpolation(long _damageDisplayInterpolation) {
		this._damageDisplayInterpolation = _damageDisplayInterpolation;
	}

	public long get_damageDisplayInterpolation() {
		return _damageDisplayInterpolation;
	}

	public void set_damageAlpha(int _damageAlpha) {
		this._damageAlpha = _damageAlpha;
	}

	public int get_damageAlpha() {
		return _damageAlpha;
	}

	public void set_isFadingIn(boolean _isFadingIn) {
		this._isFadingIn = _isFadingIn;
	}

	public boolean get_isFadingIn() {
		return _isFadingIn;
	}

	public void set_isDisplaying(boolean _isDisplaying) {
		this._isDisplaying = _isDisplaying;
	}

	public boolean get_isDisplaying() {
		return _isDisplaying;
	}

	public void update(long deltaMs)
	{
		if(_isDisplaying)
		{
			int halfTime = _damageDisplayFullTime/2;
			// With the default 1000 ms, a step comes every 500 / 20 = 25 ms and changes alpha by
			// 7, so 20 steps peak near 140. At most one step runs per call, so with 50 ms frames
			// only 10 steps fit before the switch and alpha peaks at 70.
			int numberSteps = 20;
			
			_damageDisplayInterpolation += deltaMs;
			_damageDisplayAccumulatedTime += deltaMs;
			
			if(_isFadingIn)
			{
				if(_damageDisplayInterpolation >= (halfTime / numberSteps))
				{
					_damageAlpha = _damageAlpha + 7;
					// Subtracting the interval keeps the leftover: 16 ms and then 16 more gives
					// 32, one step, and 7 ms carried forward.
					_damageDisplayInterpolation -= (halfTime / numberSteps);
				}
				// The phase switches on total elapsed time, not on the number of steps taken.
				if(_damageDisplayAccumulatedTime >= halfTime)
					_isFadingIn = false;
			}
			else
			{
				if(_damageDisplayInterpolation >= (halfTime / numberSteps))
				{
					_damageAlpha = _damageAlpha - 7;
					_damageDisplayInterpolation -= (halfTime / numberSteps);
				}
				if(_damageDisplayAccumulatedTime >= _damageDisplayFullTime)
					_isDisplaying = false;
			}
		}	
	}
	
	/**
	 * Must be called to begin a cycle; calling it mid-cycle restarts from alpha 0.
	 */
	public void start()
	{
		_isDisplaying = true;
		_isFadingIn = true;
		_damageDisplayInterpolation = 0;
		_damageDisplayAccumulatedTime = 0;
		_damageAlpha = 0;
	}
	
	public void unload(Textures textureManager)
	{
		_damageRect = null; 	
	}
}
