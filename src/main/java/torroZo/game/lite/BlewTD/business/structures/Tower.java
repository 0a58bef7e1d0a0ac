/*
 * Runs one placed tower on each game tick. The constructor copies stats from a TowerAll template.
 * update applies timed effects, advances the tower's bullets and drops finished ones, then keeps
 * or picks a target in range and aims at it. When the shot timer reaches _speed it spawns a Bullet
 * and plays the shot sound, and it also steps the shooting sprite frames. _isFiring starts with a
 * shot; _isSuccess is raised at the last sprite frame and clears both flags on the next tick.
 * unload clears the lists before the image is released.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;
import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class Tower extends TowerAll
{
	/**
	 * Time gathered toward the next shot; a shot fires once it reaches _speed.
	 */
	private long _shotInterpolation;
	public void setShotInterpolation(long _shotInterpolation) {this._shotInterpolation= _shotInterpolation; }
	public long getShotInterpolation() { return _shotInterpolation; }
	private boolean _isFiring;
	public void setIsFiring(boolean _isFiring) {this._isFiring= _isFiring; } 
	public boolean getIsFiring() { return _isFiring; } 
	private boolean _isSuccess;
	public void set_isSuccess(boolean _isSuccess) {this._isSuccess= _isSuccess; }
	public boolean is_isSuccess() { return _isSuccess; } 
	private float _rotation;
	public void set_rotation(float _rotation) {this._rotation= _rotation; }
	public float get_rotation() { return _rotation; }
	private boolean _isUnlocked;
	public void set_isUnlocked(boolean _isUnlocked) {this._isUnlocked= _isUnlocked; } 
	public boolean get_isUnlocked() { return _isUnlocked; } 
	private ArrayList<EffectOccuring>  _effectOccurings;
	public void set_effectOccurings(ArrayList<EffectOccuring> _effectOccurings) {this._effectOccurings = _effectOccurings; } 
	public ArrayList<EffectOccuring>  get_effectOccurings() { return _effectOccurings; } 
	private Location _location;
	public void setLocation(Location _location) {this._location= _location; } 
	public Location getLocation() { return _location; } 
	private boolean _isSelected;
	public void set_isSelected(boolean _isSelected) {this._isSelected= _isSelected; } 
	public boolean get_isSelected() { return _isSelected; }
	private int _level;
	public void set_level(int _level) {this._level= _level; }
	public int get_level() { return _level; }
	private int _totalPrice;
	public void set_totalPrice(int _totalPrice) {this._totalPrice= _totalPrice; }
	public int get_totalPrice() { return _totalPrice; }
	private int _criticalDamage;
	public void set_criticalDamage(int _criticalDamage) {this._criticalDamage= _criticalDamage; }
	public int get_criticalDamage() { return _criticalDamage; }
	private double _boostDamageRate;
	public void set_boostDamageRate(double _boostDamageRate) {this._boostDamageRate= _boostDamageRate; }
	public double get_boostDamageRate() { return _boostDamageRate; }	
	private ArrayList<Bullet> _bullets;
	public void set_bullets(ArrayList<Bullet> _bullets) {this._bullets = _bullets; } 
	public ArrayList<Bullet> get_bullets() { return _bullets; } 
	private Creature _target;
	public void setTarget(Creature _target) {this._target= _target; } 
	public Creature getTarget() { return _target; }
	private TowerRadius _towerRadius;
	public TowerRadius get_towerRadius() { return _towerRadius; }
	private int _impactSpriteCount;
	public void set_impactSpriteCount(int _impactSpriteCount) {this._impactSpriteCount = _impactSpriteCount; } 
	public int get_impactSpriteCount() { return _impactSpriteCount; } 
	private long _spriteInterpolation;
	public void setSpriteInterpolation(long _spriteInterpolation) {this._spriteInterpolation= _spriteInterpolation; } 
	public long getSpriteInterpolation() { return _spriteInterpolation; } 
	private int _currentShotSprite;
	public void setCurrentShotSprite(int _currentSprite) {this._currentShotSprite= _currentSprite; } 
	public int getCurrentShotSprite() { return _currentShotSprite; } 
	private int _requiredLevel;
	public void set_requiredLevel(int _requiredLevel) {this._requiredLevel = _requiredLevel; } 
	public int get_requiredLevel() { return _requiredLevel; } 
	
	public Tower(TowerAll tower, int left, int top, EnhancementsHandler enhancments, Resources r, int level, int price, Textures textures, Context context)
	{
		super();
		_isFiring = false;
		_isSuccess = false;
		_rotation = 0;
		_isUnlocked = false;
		_isSelected = false;
		_bullets= new ArrayList<Bullet>();
		
		// The template's stats are copied first, because _range, _price and _effects are read
		// further down in this constructor.
		set_classId(tower.get_classId());
		set_range(tower.get_range());
		set_speed(tower.get_speed());
		set_price(tower.get_price());
		set_damage(tower.get_damage());
		set_effects(tower.get_effects());
		set_idClassUpgrade(tower.get_idClassUpgrade());
		set_shootingId(tower.get_shootingId());
		set_impactImageCount(tower.get_impactImageCount());
		set_idImpact(tower.get_idImpact());
		set_bulletShotSoundId(tower.get_bulletShotSoundId());
		set_defenseLinePrice(tower.get_defenseLinePrice());
		set_shootingSpriteCount(tower.get_shootingSpriteCount());
		set_shootingSpriteTime(tower.get_shootingSpriteTime());
		
		_location= new Location(left, top);
		// The level is stored one higher than passed, so 0 becomes 1.
		_level= level + 1;
		// The total adds the passed price to the template price: a template price of 50 plus 100
		// gives 150.
		_totalPrice= _price + price;
		_effectOccurings= null;
		_effectOccurings= new ArrayList<EffectOccuring>();
		_criticalDamage= 0;
		// A rate of 1 leaves damage unchanged until a type 6 effect raises it.
		_boostDamageRate= 1;

		// The radius is built after the location and _range are set, because it is drawn from
		// both.
		_towerRadius= new TowerRadius(_location.getLeft(), _location.getTop(), _range, textures, context);
		
		// Every effect carries the tower's one-based level as its source level.
		for(Effect effect : _effects)
		{
			effect.set_sourceLevel(_level);
		}
		
		_target= null;
		_impactSpriteCount= tower.get_impactImageCount();
		_spriteInterpolation= 0;
		_currentShotSprite= 0;
	}
	
	public BaseTextMotion update(final ArrayList<Creature> creatures, final long deltaTime, final Resources resources, final MediaHandler mediaHandler)
	{
		try
		{
			// ret starts as any boost popup, but when there are bullets it is replaced by the last
			// bullet's return value.
			BaseTextMotion ret = handleEffects(deltaTime);
			
			//logic for handling currently firing bullets
			if (_bullets != null)
			{
				for (int i = 0; i < _bullets.size(); i++)
				{
					ret = _bullets.get(i).update(deltaTime, creatures, mediaHandler);
				}
				for (int i= 0; i < _bullets.size(); i++)
				{
					if (_bullets.get(i).get_isFinished())
					{
						_bullets.remove(i);
						// Stepping back re-checks the element that shifted into slot i after the
						// removal.
						i--;
					}
				}
			}
	
			// advance the shot timer
			_shotInterpolation += deltaTime;
		
			//if isSuccsess, then the bullet has impacted
			//Now that it has impacted, we can turn this off
			if (_isSuccess == true)
			{
				_isFiring = false;
				_isSuccess = false;
			}
		
			//If there is no valid target in range, look for a new one
			if( _target == null || _target.getHealth() <= 0 ||
					!isInRange(  getLocation().getLeft() + 60, getLocation().getTop() + 60, _target.getLocation().getLeft() + 60, _target.getLocation().getTop() + 60, _range) )
			{
				//find a new target
				_target = this.acquireTarget(creatures);
			}
			
		
			// With no target, the timer is capped at _speed, so shots cannot bank up while idle.
			// For example, with _speed 500 and 2000 ms idle the timer sits at 500, and the first
			// tick with a target fires once.
			if (_target == null && _shotInterpolation > this._speed)
			{
				_shotInterpolation = this._speed;
			}
		
			// If there is a target available to shoot, then drop a flag, set the thing to be firing and remove the shot interpolation
			if (_target != null)
			{
				// Find the angle of where the turret should rotate towards
				this.takeAim(_target);
		
				// Subtracting _speed keeps the overshoot, and at most one bullet is spawned per
				// call.
				if (_speed- _shotInterpolation <= 0)
				{
					_isFiring= true;
					_currentShotSprite= 0;
					_shotInterpolation -= this._speed;
		
					//add a new bullet if target is valid
					if (_target != null)
					{
						//Spawn new bullet at the target
						_bullets.add( new Bullet(this, _target, resources));
					
						//play the shooting sound of this tower
						mediaHandler.playSound(get_bulletShotSoundId());
					}
				}
			}
			
			// The sprite timer keeps running when the tower is not firing, so the first frame step
			// after a shot may come early.
			_spriteInterpolation+= deltaTime;
			
			if( _spriteInterpolation >= _shootingSpriteTime )
			{
				if(_isFiring)
				{
					// With 3 frames, frames 0 to 2 are shown; the step after frame 2 sets
					// _isSuccess, and the next update clears both flags.
					if( (_shootingSpriteCount - _currentShotSprite) > 1)
					{
						_currentShotSprite++;
					}
					else
					{
						_isSuccess= true;
					}
				}
				
				// This equals timer minus frame time, so the overshoot carries over.
				_spriteInterpolation= (_shootingSpriteTime - _spriteInterpolation) * -1;
			}
		
			return ret;
		}
		catch(Exception e)
		{
			// Any exception is printed and null is returned, so the caller gets no text for this
			// tick.
			e.printStackTrace();
			return null;
		}
	}

	//this will check each effect and make a decision 
	private BaseTextMotion handleEffects(final long deltaTime)
	{
		BaseTextMotion popUp= null;
		
		if (_effectOccurings != null)
		{

			for(int n= 0; n < _effectOccurings.size(); n++)
			{
				// A time remaining of 0 marks an ended effect; it is handled in the else branch.
				if( _effectOccurings.get(n).get_timeRemaining() != 0)
				{
					if (_effectOccurings.get(n).update(deltaTime))
					{
						//effect means it has timed out, end the effect here
						switch (_effectOccurings.get(n).get_type())
						{
							case 5:	break;
						}
					}
					
					// _isApplied makes the boost apply once rather than on every tick; a rate of
					// 25 gives a multiplier of 1.25.
					if( _effectOccurings.get(n).get_isApplied() == false)
					{
						switch (_effectOccurings.get(n).get_type())
						{					
							case 6: //Boost tower damage increase
								_boostDamageRate = 1 + (_effectOccurings.get(n).get_rate() / 100.0);
								// Only a boost makes a popup; if several apply in one tick, the
								// last one is returned.
								popUp= new BaseTextMotion("BOOST", _location.getLeft(), _location.getTop(), Constants.PAINT_BOOST);
								break;			
						}
						_effectOccurings.get(n).set_isApplied(true);
					}
				}
				else if( _effectOccurings.get(n).get_isExpired() == false )
				{
					switch (_effectOccurings.get(n).get_type())
					{
						case 6: //Boost tower damage increase
							_boostDamageRate = 1;
							break;
					}	
					_effectOccurings.get(n).set_isExpired(true);
				}
			}
		}
		return popUp;
	}
	
	//acquireTarget returns the first living creature within range of the turret
	private Creature acquireTarget(final ArrayList<Creature> creatures) 
	{
		if (creatures != null)
		{
			// List order decides the target: the first creature that is not dying, not dead and in
			// range wins, and a null list or no match gives null.
			for(int i = 0; i < creatures.size(); i++)
			{
				//if the return from isInRange is true, this is our new target
				//positions are compared at the sprite centers (offset 60)
				if( !creatures.get(i).get_isDying() &&
						!creatures.get(i).is_isDead() && 
						isInRange(getLocation().getLeft() + 60, getLocation().getTop() + 60, creatures.get(i).getLocation().getLeft() + 60, creatures.get(i).getLocation().getTop() + 60, _range) == true)
				{
					return creatures.get(i);
				}
			}
		}
		return null;
	}
	
	//rotates the tower
	private void takeAim(final Creature creature)
	{
		// The result is clockwise degrees from straight up in screen coordinates: up is 0, right
		// is 90, down is 180 and left is -90. For example, a creature 10 right and 10 up gives opp
		// 10 and adj -10, so the angle is 45.
		double angle_degree = 0.0;

		double towerY = (double)(getLocation().getTop() + 60);
		double towerX = (double)(getLocation().getLeft() + 60);
		double creatureY = (double)(creature.getLocation().getTop() + 60);
		double creatureX = (double)(creature.getLocation().getLeft() + 60);
		double opp = towerY - creatureY;
		double adj = towerX - creatureX;

		if( opp > 0)
		{
			angle_degree = -(Math.atan( adj / opp ) * 180.0 / Math.PI);
		}
		else if ( opp < 0 )
		{
			angle_degree = 180.0 - (Math.atan( adj / opp ) * 180.0 / Math.PI);
		}
		else
		{
			// opp of zero is handled apart to avoid dividing by zero; the same point gives adj 0
			// and so 90.
			if(adj > 0)
			{
				angle_degree = -90;
			}
			else
			{
				angle_degree = 90;
			}
		}
		set_rotation((float) angle_degree);
	}
	
	//true if the destination lies strictly inside the circle of the given range around the source
	private static boolean isInRange(int sourceLeft, int sourceTop, int destinationLeft, int destinationTop, int range)
	{
		// Squared distances avoid a square root, and the test is strict: with range 100, an offset
		// of (60, 80) gives 10000, which is not less than 10000, so it is out of range.
		return Math.pow(destinationLeft - sourceLeft, 2.0) + Math.pow(sourceTop - destinationTop, 2.0) < Math.pow(range, 2.0);
	}
	
	public void unload(Textures textures)
	{
		// Both lists are emptied and then nulled, and only after that does the parent release the
		// image.
		if(_effectOccurings != null)
		{
			_effectOccurings.clear();
			_effectOccurings= null;
		}
		if(_bullets != null)
		{
			_bullets.clear();
			_bullets= null;
		}
		
		super.unload(textures);
	}
}
