/*
 * Tracks the offense line's wave timer and the gold cost of sending the next wave. NewWave
 * advances the wave count, restarts the wave clock and recomputes the cost range from the level
 * and wave count. Each update call then lowers the cost from its maximum to its minimum over 45
 * seconds. Over the same span it fades the timer paint from red to green, then holds it green at
 * the minimum cost. A 20-frame timer animation is loaded in the constructor and released by
 * unload.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseAnimation;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class OffenseLineWaveCounter {
	
	private int[] _maxWaits;
	private int _maxWaves;
	private Integer _costToSendWave = 0;
	private int _costToSendWaveMax = 0;
	private int _costToSendWaveMin = 0;
	private int _costToSendWaveDifference = 0;
	/**
	 * Channel spans for the fade: red drops by 254, green rises by 254, blue stays at 1.
	 */
	private int _redDifference = 255-1, _greenDifference = 1-255, _blueDifference = 1-1;
	
	private int _fadeMaxWait, _fadeMinWait, _fadeDecrementWait, _fadeDecrementValue;
	private long _fadeInterpolation, _elapsedTimeThisWave;
	private int _waveValue, _nextWaveValue;
	
	private BaseAnimation _baseAnimation;
	private BasePaint _basePaint;

	public OffenseLineWaveCounter(Textures textures, Resources resources, int x, int y, int level) {
		
		// Cost minimum for level 1: floor(5 * e^(1/4.5)) = floor(6.24) = 6, plus 3.5 * 1 * 1,
		// gives 9.5, truncated to 9. The maximum is then 36.
		_costToSendWaveMin = (int)(Math.floor(5 * Math.exp((double)level/(double)4.5)) + 3.5*(_waveValue+1)*level);
		
		_costToSendWaveMax = _costToSendWaveMin * 4;
		_costToSendWave = _costToSendWaveMin;
		_costToSendWaveDifference = _costToSendWaveMax - _costToSendWaveMin;
		
		/*
		 * Calculate how long it takes to fade from Green->Red
		 * */		
		_fadeMinWait = 5000;
		_fadeDecrementValue = 5;
		_fadeInterpolation = 0;
		
		/*
		 * Set waveValue to 0
		 * */
		_waveValue = 0;
		_nextWaveValue = _waveValue;
		_elapsedTimeThisWave = 0;
		_fadeMaxWait = 45000;
		
		// Integer division: 255 / 5 = 51, so with a 45000 ms maximum the result is 45000 / 51 =
		// 882.
		_fadeDecrementWait = _fadeMaxWait / (255 / _fadeDecrementValue);
		
		ArrayList<Image> animationSprites = new ArrayList<Image>();
		Bitmap temp;
	
		/*
		 * Retrieve all the images from the timer_animation pack
		 * and create all the needed sprites
		 * */
		for(int i=1; i <= 20; i++)
		{
			try {
	            // Each frame's drawable id is looked up by reflection on R.drawable from its built
	            // name.
	            temp = BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("timer_animation_" + Utils.zero_encode(i)).getInt(null));
	            animationSprites.add(new Image(textures, temp));
	        } catch (Exception e) {
	        	// Any failed lookup falls back to the error drawable, so the animation always has
	        	// 20 frames.
	        	animationSprites.add(new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
	        }	
		}
		
		_baseAnimation = new BaseAnimation(animationSprites, 30, new Location(x, y));
		
		_basePaint = new BasePaint(255, 1, 255, 1, 40.0F);
	}
	
	//
	// Getters/Setters
	//

	public void set_maxWaits(int[] maxWaits) {
		this._maxWaits = maxWaits;
	}

	public int[] get_maxWaits() {
		return _maxWaits;
	}

	public void set_fadeMaxWait(int maxWaitTime) {
		this._fadeMaxWait = maxWaitTime;
	}

	public int get_fadeMaxWait() {
		return _fadeMaxWait;
	}

	public void set_fadeMinWait(int minWaitTime) {
		this._fadeMinWait = minWaitTime;
	}

	public int get_fadeMinWait() {
		return _fadeMinWait;
	}

	public void set_fadeDecrementWait(int decrementWaitTime) {
		this._fadeDecrementWait = decrementWaitTime;
	}

	public int get_fadeDecrementWait() {
		return _fadeDecrementWait;
	}

	public void set_fadeInterpolation(long fadeInterpolation) {
		this._fadeInterpolation = fadeInterpolation;
	}

	public long get_fadeInterpolation() {
		return _fadeInterpolation;
	}

	public void set_fadeDecrementValue(int decrementValue) {
		this._fadeDecrementValue = decrementValue;
	}

	public int get_fadeDecrementValue() {
		return _fadeDecrementValue;
	}

	public void set_waveValue(int waveValue) {
		this._waveValue = waveValue;
	}

	public int get_waveValue() {
		return _waveValue;
	}
	public void set_maxWaves(int maxWaves) {
		this._maxWaves = maxWaves;
	}

	public int get_maxWaves() {
		return _maxWaves;
	}
	
	public int get_costToSendWave() {
		return _costToSendWave;
	}

	public int get_costToSendWaveMax() {
		return _costToSendWaveMax;
	}

	public int get_costToSendWaveMin() {
		return _costToSendWaveMin;
	}
	
	public void set_elapsedTimeThisWave(long timeThisWave) {
		this._elapsedTimeThisWave = timeThisWave;
	}

	public long get_elapsedTimeThisWave() {
		return _elapsedTimeThisWave;
	}

	public void set_baseAnimation(BaseAnimation baseAnimation) {
		this._baseAnimation = baseAnimation;
	}

	public BaseAnimation get_baseAnimation() {
		return _baseAnimation;
	}

	public void set_basePaint(BasePaint basePaint) {
		this._basePaint = basePaint;
	}

	public BasePaint get_basePaint() {
		return _basePaint;
	}
	
	public int update(long timeDelta, int level)
	{

		if(_baseAnimation != null)
			_baseAnimation.update(timeDelta);

		_elapsedTimeThisWave += timeDelta;

		int red, green, blue;

		//Check if it is time to fade
		if(_elapsedTimeThisWave > 45000L || _waveValue == 0)
		{
			//If the wave is over, make sure the paint is green, and set costToSendWave to min
			red = 1;
			green = 255;
			blue = 1;
			_costToSendWave = _costToSendWaveMin;
		}else{
			// Example at 22500 ms, percent 0.5: red = 255 - 127 = 128, green = 1 - (-127) = 128,
			// blue stays 1.
			double percentTimePassedThisWave = (double)_elapsedTimeThisWave / 45000.0;
			red = 255 - (int)((double)_redDifference * percentTimePassedThisWave);
			green = 1 - (int)((double)_greenDifference * percentTimePassedThisWave);
			blue = 1 - (int)((double)_blueDifference * percentTimePassedThisWave);
			
			// With max 52 and min 13, at percent 0.5 the cost is 52 - (int)19.5 = 33.
			_costToSendWave = _costToSendWaveMax - (int)((double)_costToSendWaveDifference * percentTimePassedThisWave);
		}
		
		// Alpha is always fully opaque; only the color channels change.
		_basePaint.get_paint().setARGB(255, red, green, blue);
		
		return _nextWaveValue;
	}
	
	public void NewWave(int level)
	{
		_elapsedTimeThisWave = 0;
		// The wave count rises before the cost is recomputed, so a level-1 wave 1 gives 6 + 3.5 *
		// 2 * 1 = 13, with a maximum of 52.
		_waveValue++;
		
		_costToSendWaveMin = (int)(Math.floor(5 * Math.exp((double)level/(double)4.5)) + 3.5*(_waveValue+1)*level);
		_costToSendWaveMax = _costToSendWaveMin * 4;
		// Unlike the constructor, a new wave starts at the maximum cost, which update then lowers
		// toward the minimum.
		_costToSendWave = _costToSendWaveMax;
		_costToSendWaveDifference = _costToSendWaveMax - _costToSendWaveMin;
	}
	
	public void unload(Textures textures)
	{
		if(_basePaint != null)
		{
			_basePaint = null;
		}
		
		if(_baseAnimation != null)
		{
			// The animation is unloaded with the same Textures it was built with, then both
			// references are dropped, so update must not run again after unload.
			_baseAnimation.unload(textures);
			_baseAnimation = null;
		}
	}
}
