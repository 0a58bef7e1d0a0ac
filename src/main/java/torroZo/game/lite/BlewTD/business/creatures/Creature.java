/*
 * Models one enemy creature that walks a path of board tiles. load copies stats from a CreatureAll
 * template, scales them by town level and difficulty, resolves the path tiles and places the
 * creature outside the board at a queue position. Each frame, update ticks status effects, moves
 * the creature along the path in 6-unit steps through EvalDirection while enough movement time has
 * built up, detects when the path ends or health runs out, and under game rules 1 damages walls on
 * its tile once per second. draw only advances animation counters and the dying-to-dead
 * transition; update never adds time to the movement or animation counters, so the caller must
 * raise them before each call. unload releases the effect list and the health bar, and load must
 * run again before the next update.
 */
package torroZo.game.lite.BlewTD.business.creatures;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Board;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Path;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseLineBoard;

import java.util.ArrayList;
import java.util.Random;

public class Creature 
{
	/**
	 * Time one animation frame is held. load sets it to 24, and a slow effect multiplies it by the
	 * same factor it applies to _speed.
	 */
	private int _creatureSpriteWait;
	private int _spriteCount;
	private int _currentSprite;
	/**
	 * Time built up toward the next walking frame. draw subtracts _creatureSpriteWait from it and
	 * keeps the overshoot.
	 */
	private long _spriteInterpolation;
	/**
	 * Number of frames in the death animation. draw marks the creature dead once the last of these
	 * frames has been shown.
	 */
	private int _spriteDyingCount;
	private int _currentDyingSprite;
	private long _spriteDyingInterpolation;
	
	/**
	 * Incremented once per tile reached. A two-tile jump at the end of a turn still counts as a
	 * single advance.
	 */
	private int _tileAdvancementCount;
	
	private boolean _isDead;
	/**
	 * Set by success() when the creature passes the last path tile.
	 */
	private boolean _isSuccess;
	private boolean _isDying;
	/**
	 * Set by update whenever health is at or below zero, including right after success() has
	 * zeroed health.
	 */
	private boolean _isFailed;
	
	/**
	 * The tile two steps ahead, captured when a turn starts. Turning steps move toward it until
	 * the creature lies within 6 units of its location.
	 */
	private Tile _rotationDest;
	private boolean _isRotating;
	
	private boolean _isStun;
	
	/**
	 * Only 0 and 1 have behaviour here. Rule 1 adds stopping at walls and attacking them; the
	 * no-argument constructors leave it at 0.
	 */
	private int _gameRules;
	private boolean _isAttacking;				//whether this mob is attacking a wall on its tile
	/**
	 * Time built up while attacking. Each full 1000 queues one hit, and any remainder carries over
	 * to the next call.
	 */
	private long _attackInterpolation;
	private boolean _hasHitTarget;				//set once per attack interval, cleared when the hit is dealt
	
	private int _idClass;
	/**
	 * Movement time consumed per 6-unit step, so a larger value means a slower creature. For
	 * example, with a speed of 20 and 45 units of built-up time, update takes two steps and keeps
	 * 5.
	 */
	private long _speed;
	private Path _path;
	private Location _location;
	/**
	 * Index of the last path tile reached. load sets it to -1 so that the first target is tile 0;
	 * the wall checks in update guard against -1.
	 */
	private int _currentTile;
	/**
	 * Turns starting from up give 5 (ending right) or 6 (ending left); from down they give 7
	 * (ending right) or 8 (ending left); from right they give 9 (ending down) or 10 (ending up);
	 * from left they give 11 (ending down) or 12 (ending up).
	 */
	private int _direction;							// 1=left, 2=right, 3=up, 4=down, 5 to 12=turning
	/**
	 * Poison and path completion can drive this to zero or below. update clamps it back to 0.
	 */
	private long _health;
	private long _maxHealth;
	private int _energy;
	private int _mana;				
	/**
	 * Selects between the smooth turning mode, which uses _rotation and the turn states 5 to 12,
	 * and plain axis-aligned steering toward the next tile.
	 */
	private boolean _hasRotate;
	/**
	 * Angle in degrees. Straight steps set 0 for up, 90 for right, 180 for down and 270 for left;
	 * turning steps change it by 4 at a time and wrap it into the range 0 to 360.
	 */
	private int _rotation;
	/**
	 * Effects currently on the creature. handleEffects applies and reverts them, and update
	 * removes the ones that have expired.
	 */
	private ArrayList<EffectOccuring> _effectOccurings = new ArrayList<EffectOccuring>();
	/**
	 * Under game rules 1 this value is also the damage each hit deals to a wall.
	 */
	private int _lifeCost;
	private int _pointsCost;
	private boolean _isBonusCreature;
	private int _experience;
	
	private boolean _isImmuneSlow;
	private boolean _isImmunePoison;
	private boolean _isImmuneStun;
	private boolean _isBanished;
	private boolean _isInvulnerable;

	private int _deathSoundId;
	
	/**
	 * Movement time still unspent. update pays _speed from it for each step, at most three steps
	 * per call, and leaves the rest for later calls.
	 */
	private long _mvtInterpolation;
	
	/**
	 * Created by load and released by unload, so it is null before load and after unload.
	 */
	private CreatureHealthBar _healthBar;
	
	
	/**
	 * Starts with every state flag cleared and _gameRules at 0, so this creature never attacks
	 * walls.
	 */
	public Creature()
	{
		_isSuccess = false;
		_isFailed = false;
		_isDying = false;
		_isDead = false;
		_isRotating = false;
		_isStun = false;
		_isInvulnerable = false;

		_isAttacking = false;
	}
	
