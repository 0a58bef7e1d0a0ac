/*
 * Models one projectile fired by a Tower at a Creature. The constructor derives a flight time from
 * the distance. update, called once per tick with the elapsed time, moves the bullet toward the
 * target, lands the hit once, then lets the impact animation play out. The hit applies the tower's
 * effects through getAppliedEffect, isEffectTriggered, getIsStunTriggered and applyDirectEffect; a
 * splash effect also damages nearby creatures and spreads effects via applyEffectsFromSplash.
 * Shared state changes: the target's health and effect list, other creatures in the spawn list,
 * and the tower's critical damage, which effect type 4 sets and the damage step consumes.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;

import java.util.ArrayList;
import java.util.Random;

public class Bullet {
	private Impact _impact;
	/**
	 * True while the bullet is in flight; cleared when it arrives or the target dies, which opens
	 * the hit phase.
	 */
	private boolean _isWaitingForImpact = false;
	private Location _location;
	private Location _baseLocation;
	private float _rotation;
	private Creature _target;
	/**
	 * Guards the hit phase so damage and effects are applied exactly once per bullet.
	 */
	private boolean _isDone = false;
	/**
	 * Set only once the impact animation has finished, so it can lag well behind _isDone; the
	 * owner polls it to drop the bullet.
	 */
	private boolean _isFinished = false;
	private Tower _tower;
	
	/**
	 * Total flight time, in the same time units as the interpolation passed to update; fixed at
	 * construction.
	 */
	private long _waitForImpact;
	/**
	 * Counts down by each tick's interpolation and is reset to the full time on arrival.
	 */
	private long _remainingWaitForImpact;
	
	public void set_waitForImpact(long _waitForImpact) {
		this._waitForImpact = _waitForImpact;
	}
	public long get_waitForImpact() {
		return _waitForImpact;
	}
	public void set_remainingWaitForImpact(long _remainingWaitForImpact) {
		this._remainingWaitForImpact = _remainingWaitForImpact;
	}
	public long get_remainingWaitForImpact() {
		return _remainingWaitForImpact;
	}
	
	public void set_impact(Impact _impact) {
		this._impact = _impact;
	}
	public Impact get_impact() {
		return _impact;
	}
	public void set_isWaitingForImpact(boolean _isWaitingForImpact) {
		this._isWaitingForImpact = _isWaitingForImpact;
	}
	public boolean get_isWaitingForImpact() {
		return _isWaitingForImpact;
	}
	public void set_location(Location _location) {
		this._location = _location;
	}
	public Location get_location() {
		return _location;
	}
	public void set_baseLocation(Location _baseLocation) {
		this._baseLocation = _baseLocation;
	}
	public Location get_baseLocation() {
		return _baseLocation;
	}
	public void set_rotation(float _rotation) {
		this._rotation = _rotation;
	}
	public float get_rotation() {
		return _rotation;
	}
	public void set_target(Creature _target) {
		this._target = _target;
	}
	public Creature get_target() {
		return _target;
	}
	public void set_isDone(boolean _isDone) {
		this._isDone = _isDone;
	}
	public boolean get_isDone() {
		return _isDone;
	}
	public boolean get_isFinished() {
		return _isFinished;
	}
	public void set_isFinished(boolean isFinished) {
		this._isFinished = isFinished;
	}
	public void set_tower(Tower _tower) {
		this._tower = _tower;
	}
	public Tower get_tower() {
		return _tower;
	}
	
	/**
	 * Builds the impact animation from the tower's impact settings and places the bullet at the
	 * tower's position, already in flight.
	 */
	public Bullet(Tower tower, Creature target, Resources resources){
		_impact = new Impact(tower.get_idImpact(), tower.get_impactSpriteCount(), resources);
		_tower = tower;
		_target = target;
		_rotation = tower.get_rotation();
		// Two separate Location copies: _location moves each tick, while _baseLocation stays the
		// start point that the interpolation in update measures from.
		_baseLocation = new Location(tower.getLocation().getLeft(), tower.getLocation().getTop());
		_location = new Location(tower.getLocation().getLeft(), tower.getLocation().getTop());
		_isWaitingForImpact = true;
		
		int getLeftDiff = Math.abs(tower.getLocation().getLeft() - target.getLocation().getLeft());
		int getTopDiff = Math.abs(tower.getLocation().getTop() - target.getLocation().getTop());
		// The flight time is proportional to the straight-line distance, e.g. offsets 300 and 400
		// give 500, and 500 / 1300 * 1000 truncates to 384; a zero distance gives 0, so the first
		// update lands at once.
		_waitForImpact = (int) (Math.sqrt(Math.pow(getLeftDiff, 2) 
						+ Math.pow(getTopDiff, 2)) 
						/ 1300.0 * 1000.0);
		_remainingWaitForImpact = _waitForImpact;
	}
	
	/**
	 * Returns floating damage text only on a critical hit, else null.
	 */
	public BaseTextMotion update(long interpolation, 
								ArrayList<Creature> creatureSpawnList, 
								MediaHandler mediaHandler){
		BaseTextMotion retValue = null;
		
		// The impact animation advances every tick, including after the hit, so _isFinished can
		// eventually become true.
		_impact.update(interpolation);
		
		if (!_impact.get_isDisplaying() && _isWaitingForImpact){
			// On arrival the impact is placed at the target's current position, not the position
			// at firing time.
			if(_remainingWaitForImpact <= 0){
				_impact.setData(_target.getLocation());
				_isWaitingForImpact = false;
				_remainingWaitForImpact = _waitForImpact;
			}
			else{
				_remainingWaitForImpact -= interpolation;
				
				// Linear progress, e.g. wait 384 with 288 remaining gives 96 / 384 = 0.25, so the
				// bullet sits a quarter of the way from the start.
				double progressFactor = (double)(_waitForImpact - _remainingWaitForImpact) / (double)_waitForImpact;
				// The target position is reread every tick, so the bullet follows a moving target.
				int getLeftDiff = _target.getLocation().getLeft() - _baseLocation.getLeft();
				int getTopDiff = _target.getLocation().getTop() - _baseLocation.getTop();
				_location.setLeft((int)(_baseLocation.getLeft() + (getLeftDiff * progressFactor)));
				_location.setTop((int)(_baseLocation.getTop() + (getTopDiff * progressFactor)));
			}
			
			// A dead or dying target ends the flight early, and the hit phase below then runs in
			// this same call.
			if (_target == null || _target.getHealth() <= 0 || _target.get_isDying()){
				_isWaitingForImpact = false;
			}
		}
		if(!_isWaitingForImpact && !_isDone){
			if (_tower.get_effects() != null){
				EffectOccuring effectOccuring = null;
				// Rolled once per hit; when true, every effect in the loop counts as triggered
				// because of the OR in the conditions below.
				boolean isStunEffectTriggered = getIsStunTriggered(); //we handle the stun separately
				
				for (int i = 0; i < _tower.get_effects().size(); i++) {
					// get the effect applied from that target if any
					effectOccuring = getAppliedEffect(_target, _tower.get_effects().get(i));
					
					// The sentinel means an existing stronger occurrence blocks this effect
					// entirely.
					if (effectOccuring != Constants.DO_NOT_APPLY_EFFECT_OCCURING){
						// only apply new effect if not exist or the other is weaker
						if(effectOccuring != null){ 
							// respect invulnerability and random trigger
							if (!_target.get_isInvulnerable() && 
									(isEffectTriggered(_tower.get_effects().get(i)) || isStunEffectTriggered)){
								applyDirectEffect(_tower.get_effects().get(i), creatureSpawnList, isStunEffectTriggered);
								// Refreshing the existing occurrence keeps a single entry per
								// effect on the target instead of stacking.
								effectOccuring.reset();
							}
						}
						else if (!_target.get_isInvulnerable() &&
							(isEffectTriggered(_tower.get_effects().get(i)) || isStunEffectTriggered) &&
							!Utils.isTargetImmune(_target, _tower.get_effects().get(i))){
							//apply new direct effect to target
							applyDirectEffect(_tower.get_effects().get(i), creatureSpawnList, isStunEffectTriggered);
							// Appended only when the target is not immune, so immune targets still
							// take the damage below but gain no occurrence.
							effectOccuring = new EffectOccuring(_tower.get_effects().get(i));
							_target.get_effectOccurings().add(effectOccuring);
						}
					}
					effectOccuring = null;
				}			
			}

			// critical hits ignore invulnerability, normal hits respect it
			if (_tower.get_criticalDamage() != 0){
				// Worked example: boost 1.0, damage 40 and critical 50 give 40 * 1.5 = 60.
				_target.setHealth(_target.getHealth() - 
				(int)(
						(_tower.get_boostDamageRate()) * _tower.get_damage()*(1 + (double)_tower.get_criticalDamage()/ 100)
					));

				if (retValue == null){
					retValue = new BaseTextMotion("" + 
									(int)(
											(_tower.get_boostDamageRate()) * _tower.get_damage()*(1 + (double)_tower.get_criticalDamage()/ 100)
										), 
									_target.getLocation().getLeft(), 
									_target.getLocation().getTop(), 
									Constants.PAINT_CRITICAL);
				}
				// Clearing it makes the next bullet from this tower hit normally unless the type 4
				// effect fires again.
				_tower.set_criticalDamage(0);
			}
			else if(!_target.get_isInvulnerable()){
				// Normal damage is boost rate times damage, truncated to int.
				_target.setHealth(_target.getHealth() - 
						(int)(
								(_tower.get_boostDamageRate()) * _tower.get_damage()
							));
			}

			_isDone = true;
		}

		if (_impact.get_isFinished()){
			_isFinished = true;
		}
		return retValue;
	}
	
	/**
	 * Returns an occurrence on the target to refresh, the DO_NOT_APPLY sentinel, or null when a
	 * new occurrence should be added. For types 1 and 3, a match needs the same source type and
	 * the same leftmost digit of the tower class id. An equal level is refreshed, a higher
	 * existing level blocks, and a lower existing level is expired so the new one replaces it. Any
	 * other type returns the first occurrence of the same type regardless of level.
	 */
	private EffectOccuring getAppliedEffect(Creature spawn, Effect effect){
		EffectOccuring retValue = null;
		int posToRemove = -1;
		
		for (int i = 0; i < spawn.get_effectOccurings().size(); i++) {
			if (spawn.get_effectOccurings().get(i).get_type() == effect.get_type()){
				if (effect.get_type() == 1 ||
					effect.get_type() == 3){
					if (spawn.get_effectOccurings().get(i).get_sourceType() == effect.get_sourceType()){
						if(Utils.getLeftMostInt(spawn.get_effectOccurings().get(i).get_towerClassId()) ==
								Utils.getLeftMostInt(effect.get_towerClassId())){
							// if same level, get time remaining to reapply
							if(spawn.get_effectOccurings().get(i).get_sourceLevel() == effect.get_sourceLevel()){
								retValue = spawn.get_effectOccurings().get(i);
								return retValue;
							}
							// only apply stronger
							else if(spawn.get_effectOccurings().get(i).get_sourceLevel() >= effect.get_sourceLevel()){
								//dont apply
								retValue = Constants.DO_NOT_APPLY_EFFECT_OCCURING;
								return retValue;
							}
							else{
								posToRemove = i;
							}
						}
					}
				}
				else{
					retValue = spawn.get_effectOccurings().get(i);
					return retValue;
				}
			}
		}
		
		// remove existing and apply new
		if (posToRemove != -1){
			// Zero time remaining expires the weaker occurrence; if several qualify, only the last
			// index is expired.
			spawn.get_effectOccurings().get(posToRemove).set_timeRemaining(0);
		}
		
		return retValue;
	}
	
	private boolean isEffectTriggered(Effect effect){
		boolean retValue = true;
		Random rand = new Random();
		
		switch(effect.get_type()){
			case 4:
				// nextInt(100) yields 0 to 99 and passes when not above trigger, e.g. trigger 30
				// passes on 31 of 100 values.
				if (rand.nextInt(100) > effect.get_trigger()){
					retValue = false;
				}
				break;
			case 2:
				// stun is triggered separately by getIsStunTriggered
				retValue = false;
				break;
		}
				
		return retValue;
	}
	
	private boolean getIsStunTriggered(){
		boolean retValue = false;
		
		// Only the first type 2 effect on the tower is rolled.
		for (int i = 0; i < _tower.get_effects().size(); i++) {
			if(_tower.get_effects().get(i).get_type() == 2){
				retValue = (Utils.getRandom100() <= _tower.get_effects().get(i).get_rate());
				break;
			}
		}
		
		return retValue;
	}
	
	private void applyDirectEffect(Effect effect, ArrayList<Creature> creatureSpawnList, boolean isStunEffectTriggered){
		switch(effect.get_type()){
			case 4:
				// The rate is stored as a critical percentage and read by the damage step of
				// update.
				_tower.set_criticalDamage(effect.get_rate());
				break;
			case 5:
				for (int i = 0; i < creatureSpawnList.size(); i++) {
					if (creatureSpawnList.get(i) != null && 
							creatureSpawnList.get(i).getLocation() != null &&
							!creatureSpawnList.get(i).get_isDying() && // respect dead
							creatureSpawnList.get(i) != _target // respect direct hit
							) {
						// The same 60 is added to both points, so it cancels out and does not
						// change the distance.
						if (isInRange(_target.getLocation().getLeft() + 60,
								_target.getLocation().getTop() + 60, 
								creatureSpawnList.get(i).getLocation().getLeft() + 60, 
								creatureSpawnList.get(i).getLocation().getTop() + 60, 
								effect.get_trigger())){
							// Splash damage uses the tower's base damage without the boost rate,
							// e.g. damage 40 at rate 25 removes 10.
							creatureSpawnList.get(i).setHealth(
							creatureSpawnList.get(i).getHealth() - 
							(int)(_tower.get_damage() * ((double)effect.get_rate() / 100)));
							applyEffectsFromSplash(creatureSpawnList.get(i), isStunEffectTriggered);
						}
					}
				}
			break;
		}
	}
	
	/**
	 * Spreads the tower's effects to a creature caught in the splash. Types 4 and 5 are never
	 * spread. Another type already present on the creature is refreshed rather than duplicated,
	 * with stun refreshed only if it triggered this hit. A missing one is added unless the
	 * creature is immune, and stun is added only when triggered.
	 */
	private void applyEffectsFromSplash(Creature spawn, boolean isStunEffectTriggered){
		//TODO: set which effects should explode
		if (_tower.get_effects() != null){
			for (Effect effect : _tower.get_effects()) {
				boolean isEffectAlreadyExisting = false;
				// check if same effect is really acting
				for (EffectOccuring effectOccuring : spawn.get_effectOccurings()) {
					if (effectOccuring.get_type() == effect.get_type()){
						if (effect.get_type() != 4 && effect.get_type() != 5){
							isEffectAlreadyExisting = true;	
							if ((effect.get_type() == 2 && isStunEffectTriggered) || 
									effect.get_type() != 2) {
								effectOccuring.reset();
							}
						}
					}
				}
				
				if (!isEffectAlreadyExisting){
					if (((effect.get_type() != 2) || 
							(effect.get_type() == 2 && isStunEffectTriggered)) &&
							effect.get_type() != 4 && 
							effect.get_type() != 5 && 
							!Utils.isTargetImmune(spawn, effect)){
						EffectOccuring effectOccuring = new EffectOccuring(effect);
						spawn.get_effectOccurings().add(effectOccuring);
					}				
				}
			}
		}
	}
	
	/**
	 * Compares squared distances to avoid a square root; the test is strict, so dx 3, dy 4 and
	 * range 5 give 25 < 25, which is out of range.
	 */
	private static boolean isInRange(
			int x1, int y1, int x2, int y2, int range) {
		boolean retValue = false;
		if(Math.pow((x2 - x1), 2) + 
			Math.pow((y1 - y2), 2) < 
			Math.pow(range, 2)){
				retValue = true;
		}
		return retValue;
	}
}
