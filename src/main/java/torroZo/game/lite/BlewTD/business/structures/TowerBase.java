/*
 * Holds the gameplay stats of a tower class: range, speed, damage, price, upgrade target, unlock
 * level and points, acquired flag and effects. The resource constructor reads these from the
 * tower_<classId> integer array by fixed index and loads no image. Subclasses add graphics and
 * reuse the setters. unload only clears the effects list.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TowerBase {
	protected int _range;
	protected int _speed;
	protected int _damage;
	protected int _price;
	protected int _idClassUpgrade;
	/**
	 * Starts empty so constructors can append effects. set_effects replaces it by reference, so
	 * the new list is shared with the caller, not copied.
	 */
	protected ArrayList<Effect> _effects = new ArrayList<Effect>();
	protected int _classId;
	protected int _requiredPoints;
	protected int _requiredLevel;
	protected boolean _isAcquired;
	
	public TowerBase(){
	}
	
	public TowerBase(Resources resources, int classId){
		int [] tower = null;
		
		set_classId(classId);
		
		//load all
		try{			
			// Uses the same array layout as TowerAll but reads only indices 0, 1, 3, 4, 7, 10 and
			// 11 plus the effect entries at 8-9 and 13-21.
			tower = resources.getIntArray(R.array.class.getDeclaredField("tower_"+Utils.zero_encode(classId)).getInt(null));

		}
		catch(Exception ex){
		}
		
		set_range(tower[0]);
		set_speed(tower[1]);
		set_price(tower[3]);
		set_damage(tower[4]);
		set_idClassUpgrade(tower[7]);
		set_requiredLevel(tower[10]);
		set_requiredPoints(tower[11]);	
		// Unlike TowerAll, the required level and points are not checked: a tower built here
		// always starts unacquired.
		set_isAcquired(false);
		
		Effect tempEffect;
		
		//handle effects (types: 1 slow, 2 stun, 3 poison, 4 crit, 5 splash)
		if(tower[8] != 0){
			tempEffect = new Effect(tower[9], 1, tower[8], "SLOW", 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[13] != 0){
			tempEffect = new Effect(tower[13], 2, tower[14], "STUN", 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[15] != 0){
			tempEffect = new Effect(tower[15], 3, tower[16], "POISON", tower[17], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[18] != 0){
			tempEffect = new Effect(4, tower[18], "CRIT", tower[19], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[20] != 0){
			tempEffect = new Effect(5, tower[20], "SPLASH", tower[21], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
	}
	
	public void set_range(int range){
		this._range = range;
	}
	
	public int get_range(){
		return this._range;
	}
	
	public void set_speed(int speed){
		this._speed = speed;
	}
	
	public int get_speed(){
		return this._speed;
	}
	
	public void set_price(int price){
		this._price = price;
	}
	
	public int get_price(){
		return this._price;
	}
	
	public void set_damage(int damage){
		this._damage = damage;
	}
	
	public int get_damage(){
		return this._damage;
	}
	
	public void set_idClassUpgrade(int id){
		this._idClassUpgrade = id;
	}
	
	public int get_idClassUpgrade(){
		return this._idClassUpgrade;
	}
	
	public void set_effects(ArrayList<Effect> effects){
		this._effects = effects;
	}
	
	public ArrayList<Effect> get_effects(){
		return this._effects;
	}
	
	public void set_classId(int classId){
		this._classId = classId;
	}
	
	public int get_classId(){
		return this._classId;
	}
	
	public void set_requiredPoints(int points){
		this._requiredPoints = points;
	}
	
	public int get_requiredPoints(){
		return this._requiredPoints;
	}
	
	public void set_requiredLevel(int level){
		this._requiredLevel = level;
	}
	
	public int get_requiredLevel(){
		return this._requiredLevel;
	}
	
	public void set_isAcquired(boolean isAcquired){
		this._isAcquired = isAcquired;
	}
	
	public boolean get_isAcquired(){
		return this._isAcquired;
	}
	
	/**
	 * Nulls each effect slot and then the list. TowerGraph's copy constructor keeps the source's
	 * list by reference, so unloading either tower empties the effects seen by both.
	 */
	public void unload(Textures textures){
		if(_effects != null){
			for(int i = 0; i < _effects.size(); i++){
				_effects.set(i, null);
			}
			_effects = null;
		}
	}
}