	/**
	 * Lets the caller create a creature that is already marked dead. All other flags start
	 * cleared.
	 */
	public Creature(boolean isDead)
	{
		_isDead = isDead;
		_isDying = false;
		_isSuccess = false;
		_isFailed = false;
		_isRotating = false;
		_isStun = false;
		_isInvulnerable = false;

		_isAttacking = false;
	}
	
	/**
	 * Same as the flag constructor, but also fixes the game rules; passing 1 turns on wall
	 * attacks.
	 */
	public Creature(boolean isDead, int gameRules)
	{
		_isDead = isDead;
		_isDying = false;
		_isSuccess = false;
		_isFailed = false;
		_isRotating = false;
		_isStun = false;
		_isInvulnerable = false;

		_isAttacking = false;

		_gameRules = gameRules;
	}
    public void setPath(Path value) { _path = value; }
    public Path getPath() { return _path; }
    
    public void set_maxHealth(long value) { _maxHealth = value; }
    public long get_maxHealth() { return _maxHealth; }
    
    public void setLocation(Location value) { _location = value; }
    public Location getLocation() { return _location; }
    
    public void set_speed(long value) { _speed = value; }
    public long get_speed() { return _speed; }
    
    public void setDirection(int value) { _direction = value; }
    public int getDirection() { return _direction; }
    
    public void setCurrentSprite(int value) { _currentSprite = value; }
    public int getCurrentSprite() { return _currentSprite; }
    
    public void set_currentDyingSprite(int value) { _currentDyingSprite = value; }
    public int get_currentDyingSprite() { return _currentDyingSprite; }
    
    public void setMvtInterpolation(long value) { _mvtInterpolation = value; }
    public long getMvtInterpolation() { return _mvtInterpolation; }
    
    public void set_creatureSpriteWait(int value) { _creatureSpriteWait = value; }
    public int get_creatureSpriteWait() { return _creatureSpriteWait; }
    
    public void setSpriteInterpolation(long value) { _spriteInterpolation = value; }
    public long getSpriteInterpolation() { return _spriteInterpolation; }
    
    public void set_spriteDyingInterpolation(long value) { _spriteDyingInterpolation = value; }
    public long get_spriteDyingInterpolation() { return _spriteDyingInterpolation; }
    
    public void setCurrentTile(int value) { _currentTile = value; }
    public int getCurrentTile() { return _currentTile; }
        
    public void setHealth(long value) { _health = value; }
    public long getHealth() { return _health; }
    
    public void setIsSuccess(boolean value) { _isSuccess = value; }
    public boolean getIsSuccess() { return _isSuccess; }  
    
    public void set_isFailed(boolean value) { _isFailed = value; }
    public boolean is_isFailed() { return _isFailed; }
    
    public void set_isDying(boolean value) { _isDying = value; }
    public boolean get_isDying() { return _isDying; }

    public void set_isDead(boolean value) { _isDead = value; }
    public boolean is_isDead() { return _isDead; }
   
    public void set_energy(int value) { _energy = value; }
    public int get_energy() { return _energy; }

    public void set_mana(int value) { _mana = value; }
    public int get_mana() { return _mana; }
    
    public void set_hasRotate(boolean value) { _hasRotate = value; }
    public boolean get_hasRotate() { return _hasRotate; }

    public void set_rotation(int value) { _rotation = value; }
    public int get_rotation() { return _rotation; }
    
    public void set_spriteCount(int value) { _spriteCount = value; }
    public int get_spriteCount() { return _spriteCount; }
    
    public void set_spriteDyingCount(int value) { _spriteDyingCount = value; }
    public int get_spriteDyingCount() { return _spriteDyingCount; }
    
    /**
     * Replaces the list wholesale. update iterates it without a null check, so it must not be null
     * while update is being called.
     */
    public void set_effectOccurings(ArrayList<EffectOccuring> value) { _effectOccurings = value; }
    public ArrayList<EffectOccuring> get_effectOccurings() { return _effectOccurings; }
    
    public void set_idClass(int value) { _idClass = value; }
    public int get_idClass() { return _idClass; }
    
    public void set_lifeCost(int value) { _lifeCost = value; }
    public int get_lifeCost() { return _lifeCost; }
    
    public void set_pointsCost(int value) { _pointsCost = value; }
    public int get_pointsCost() { return _pointsCost; }
   
    public void set_tileAdvancementCount(int value) { _tileAdvancementCount = value; }
    public int get_tileAdvancementCount() { return _tileAdvancementCount; }
    
    public void set_isBonusCreature(boolean value) { _isBonusCreature = value; }
    public boolean is_isBonusCreature() { return _isBonusCreature; }
    
    public void set_experience(int value) { _experience = value; }
    public int get_experience() { return _experience; }
    
    public void set_isStun(boolean value) { _isStun = value; }
    public boolean get_isStun() { return _isStun; }
    
    public void set_isImmuneSlow(boolean value) { _isImmuneSlow = value; }
    public boolean get_isImmuneSlow() { return _isImmuneSlow; }
    
    public void set_isImmunePoison(boolean value) { _isImmunePoison = value; }
    public boolean get_isImmunePoison() { return _isImmunePoison; }
    
    public void set_isImmuneStun(boolean value) { _isImmuneStun = value; }
    public boolean get_isImmuneStun() { return _isImmuneStun; }
    
    public void set_isBanished(boolean value) { _isBanished = value; }
    public boolean get_isBanished() { return _isBanished; }
    
    public void set_isInvulnerable(boolean value) { _isInvulnerable = value; }
    public boolean get_isInvulnerable() { return _isInvulnerable; }
    
    public void set_deathSoundId(int value) { _deathSoundId = value; }
    public int get_deathSoundId() { return _deathSoundId; }
    
    public boolean get_hasHitTarget() { return _hasHitTarget; }
    public void set_hasHitTarget(boolean value) { _hasHitTarget = value; }
    
