/*
 * Holds the purchase data of a generator class: price, energy, mana, generate time, upgrade target
 * and unlock requirements. The resource constructor reads them by index from an integer array
 * whose name is built from the encoded class id. The no-argument constructor leaves everything at
 * default values for subclasses that fill the fields themselves.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

public class GeneratorBase {
	protected int _price;
	protected int _energy;
	protected int _mana;
	protected long _generateTime;
	protected int _idClassUpgrade;
	protected int _idClass;
	protected int _requiredPoints;
	protected int _requiredLevel;
	protected boolean _isAcquired;
	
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
	public void set_generateTime(long _generateTime) {
		this._generateTime = _generateTime;
	}
	public long get_generateTime() {
		return _generateTime;
	}
	public void set_idClassUpgrade(int _idClassUpgrade) {
		this._idClassUpgrade = _idClassUpgrade;
	}
	public int get_idClassUpgrade() {
		return _idClassUpgrade;
	}
	public void set_idClass(int _idClass) {
		this._idClass = _idClass;
	}
	public int get_idClass() {
		return _idClass;
	}
	public void set_requiredPoints(int _requiredPoints) {
		this._requiredPoints = _requiredPoints;
	}
	public int get_requiredPoints() {
		return _requiredPoints;
	}
	public void set_requiredLevel(int _requiredLevel) {
		this._requiredLevel = _requiredLevel;
	}
	public int get_requiredLevel() {
		return _requiredLevel;
	}
	public void set_isAcquired(boolean isAcquired) {
		this._isAcquired = isAcquired;
	}
	public boolean get_isAcquired() {
		return _isAcquired;
	}
	
	public GeneratorBase(){
	}
	
	public GeneratorBase(Resources res, int idClass){
		int[] basicInit = null;
		
		set_idClass(idClass);
		
		try {
			// The R field is found by name through reflection, so the array name must match the
			// encoded id exactly.
			basicInit = res.getIntArray(R.array.class.getDeclaredField("generator_" + Utils.zero_encode(idClass)).getInt(null));
		} catch (Exception e) {}
		
		set_generateTime(basicInit[0]);
		set_energy(basicInit[1]);
		set_mana(basicInit[2]);
		set_price(basicInit[3]);
		set_idClassUpgrade(basicInit[6]);
		// Indexes 7 and 8 carry the unlock requirements, which GeneratorAll does not read.
		set_requiredLevel(basicInit[7]);
		set_requiredPoints(basicInit[8]);
		// Every generator starts unacquired whatever the resource holds.
		set_isAcquired(false);
	}
}
