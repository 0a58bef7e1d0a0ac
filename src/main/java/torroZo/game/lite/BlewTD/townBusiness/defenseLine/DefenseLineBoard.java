/*
 * Builds and runs one defense-line board. The constructor reads the line's resource arrays, found
 * by name through reflection, to lay out a grid of 120-pixel tiles, 8 columns by 9 rows. It also
 * loads the looping background frames, places a PodTower on each tile of type 3 or 4, and creates
 * up to five decorative animations. The update methods then advance shared timing state every
 * frame: the background frame index and its carried-over milliseconds, pod timers and animations.
 * The two-argument update also rebuilds skill mana labels from trigger buttons set from outside.
 * Finder methods map points, ids and neighbourhoods to tiles and towers, and unload releases
 * textures and nulls the collections those methods use.
 */
package torroZo.game.lite.BlewTD.townBusiness.defenseLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseAnimation;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.Sprites;
import torroZo.game.lite.BlewTD.business.basicElements.WaveCounter;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.skills.Skill;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class DefenseLineBoard {
	private ArrayList<Tile> _tiles;
	
	private Sprites _backgroundSprites;
	/**
	 * Frame count from defenseLine_data[0]; update only cycles the background when it is above 1.
	 */
	private int _spriteCount;
	/**
	 * Milliseconds each background frame stays shown, from defenseLine_data[1].
	 */
	private int _spriteWait;
	/**
	 * Milliseconds accumulated toward the next background frame; after a switch it keeps the
	 * overshoot instead of resetting to zero.
	 */
	private long _spriteInterpolation;
	private int _currentSprite;		
	
	private ArrayList<PodTower> _podTowers;
	private ArrayList<BaseAnimation> _animations;
	
	private WaveCounter _waveCounter;
	
	private ArrayList<BaseTriggerButton> _skillTriggerButtons;
	private ArrayList<BaseText> _skillTexts;
	
	/**
	 * Filled only through the setters; the constructor does not touch them.
	 */
	private int _songName, _songTrackCount;
	
	public DefenseLineBoard(Textures textures, Context context, int defenseLineId)
	{
		_tiles = new ArrayList<Tile>();
		_currentSprite = 0;
		_podTowers = new ArrayList<PodTower>();
		_animations = new ArrayList<BaseAnimation>();
		_skillTriggerButtons = new ArrayList<BaseTriggerButton>();
		_skillTexts = new ArrayList<BaseText>();
		
		// Both arrays stay null when the named resource field is missing, because reflection
		// errors are swallowed; the code below expects both to be present.
		int[] defenseLine_data = null;
		int[] defenseLineTiles_data = null;
		
		try {
			// getInt(null) reads the static int field of the generated R.array class, giving the
			// resource id to load.
			Field fileField = R.array.class.getDeclaredField("map_" + Utils.zero_encode(defenseLineId));
			defenseLine_data = context.getResources().getIntArray(fileField.getInt(null));
		} catch (Exception ignore) { }
		
		try {
			Field fileField = R.array.class.getDeclaredField("board_tiles_" + Utils.zero_encode(defenseLineId));
			defenseLineTiles_data = context.getResources().getIntArray(fileField.getInt(null));
		} catch (Exception ignore) { }
		
		int idTile = 0;
		// Columns run left 0 to 840, and rows from j = 960 down to 0, so ids go column by column
		// from the bottom. Id 1 is left 0 top 1300, id 9 is left 0 top 340, id 10 is left 120 top
		// 1300, giving 72 tiles in all.
		for (int i = 0; i <= 840; i+=120) {
			for (int j = 960; j >= 0; j-=120) {
				idTile++;
				Tile tile = new Tile();
				Location tileLoc = new Location();
				tileLoc.setLeft(i);
				// Tops are shifted down by 340, the same y at which background frames are drawn,
				// so the grid spans y 340 to 1420.
				tileLoc.setTop(j + 340);
				tile.setLocation(tileLoc);
				tile.setId(idTile);
				tile.setSelected(false);
				// Board data is read in tile-id order; ids past the end of the array default to
				// type 2.
				if (idTile <= defenseLineTiles_data.length) {
					//Tile codes of the board file mapped to tile types
					switch(defenseLineTiles_data[idTile-1]) 
					{
						// For example, code 2 becomes type 3, which gets a PodTower below. Any
						// unlisted code, such as 5, becomes type 2, the only type
						// findRandomFreeLocation accepts.
						case 1:
							tile.set_type(1);
						break;
						case 2: 
							tile.set_type(3);
						break;
						case 3:
							tile.set_type(5);
						break;
						case 4:
							tile.set_type(6);
						break;
						case 7:
							tile.set_type(7);
						break;
						case 101:
							tile.set_type(8);
						break;
						case 102:
							tile.set_type(9);
						break;
						case 103:
							tile.set_type(10);
						break;
						default:
							tile.set_type(2);
					}
				}
				else {
					tile.set_type(2);
				}
		
				_tiles.add(tile);
			}
		}
		
		//Sprites
		int spriteCt = 1;
		ArrayList<Image> mainSprites = new ArrayList<Image>();
		// Line data layout as used here: [0] frame count, [1] frame wait, [2] and [3] PodTower
		// arguments, [6] to [10] animation ids.
		_spriteCount = defenseLine_data[0];
		_spriteWait = defenseLine_data[1];
		while (spriteCt <= _spriteCount) {
			Bitmap sprite = null;
			
			try {
				// Frames are looked up by line id and 1-based frame number; a missing frame is
				// replaced with the error drawable, so the list length still equals _spriteCount.
				Field fileField = R.drawable.class.getDeclaredField("background_" + Utils.zero_encode(defenseLineId) + "_" + Utils.zero_encode(spriteCt));
				sprite = BitmapFactory.decodeResource(context.getResources(), fileField.getInt(null));
			} catch (Exception ignore) {
				sprite = BitmapFactory.decodeResource(context.getResources(), R.drawable.error);
			}
			
			// Every frame is placed at (0, 340), the board's top edge.
			mainSprites.add(new Image(textures, sprite, 0, 340));
			spriteCt++;
		}
		_backgroundSprites = new Sprites();
		_backgroundSprites.setImages(mainSprites);
		
		_currentSprite = 0;
		_spriteInterpolation = 0;
		
		//Pod - tower place holder images
		for (int i = 0; i < _tiles.size(); i++) {
			if (_tiles.get(i).get_type() == 3 ||
					_tiles.get(i).get_type() == 4) {
				// Every pod gets the same two line-data values, plus the tile's location, which
				// findPodTowerByTile later matches on.
				PodTower tempPod = new PodTower(textures, context.getResources(),
						defenseLine_data[2], defenseLine_data[3],
						_tiles.get(i).getLocation());
				
				_podTowers.add(tempPod);
			}
		}
		
		//Animations - basic sprite animations
		for (int i = 6; i <= 10; i++) {
			if (defenseLine_data[i] != 0) {
				ArrayList<Image> animationSprites = new ArrayList<Image>();
				
				int[] animation_data = null;
				
				try {
					Field fileField = R.array.class.getDeclaredField("map_animation_" + Utils.zero_encode(defenseLine_data[i]));
					animation_data = context.getResources().getIntArray(fileField.getInt(null));
				} catch (Exception ignore) { }
				
				// Animation data layout: [0] drawable set id, [1] frame count, [2] and [4]
				// BaseAnimation arguments, [3] a 1-based tile id or -1 for a random free tile.
				if (animation_data != null) {
					Location animLoc = new Location();
					if (animation_data[3] == -1) {
						// The random pick checks _animations, which already holds the animations
						// from earlier slots, so two random animations avoid sharing a tile.
						animLoc = findRandomFreeLocation();
					}
					else {
						// Tile ids are 1-based while the list is 0-based, so tile id 10 is index
						// 9.
						animLoc.setLeft(_tiles.get(animation_data[3] - 1).getLocation().getLeft());
						animLoc.setTop(_tiles.get(animation_data[3] - 1).getLocation().getTop());
					}
					
					for (int j = 1; j <= animation_data[1]; j++) {
						Bitmap tempBm = null;
						
						try {
							Field fileField = R.drawable.class.getDeclaredField("map_animation_" + Utils.zero_encode(animation_data[0]) + 
									"_" + Utils.zero_encode(j)); //->file name and bitmap name are with zero fill
							tempBm = BitmapFactory.decodeResource(context.getResources(),
									fileField.getInt(null));
						} catch (Exception ignore) {
							tempBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.error);
						}
						
						animationSprites.add(new Image(textures, tempBm));
					}
					// Passes [4] before [2], together with the chosen location.
					_animations.add(new BaseAnimation(animationSprites, animation_data[4],
								animation_data[2],
								animLoc));
				}
			}
		}
	}

	public void set_tiles(ArrayList<Tile> _tiles) {
		this._tiles = _tiles;
	}

	public ArrayList<Tile> get_tiles() {
		return _tiles;
	}

	public void set_backgroundSprites(Sprites _backgroundSprites) {
		this._backgroundSprites = _backgroundSprites;
	}

	public Sprites get_backgroundSprites() {
		return _backgroundSprites;
	}

	public void set_spriteCount(int _spriteCount) {
		this._spriteCount = _spriteCount;
	}

	public int get_spriteCount() {
		return _spriteCount;
	}

	public void set_spriteWait(int _spriteWait) {
		this._spriteWait = _spriteWait;
	}

	public int get_spriteWait() {
		return _spriteWait;
	}

	public void set_spriteInterpolation(long _spriteInterpolation) {
		this._spriteInterpolation = _spriteInterpolation;
	}

	public long get_spriteInterpolation() {
		return _spriteInterpolation;
	}

	public void set_currentSprite(int _currentSprite) {
		this._currentSprite = _currentSprite;
	}

	public int get_currentSprite() {
		return _currentSprite;
	}
	
	public void set_podTowers(ArrayList<PodTower> _podTowers) {
		this._podTowers = _podTowers;
	}

	public ArrayList<PodTower> get_podTowers() {
		return _podTowers;
	}
	
	public void set_animations(ArrayList<BaseAnimation> _animations) {
		this._animations = _animations;
	}

	public ArrayList<BaseAnimation> get_animations() {
		return _animations;
	}

	public void set_waveCounter(WaveCounter _waveCounter) {
		this._waveCounter = _waveCounter;
	}

	public WaveCounter get_waveCounter() {
		return _waveCounter;
	}

	public void set_skillTriggerButtons(ArrayList<BaseTriggerButton> _skillTriggerButtons) {
		this._skillTriggerButtons = _skillTriggerButtons;
	}
	
	public ArrayList<BaseTriggerButton> get_skillTriggerButtons() {
		return _skillTriggerButtons;
	}
	
	public void set_skillTexts(ArrayList<BaseText> _skillTexts) {
		this._skillTexts = _skillTexts;
	}
	
	public ArrayList<BaseText> get_skillTexts() {
		return _skillTexts;
	}

	public void set_songName(int _songName) {
		this._songName = _songName;
	}

	public int get_songName() {
		return _songName;
	}

	public void set_songTrackCount(int _songTrackCount) {
		this._songTrackCount = _songTrackCount;
	}

	public int get_songTrackCount() {
		return _songTrackCount;
	}

	/**
	 * Pods, animations, background, wave counter and buttons release their textures before their
	 * references are nulled, while tiles and texts are only cleared. Afterwards the finders and
	 * the skill update still expect these lists.
	 */
	public void unload(Textures textures) {
		if (_tiles != null) {
			_tiles.clear();
			_tiles = null;
		}
		
		if (_backgroundSprites != null) {
			_backgroundSprites.unload(textures);
			_backgroundSprites = null;
		}
		
		if (_podTowers != null) {
			for (int i = 0; i < _podTowers.size(); i++) {
				_podTowers.get(i).unload(textures);
				_podTowers.set(i,  null);
			}

			_podTowers = null;
		}
		
		if (_animations != null) {
			for (int i = 0; i < _animations.size(); i++) {
				_animations.get(i).unload(textures);
				_animations.set(i, null);
			}
			_animations = null;
		}
		
		if (_waveCounter != null) {
			_waveCounter.unload(textures);
			_waveCounter = null;
		}
		
		if (_skillTriggerButtons != null) {
			for (int i = 0; i < _skillTriggerButtons.size(); i++) {
				_skillTriggerButtons.get(i).unload(textures);
				_skillTriggerButtons.set(i,  null);
			}
			_skillTriggerButtons = null;
		}
		
		if (_skillTexts != null) {
			_skillTexts.clear();
			_skillTexts = null;
		}
	}
	
	/**
	 * Advances the background frame, feeds elapsed time to the pods, and then updates each
	 * animation.
	 */
	public void update(long ms) {
		//Board sprite changing
		if (_backgroundSprites != null && _spriteCount > 1) {
			_spriteInterpolation += ms;
			if (_spriteInterpolation>=_spriteWait) {
				// A later frame exists while size minus index is above 1; with 3 frames, index 2
				// wraps back to 0.
				if (_backgroundSprites.getImages().size() - _currentSprite > 1) {
					_currentSprite++;
				}
				else {
					_currentSprite = 0;
				}
				// Equals accumulated minus wait. With wait 200 and 230 accumulated, 30 carries
				// into the next frame, so timing does not drift.
				_spriteInterpolation = (_spriteWait - _spriteInterpolation) * -1;
			}
		}
		//Pod tower rotation
		if (_podTowers != null) {
			for (int i = 0; i < _podTowers.size(); i++) {
				PodTower tempPod = _podTowers.get(i);
				// Elapsed time is added to both pod timers before PodTower.update is called.
				tempPod.set_speedChgInterpolation(tempPod.get_speedChgInterpolation() + ms);
				tempPod.set_rotationInterpolation(tempPod.get_rotationInterpolation() + ms);
				
				tempPod.update();
			}
		}
		
		if (_animations != null) {
			for (BaseAnimation tempAnim : _animations) {
				tempAnim.update(ms);
			}
		}
	}	
	
	/**
	 * Does the same per-frame work as update(ms), then rebuilds one mana label per skill.
	 */
	public void update (long ms, ArrayList<Skill> skills) {
		//Board sprite changing
		if (_backgroundSprites != null && _spriteCount > 1) {
			_spriteInterpolation += ms;
			if (_spriteInterpolation>=_spriteWait) {
				if (_backgroundSprites.getImages().size() - _currentSprite > 1) {
					_currentSprite++;
				}
				else {
					_currentSprite = 0;
				}
				_spriteInterpolation = (_spriteWait - _spriteInterpolation) * -1;
			}
		}
		//Pod tower rotation
		if (_podTowers != null) {
			for (int i = 0; i < _podTowers.size(); i++) {
				PodTower tempPod = _podTowers.get(i);
				tempPod.set_speedChgInterpolation(tempPod.get_speedChgInterpolation() + ms);
				tempPod.set_rotationInterpolation(tempPod.get_rotationInterpolation() + ms);
				
				tempPod.update();
			}
		}
		
		if (_animations != null) {
			for (BaseAnimation tempAnim : _animations) {
				tempAnim.update(ms);
			}
		}
		
		//Skill triggers
		//Mana text for each trigger button
		_skillTexts.clear();
		// Pairs the nth skill with the nth trigger button, so skills must not outnumber
		// _skillTriggerButtons.
		int skillCt = -1;
		for (Skill sk : skills) {
			skillCt++;
			
			// The label shows the skill's mana, 115 px right of and 6 px below its button's
			// position.
			BaseText skillMana = new BaseText(Integer.toString(sk.get_mana()),
					(int)_skillTriggerButtons.get(skillCt).get_x() + 115,
					(int)_skillTriggerButtons.get(skillCt).get_y() + 6,
					Constants.TOOLBAR_SKILL_MANA_PAINT);
			_skillTexts.add(skillMana);
			
			sk.get_isOnCoolDown();
		}
	}
	
	/**
	 * Returns the first tile whose square contains the point, with left and top edges inclusive
	 * and right and bottom exclusive. Gives null off the grid, for example at y = 100, above the
	 * first row.
	 */
	public Tile findTileByPosition(float x, float y) { 
		Tile foundTile = null;
		for (Tile tile : _tiles) {
			Location tileLoc = tile.getLocation();
			if (tileLoc.getLeft() <= x && tileLoc.getLeft() + 120 > x &&
				tileLoc.getTop() <= y && tileLoc.getTop() + 120 > y) {
				foundTile = tile;
				break;
			}
		}
		return foundTile;
	}
	

	/**
	 * Linear search; returns null for ids outside 1 to 72.
	 */
	public Tile findTileById(int id) {
		Tile foundTile = null;
		for (Tile tile : _tiles) {
			if (tile.getId() == id) {
				foundTile = tile;
				break;
			}
		}
		return foundTile;
	}

	/**
	 * Collects the tiles within widthRange columns and heightRange rows of centerTile, including
	 * the center, with no duplicates.
	 */
	public ArrayList<Tile> findAdjacentTile(Tile centerTile, int widthRange, int heightRange) {
		ArrayList<Tile> foundTiles = new ArrayList<Tile>();
		Tile ft = null;

		for (int g = heightRange * -1; g <= heightRange; g++) {
			int boundaryCheckY = 0;  
			for (int s = widthRange * -1; s <= widthRange; s++) {
				boundaryCheckY = centerTile.getLocation().getTop() + g * 120;
				int boundaryCheckX = centerTile.getLocation().getLeft() + s * 120;
				
				// Offsets past the left edge fold onto x 0, column 0, and the contains check drops
				// the repeats. Clamping to 960 or 1420 lands just past the last column or row,
				// where no tile is found, and y 0 is above the grid.
				if (boundaryCheckX < 0) {
					boundaryCheckX = 0;
				} 
				if (boundaryCheckY < 0) {
					boundaryCheckY = 0;
				}
				if (boundaryCheckX + 120 > 960) {
					boundaryCheckX = 960;
				}
				if (boundaryCheckY + 120 > 1420) {
					boundaryCheckY = 1420;
				}
				
				ft = findTileByPosition(boundaryCheckX, boundaryCheckY);
				if (ft != null && !foundTiles.contains(ft)) {
						foundTiles.add(ft);
				}
			}			
		}
		
		return foundTiles;
	}	
	
	/**
	 * Matches with Location.equals against the tile's location, while findPodTowerByLocation
	 * compares coordinates instead; returns null when no pod matches.
	 */
	public PodTower findPodTowerByTile(Tile tile) {
		PodTower foundTower = null;
		for (int i = 0; i < _podTowers.size(); i++) {
			PodTower tempPod = _podTowers.get(i);
			if (tempPod.get_location().equals(tile.getLocation())) {
				foundTower = tempPod;
				break;
			}
		}
		return foundTower;
	}
	
	/**
	 * Any Location with the same left and top matches, whatever the object.
	 */
	public PodTower findPodTowerByLocation(Location loc) {
		PodTower foundTower = null;
		for (int i = 0; i < _podTowers.size(); i++) {
			PodTower tempPod = _podTowers.get(i);
			if (tempPod.get_location().getLeft() == loc.getLeft() &&
					tempPod.get_location().getTop() == loc.getTop()) {
				foundTower = tempPod;
				break;
			}
		}
		return foundTower;
	}
	
	/**
	 * Returns the first button whose id equals skillId, or null.
	 */
	public BaseTriggerButton getSkillButtonById(int skillId) {
		BaseTriggerButton foundButton = null;
		
		for (BaseTriggerButton button : _skillTriggerButtons) {
			if (button.get_id() == skillId) {
				foundButton = button;
				break;
			}
		}
		
		return foundButton;
	}
	
	/**
	 * Picks tiles at random until one is type 2 and not used by an animation. After 100 re-picks
	 * it stops and returns (-40, 0), a point outside the grid.
	 */
	private Location findRandomFreeLocation() {
		Random rand = new Random();
		Tile randTile = _tiles.get(rand.nextInt(_tiles.size()));;
		int pickAttempt = 0;
		
		//Retry while the tile is not a normal one or is already taken by an animation
		while (randTile.get_type() != 2 ||
				isLocationUsedByRandomAnimation(randTile.getLocation())) {
			randTile = _tiles.get(rand.nextInt(_tiles.size()));
			pickAttempt++;
			if (pickAttempt == 100) {
				break;
			}
		}
		
		return (pickAttempt == 100 ? new Location(-40,0) : randTile.getLocation());
	}
	
	/**
	 * Compares coordinates against every animation built so far, not object references.
	 */
	private boolean isLocationUsedByRandomAnimation(Location loc) {
		boolean foundResult = false;
		
		for (BaseAnimation tempAnim : _animations) {
			if (tempAnim.get_location().getLeft() == loc.getLeft() &&
					tempAnim.get_location().getTop() == loc.getTop()) {
				foundResult = true;
				break;
			}
		}
		
		return foundResult;
	}
}