    /**
     * Null until load has run and again after unload.
     */
    public CreatureHealthBar get_healthBar() { return _healthBar; }
  
    
    /**
     * Needs a prior load, which supplies the path, location and health bar. Returns the floating
     * text produced by the first handleEffects call, or null when there is none; the text from the
     * second call at death is dropped.
     */
    public BaseTextMotion update(long deltaTime, MediaHandler mediaHandler)
    {
    	BaseTextMotion borderValue = null;
    	
    	// Effects run before movement, so a slow applied this frame already changes _speed before
    	// any steps are paid for.
    	borderValue = handleEffects(deltaTime);
		
		// Runs while the built-up time covers one step, up to 3 steps per call. For example, with
		// speed 20 and 90 units of built-up time, three steps leave 30 for the next call. Time is
		// paid even on iterations where EvalDirection is skipped.
		for(int ctr = 0; _speed <= _mvtInterpolation && ctr < 3; ctr++)
		{
			if(!_isRotating)
			{
				// In straight mode the target is the next tile. It counts as reached when the
				// creature's top and left each lie between 5 below and 7 above that tile's values;
				// for a tile at top 240, any top from 235 to 247 matches.
				if(_path.getTiles().size() > (_currentTile + 1))
				{
					if(_location.getTop() <= _path.getTiles().get(_currentTile + 1).getLocation().getTop() + 7 
							&& _location.getTop() >= _path.getTiles().get(_currentTile + 1).getLocation().getTop() - 5)
					{
						if(_location.getLeft() <= _path.getTiles().get(_currentTile + 1).getLocation().getLeft() + 7
								&& _location.getLeft() >= _path.getTiles().get(_currentTile + 1).getLocation().getLeft() - 5)
						{
							// Reaching the final tile ends the path instead of advancing the
							// index, so _currentTile never points past the last tile.
							if(_path.getTiles().size() <= (_currentTile + 2))
							{
								success();
							}
							else
							{
								_currentTile++;
								_tileAdvancementCount++;
							}
						}
					}
				}
				else
				{
					// If there is no next tile at all, the creature has finished the path.
					success();
				}
			}
			else
			{
				// While turning, the target is the tile two ahead, the same tile as _rotationDest,
				// and the window is wider: 13 below to 11 above. Arriving there skips the corner
				// tile by adding 2 to the index.
				if(_path.getTiles().size() > (_currentTile + 2))
				{
					if(_location.getTop() <= _path.getTiles().get(_currentTile + 2).getLocation().getTop() + 11)
					{
						if(_location.getTop() >= _path.getTiles().get(_currentTile + 2).getLocation().getTop() - 13)
						{
							if(_location.getLeft() <= _path.getTiles().get(_currentTile + 2).getLocation().getLeft() + 11)
							{
								if(_location.getLeft() >= _path.getTiles().get(_currentTile + 2).getLocation().getLeft() - 13)
								{
									if(_path.getTiles().size() <= (_currentTile + 3))
									{
										success();
									}
									else
									{
										_currentTile += 2;
										_tileAdvancementCount++;
									}
								}
							}
						}
					}
				}
				else
				{
					success();
				}
			}
			//Assign _isAttacking: with game rules 1 a creature stops at a standing wall
			if(_gameRules == 1)
			{
				// The guard skips the check before the first tile is reached, while the index is
				// still -1. Once _isAttacking is set here, only the wall code further down clears
				// it.
				if(_currentTile >= 0 && ((Tile) _path.getTiles().get(_currentTile)).get_wall() != null)
				{
					if(((Tile) _path.getTiles().get(_currentTile)).get_wall().get_health() > 0)
					{
						_isAttacking = true;
					}
				}
			}
			// A stunned or attacking creature does not move, but the time for the step is still
			// deducted below, so no time piles up to be spent all at once later.
			if(!_isStun && !_isAttacking)
				EvalDirection();
			_mvtInterpolation -= _speed;
		}
		
		// Removes the effects that handleEffects has marked expired. i is decremented so the
		// element that shifts into slot i is not skipped.
		for(int i = 0; i < _effectOccurings.size(); i++)
		{
			if(_effectOccurings.get(i).get_isExpired())
			{
				_effectOccurings.remove(i);
				i--;
			}
		}
		
		//after move!
		if(_health <= 0)
		{
			// This runs both on a kill and right after success(), because success() also zeroes
			// health.
			_isFailed = true;
			_health = 0;
			mediaHandler.playSound(this.get_deathSoundId());
			
			for(int i = 0; i < _effectOccurings.size(); i++)
			{
				_effectOccurings.get(i).set_timeRemaining(0);
			}
			//having zero is not enough! i need to cancel effects!
			//say, slow effect...
			//so i update it with 0 
			handleEffects(0);
			// The list is cleared only after handleEffects(0) has reverted each effect. Clearing
			// it first would leave the slow multiplier on _speed and _creatureSpriteWait.
			_effectOccurings.clear();
		}
		
		if(_gameRules == 1)
		{
			if(_isAttacking)
			{
				// The first hit comes only after 1000 units of attack time. For example, an
				// interval total of 1030 queues a hit and keeps 30.
				_attackInterpolation += deltaTime;
				if(_attackInterpolation >= 1000)
				{
					_hasHitTarget = true;
					_attackInterpolation -= 1000;
				}
				
				// A queued hit stays pending until a live wall is found on the tile. The flag is
				// cleared only when damage is actually dealt.
				if(_hasHitTarget)
				{
					// Each hit lowers the wall's health by _lifeCost. A wall at 10 hit with a cost
					// of 3 drops to 7, 4, 1 and then -2.
					if(_currentTile >= 0 && ((Tile) _path.getTiles().get(_currentTile)).get_wall() != null)
					{
						if(((Tile) _path.getTiles().get(_currentTile)).get_wall().get_health() > 0)
						{
							((Tile) _path.getTiles().get(_currentTile)).get_wall().set_health(((Tile) _path.getTiles().get(_currentTile)).get_wall().get_health() - _lifeCost);
							_hasHitTarget = false;
						}
					}
				}
				
				// Once the wall is down, attacking stops, and on the next update the movement loop
				// resumes calling EvalDirection.
				if(_currentTile >= 0 && ((Tile) _path.getTiles().get(_currentTile)).get_wall() != null)
				{
					if(((Tile) _path.getTiles().get(_currentTile)).get_wall().get_health() <= 0)
						_isAttacking = false;
				}
			}
		}
		//health bar...
		_healthBar.update(_location.getLeft(), _location.getTop(), (float)_health / (float)_maxHealth);
		
		// The health bar above is repositioned to the current location and given health divided by
		// maxHealth as its fill ratio.
		return borderValue;
    }
    
