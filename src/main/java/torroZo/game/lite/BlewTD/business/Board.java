/*
 * Builds one level's play field from integer arrays, drawables and strings, finding each in the
 * generated resource classes by a field name made from the level id. It then holds the resulting
 * tiles, pod towers, wave counter, animations, info board, song settings and walls. The
 * constructor must run its stages in order: tiles come first, because towers, the wave counter,
 * animations, the info board and walls are all placed on tile locations. update moves the
 * background frame, pod towers and animations forward by elapsed milliseconds. clear only queues
 * animation textures for unloading, while unload releases every owned object and nulls the lists;
 * after that update does nothing and the finders can no longer be used.
 */
package torroZo.game.lite.BlewTD.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseAnimation;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.Sprites;
import torroZo.game.lite.BlewTD.business.basicElements.WaveCounter;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.business.walls.Wall;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class Board {
	/**
	 * 72 tiles in id order, so index i holds the tile with id i+1; the animation placement code
	 * relies on this.
	 */
	private ArrayList<Tile> _tiles;
	private Sprites _backgroundSprites;	
	/**
	 * Background frame count from levelAttributes[0]; update cycles frames only when it is above
	 * 1.
	 */
	private int _spriteCount;
	/**
	 * Milliseconds each background frame stays on screen, from levelAttributes[1].
	 */
	private int _spriteWait;
	/**
	 * Milliseconds accumulated toward the next background frame, carrying over any excess from the
	 * previous switch.
	 */
	private long _spriteInterpolation;
	/**
	 * Index into the background sprite images of the frame to draw.
	 */
	private int _currentSprite;
	private ArrayList<PodTower> _podTowers;
	private Image _infoBoardImage;
	private String _infoBoardText;
	private ArrayList<BaseAnimation> _animations;
	private WaveCounter _waveCounter;
	private ArrayList<BaseTriggerButton> _skillTriggerButtons;
	private ArrayList<BaseText> _skillTexts;
	private ArrayList<Rect> _skillRects;
	/**
	 * Raw values of levelAttributes[11] and [12], stored as read.
	 */
	private int _songName;
	private int _songTrackCount;
	
	/**
	 * A gameRules value of 1 turns on walls; waves and initialSpawnDelay are used only to build
	 * the wave counter.
	 */
	public Board(OpenGLSurface panel, Textures textureManager, Context context, Resources res, int levelId, ArrayList<Wave> waves, int initialSpawnDelay, int gameRules)
	{
		int levelAttributes[] = null;
		int backgroundAttributes[] = null;
		int mapX = 0;
		int mapY = 0;
		int idx = 0;
		_tiles = new ArrayList<Tile>();
		_currentSprite = 0;
		_podTowers = new ArrayList<PodTower>();
		_animations = new ArrayList<BaseAnimation>();
		_skillTriggerButtons = new ArrayList<BaseTriggerButton>();
		_skillTexts = new ArrayList<BaseText>();
		_skillRects = new ArrayList<Rect>();
				
		//load attributes
		try
		{
			// Lookup failures are swallowed, so a level without a matching map_ array leaves
			// levelAttributes null.
			Field f = R.array.class.getDeclaredField("map_" + Utils.zero_encode(levelId));		
			levelAttributes = res.getIntArray(f.getInt(null));
		}
		catch(Exception ex){}
		
		try
		{
			Field f = R.array.class.getDeclaredField("board_tiles_" + Utils.zero_encode(levelId));		
			backgroundAttributes = res.getIntArray(f.getInt(null));
		}
		catch(Exception ex){}
		
		//tiles
		for(mapY = 0; mapY <= 840; mapY+=120)
			for(int mapX1=1300; mapX1 >= 340; mapX1-=120)
			{
				// The grid is 8 columns (left 0 to 840) by 9 rows (top 1300 down to 340), 120
				// pixels apart, giving ids 1 to 72 numbered up each column from the bottom: id 1
				// is at (0,1300), id 9 at (0,340), id 10 at (120,1300).
				idx++;
				Tile tile = new Tile();
				Location ptr = new Location();
				ptr.setLeft(mapY);
				ptr.setTop(mapX1);
				tile.setLocation(ptr);
				tile.setId(idx);
				tile.setSelected(false);
				// Resource codes map to tile types as 1 to 1, 2 to 3, 3 to 5, 4 to 6, 7 to 7, and
				// 101 to 103 to 8 to 10; any other code, or an id past the end of the array, gives
				// type 2, which the random animation search treats as free.
				if(idx <= backgroundAttributes.length)
				switch(backgroundAttributes[idx-1])
				{			
					case 1: //wall
						tile.set_type(1);
					break;
					case 2: //pod_tower
						tile.set_type(3);
					break;
					case 3: //tower
						tile.set_type(5);
					break;
					case 4: //wave_counter
						tile.set_type(6);
					break;
					case 7: //info board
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
					break;
				}
				else tile.set_type(2);
				_tiles.add(tile);
			}
		
		//background sprites
		Bitmap bmp = null;
		ArrayList<Image> tmpLst = new ArrayList<Image>();
		
		// levelAttributes layout used here: [0] frame count, [1] frame wait, [2] and [3] pod tower
		// settings, [6] to [10] animation ids, [11] song, [12] track count, [13] wall count.
		_spriteCount = levelAttributes[0];
		_spriteWait = levelAttributes[1];
		
		for(int k = 1; k <= _spriteCount; k++)
		{
			try
			{
				// Frames are numbered from 1, and a missing frame is replaced by the error
				// drawable so the frame count stays as declared; each frame is placed at left 0,
				// top 340, the corner of the topmost tile row.
				Field f = R.drawable.class.getDeclaredField("background_" +  Utils.zero_encode(levelId) + "_" + Utils.zero_encode(k));	
				bmp = BitmapFactory.decodeResource(context.getResources(), f.getInt(null));
			}
			catch(Exception ex)
			{
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.error);
			}
			Image img = new Image(textureManager, bmp, 0, 340);
			tmpLst.add(img);
		}
		
		_backgroundSprites = new Sprites();
		_backgroundSprites.setImages(tmpLst);

		_currentSprite = 0;
		_spriteInterpolation = 0;

		//pod_towers
		for(int k1 = 0; k1 < _tiles.size(); k1++)
		{
			//pod_tower
			if((_tiles.get(k1).get_type() == 3) || (_tiles.get(k1).get_type() == 4))
			{
				// Every pod tower gets the same levelAttributes[2] and [3] and sits on its tile's
				// location; a type 6 tile instead creates the wave counter, and if several exist
				// the last one in id order wins.
				PodTower podTower = new PodTower(textureManager, res, levelAttributes[2], levelAttributes[3], _tiles.get(k1).getLocation());
				_podTowers.add(podTower);
			}
			else //waves
				if(_tiles.get(k1).get_type() == 6)
				_waveCounter = new WaveCounter(textureManager, res, _tiles.get(k1).getLocation().getLeft(), _tiles.get(k1).getLocation().getTop(), waves, initialSpawnDelay);
		}
		
		//other
		for(int k2 = 6; k2 <= 10; k2++)
			if(levelAttributes[k2] != 0)
			{
				//attributes
				ArrayList<Image> sprites = new ArrayList<Image>();
				// Slots 6 to 10 each hold an animation id, with 0 meaning none; its map_animation_
				// array gives [0] the frame set, [1] the frame count, [3] a 1-based tile id or -1
				// for a random free tile, and [4] and [2] are passed to BaseAnimation in that
				// order.
				int animationId = levelAttributes[k2];
				int animationAttributes[] = null;
				try
				{
					Field f = R.array.class.getDeclaredField("map_animation_" + Utils.zero_encode(animationId));
					animationAttributes = res.getIntArray(f.getInt(null));
				}
				catch(Exception ex){}
				
				// A missing attribute array skips this animation without error.
				if(animationAttributes != null)
				{
					//location
					Location location = new Location();
					// A value of -1 asks for a random type 2 tile that no earlier animation in
					// _animations already uses.
					if(animationAttributes[3] == -1)
						location = findRandomFreeLocation();
					else
					{
						// Tile ids are 1-based while the list is 0-based, so id 10 reads index 9;
						// the coordinates are copied into a new Location rather than sharing the
						// tile's object.
						location.setLeft(_tiles.get(animationAttributes[3] - 1).getLocation().getLeft());
						location.setTop(_tiles.get(animationAttributes[3] - 1).getLocation().getTop());
					}
										
					for(int spriteCount = 1; spriteCount <= animationAttributes[1]; spriteCount++)
					{			
						bmp = null;
						//sprites							
						try
						{
							// Frames are named by frame set and frame number from 1; a missing one
							// falls back to the error drawable.
							Field f = R.drawable.class.getDeclaredField("map_animation_" +  Utils.zero_encode(animationAttributes[0]) + "_" + Utils.zero_encode(spriteCount));	
							bmp = BitmapFactory.decodeResource(res, f.getInt(null));
						}
						catch(Exception ex)
						{
							bmp = BitmapFactory.decodeResource(res, R.drawable.error);
						}
						Image img = new Image(textureManager, bmp);
						sprites.add(img);
					}
					_animations.add(new BaseAnimation(sprites, animationAttributes[4], animationAttributes[2], location));
				}
			}
		
		//info board
		for(int k4 = 0; k4 < _tiles.size(); k4++)
			if(_tiles.get(k4).get_type() == 7)
			{
				// The last type 7 tile in id order sets the image and text; a missing info_board_
				// string leaves the text as the literal "error".
				_infoBoardImage = new Image(textureManager, BitmapFactory.decodeResource(res, R.drawable.info_board), _tiles.get(k4).getLocation().getLeft(), _tiles.get(k4).getLocation().getTop());
				
				int infoTextId = 0;
				try
				{
					Field f = R.string.class.getDeclaredField("info_board_" +  Utils.zero_encode(levelId));
					infoTextId = f.getInt(null);
					_infoBoardText = context.getString(infoTextId);
				}
				catch(Exception ex)
				{
					_infoBoardText = "error";
				}
			}
		
		//songs
		_songName = levelAttributes[11];
		_songTrackCount = levelAttributes[12];
		
		//walls (only in wallbreaker battle mode)
		if(gameRules == 1) //wallbreaker
		{
			// Walls come four ints each from the level_wallbreaker_ array: a tile id, then three
			// values passed to Wall. levelAttributes[13] is the wall count, so 2 walls read
			// indices 0 to 7.
			int wallAttributes[] = null;
			
			try
			{
				Field f = R.array.class.getDeclaredField("level_wallbreaker_" + Utils.zero_encode(levelId));
				wallAttributes = context.getResources().getIntArray(f.getInt(null));
			}
			catch(Exception ex){}
			
			// mapX and mapY are reused here as the attribute offset and the tile index.
			for(mapX = 0; mapX < levelAttributes[13]*4; mapX+=4)
			{
				for(mapY = 0; mapY < _tiles.size(); mapY++)
					if(_tiles.get(mapY).getId() == wallAttributes[mapX])
					{
						//found the wall - add it
						Wall wall = new Wall(textureManager, context, wallAttributes[mapX], wallAttributes[mapX+1], wallAttributes[mapX+2], wallAttributes[mapX+3], _tiles.get(mapY).getLocation());
						// Each tile whose id matches gets the wall; ids are unique after
						// construction, so at most one tile matches.
						_tiles.get(mapY).set_wall(wall);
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

	public void set_infoBoardImage(Image _infoBoardImage) {
		this._infoBoardImage = _infoBoardImage;
	}

	public Image get_infoBoardImage() {
		return _infoBoardImage;
	}

	public void set_infoBoardText(String _infoBoardText) {
		this._infoBoardText = _infoBoardText;
	}

	public String get_infoBoardText() {
		return _infoBoardText;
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

	public void set_skillRects(ArrayList<Rect> _skillRects) {
		this._skillRects = _skillRects;
	}

	public ArrayList<Rect> get_skillRects() {
		return _skillRects;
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
	 * Calls unload on each owned object that holds textures, then nulls the list entries and the
	 * lists; skill texts and rects are only cleared. Every block checks for null first, so a
	 * second call does nothing.
	 */
	public void unload(Textures textureManager)
	{
		if(_tiles != null)
		{
			for(int x = 0; x < _tiles.size(); x++)
			{
				_tiles.get(x).unload(textureManager);
				_tiles.set(x, null);
			}
			_tiles = null;
		}
		
		if(_backgroundSprites != null)
		{
			_backgroundSprites.unload(textureManager);
			_backgroundSprites = null;
		}
			
		if(_podTowers != null)
		{
			for(int s = 0; s < _podTowers.size(); s++)
			{
				_podTowers.get(s).unload(textureManager);
				_podTowers.set(s, null);
			}
			_podTowers = null;
		}
		
		if(_infoBoardImage != null)
		{
			_infoBoardImage.unload(textureManager);
			_infoBoardImage = null;
		}
		
		if(_infoBoardText != null)
		{
			_infoBoardText = null;
		}
		
		if(_animations != null)
		{
			for(int h = 0; h < _animations.size(); h++)
			{
				_animations.get(h).unload(textureManager);
				_animations.set(h, null);
			}
			_animations = null;
		}
		
		if(_waveCounter != null)
		{
			_waveCounter.unload(textureManager);
			_waveCounter = null;
		}
		
		if(_skillTriggerButtons != null)
		{
			for(int t = 0; t < _skillTriggerButtons.size(); t++)
			{
				_skillTriggerButtons.get(t).unload(textureManager);
				_skillTriggerButtons.set(t, null);
			}
			_skillTriggerButtons = null;
		}
		
		if(_skillTexts != null)
		{
			_skillTexts.clear();
			_skillTexts = null;
		}
		
		if(_skillRects != null)
		{
			_skillRects.clear();
			_skillRects = null;
		}
	}

	/**
	 * Called with elapsed milliseconds; each part checks for null, so it is harmless after unload.
	 */
	public void update(long diff)
	{
		//sprite animation
		if((_backgroundSprites != null) && (_spriteCount > 1))
		{
			// Interpolation carries the overshoot: with wait 200, interpolation 180 and diff 50 it
			// reaches 230, the frame advances and 30 ms carry into the next frame.
			_spriteInterpolation += diff;
			if(_spriteInterpolation >= _spriteWait)
			{	
				// Wraps to frame 0 after the last: with 3 images, frame 2 gives 3 - 2 = 1, which
				// is not above 1. At most one frame advances per call, however large diff is.
				if(_backgroundSprites.getImages().size() - _currentSprite > 1)
					_currentSprite++;
				else _currentSprite = 0;
					
				_spriteInterpolation = -1 * ((_spriteWait - _spriteInterpolation));
			}
		}
		
		//pods
		if(_podTowers != null)
			for(int dh = 0; dh < _podTowers.size(); dh++)
			{
				PodTower pt = _podTowers.get(dh);			
				// Pod towers get elapsed time through these setters, because their update takes no
				// argument.
				pt.set_speedChgInterpolation(pt.get_speedChgInterpolation() + diff);
				pt.set_rotationInterpolation(pt.get_rotationInterpolation() + diff);
				pt.update();
			}
		
		if(_animations != null)
			for(int g = 0; g < _animations.size(); g++)
				_animations.get(g).update(diff);
	}
	
	/**
	 * Unlike unload, this only queues the textures of each animation frame and of the wave
	 * counter's animation through setToUnload and keeps the objects; both _animations and
	 * _waveCounter must be non-null.
	 */
	public void clear(Textures textureManager)
	{
		for(BaseAnimation ba : _animations)
		{
			for(int f = 0; f <  ba.get_images().size(); f++)
				textureManager.setToUnload(ba.get_images().get(f).get_textureId());
		}
		
		for(int e = 0; e < _waveCounter.get_baseAnimation().get_images().size(); e++)
			textureManager.setToUnload(_waveCounter.get_baseAnimation().get_images().get(e).get_textureId());
	}

	//find tile by position
	public Tile findTileByPosition(float x, float y) {
		// Each tile covers a half-open 120-pixel square from its left and top, so a point on a
		// shared edge belongs to the tile with the larger coordinate. Example: (130, 400) falls in
		// the tile at (120, 340), id 18; points outside the grid return null.
		Tile ret = null;		
		for(Tile tile : _tiles) {
			Location location = tile.getLocation();
			//search for the tile:
			if(	location.getLeft() <= x &&
				location.getLeft() + 120 > x &&
				location.getTop() <= y &&
				location.getTop() + 120 > y)
			{
				ret = tile;
				break;
			}
		}
		return ret;
	}
	
	//find tile by id
	public Tile findTileById(int id) {
		// Linear scan; an id with no tile, such as 0 or 73, returns null.
		Tile ret = null;		
		for(Tile tile : _tiles) {
			//search for the tile:
			if(tile.getId() == id)
			{
				ret = tile;
				break;
			}
		}
		return ret;
	}
	
	//find adjacent tile by range
	public ArrayList<Tile> findAdjacentTile(Tile tile, int horizontalRange, int verticalRange)
	{	
		//initialize the array
		ArrayList<Tile> lst = new ArrayList<Tile>();
		
		//search adjacent tiles
		for(int k = (verticalRange * -1); k <= verticalRange; k++)
			for(int j = (horizontalRange * -1); j <= horizontalRange; j++)
			{
				// Collects the (2h+1) by (2v+1) block around the given tile, itself included, row
				// by row from the smallest top offset; with both ranges 1 on an inner tile the
				// list holds 9 tiles.
				int left = tile.getLocation().getLeft() + (j * 120);
				int top = tile.getLocation().getTop() + (k * 120);
				
				// Offsets past an edge are clamped, not dropped, so several can land on one tile;
				// the contains check keeps each tile once. Left 960 and top 1420 match no tile.
				if(left < 0) left = 0;
				if(top < 0) top = 0;
				if((left + 120) > 960) left = 960;
				if((top + 120) > 1420) top = 1420;
				
				Tile temp = findTileByPosition(left, top);
				
				if((temp != null) && !lst.contains(temp))
					lst.add(temp);
			}		
		return lst;
	}
	
	//find pod tower by tile
	public PodTower findPodTowerByTile(Tile tile)
	{	
		//iterate through tower pods
		for(int g = 0; g < _podTowers.size(); g++)
		{
			// Location does not override equals, so this matches only when the tower holds the
			// very same Location object as the tile; findPodTowerByLocation compares coordinates
			// instead.
			PodTower podTower = _podTowers.get(g);
			if(podTower.get_location().equals(tile.getLocation()))
					return podTower;
		}
		return null;
	}
	
	//find pod tower by location
	public PodTower findPodTowerByLocation(Location location)
	{	
		//iterate through tower pods
		for(int g = 0; g < _podTowers.size(); g++)
		{
			PodTower podTower = _podTowers.get(g);
			if((podTower.get_location().getLeft() == location.getLeft()) && (podTower.get_location().getTop() == location.getTop()))
					return podTower;
		}
		return null;
	}
	
	//find random free tile for animation
	private Location findRandomFreeLocation()
	{
		// Draws tiles uniformly at random until one is type 2 with no animation on it, giving up
		// after 100 further draws. On success it returns the tile's own Location object, which the
		// animation then shares with the tile.
		Tile tile = null;
		Random gen = new Random();
		int failSafe = 0;
		
		//find one available randomly
		tile = _tiles.get(gen.nextInt(_tiles.size()));		
		while((tile.get_type() != 2 || isLocationUsedByRandomAnimation(tile.getLocation())) && failSafe < 100)
		{
			tile = _tiles.get(gen.nextInt(_tiles.size()));
			failSafe++;
		}
		
		//if loop has ended because of fail-safe, then pass special location to destroy the animation
		if(failSafe == 100)
			return new Location(-40, 0);
		else return tile.getLocation(); 		
	}
	
	//check if there is already an animation with specified location
	private boolean isLocationUsedByRandomAnimation(Location location)
	{
		// Compares coordinates against every animation added so far, whether it was placed
		// randomly or on a fixed tile.
		for(BaseAnimation ba : _animations)
			if(ba.get_location().getLeft() == location.getLeft() && ba.get_location().getTop() == location.getTop())
				return true;
		return false;
	}
}
