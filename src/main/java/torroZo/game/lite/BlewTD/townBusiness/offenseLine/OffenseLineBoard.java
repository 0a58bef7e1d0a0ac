/*
 * Builds one offense-line map from numbered Android resources and then advances its animated parts
 * each frame. The constructor fills a fixed grid of tiles from a per-map code array. It then
 * places the looping background frames, pod towers, the wave counter, decorative animations and
 * the info board on tiles whose type was set in that first pass, so the tile pass must run first.
 * update moves the background frame, the pod towers and the animations forward by elapsed time.
 * The find methods map screen positions and ids back to tiles and towers, and unload releases
 * every texture-holding member and nulls it.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseAnimation;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.Sprites;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class OffenseLineBoard {

	private ArrayList<Tile> _tiles;
	private Sprites _backgroundSprites;
	/**
	 * Read from map settings slots 0 and 1; _spriteWait is compared against the summed timeSpan
	 * values passed to update.
	 */
	private int _spriteCount, _spriteWait;
	/**
	 * Time gathered toward the next background frame; update keeps only the overshoot past
	 * _spriteWait.
	 */
	private long _spriteInterpolation;
	private int _currentSprite;
	private ArrayList<PodTower> _podTowers;
	private Image _infoBoardImage;
	private String _infoBoardText;
	private ArrayList<BaseAnimation> _animations;
	private OffenseLineWaveCounter _waveCounter;
	private ArrayList<BaseTriggerButton> _skillTriggerButtons;
	private ArrayList<BaseText> _skillTexts;
	/**
	 * Taken from map settings slots 11 and 12 and only stored here.
	 */
	private int _songName, _songTrackCount;

	public OffenseLineBoard(OpenGLSurface panel, Textures textures, Context context, int mapNumber, int preparationTime,
			int[] skillIds, int heroLevel) {

		_tiles = new ArrayList<Tile>();

		_currentSprite = 0;
		_podTowers = new ArrayList<PodTower>();
		_animations = new ArrayList<BaseAnimation>();
		_skillTriggerButtons = new ArrayList<BaseTriggerButton>();
		_skillTexts = new ArrayList<BaseText>();

		// Settings
		int[] mapSettingsTmp = null;
		try {
			// The resource name is built from the map number, and any reflection or lookup failure
			// is swallowed, leaving the array null.
			Field f1 = R.array.class.getDeclaredField("map_" + Utils.zero_encode(mapNumber));
			mapSettingsTmp = context.getResources().getIntArray(f1.getInt(null));
		}
		catch (Exception e) {

		}
		int[] tilesTmp = null;
		try {
			Field f2 = R.array.class.getDeclaredField("board_tiles_" + Utils.zero_encode(mapNumber));
			tilesTmp = context.getResources().getIntArray(f2.getInt(null));
		}
		catch (Exception e) {

		}

		// Fill _tiles
		int idCounter = 0;
		// Eight columns (left 0 to 840) of nine rows (top 960 down to 0), each 120px square, so
		// there are 72 tiles. Ids count up the first column from the bottom, then the next column.
		// For example, id 1 is left 0, top 1300; id 9 is left 0, top 340; id 10 is left 120, top
		// 1300.
		for (int hor = 0; hor <= 840; hor += 120) {
			for (int ver = 960; ver >= 0; ver -= 120) {
				idCounter++;

				Tile mtile = new Tile();
				Location loc = new Location();
				loc.setLeft(hor);
				// Every tile is pushed down 340px, matching the 340px offset at which the
				// background frames are drawn.
				loc.setTop(ver + 340);
				mtile.setLocation(loc);

				mtile.setId(idCounter);
				mtile.setSelected(false);
				// The code array is read in id order, so entry n describes tile id n.
				if (idCounter <= tilesTmp.length) {
					// Map codes are translated to tile types: 1→1, 2→3, 3→5, 4→6, 7→7, 101→8,
					// 102→9, 103→10, and any other value gives type 2, the type
					// findRandomFreeLocation treats as free.
					switch (tilesTmp[idCounter - 1]) {
					case 1:
						mtile.set_type(1);
						break;
					case 2:
						mtile.set_type(3);
						break;
					case 3:
						mtile.set_type(5);
						break;
					case 4:
						mtile.set_type(6);
						break;
					case 7:// info_board
						mtile.set_type(7);
						break;
					case 101:
						mtile.set_type(8);
						break;
					case 102:
						mtile.set_type(9);
						break;
					case 103:
						mtile.set_type(10);
						break;
					default:
						mtile.set_type(2);
						break;
					}
				}
				else {
					// Tiles past the end of the code array default to type 2.
					mtile.set_type(2);
				}

				this._tiles.add(mtile);

			}
		}

		// Add background
		ArrayList<Image> tmpImages = new ArrayList<Image>();
		// Map settings layout used here: 0 frame count, 1 frame wait, 2 and 3 pod tower arguments,
		// 6 to 10 animation ids, 11 song, 12 track count.
		this._spriteCount = mapSettingsTmp[0];
		this._spriteWait = mapSettingsTmp[1];

		Bitmap bg = null;
		for (int j = 1; j <= this._spriteCount; j++) {
			try {
				// Frames are numbered from 1. A missing frame is replaced by the error drawable,
				// so the frame list length still equals _spriteCount.
				Field f = R.drawable.class.getDeclaredField("background_" + Utils.zero_encode(mapNumber) + "_" + Utils.zero_encode(j));
				bg = BitmapFactory.decodeResource(context.getResources(), f.getInt(null));
			}
			catch (Exception e) {
				bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.error);
			}
			tmpImages.add(new Image(textures, bg, 0, 340)); // start drawing at 340px from top
		}
		this._backgroundSprites = new Sprites();
		this._backgroundSprites.setImages(tmpImages);
		this._currentSprite = 0;
		this._spriteInterpolation = 0;

		// Create several objects for drawing
		PodTower ptmp = null;
		for (int i = 0; i < _tiles.size(); i++) {
			// This runs after the tile pass because it reads the types set there. A pod tower goes
			// on each tile of type 3 (map code 2) or type 4, at that tile's own Location.
			if (_tiles.get(i).get_type() == 3 || _tiles.get(i).get_type() == 4) {
				ptmp = new PodTower(textures, context.getResources(), mapSettingsTmp[2], mapSettingsTmp[3], _tiles
						.get(i).getLocation());
				this._podTowers.add(ptmp);
			}
			else if (_tiles.get(i).get_type() == 6) {
				// Only one counter is kept, so if several type 6 tiles exist the last one in id
				// order wins.
				this._waveCounter = new OffenseLineWaveCounter(textures, context.getResources(), this._tiles.get(i)
						.getLocation().getLeft(), this._tiles.get(i).getLocation().getTop(), heroLevel);
			}
		}

		// Fill animations
		for (int j = 6; j <= 10; j++) {
			// Settings slots 6 to 10 each name an animation resource id; 0 leaves the slot empty.
			if (mapSettingsTmp[j] != 0) {
				ArrayList<Image> animImages;
				int[] spriteAttributes;
				BaseAnimation tmpAnimation;
				animImages = new ArrayList<Image>();
				try {
					// Animation array layout: 0 frame drawable id, 1 frame count, 2 and 4 passed
					// to BaseAnimation, 3 a 1-based tile id or -1 for a random free tile.
					spriteAttributes = context.getResources().getIntArray(
							R.array.class.getDeclaredField("map_animation_" + Utils.zero_encode(mapSettingsTmp[j]))
									.getInt(null));
				}
				catch (Exception e) {
					spriteAttributes = null;
				}
				if (spriteAttributes != null) {
					Location loc = new Location();
					if (spriteAttributes[3] == -1) {
						// Each random placement checks the animations already added, so earlier
						// slots are avoided by later ones.
						loc = findRandomFreeLocation();
					}
					else {
						// The tile id is 1-based, so tile id 10 is list index 9. The coordinates
						// are copied into a new Location.
						loc.setLeft(_tiles.get(spriteAttributes[3] - 1).getLocation().getLeft());
						loc.setTop(_tiles.get(spriteAttributes[3] - 1).getLocation().getTop());
					}
					for (int k = 1; k <= spriteAttributes[1]; k++) {
						Bitmap bitmap;
						try {
							// Missing frames fall back to the error drawable, as the background
							// frames do.
							Field f = R.drawable.class.getDeclaredField("map_animation_" + Utils.zero_encode(spriteAttributes[0])
									+ "_" + Utils.zero_encode(k));
							bitmap = BitmapFactory.decodeResource(context.getResources(), f.getInt(null));
						}
						catch (Exception e) {
							bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.error);
						}
						animImages.add(new Image(textures, bitmap));
					}

					tmpAnimation = new BaseAnimation(animImages, spriteAttributes[4], spriteAttributes[2], loc);
					this._animations.add(tmpAnimation);
				}
			}
		}

		// Place info board
		for (int i = 0; i < _tiles.size(); i++) {
			if (_tiles.get(i).get_type() == 7) {
				// If several type 7 tiles exist, the image and text are rebuilt for each and the
				// last one remains.
				this._infoBoardImage = new Image(textures, BitmapFactory.decodeResource(context.getResources(),
						R.drawable.info_board), this._tiles.get(i).getLocation().getLeft(), this._tiles
						.get(i).getLocation().getTop());
				try {
					Field f = R.string.class.getDeclaredField("info_board_" + Utils.zero_encode(mapNumber));
					this._infoBoardText = context.getString(f.getInt(null));
				}
				catch (Exception e) {
					// A missing string resource leaves the literal text "error".
					this._infoBoardText = "error";
				}
			}
		}

		this._songName = mapSettingsTmp[11];
		this._songTrackCount = mapSettingsTmp[12];

	}

	public void set_tiles(ArrayList<Tile> _tiles) {
		this._tiles = _tiles;
	}

	public ArrayList<Tile> get_tiles() {
		return this._tiles;
	}

	public void set_backgroundSprites(Sprites _backgroundSprites) {
		this._backgroundSprites = _backgroundSprites;
	}

	public Sprites get_backgroundSprites() {
		return this._backgroundSprites;
	}

	public void set_spriteCount(int _spriteCount) {
		this._spriteCount = _spriteCount;
	}

	public int get_spriteCount() {
		return this._spriteCount;
	}

	public void set_spriteWait(int _spriteWait) {
		this._spriteWait = _spriteWait;
	}

	public int get_spriteWait() {
		return this._spriteWait;
	}

	public void set_spriteInterpolation(long _spriteInterpolation) {
		this._spriteInterpolation = _spriteInterpolation;
	}

	public long get_spriteInterpolation() {
		return this._spriteInterpolation;
	}

	public void set_currentSprite(int _currentSprite) {
		this._currentSprite = _currentSprite;
	}

	public int get_currentSprite() {
		return this._currentSprite;
	}

	public void set_podTowers(ArrayList<PodTower> _podTowers) {
		this._podTowers = _podTowers;
	}

	public ArrayList<PodTower> get_podTowers() {
		return this._podTowers;
	}

	public void set_infoBoardImage(Image _infoBoardImage) {
		this._infoBoardImage = _infoBoardImage;
	}

	public Image get_infoBoardImage() {
		return this._infoBoardImage;
	}

	public void set_infoBoardText(String _infoBoardText) {
		this._infoBoardText = _infoBoardText;
	}

	public String get_infoBoardText() {
		return this._infoBoardText;
	}

	public void set_animations(ArrayList<BaseAnimation> _animations) {
		this._animations = _animations;
	}

	public ArrayList<BaseAnimation> get_animations() {
		return this._animations;
	}

	public void set_waveCounter(OffenseLineWaveCounter _waveCounter) {
		this._waveCounter = _waveCounter;
	}

	public OffenseLineWaveCounter get_waveCounter() {
		return this._waveCounter;
	}

	public void set_skillTriggerButtons(ArrayList<BaseTriggerButton> _skillTriggerButtons) {
		this._skillTriggerButtons = _skillTriggerButtons;
	}

	public ArrayList<BaseTriggerButton> get_skillTriggerButtons() {
		return this._skillTriggerButtons;
	}

	public void set_skillTexts(ArrayList<BaseText> _skillTexts) {
		this._skillTexts = _skillTexts;
	}

	public ArrayList<BaseText> get_skillTexts() {
		return this._skillTexts;
	}

	public void set_songName(int _songName) {
		this._songName = _songName;
	}

	public int get_songName() {
		return this._songName;
	}

	public void set_songTrackCount(int _songTracks) {
		this._songTrackCount = _songTracks;
	}

	public int get_songTrackCount() {
		return this._songTrackCount;
	}

	/**
	 * Each child is unloaded with the given Textures before its slot and list are nulled. Because
	 * update checks every list for null, calling it after unload does nothing.
	 */
	public void unload(Textures textures) {

		if (this._skillTexts != null) {
			// Skill texts are only cleared, with no per-item unload call.
			_skillTexts.clear();
			_skillTexts = null;
		}

		if (this._skillTriggerButtons != null) {
			for (int i = 0; i < this._skillTriggerButtons.size(); i++) {
				this._skillTriggerButtons.get(i).unload(textures);
				this._skillTriggerButtons.set(i, null);
			}
			_skillTriggerButtons = null;
		}

		if (this._waveCounter != null) {
			this._waveCounter.unload(textures);
			this._waveCounter = null;
		}

		if (this._animations != null) {
			for (int i = 0; i < this._animations.size(); i++) {
				this._animations.get(i).unload(textures);
				this._animations.set(i, null);
			}
			this._animations = null;
		}

		if (this._infoBoardImage != null) {
			this._infoBoardImage.unload(textures);
			this._infoBoardImage = null;
		}

		if (this._tiles != null) {
			for (int i = 0; i < this._tiles.size(); i++) {
				this._tiles.get(i).unload(textures);
				this._tiles.set(i, null);
			}
			_tiles = null;
		}

		if (this._backgroundSprites != null) {
			this._backgroundSprites.unload(textures);
			this._backgroundSprites = null;
		}

		if (this._podTowers != null) {
			for (int i = 0; i < this._podTowers.size(); i++) {
				this._podTowers.get(i).unload(textures);
				this._podTowers.set(i, null);
			}
			this._podTowers = null;
		}

	}

	public void update(long timeSpan) {

		// With zero or one background frame, no time is gathered and the frame never changes.
		if ((this._backgroundSprites != null) && (this._spriteCount > 1)) {
			this._spriteInterpolation += timeSpan;
			// With a wait of 200 and 230 gathered, the frame advances and 30 carries over. At most
			// one frame step happens per call even if several waits have passed.
			if (this._spriteInterpolation >= this._spriteWait) {
				// This wraps after the last frame. With 3 frames the index goes 0, 1, 2, and at 2
				// the check gives 3 − 2 = 1, so it resets to 0.
				if (this._backgroundSprites.getImages().size() - this._currentSprite > 1) {
					this._currentSprite++;
				}
				else {
					this._currentSprite = 0;
				}
				// carry the overshoot into the next interval
				this._spriteInterpolation = (this._spriteWait - this._spriteInterpolation) * -1;
			}
		}

		if (this._podTowers != null) {
			for (int i = 0; i < this._podTowers.size(); i++) {
				PodTower tmp = this._podTowers.get(i);

				// Both tower timers grow by the same elapsed time before update, which then reads
				// them.
				tmp.set_speedChgInterpolation(tmp.get_speedChgInterpolation() + timeSpan);
				tmp.set_rotationInterpolation(tmp.get_rotationInterpolation() + timeSpan);

				tmp.update();
			}
		}

		if (this._animations != null) {
			for (int i = 0; i < this._animations.size(); i++) {
				this._animations.get(i).update(timeSpan);
			}
		}

	}

	/**
	 * Each tile covers a half-open 120px square, so a point on a shared edge belongs to the right
	 * or lower tile. Points off the grid, such as a top below 340, return null.
	 */
	public Tile findTileByPosition(float left, float top) {
		for (Tile t : this._tiles) {
			Location loc = t.getLocation();
			if ((loc.getLeft() <= left) && ((loc.getLeft() + 120) > left)) {
				if ((loc.getTop() <= top) && ((loc.getTop() + 120) > top)) {
					return t;
				}
			}
		}
		return null;
	}

	public Tile findTileById(int id) {
		// Linear scan; the constructor's ids run from 1 to 72.
		for (Tile t : this._tiles) {
			if (t.getId() == id) {
				return t;
			}
		}
		return null;
	}

	/**
	 * returns list of closest tiles within square
	 * 
	 */
	public ArrayList<Tile> findAdjacentTile(Tile centralTile, int range_x, int range_y) {
		Tile adjTile;
		ArrayList<Tile> adjTileList = new ArrayList<Tile>();
		// This scans row by row from the top offset. With ranges 1 and 1 on an inner tile it
		// yields up to 9 tiles, including the central one.
		for (int ver = (-1) * range_y; ver <= range_y; ver++) {
			for (int hor = (-1) * range_x; hor <= range_x; hor++) {
				int test_left, test_top;
				test_left = centralTile.getLocation().getLeft() + (hor * 120);
				test_top = centralTile.getLocation().getTop() + (ver * 120);

				// Offsets past an edge are clamped to a fixed coordinate. findTileByPosition then
				// either returns an edge tile or null, and null is skipped.
				if (test_left < 0) {
					test_left = 0;
				}
				if (test_top < 0) {
					test_top = 0;
				}
				if (test_left + 120 > 960) {
					test_left = 960;
				}
				if (test_top + 120 > 1420) {
					test_top = 1420;
				}

				adjTile = findTileByPosition(test_left, test_top);
				// Clamping can map several offsets onto the same tile, so the contains check keeps
				// each tile once.
				if ((adjTile != null) && !adjTileList.contains(adjTile)) {
					adjTileList.add(adjTile);
				}
			}
		}

		return adjTileList;
	}

	public PodTower findPodTowerByTile(Tile t) {
		PodTower result;
		for (int i = 0; i < this._podTowers.size(); i++) {
			result = this._podTowers.get(i);
			// Matching relies on Location.equals, unlike findPodTowerByLocation, which compares
			// left and top directly.
			if (result.get_location().equals(t.getLocation())) {
				return result;
			}
		}
		return null;
	}

	public PodTower findPodTowerByLocation(Location loc) {
		PodTower result;
		for (int i = 0; i < this._podTowers.size(); i++) {
			result = this._podTowers.get(i);
			if ((result.get_location().getLeft() == loc.getLeft()) && (result.get_location().getTop() == loc.getTop()))
				return result;
		}
		return null;
	}

	private Location findRandomFreeLocation() {
		Random r = new Random();
		int safe = 0;

		// Random tiles are drawn until one is type 2 and not under an existing animation, with at
		// most 100 redraws. The chosen tile's own Location instance is returned.
		Tile result = _tiles.get(r.nextInt(this._tiles.size()));
		while (((result.get_type() != 2) || isLocationUsedByRandomAnimation(result.getLocation())) && (safe < 100)) {
			result = _tiles.get(r.nextInt(this._tiles.size()));
			safe++;
		}

		// After 100 redraws the fixed Location(-40, 0) is returned without checking the last draw.
		if (safe == 100) {
			return new Location(-40, 0);
		}
		else {
			return result.getLocation();
		}
	}

	private boolean isLocationUsedByRandomAnimation(Location l) {
		// This checks every animation added so far, including those placed on a fixed tile id.
		for (BaseAnimation ba : this._animations) {
			if ((ba.get_location().getLeft() == l.getLeft()) && (ba.get_location().getTop() == l.getTop())) {
				return true;
			}
		}
		return false;
	}

}
