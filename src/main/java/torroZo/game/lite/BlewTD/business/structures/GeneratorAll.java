/*
 * Builds a generator template for one class id. Its stats come from an integer array resource and
 * its idle sprite from a drawable, both found by building the resource name from the id and
 * reading the R field by reflection. A missing sprite falls back to the error drawable. Then the
 * price is reduced by the player's enhancements. The no-argument GeneratorGraph constructor runs
 * first, so only _image3D holds a texture here, and unload releases it before delegating to the
 * parent.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class GeneratorAll extends GeneratorGraph {
	private Image3DBase _image3D;
	private int _rotationDegree;
	private long _rotationInterpolation;
	private long _speed;
	private long _generateInterpolation;
	
	// attributes start
	public void set_rotationInterpolation(long _rotationInterpolation) {
		this._rotationInterpolation = _rotationInterpolation;
	}
	public long get_rotationInterpolation() {
		return _rotationInterpolation;
	}
	public void set_rotationDegree(int _rotationDegree) {
		this._rotationDegree = _rotationDegree;
	}
	public int get_rotationDegree() {
		return _rotationDegree;
	}
	public void set_speed(long _speed) {
		this._speed = _speed;
	}
	public long get_speed() {
		return _speed;
	}
	public void set_price(int _price) {
		this._price = _price;
	}
	public int get_price() {
		return _price;
	}
	public void set_energy(int _energy) {
		this._energy = _energy;
	}
	public int get_energy() {
		return _energy;
	}
	public void set_mana(int _mana) {
		this._mana = _mana;
	}
	public int get_mana() {
		return _mana;
	}
	public void set_idClassUpgrade(int _idClassUpgrade) {
		this._idClassUpgrade = _idClassUpgrade;
	}
	public int get_idClassUpgrade() {
		return _idClassUpgrade;
	}
	public void set_generateTime(long _generateTime) {
		this._generateTime = _generateTime;
	}
	public long get_generateTime() {
		return _generateTime;
	}
	public void set_generateInterpolation(long _generateInterpolation) {
		this._generateInterpolation = _generateInterpolation;
	}
	public long get_generateInterpolation() {
		return _generateInterpolation;
	}
	public Image3DBase get_image3D() {
		return _image3D;
	}
	public void set_image3D(Image3DBase _image3d) {
		_image3D = _image3d;
	}
	// attributes end
	
	public GeneratorAll(Textures textures,
						Resources res, 
						int idClass,
						EnhancementsHandler enhancementsHandler){
		_idClass = idClass;
		int[] basicInit = null;
		
		try {
			// The resource array is ordered with generate time at index 0, energy at 1, mana at 2,
			// price at 3 and the upgrade class at 6; indexes 4 and 5 are not read here.
			basicInit = res.getIntArray(R.array.class.getDeclaredField("generator_" + _idClass).getInt(null));
		} catch (Exception e) {}
		
		_generateTime = basicInit[0];
		_energy = basicInit[1];
		_mana = basicInit[2];
		_price = basicInit[3];
		_idClassUpgrade = basicInit[6];
		try {
			// The drawable name is built from the class id; any reflection or decode failure lands
			// in the catch and uses the error image instead.
			set_image3D(new Image3DBase(textures, BitmapFactory.decodeResource(res,
				R.drawable.class.getDeclaredField("generator_idle_24x24_" + get_idClass()).getInt(null))));
		} catch (Exception e) {
			set_image3D(new Image3DBase(textures, BitmapFactory.decodeResource(res, R.drawable.error)));
		}
		_rotationDegree = 0;
		_rotationInterpolation = 0;
		_speed = 100;
		
		handleEnhancements(enhancementsHandler);
	}
	
	// graphics
	@Override
	public void unload(Textures textures){
		if(_image3D != null){
			_image3D.unload(textures);
			_image3D = null;
		}
		// The parent then releases _mainImage, which it skips when it is null.
		super.unload(textures);
	}
	
	// special methods
	private void handleEnhancements(EnhancementsHandler enhancementsHandler){
		try{
			//generators 701 and 702 get the base price discount, the others the upgrade discount
			if (_idClass == 701 || 
				_idClass == 702){
				// Integer percentage discount truncates, e.g. price 199 with a 10 decrease gives
				// 19900 / 100... wait, 199 * 90 / 100 = 179.
				_price = (_price * (100 - enhancementsHandler.get_towerBasePriceDecr())) / 100;
			}
			else{
				_price = (_price * (100 - enhancementsHandler.get_towerUpgradePriceDecr())) / 100;
			}
		}
		catch(Exception e){}
	}
}