    /**
     * Advances frame counters only; nothing is drawn here. While the creature is attacking, its
     * walking frame and the walking counter are both frozen.
     */
    public void draw()
    {	
		if(_isDying)
		{
			// Each time the dying counter reaches the frame wait, the next death frame is shown.
			// After the last one, the creature moves to Constants.LOCATION_DEAD and is flagged
			// dead.
			if(_spriteDyingInterpolation >= _creatureSpriteWait)
			{
				if((_spriteDyingCount - _currentDyingSprite) > 1)
					_currentDyingSprite++;
				else
				{
					_location = Constants.LOCATION_DEAD;
					_isDead = true;
				}
				// Equivalent to subtracting the wait and keeping the overshoot: with a wait of 24
				// and a counter of 30, the counter becomes 6.
				_spriteDyingInterpolation = (_creatureSpriteWait - _spriteDyingInterpolation) * -1;
			}
		}
		else if(!_isDead && !_isAttacking)
		{
			if(_spriteInterpolation >= _creatureSpriteWait)
			{
				// Frames loop through 0 to _spriteCount - 1. A stun holds the current frame, but a
				// creature already on the last frame still wraps back to 0.
				if((_spriteCount - _currentSprite) > 1)
				{
					if(!_isStun) //hold the frame as a stun effect
						_currentSprite++;
				}
				else
					_currentSprite = 0;
				_spriteInterpolation = (_creatureSpriteWait - _spriteInterpolation) * -1;
			}
		}
    }

    /**
     * Resets this creature for a new spawn from a template and a board of this type. Health grows
     * 10 percent per town level and is then multiplied by the difficulty factor: a base of 100 at
     * town level 5 and difficulty 1 gives 100 * 1.5 * 1.28, which is 192 after the int cast.
     */
    public void load(Resources resources, OffenseLineBoard board, CreatureAll creatureAll, int townLevel, int difficulty, int curMobNo, Textures textures, Context context)
    {
    	double townMonsterModifier = (100 + (townLevel * 10.0)) / 100.0;
    	// Energy grows 12 percent per town level and mana 4 percent. Neither is affected by
    	// difficulty.
    	double townEnergyMonsterModifier = (100 + (townLevel * 12.0)) / 100.0;
    	double townManaMonsterModifier = (100 + (townLevel * 4.0)) / 100.0;
    	double difficultyModifier = getHealthMultiplierFromDifficulty(difficulty);

    	this.set_idClass(creatureAll.get_idClass());
    	this.set_deathSoundId(creatureAll.get_deathSoundId());
    	this.set_speed(creatureAll.get_speed());
    	this.set_maxHealth((int) (creatureAll.get_maxHealth() * townMonsterModifier * difficultyModifier));   
    	this.setHealth(this.get_maxHealth());
    	
    	this.set_energy((int) (creatureAll.get_energy() * townEnergyMonsterModifier));
    	this.set_mana((int) (creatureAll.get_mana() * townManaMonsterModifier));
   	    this.set_experience(creatureAll.get_experience());
   	    this.set_hasRotate(creatureAll.get_hasRotate());
   	    this.set_spriteCount(creatureAll.get_spriteCount());
   	    this.set_spriteDyingCount(creatureAll.get_spriteDyingCount());
   	    this.set_isImmunePoison(creatureAll.get_isImmunePoison());
   	    this.set_isImmuneSlow(creatureAll.get_isImmuneSlow());
   	    this.set_isImmuneStun(creatureAll.get_isImmuneStun());
   	    this.set_lifeCost(creatureAll.get_lifeCost());
   	    this.set_pointsCost(creatureAll.get_pointsCost());
   	    this.set_isBonusCreature(creatureAll.get_isBonusCreature());
   	    
   	    _isAttacking = false;
   	    this.setMvtInterpolation(0);
   	    this.set_creatureSpriteWait(24);
   	    this.set_tileAdvancementCount(0);
   	    // Picks a random starting walking frame. Random.nextInt requires _spriteCount to be
   	    // greater than 0.
   	    this.setCurrentSprite(new Random().nextInt(_spriteCount));
   	    this.setSpriteInterpolation(0);
   	    this.set_currentDyingSprite(0);
   	    this.set_spriteDyingInterpolation(0);
   	    
   	    int[] pathIds = creatureAll.get_pathIds();
   	    // An existing path is kept when its tile count equals the template's id count; only the
   	    // count is compared, not the ids. Otherwise the path is rebuilt, and ids the board cannot
   	    // find are skipped, which shortens the path.
   	    if(_path == null || _path.getTiles() == null || _path.getTiles().size() != pathIds.length)
   	    {
   	    	//find path
   	    	_path = new Path();
   	    	
   	    	for(int i = 0; i < pathIds.length; i++)
   	    	{
   	    		Tile newTile = board.findTileById(pathIds[i]);
   	    		if(newTile != null)
   	    			_path.getTiles().add(newTile);
   	    	}
   	    }
       	
   	    // Must follow path resolution, because it reads tile 0; at least one tile has to have been
   	    // found.
   	    this.setLocation(getStartLocation(((Tile)_path.getTiles().get(0)).getLocation(), curMobNo));
   	    this.setDirection(getStartDirection(this._path.getTiles().get(0).getLocation()));
   	    // Setting the index to -1 makes tile 0 the first target in update and EvalDirection.
   	    this.setCurrentTile(-1);
   	    this.set_rotation(0);
    	this.set_isDead(false);
    	this.set_isDying(false);
    	this.setIsSuccess(false);
    	this.set_isFailed(false);
    	this._isRotating = false;
    	this.set_isStun(false);
    	this.set_isInvulnerable(false);

       	// A new list is built rather than cleared, because unload may have left the field null.
       	_effectOccurings = null;
       	_effectOccurings = new ArrayList<EffectOccuring>();
       	
       	// The bar starts full at the spawn point.
       	_healthBar = new CreatureHealthBar(this._location.getLeft(), this._location.getTop(), 1.0f, textures, context);
    }
    
