/*
 * Counts down the wait before each wave and fades a looping timer animation while it runs. The
 * constructor reads each wave's wait into _maxWaits, loads 20 animation frames and starts the
 * paint at full alpha 0xFF. Each update lowers the alpha in steps and, once the wait has run out,
 * switches to waiting and returns the next wave number. handleEvent can end the wait early, but
 * the caller must call NewWave to start that wave and load its own wait. All times are in
 * milliseconds.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.Wave;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WaveCounter
{
	
	
	//all wave values are measured in milliseconds
	private int[] _maxWaits;
	
	private int _fadeMaxWait;
	private int _fadeMinWait;
	private int _fadeDecrementWait;
	private int _fadeDecrementValue;
	private long _fadeInterpolation;
	private int _fadeValue;
	
	private int _waveValue;
	private int _nextWaveValue;
	private long _elapsedTimeThisWave;
	
	private int _maxWaves;
	
	private BaseAnimation _baseAnimation;
	private BasePaint _basePaint;
	
	private boolean _isWaitingForNextWave;
	
	public void set_maxWaits(final int[] maxWaits) { this._maxWaits = maxWaits; }
	public int[] get_maxWaits() { return _maxWaits; }
	public void set_fadeMaxWait(final int fadeMaxWait) { this._fadeMaxWait = fadeMaxWait; }
	public int get_fadeMaxWait() { return _fadeMaxWait; }
	public void set_fadeMinWait(final int fadeMinWait) { this._fadeMinWait = fadeMinWait; }
	public int get_fadeMinWait() { return _fadeMinWait; }
	public void set_fadeDecrementWait(final int fadeDecrementWait) { this._fadeDecrementWait = fadeDecrementWait; }
	public int get_fadeDecrementWait() { return _fadeDecrementWait; }
	public void set_fadeInterpolation(final long fadeInterpolation) { this._fadeInterpolation = fadeInterpolation; }
	public long get_fadeInterpolation() { return _fadeInterpolation; }
	public void set_fadeDecrementValue(final int fadeDecrementValue) { this._fadeDecrementValue = fadeDecrementValue; }
	public int get_fadeDecrementValue() { return _fadeDecrementValue; }
	public void set_fadeValue(final int fadeValue) { this._fadeValue = fadeValue; }
	public int get_fadeValue() { return _fadeValue; }
	public void set_waveValue(final int waveValue) { this._waveValue = waveValue; }
	public int get_waveValue() { return _waveValue; }
	public void set_maxWaves(final int maxWaves) { this._maxWaves = maxWaves; }
	public int get_maxWaves() { return _maxWaves; }
	public void set_isWaitingForNextWave(final boolean isWaiting) { this._isWaitingForNextWave = isWaiting; }
	public boolean is_isWaitingForNextWave() { return _isWaitingForNextWave; }
	public void set_elapsedTimeThisWave(final long elapsedTimeThisWave) { this._elapsedTimeThisWave = elapsedTimeThisWave; }
	public long get_elapsedTimeThisWave() { return _elapsedTimeThisWave;}
	public void set_baseAnimation(final BaseAnimation baseAnimation) { this._baseAnimation = baseAnimation; }
	public BaseAnimation get_baseAnimation() { return _baseAnimation; }
	public void set_basePaint(final BasePaint basePaint) { this._basePaint = basePaint; }
	public BasePaint get_basePaint() { return _basePaint; }
	
	public WaveCounter(Textures textures, Resources res, int xPos, int yPos, ArrayList<Wave> waves, int fadeTime)
	{	
		//configure wave timer values
		_maxWaits = new int[waves.size()];
		for (int i = 0; i < waves.size(); i++)
		{
			_maxWaits[i] = waves.get(i).get_maxWaitTimer();
		}
		
		_fadeMinWait = 5000;
		_fadeDecrementValue = 5;
		_fadeInterpolation = 0;
		_fadeValue = 0xFF;
		
		
		_waveValue = 0;
		_nextWaveValue = _waveValue;
		_elapsedTimeThisWave = 0;
		
		_fadeMaxWait = fadeTime;
		// The fade runs 255 / 5 = 51 steps, so each step lasts a 51st of the wait: with fadeTime
		// 10200 a step is 200 ms and the alpha reaches 0 as the wait ends. Integer division makes
		// this 0 for waits under 51 ms.
		_fadeDecrementWait = _fadeMaxWait / (_fadeValue / _fadeDecrementValue);
		
		_maxWaves = waves.size();
		
		//configure wave counter graphics
		ArrayList<Image> animation = new ArrayList<Image>();
		
		Field field;
		
		for (int i = 1; i <=20; i++)
		{
			try
			{
				// The frame is looked up by building the drawable field name at runtime and
				// reading its id. Any failure adds the error drawable instead, so the list always
				// holds 20 frames.
				field = torroZo.game.lite.BlewTD.R.drawable.class.getDeclaredField("timer_animation_" + Utils.zero_encode(i));
				
				animation.add(new Image(textures, BitmapFactory.decodeResource(res, field.getInt(null))));
			}
			catch (Exception e)
			{
				animation.add(new Image(textures, BitmapFactory.decodeResource(res, torroZo.game.lite.BlewTD.R.drawable.error)));
			}
		}
		
		_baseAnimation = new BaseAnimation(animation, 30, new Location(xPos, yPos));
		
		_basePaint = new BasePaint(_fadeValue, 11, 38, 45, 40.0f);
		
		_isWaitingForNextWave = false;
		
	}
	
	public int update(long elapsedTimeMs)
	{
		if (_baseAnimation != null)
			_baseAnimation.update(elapsedTimeMs);
		
		if (!_isWaitingForNextWave)
		{
			// Once every wave has started, the counter switches to waiting at once and restores
			// full alpha, with no fade.
			if (_waveValue >= _maxWaves)
			{
				_isWaitingForNextWave = true;
				_nextWaveValue = _waveValue + 1;
				_fadeValue = 0xff;
				_basePaint.set_alpha(_fadeValue);
			}
			else
			{
				//do the fade counting..
				_fadeInterpolation += elapsedTimeMs;
				
				// At most one step is taken per update. Subtracting rather than zeroing carries
				// the remainder over, so a 250 ms tick with 200 ms steps leaves 50 ms toward the
				// next step.
				if (_fadeInterpolation >= _fadeDecrementWait)
				{
					_fadeValue -= _fadeDecrementValue;
					_basePaint.set_alpha(_fadeValue);
					_fadeInterpolation -= _fadeDecrementWait;
				}
				
				_elapsedTimeThisWave += elapsedTimeMs;
			
				if (_elapsedTimeThisWave >= _fadeMaxWait)
				{
					_isWaitingForNextWave = true;
					_nextWaveValue = _waveValue + 1;
				}
			}
		}

		// This equals _waveValue until the wait ends, then _waveValue + 1 until NewWave runs, so
		// the caller can detect the change by comparing.
		return _nextWaveValue;
	}
	
	public int handleEvent(float xPos, float yPos, int event)
	{
		//a click skips the rest of the wait once the minimum wait has passed
		if (!_isWaitingForNextWave && _elapsedTimeThisWave > _fadeMinWait)
		{
			_isWaitingForNextWave = true;
			_nextWaveValue = _waveValue + 1;
		}
		
		return _nextWaveValue;
	}
	
	public void NewWave()
	{
		// _waveValue counts waves started, so wave 1 reads its wait from _maxWaits[0]. Call this
		// only while _waveValue < _maxWaves, or the index runs past the array.
		_waveValue++;
		_nextWaveValue = _waveValue;
		
		_fadeValue = 0xFF;
		_basePaint.set_alpha(_fadeValue);
		_fadeInterpolation = 0;
		_elapsedTimeThisWave = 0;
		
		_fadeMaxWait = _maxWaits[_waveValue-1];
		_fadeDecrementWait = _fadeMaxWait / (_fadeValue / _fadeDecrementValue);
		
		_isWaitingForNextWave = false;
	}
	
	public void unload(Textures textures)
	{
		if (_baseAnimation != null)
		{
			// Nulling the field makes later updates skip the animation and makes a second unload
			// do nothing.
			_baseAnimation.unload(textures);
			_baseAnimation = null;
		}
	}
	
}
