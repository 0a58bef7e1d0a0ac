/*
 * Builds and runs the town screen's board: an 8-column by 9-row grid of 120-pixel tiles whose
 * types come from an integer array resource, one background image, and pod towers on tiles of type
 * 3 or 4. The constructor sets all of this up. update advances the background frame timer, each
 * pod's timers and each animation by the elapsed milliseconds. unload releases the texture-holding
 * members and nulls the fields, and update skips any that are null. The lookup methods find tiles
 * by pixel position or id, and pods by tile or location, using the 120-pixel spacing laid out in
 * the constructor.
 */
package torroZo.game.lite.BlewTD.townBusiness.town;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.basicElements.BaseAnimation;
import torroZo.game.lite.BlewTD.business.basicElements.Sprites;
import torroZo.game.lite.BlewTD.business.basicElements.WaveCounter;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TownBoard {
	private ArrayList<Tile> _tiles = new ArrayList<Tile>();
	/**
	 * Index into the background sprite images; update wraps it back to 0 after the last image.
	 */
	private int _currentSprite = 0;
	private int _spriteCount;
	private int _spriteWait;
	/**
	 * Milliseconds collected toward the next background frame change; update compares it with
	 * _spriteWait and carries any overshoot into the next interval.
	 */
	private long _spriteInterpolation;
	private Sprites _backgroundSprites;
	private ArrayList<PodTower> _podTowers = new ArrayList<PodTower>();
	private Image _infoBoardImage;
	private String _infoBoardText;
	private ArrayList<BaseAnimation> _animations = new ArrayList<BaseAnimation>();
	private WaveCounter _waveCounter;
	private int _songName;
	private int _songTrackCount;
	
	public TownBoard(OpenGLSurface gl, Textures textures, Context ctx){
		//add tiles column by column, 120 pixels apart, going from the bottom row to the top row.
		//also add tile types
		
		int tileNumber = 0;
		int counterWidth;
		int counterHeight;		
		int[] defaultMap = null;
		
		//Read in the tile array default if it's there....
		try{
			defaultMap = ctx.getResources().getIntArray(R.array.board_tiles_HT);
		}catch(Exception ex){}
		
		//now add all the tiles.....
		for (counterWidth = 0; counterWidth <= 840; counterWidth += 120) {
			for (counterHeight = 1300; counterHeight >= 340; counterHeight -= 120) {
				tileNumber++;
				Tile newTile = new Tile();
				Location location = new Location();
				location.setLeft(counterWidth);
				location.setTop(counterHeight);
				newTile.setLocation(location);
				newTile.setId(tileNumber);
				newTile.setSelected(false);
				// Map entries are read at index id minus one. Tiles past the end of the array
				// become type 2, as does any code not listed in the switch.
				if (tileNumber<=defaultMap.length){
					//map the codes of the tile array to tile types
					switch (defaultMap[(tileNumber - 1)]){
					case 1:
						newTile.set_type(1);
						break;
					case 2:
						newTile.set_type(3);
						break;
					case 3:
						newTile.set_type(5);
						break;
					case 4:
						newTile.set_type(6);
						break;
					case 7:
						newTile.set_type(7);
						break;
					case 101:
						newTile.set_type(8);
						break;
					case 102:
						newTile.set_type(9);
						break;
					case 103:
						newTile.set_type(10);
						break;
					default:
						newTile.set_type(2);
						break;
					}
				}else{
					newTile.set_type(2);
				}
				_tiles.add(newTile);
			}
		}
		
		//get a background.
		ArrayList<Image> images = new ArrayList<Image>();
		
		// With a count of 1, update never advances the frame, so the single background stays
		// shown. The 10000 ms wait only comes into play if the count and the images are raised
		// through the setters.
		_spriteCount = 1;
		_spriteWait = 10000;
		// The background is placed at top 340, the top edge of the highest tile row.
		Image bgImage = new Image(textures, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_ht_001), 0, 340);
		images.add(bgImage);
		_backgroundSprites = new Sprites();
		_backgroundSprites.setImages(images);
		_currentSprite = 0;
		_spriteInterpolation = 0;
		
		//put a pod tower on every tile of type 3 or 4
		for (counterWidth = 0; counterWidth < _tiles.size(); counterWidth++){
			if (_tiles.get(counterWidth).get_type() == 3 || _tiles.get(counterWidth).get_type() == 4){
				// Each pod is created at its tile's own Location object, which findPodTowerByTile
				// later compares against tile.getLocation().
				PodTower pod = new PodTower(textures, ctx.getResources(), 3, 0, _tiles.get(counterWidth).getLocation());
				_podTowers.add(pod);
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
	
	/** THE UPDATE METHODS **/
	public void unload(Textures textures){
		// Each list entry is unloaded and nulled before the list itself is dropped. An exception
		// stops all releases after it and is only printed.
		try{
			int u;
			if (_tiles != null){
				for (u = 0; u < _tiles.size(); u++){
					_tiles.get(u).unload(textures);
					_tiles.set(u, null);
				}
				_tiles = null;
			}
			if (_backgroundSprites != null){
				_backgroundSprites.unload(textures);
				_backgroundSprites = null;
			}
			if (_podTowers != null){
				for (u = 0; u < _podTowers.size(); u++){
					_podTowers.get(u).unload(textures);
					_podTowers.set(u, null);
				}
				_podTowers = null;
			}
			if (_infoBoardImage != null){
				_infoBoardImage.unload(textures);
				_infoBoardImage = null;
			}
			if (_infoBoardText != null){
				_infoBoardText = null;
			}
			if (_animations != null){
				for (u = 0; u < _animations.size(); u++){
					_animations.get(u).unload(textures);
					_animations.set(u, null);
				}
				_animations = null;
			}
			if (_waveCounter != null){
				_waveCounter.unload(textures);
				_waveCounter = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void update(long timeDeltaInMilliseconds){
		int u = 0;
		//update the sprite background on the board
		if (_backgroundSprites != null){
			// Only a background with more than one frame cycles; otherwise the timer is left
			// untouched.
			if (_spriteCount > 1){
				_spriteInterpolation += timeDeltaInMilliseconds;
				if (_spriteInterpolation >= _spriteWait){
					// Advances while at least one image follows the current one, otherwise wraps
					// to 0; with 3 images the index runs 0, 1, 2, 0.
					if (_backgroundSprites.getImages().size() - _currentSprite > 1)
					{
						_currentSprite ++;
					}else{
						_currentSprite = 0;
					}
					// Equals the accumulated time minus the wait, which keeps the overshoot: a
					// wait of 10000 with 10250 accumulated leaves 250.
					_spriteInterpolation = (_spriteWait - _spriteInterpolation) * -1; //reset it.
				}
			}
		}
		if (_podTowers != null){
			for (u = 0; u < _podTowers.size(); u++){
				PodTower pod = _podTowers.get(u);
				// Both pod timers are advanced before pod.update, so the update sees this frame's
				// elapsed time.
				pod.set_speedChgInterpolation(pod.get_speedChgInterpolation() + timeDeltaInMilliseconds);
				pod.set_rotationInterpolation(pod.get_rotationInterpolation() + timeDeltaInMilliseconds);
				pod.update();
			}
		}
		if (_animations != null){
			for (u = 0; u < _animations.size(); u++){
				_animations.get(u).update(timeDeltaInMilliseconds);
	 		}
		}
	}
	
	/** helper methods **/
	public Tile findTileByPosition(float left, float top){
		Tile foundTile = null;
		for(Tile tile : _tiles){
			Location tileLoc = tile.getLocation();
			// Each tile covers a half-open 120-pixel box. The point (130,350) falls in the tile at
			// left 120, top 340, while 240 on either axis already belongs to the next tile. Points
			// outside the grid return null.
			if ( tileLoc.getLeft() <= left && (tileLoc.getLeft() + 120) > left && tileLoc.getTop() <= top && (tileLoc.getTop() + 120) > top ){
				foundTile = tile;
				break;
			}
		}
		return foundTile;
	}
	
	/** Find the tile with the corresponding id.
	 * @param tileId - the corresponding tile id to search for
	 * @return - returns the tile to the desired tile..
	 */
	public Tile findTileById(int tileId)
	{
		Tile foundTile = null;
		for(Tile tile : _tiles){
			if (tile.getId()== tileId){
				foundTile = tile;
				break;
			}
		}
		return foundTile;
	}
	
	/**
	 * Collects the tiles within xDistance columns and ydistance rows of the given tile, including
	 * the tile itself, row by row and without duplicates.
	 */
	public ArrayList<Tile> findAdjacentTile(Tile tile, int xDistance, int ydistance){
		ArrayList<Tile> foundTiles = new ArrayList<Tile>();
		for(int yRow = ydistance * -1; yRow <= ydistance; yRow++){
			for (int xRow = xDistance * -1; xRow <= xDistance; xRow++){
				int newLocationLeft = tile.getLocation().getLeft() + (xRow * 120);
				int newLocationTop = tile.getLocation().getTop() + (yRow * 120);
				
				// Offsets past the left edge clamp onto column 0 and hit an edge tile again, which
				// contains() then skips. Clamping to 960 or 1420, or to top 0, lands where
				// findTileByPosition finds nothing. For example, the tile at (0,1300) with
				// distances 1,1 yields (0,1180), (120,1180), (0,1300) and (120,1300).
				if (newLocationLeft < 0){
					newLocationLeft = 0;
				}
				if (newLocationTop < 0){
					newLocationTop = 0;
				}
				if (newLocationLeft + 120 > 960){
					newLocationLeft = 960;
				}
				if (newLocationTop + 120 > 1420){
					newLocationTop = 1420;
				}
				
				Tile foundTile = findTileByPosition(newLocationLeft, newLocationTop);
				if (foundTile != null && !foundTiles.contains(foundTile)){
					foundTiles.add(foundTile);
				}
			}
		}
		
		return foundTiles;
	}
	
	public PodTower findPodTowerByTile(Tile tile){
		PodTower pod = null;
		for (int u = 0; u < _podTowers.size(); u++){
			pod = _podTowers.get(u);
			// Matches through Location.equals. pod is reset to null on each miss, so the method
			// returns null when no pod matches.
			if (pod.get_location().equals(tile.getLocation()))
			{
				break;
			}else{
				pod = null;
			}
		}
		return pod;
	}
	
	/** Pass in a location, search for a pod in that area. If one is found, then return it. If not, then it returns back null.
	 * @param location - the location to search for.
	 * @return - returns the pod tower, or null.
	 */
	public PodTower findPodTowerByLocation(Location location){
		PodTower pod = null;
		for (int u = 0; u < _podTowers.size(); u++){
			pod = _podTowers.get(u);
			// Compares coordinates rather than objects, so a separately built Location with the
			// same left and top still matches.
			if (pod.get_location().getLeft() == location.getLeft() && pod.get_location().getTop() == location.getTop())
			{
				break;
			}else{
				pod = null;
			}
		}
		return pod;
	}
	
	/** find a random tile acceptable location on the battlefield.
	 * @return - the location of the tile found, or an off-screen location after 100 tries.
	 */
	private Location findRandomFreeLocation(){
		Location resultLocation = null;
		Random randomGenerator = new Random();
		int searchCount = 0;
		Tile availableTile = _tiles.get(randomGenerator.nextInt(_tiles.size()));
		// Keeps drawing random tiles until one is type 2 and not under an animation, with at most
		// 100 redraws. Once the count reaches 100, the location (-40,0) is returned instead of a
		// tile's.
		while ((availableTile.get_type() != 2 || isLocationUsedByRandomAnimation(availableTile.getLocation())) && searchCount < 100){
			availableTile = _tiles.get(randomGenerator.nextInt(_tiles.size()));
			searchCount++;
		}
		if (searchCount == 100){
			//put the animation off the screen. No free space found.
			
			resultLocation = new Location(-40,0);;
		}else{
			//return the location of the board tile to place the sprite on.
			resultLocation = availableTile.getLocation();
		}
		
		return resultLocation;
	}
	
	private boolean isLocationUsedByRandomAnimation(Location location){
		boolean result = false;
		for (BaseAnimation animEntry : _animations){
			// A location counts as used when an animation has the same left and top.
			if (animEntry.get_location().getLeft() == location.getLeft() && animEntry.get_location().getTop() == location.getTop()){
				result = true;
				break;
			}
		}
		return result;
	}
}