    /**
     * Same reset as the overload above, but for a Board. Health here grows 19 percent per town
     * level, so level 2 gives a factor of 1.38 before difficulty is applied.
     */
    public void load(Resources resources, Board board, CreatureAll creatureAll, int townLevel, int difficulty, int curMobNo, Textures textures, Context context)
    {
    	double townMonsterModifier = (100 + (townLevel * 19.0)) / 100.0;
    	double townEnergyMonsterModifier = (100 + (townLevel * 12.0)) / 100.0;
    	double townManaMonsterModifier = (100 + (townLevel * 4.0)) / 100.0;
    	double difficultyModifier = getHealthMultiplierFromDifficulty(difficulty);

    	this.set_idClass(creatureAll.get_idClass());
    	this.set_deathSoundId(creatureAll.get_deathSoundId());
    	this.set_speed(creatureAll.get_speed());
    	this.set_maxHealth((int) (creatureAll.get_maxHealth() * townMonsterModifier * difficultyModifier));   
    	this.setHealth(this.get_maxHealth());
    	
    	this.set_energy((int) (creatureAll.get_energy() * townEnergyMonsterModifier));
    	this.set_mana((int) (creatureAll.get_mana() * townManaMonsterModifier));
   	    this.set_experience(creatureAll.get_experience());
   	    this.set_hasRotate(creatureAll.get_hasRotate());
   	    this.set_spriteCount(creatureAll.get_spriteCount());
   	    this.set_spriteDyingCount(creatureAll.get_spriteDyingCount());
   	    this.set_isImmunePoison(creatureAll.get_isImmunePoison());
   	    this.set_isImmuneSlow(creatureAll.get_isImmuneSlow());
   	    this.set_isImmuneStun(creatureAll.get_isImmuneStun());
   	    this.set_lifeCost(creatureAll.get_lifeCost());
   	    this.set_pointsCost(creatureAll.get_pointsCost());
   	    this.set_isBonusCreature(creatureAll.get_isBonusCreature());
   	    
   	    _isAttacking = false;
   	    this.setMvtInterpolation(0);
   	    this.set_creatureSpriteWait(24);
   	    this.set_tileAdvancementCount(0);
   	    // In this overload, invulnerability is cleared here instead of in the later block of flag
   	    // resets.
   	    this.set_isInvulnerable(false);
   	    this.setCurrentSprite(new Random().nextInt(_spriteCount));
   	    this.setSpriteInterpolation(0);
   	    this.set_currentDyingSprite(0);
   	    this.set_spriteDyingInterpolation(0);
   	    
   	    int[] pathIds = creatureAll.get_pathIds();
   	    if(_path == null || _path.getTiles() == null || _path.getTiles().size() != pathIds.length)
   	    {
   	    	//find path
   	    	_path = new Path();
   	    	
   	    	for(int i = 0; i < pathIds.length; i++)
   	    	{
   	    		Tile newTile = board.findTileById(pathIds[i]);
   	    		if(newTile != null)
   	    			_path.getTiles().add(newTile);
   	    	}
   	    }
       	
   	    this.setLocation(getStartLocation(((Tile)_path.getTiles().get(0)).getLocation(), curMobNo));
   	    this.setDirection(getStartDirection(this._path.getTiles().get(0).getLocation()));
   	    this.setCurrentTile(-1);
   	    this.set_rotation(0);
    	this.set_isDead(false);
    	this.set_isDying(false);
    	this.setIsSuccess(false);
    	this.set_isFailed(false);
    	this._isRotating = false;
    	this.set_isStun(false);

       	_effectOccurings = null;
       	_effectOccurings = new ArrayList<EffectOccuring>();
       	
       	_healthBar = new CreatureHealthBar(this._location.getLeft(), this._location.getTop(), 1.0f, textures, context);
    }
    
    /**
     * Both handled rule sets do the same thing: zero health, flag success, and force every effect
     * to expire so that handleEffects(0) reverts it. The next death check in update then also sets
     * _isFailed. Other rule values change nothing.
     */
    private void success()
    {
    	if(_gameRules == 0)
		{
			_health = 0;
			_isSuccess = true;
			
			for(EffectOccuring effectOccuring : _effectOccurings)
				effectOccuring.set_timeRemaining(0);
			handleEffects(0);
		}
    	else if(_gameRules == 1)
    	{
    		_health = 0;
			_isSuccess = true;
			
			for(EffectOccuring effectOccuring : _effectOccurings)
				effectOccuring.set_timeRemaining(0);
			handleEffects(0);
    	}
    }
    
