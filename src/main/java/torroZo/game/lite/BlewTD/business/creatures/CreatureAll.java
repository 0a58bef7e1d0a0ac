/*
 * Loads one creature class: its stats come from an integer resource array named after the class
 * id, and its walking, dying and idle images and its level path come from generated resource ids
 * that are looked up by field name through reflection. The getters expose the loaded values, and
 * the setters let callers override them. unload releases every image and drops the references, so
 * afterwards the sprite and image getters return null.
 */
package torroZo.game.lite.BlewTD.business.creatures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class CreatureAll {
	
	private int _idClass;
	private long _speed;
	private long _maxHealth;
	private int _energy;
	private int _mana;
	/**
	 * Read from stats field 3 and used to name the walking and idle drawables; the dying drawables
	 * are named from field 13 instead.
	 */
	private int _idSprite;
	/**
	 * Number of walking frames to load, read from field 4; frame numbers start at 1.
	 */
	private int _spriteCount;
	private int _spriteDyingCount;
	private int _experience;
	private int _pointsCost;
	private int _lifeCost;
	
	private boolean _hasRotate;
	private boolean _isImmuneSlow;
	private boolean _isImmunePoison;
	private boolean _isImmuneStun;
	private boolean _isBonusCreature;

	private Image _mainImage;
	/**
	 * Filled in frame order by the constructor and set to null by unload.
	 */
	private ArrayList<Image3DBase> _walkingSprites = new ArrayList<Image3DBase>();
	private ArrayList<Image3DBase> _dyingSprites = new ArrayList<Image3DBase>();
	/**
	 * Waypoint ids read from the level's path array, or null when that array resource cannot be
	 * found.
	 */
	private int[] _pathIds;
	private int _deathSoundId;
	
	public int get_idClass() {
		return _idClass;
	}
	public long get_speed() {
		return _speed;
	}
	public void set_speed(long speed) {
		_speed = speed;
	}
	public void set_idClass(int classId) {
		this._idClass = classId;
	}
	public void set_walkingSprites(ArrayList<Image3DBase> sprites) {
		this._walkingSprites = sprites;
	}
	public ArrayList<Image3DBase> get_walkingSprites() {
		return _walkingSprites;
	}
	public void set_dyingSprites(ArrayList<Image3DBase> sprites) {
		this._dyingSprites = sprites;
	}
	public ArrayList<Image3DBase> get_dyingSprites() {
		return _dyingSprites;
	}
	public void set_mainImage(Image image) {
		this._mainImage = image;
	}
	public Image get_mainImage() {
		return _mainImage;
	}
	public void set_maxHealth(long maxHealth) {
		this._maxHealth = maxHealth;
	}
	public long get_maxHealth() {
		return _maxHealth;
	}
	public void set_experience(int experience) {
		this._experience = experience;
	}
	public int get_experience() {
		return _experience;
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
	public void set_hasRotate(boolean _hasRotate) {
		this._hasRotate = _hasRotate;
	}
	public boolean get_hasRotate() {
		return _hasRotate;
	}
	public void set_spriteCount(int spriteCount) {
		this._spriteCount = spriteCount;
	}
	public int get_spriteCount() {
		return _spriteCount;
	}
	public void set_spriteDyingCount(int spriteDyingCount) {
		this._spriteDyingCount = spriteDyingCount;
	}
	public int get_spriteDyingCount() {
		return _spriteDyingCount;
	}
	public void set_idSprite(int _idSprite) {
		this._idSprite = _idSprite;
	}
	public int get_idSprite() {
		return _idSprite;
	}
	public void set_pointsCost(int _pointsCost) {
		this._pointsCost = _pointsCost;
	}
	public int get_pointsCost() {
		return _pointsCost;
	}
	public void set_lifeCost(int _lifeCost) {
		this._lifeCost = _lifeCost;
	}
	public int get_lifeCost() {
		return _lifeCost;
	}
	public void set_isBonusCreature(boolean _isBonusCreature) {
		this._isBonusCreature = _isBonusCreature;
	}
	public boolean get_isBonusCreature() {
		return _isBonusCreature;
	}
	public void set_isImmuneSlow(boolean _isImmuneSlow) {
		this._isImmuneSlow = _isImmuneSlow;
	}
	public boolean get_isImmuneSlow() {
		return _isImmuneSlow;
	}
	public void set_isImmunePoison(boolean _isImmunePoison) {
		this._isImmunePoison = _isImmunePoison;
	}
	public boolean get_isImmunePoison() {
		return _isImmunePoison;
	}
	public void set_isImmuneStun(boolean _isImmuneStun) {
		this._isImmuneStun = _isImmuneStun;
	}
	public boolean get_isImmuneStun() {
		return _isImmuneStun;
	}
	public void set_pathIds(int[] ids) {
		_pathIds = ids;
	}
	public int[] get_pathIds() {
		return _pathIds;
	}
	public void set_deathSoundId(int soundId) {
		_deathSoundId = soundId;
	}
	public int get_deathSoundId() {
		return _deathSoundId;
	}

	/**
	 * classId selects the stats array creature_<encoded classId>, and levelNumber selects
	 * path_standard_<encoded levelNumber>. The stats array is read by fixed position, indices 0 to
	 * 13, so its layout in resources must follow the order used below.
	 */
	public CreatureAll(Textures textures, Resources resources, int classId, int levelNumber, int deathSoundId) {
		set_idClass(classId);
		set_deathSoundId(deathSoundId);

		int[] creatureFields = null;
		try {
			// The R.array field is found by name, and its static int value is the resource id
			// passed to getIntArray; any exception is swallowed, leaving creatureFields null.
			creatureFields = resources.getIntArray(torroZo.game.lite.BlewTD.R.array.class.getDeclaredField("creature_" + Utils.zero_encode(classId)).getInt(null));
		} catch (Exception e) {
		}
		set_speed(creatureFields[0]);
		set_maxHealth(creatureFields[1]);
		set_energy(creatureFields[2]);
		set_idSprite(creatureFields[3]);
		set_spriteCount(creatureFields[4]);
		set_mana(creatureFields[5]);
		set_spriteDyingCount(creatureFields[6]);
		set_experience(creatureFields[7]);
		set_pointsCost(creatureFields[8]);
		// Any nonzero value in field 9 turns rotation on; field 12 works the same way for the
		// bonus flag.
		set_hasRotate((creatureFields[9] == 0) ? false : true);
		// Field 10 picks the immunity set: 1 is slow only, 2 poison only, 3 stun only, and 4 all
		// three. 0 or any other value sets nothing, so all three flags keep their default of
		// false.
		switch (creatureFields[10]) {
		case 0:
			break;
		case 1:
			set_isImmuneSlow(true);
			set_isImmunePoison(false);
			set_isImmuneStun(false);
			break;
		case 2:
			set_isImmuneSlow(false);
			set_isImmunePoison(true);
			set_isImmuneStun(false);
			break;
		case 3: 
			set_isImmuneSlow(false);
			set_isImmunePoison(false);
			set_isImmuneStun(true);
			break;
		case 4:
			set_isImmuneSlow(true);
			set_isImmunePoison(true);
			set_isImmuneStun(true);
			break;
		}
		// Field 11 is assigned to the field directly, with the same effect as set_lifeCost.
		_lifeCost = creatureFields[11];
		set_isBonusCreature((creatureFields[12] == 0) ? false : true);
		
		// Walking sprites
		Image3DBase image;
		// Loads one frame per count, named creature_<encoded sprite id>_walking_24x24_<encoded i>,
		// so spriteCount 3 loads frames 1, 2 and 3. A missing drawable is logged and replaced by
		// the error image, so the list still gets one entry per frame.
		for (int i = 1; i <= _spriteCount; i++) {
			try {
				 image = new Image3DBase(textures, BitmapFactory.decodeResource(resources, torroZo.game.lite.BlewTD.R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(_idSprite) + "_walking_24x24_" + Utils.zero_encode(i)).getInt(null)));
			} catch (Exception e) {
				Log.d("CreatureAll", "Missing image: creature_" + Utils.zero_encode(_idSprite) + "_walking_24x24_" + Utils.zero_encode(i));
				image = new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error));
			} 
			_walkingSprites.add(image);
		}
		
		// Dying sprites
		for (int i = 1; i <= _spriteDyingCount; i++) {
			try {
				 // Dying frames are named from field 13 rather than _idSprite, so the dying set
				 // can differ from the walking set. A missing frame falls back to the error image
				 // without a log entry.
				 image = new Image3DBase(textures, BitmapFactory.decodeResource(resources, torroZo.game.lite.BlewTD.R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(creatureFields[13]) + "_dying_24x24_" + Utils.zero_encode(i)).getInt(null)));
			} catch (Exception e) {
				image = new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error));
			} 
			_dyingSprites.add(image);
		}
		
		// Main image
		try {
			 // Loads a single idle image with no frame number, falling back to the error image
			 // when lookup or decoding throws.
			 _mainImage = new Image(textures, BitmapFactory.decodeResource(resources, torroZo.game.lite.BlewTD.R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(_idSprite) + "_idle_24x24").getInt(null)));
		} catch (Exception e) {
			_mainImage = new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.error));
		} 
		
		// Path
		try {
			// The path depends only on the level number, not on the creature class.
			_pathIds = resources.getIntArray(torroZo.game.lite.BlewTD.R.array.class.getDeclaredField("path_standard_" + Utils.zero_encode(levelNumber)).getInt(null));
		} catch (Exception e) {
			_pathIds = null;
		}
		
	}
	/**
	 * Unloads each walking and dying sprite and the main image through the given Textures, then
	 * nulls the lists and the image. The null checks make a second call do nothing.
	 */
	public void unload(Textures textures) {
		if (_walkingSprites != null) {
			for (int i = 0; i < _walkingSprites.size(); i++) {
				_walkingSprites.get(i).unload(textures);
				// Any caller still holding the list returned by get_walkingSprites sees null slots
				// from this point on.
				_walkingSprites.set(i, null);
			}
		
			_walkingSprites = null;
		}
		
		if (_dyingSprites != null) {
			for (int i = 0; i < _dyingSprites.size(); i++) {
				_dyingSprites.get(i).unload(textures);
				_dyingSprites.set(i, null);
			}
		
			_dyingSprites = null;
		}
		
		if (_mainImage != null) {
			_mainImage.unload(textures);
			_mainImage = null;
		}
	}
}