    /**
     * Moves the creature one 6-unit step. Turning creatures look two tiles ahead to decide when to
     * start a turn and advance an ongoing turn; other creatures steer toward the next tile along
     * one axis at a time.
     */
    private void EvalDirection()
    {
    	int curLeft = this._location.getLeft();
		int curTop = this._location.getTop();
		int destLeft;
		int destTop;
		
		// This is true when a tile two ahead exists. Otherwise the destination equals the current
		// position, so none of the comparisons below can start a turn.
		if((_currentTile + 3) <= _path.getTiles().size())
		{
			 destLeft = this._path.getTiles().get(_currentTile + 2).getLocation().getLeft();
			 destTop = this._path.getTiles().get(_currentTile + 2).getLocation().getTop();
		}
		else
		{
			 destLeft = curLeft;
			 destTop = curTop;
		}
		 
		if(_hasRotate)
		{
			if(!_isRotating)
			{
				if(_path.getTiles().size() > (_currentTile + 2))
				{
						// When the tile two ahead lies off the current line of travel, a turn
						// starts toward it; for example, moving left (1) with that tile lower on
						// the board gives 11. If it lies on the line, the creature steps straight
						// ahead and its angle is set to match the direction.
						switch(_direction)
						{
							case 1:
							if(curTop < destTop)
							{
								_direction = 11;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else if(curTop > destTop)
							{
								_direction = 12;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else
							{
								_direction = 1;
								_location.setLeft(_location.getLeft() - 6);
								_rotation = 270;
							}
							break;
							case 2:
							if(curTop > destTop)
							{
								_direction = 10;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else if(curTop < destTop)
							{
								_direction = 9;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else
							{
								_direction = 2;
								_location.setLeft(_location.getLeft() + 6);
								_rotation = 90;
							}
							break;
							
							case 3:
							if(curLeft > destLeft)
							{
								_direction = 6;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else if(curLeft < destLeft)
							{
								_direction = 5;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else
							{
								_direction = 3;
								_location.setTop(_location.getTop() - 6);
								_rotation = 0;
							}
							break;
							case 4:
							if(curLeft > destLeft)
							{
								_direction = 8;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else if(curLeft < destLeft)
							{
								_direction = 7;
								_isRotating = true;
								_rotationDest = _path.getTiles().get(_currentTile + 2);
							}
							else
							{
								_direction = 4;
								_location.setTop(_location.getTop() + 6);
								_rotation = 180;
							}
							break;
						}
				}
				else
				{	
					// Near the end of the path, with no tile two ahead, the creature only keeps
					// going straight.
					switch(_direction)
					{
						case 1:
						_direction = 1;
						_location.setLeft(_location.getLeft() - 6);
						_rotation = 270;
						break;
						case 2:
						_direction = 2;
						_location.setLeft(_location.getLeft() + 6);
						_rotation = 90;
						break;
						case 3:
						_direction = 3;
						_location.setTop(_location.getTop() - 6);
						_rotation = 0;
						break;
						case 4:
						_direction = 4;
						_location.setTop(_location.getTop() + 6);
						_rotation = 180;
						break;
					}
				}
			}
			else
			{
				// leftPos is positive when the destination lies to the right of the creature, and
				// topPos is positive when the destination has a smaller top value.
				int leftPos = _rotationDest.getLocation().getLeft() - _location.getLeft();
				int topPos = _location.getTop() - _rotationDest.getLocation().getTop();
				
				//turning: step towards the destination tile, end the turn once it is reached
				switch(_direction)
				{
				case 5:
					// Each turning case first checks whether the creature has arrived within a
					// 6-unit box at the destination and, if so, ends the turn. The step below is
					// still taken in that same call.
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() >= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() <= _rotationDest.getLocation().getLeft() + 6)
								{
									_isRotating = false;
									_direction = 2;	
								}
							}
						}
					}
					
					// Moves sideways while the vertical gap is under 81 and upward while the
					// destination is still above, so the path bends. The angle changes by 4
					// degrees per step.
					if(topPos < 81)	
						_location.setLeft(_location.getLeft() + 6);
					if(topPos > 0)
						_location.setTop(_location.getTop() - 6);
					_rotation += 4;
					break;
				case 6:
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() <= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() >= _rotationDest.getLocation().getLeft() - 6)
								{
									_isRotating = false;
									_direction = 1;	
								}
							}
						}
					}
					
					if(topPos < 81)	
						_location.setLeft(_location.getLeft() - 6);
					if(topPos > 0)
						_location.setTop(_location.getTop() - 6);
					_rotation -= 4;
					break;
				case 7:
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() >= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() <= _rotationDest.getLocation().getLeft() + 6)
								{
									_isRotating = false;
									_direction = 2;	
								}
							}
						}
					}
					
					if(topPos < 81)	
						_location.setLeft(_location.getLeft() + 6);
					if(topPos < 0)
						_location.setTop(_location.getTop() + 6);
					_rotation -= 4;
					break;
				case 8:
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() <= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() >= _rotationDest.getLocation().getLeft() - 6)
								{
									_isRotating = false;
									_direction = 1;	
								}
							}
						}
					}
					
					if(topPos < 81)	
						_location.setLeft(_location.getLeft() - 6);
					if(topPos < 0)
						_location.setTop(_location.getTop() + 6);
					_rotation += 4;
					break;
					
				case 9:
					if(_location.getTop() >= _rotationDest.getLocation().getTop() - 6)
					{
						if(_location.getTop() <= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() >= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() <= _rotationDest.getLocation().getLeft() + 6)
								{
									_isRotating = false;
									_direction = 4;	
								}
							}
						}
					}
					
					// Horizontal-to-vertical turns mirror the vertical ones: they move along the
					// vertical axis while the horizontal gap is under 81 and sideways while the
					// destination is still to that side.
					if(leftPos < 81)
						_location.setTop(_location.getTop()  + 6);
					if(leftPos > 0)
						_location.setLeft(_location.getLeft() + 6);
					_rotation += 4;
					break;
				case 10:
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() >= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() <= _rotationDest.getLocation().getLeft() + 6)
								{
									_isRotating = false;
									_direction = 3;	
								}
							}
						}
					}

					if(leftPos < 81)
						_location.setTop(_location.getTop()  - 6);
					if(leftPos > 0)
						_location.setLeft(_location.getLeft() + 6);
					_rotation -= 4;
					break;
				case 11:
					if(_location.getTop() >= _rotationDest.getLocation().getTop() - 6)
					{
						if(_location.getTop() <= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() <= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() >= _rotationDest.getLocation().getLeft() - 6)
								{
									_isRotating = false;
									_direction = 4;	
								}
							}
						}
					}

					// For turns that start leftward the gap is negative, so the bounds here are
					// flipped to -81 and 0.
					if(leftPos > -81)
						_location.setTop(_location.getTop()  + 6);
					if(leftPos < 0)
						_location.setLeft(_location.getLeft() - 6);
					_rotation -= 4;
					break;
				case 12:
					if(_location.getTop() <= _rotationDest.getLocation().getTop() + 6)
					{
						if(_location.getTop() >= _rotationDest.getLocation().getTop())
						{
							if(_location.getLeft() <= _rotationDest.getLocation().getLeft())
							{
								if(_location.getLeft() >= _rotationDest.getLocation().getLeft() - 6)
								{
									_isRotating = false;
									_direction = 3;	
								}
							}
						}
					}

					if(leftPos > -81)
						_location.setTop(_location.getTop()  - 6);
					if(leftPos < 0)
						_location.setLeft(_location.getLeft() - 6);
					_rotation += 4;
					break;
				}
				
				// Wraps the angle after each turning step; for example, 0 minus 4 gives -4, which
				// becomes 356. Exactly 360 is left as it is.
				if(_rotation > 360)
					_rotation -= 360;
				if(_rotation < 0)
					_rotation += 360;
			}
		}
		else
		{
			// Without rotation, the creature first closes the perpendicular gap to the next tile
			// and then continues along its axis. For example, moving left with the next tile lower
			// on the board switches the direction to down (4). _rotation is not changed in this
			// mode.
			if(_path.getTiles().size() > (_currentTile + 1))
			{
				if(_direction == 1)
				{
					if(_location.getTop() > this._path.getTiles().get(_currentTile + 1).getLocation().getTop())
					{
						_direction = 3;
						_location.setTop(_location.getTop() - 6);
					}
					else if(_location.getTop() < this._path.getTiles().get(_currentTile + 1).getLocation().getTop())
					{
						_direction = 4;
						_location.setTop(_location.getTop() + 6);
					}
					else
					{
						_direction = 1;
						_location.setLeft(_location.getLeft() - 6);
					}
				}
				else if(_direction == 2)
				{
					if(_location.getTop() > this._path.getTiles().get(_currentTile + 1).getLocation().getTop())
					{
						_direction = 3;
						_location.setTop(_location.getTop() - 6);
					}
					else if(_location.getTop() < this._path.getTiles().get(_currentTile + 1).getLocation().getTop())
					{
						_direction = 4;
						_location.setTop(_location.getTop() + 6);
					}
					else
					{
						_direction = 2;
						_location.setLeft(_location.getLeft() + 6);
					}		
				}
				else if(_direction == 3)
				{
					if(_location.getLeft() > this._path.getTiles().get(_currentTile + 1).getLocation().getLeft())
					{
						_direction = 1;
						_location.setLeft(_location.getLeft() - 6);
					}
					else if(_location.getLeft() < this._path.getTiles().get(_currentTile + 1).getLocation().getLeft())
					{
						_direction = 2;
						_location.setLeft(_location.getLeft() + 6);
					}
					else
					{
						_direction = 3;
						_location.setTop(_location.getTop() - 6);
					}
				}
				else if(_direction == 4)
				{
					if(_location.getLeft() > this._path.getTiles().get(_currentTile + 1).getLocation().getLeft())
					{
						_direction = 1;
						_location.setLeft(_location.getLeft() - 6);
					}
					else if(_location.getLeft() < this._path.getTiles().get(_currentTile + 1).getLocation().getLeft())
					{
						_direction = 2;
						_location.setLeft(_location.getLeft() + 6);
					}
					else
					{
						_direction = 4;
						_location.setTop(_location.getTop() + 6);
					}
				}
			}
		}
    }
    
    /**
     * Difficulty 1 gives 1.28 and difficulty 2 gives 1.73; any other value leaves health unscaled
     * at 1.0.
     */
    private double getHealthMultiplierFromDifficulty(int difficulty)
    {
    	double tempValue = 1.0;
    	
    	switch(difficulty)
        {
        	case 1:
        	tempValue = 1.28;
        	break;
        	case 2:
        	tempValue = 1.73;
        	break;
        }
    	return tempValue;
    }
    
    /**
     * Chooses the spawn side from where the first tile lies, and each higher queue number moves
     * the creature a further 120 units out. For example, a left-edge start with curMobNo 2 gives
     * left -240 at the tile's top, and a bottom start with curMobNo 1 gives top 1420.
     */
    private Location getStartLocation(Location startingLocation, int curMobNo)
    {
    	Location destLocation;
    	
    	if(startingLocation.getLeft() < 120)
    	{
    		destLocation = new Location(curMobNo * (-1 * 120), startingLocation.getTop());
    	}
    	else if(startingLocation.getTop() >= 1300)
    	{
    		destLocation = new Location(startingLocation.getLeft(), (curMobNo - 1) * 120 + (1300 + 120));
    	}
    	else if(startingLocation.getLeft() >= 840)
    	{
    		destLocation = new Location((curMobNo - 1) * 120 + (960), startingLocation.getTop());
    	}
    	else
    	{
    		destLocation = new Location(startingLocation.getLeft(), 340 - (curMobNo * 120));
    	}
			
		return destLocation;
    }
    
    /**
     * Uses the same branch order as getStartLocation, so the direction chosen matches the spawn
     * side picked there. It also writes _rotation as a side effect.
     */
    private int getStartDirection(Location startingLocation)
    {
    	int destDirection;
    	
    	if(startingLocation.getLeft() < 120)
    	{
    		destDirection = 2;
    		this._rotation = 90;
    	}
    	else if(startingLocation.getTop() >= 1300)
    	{
    		destDirection = 3;
    		this._rotation = 180;
    	}
    	else if(startingLocation.getLeft() >= 840)
    	{
    		destDirection = 1;
    		this._rotation = 270;
    	}
    	else
    	{
    		destDirection = 4;
    		this._rotation = 0;
    	}
			
		return destDirection;
    }

    // effect types: 1=slow, 2=stun, 3=poison, 7=banish, 59=invulnerable
    private BaseTextMotion handleEffects(long deltaTime)
    {
    	int i;
    	BaseTextMotion baseMessage = null;
    	
 	   if(_effectOccurings != null)
 	   {
	       for(i = 0; i < _effectOccurings.size(); i++)
	       {
	          if(_effectOccurings.get(i).get_timeRemaining() != 0)
	          {
	             // Only a poison tick acts on the tick result. It subtracts the rate from health,
	             // which update later clamps at zero, and shows the amount.
	             if(_effectOccurings.get(i).update(deltaTime) == true)
	                switch(_effectOccurings.get(i).get_type())
	                {
	                   case 3:
	                      _health -= _effectOccurings.get(i).get_rate();
	                      baseMessage = new BaseTextMotion(_effectOccurings.get(i).get_rate() + "", 
	                    		  _location.getLeft(), _location.getTop() + 120, Constants.PAINT_POISON);
	                      break;
	                }
	
	             // The apply branch runs once per effect, guarded by the applied flag set below.
	             if(_effectOccurings.get(i).get_isApplied() == false)
	             {
	                switch(_effectOccurings.get(i).get_type())
	                {
	                   case 3:
	                      baseMessage = new BaseTextMotion("POISON", _location.getLeft(), 
	                    		  _location.getTop() + 120, Constants.PAINT_POISON);
	                      break;
	
	                   case 2:
	                      _isStun = true;
	                      baseMessage = new BaseTextMotion("STUN", _location.getLeft(), 
	                    		  _location.getTop() + 120, Constants.PAINT_STUN);
	                      break;
	
	                   case 1:
	                      // Slow scales the speed by 1 + rate/100. For example, a speed of 20 with
	                      // a rate of 50 becomes round(20 * 1.5) = 30, and the revert below
	                      // computes round(30 / 1.5) = 20.
	                      _speed = (int) Math.round(_speed * ((_effectOccurings.get(i).get_rate() / 100.0) + 1.0));
	                      _creatureSpriteWait = (int) Math.round(_creatureSpriteWait * ((_effectOccurings.get(i).get_rate() / 100.0) + 1.0));
	                      baseMessage = new BaseTextMotion("SLOW", _location.getLeft(), 
	                    		  _location.getTop() + 120, Constants.PAINT_FROZEN);
	                      break;
	
	                   case 7:
	                      _isBanished = true;
	                      baseMessage = new BaseTextMotion("BANISH", _location.getLeft(), 
	                    		  _location.getTop() + 120, Constants.PAINT_BANISH);
	                      break;
	
	                   case 59:
	                      _isInvulnerable = true;
	                      baseMessage = new BaseTextMotion("INVULNERABLE", _location.getLeft(), 
	                    		  _location.getTop() + 120, Constants.PAINT_BANISH);
	                      break;
	                }
	                _effectOccurings.get(i).set_isApplied(true);
	             }
	          }
	          else
	             if(_effectOccurings.get(i).get_isExpired() == false)
	             {
	                switch(_effectOccurings.get(i).get_type())
	                {
	                   case 2:
	                      _isStun = false;
	                      break;
	
	                   case 1:
	                      // Reverts the slow by dividing by the same factor that was used to apply
	                      // it. Rounding can make the restored value differ slightly from the
	                      // original.
	                      _speed = (int) Math.round(_speed / ((_effectOccurings.get(i).get_rate() / 100.0) + 1.0));
	                      _creatureSpriteWait = (int) Math.round(_creatureSpriteWait / ((_effectOccurings.get(i).get_rate() / 100.0) + 1.0));
	                      break;
	
	                   case 7:
	                      _isBanished = false;
	                      break;
	
	                   case 59:
	                      _isInvulnerable = false;
	                      break;
	                }
	
	                _effectOccurings.get(i).set_isExpired(true);
	             }
	       }
 	   }
 	   return baseMessage;
    }
    
    /**
     * Releases the per-spawn objects that load creates. update cannot run again until load has
     * rebuilt them.
     */
    public void unload(Textures textures)
    {
      if(_effectOccurings != null)
      {
    	  _effectOccurings.clear();
    	  _effectOccurings = null;
      }
      if(_healthBar != null)
      {
    	  _healthBar.unload(textures);
    	  _healthBar = null;
      }      	
    }
}
