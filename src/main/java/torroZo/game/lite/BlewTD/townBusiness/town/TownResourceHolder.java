/*
 * Loads and holds the town's images as textures, keyed for lookup by the town screens. The
 * constructor fills the upgrading image, the global cache from an id array and the building
 * catalogue, and the research maps from the research catalogue, then loads the sprites of the
 * shown base. loadBaseImages can run again for another base and loads only image ids not yet held.
 * unload frees every held image and empties the maps. Each image goes through loadImage, which
 * finds a drawable by name through reflection and falls back to the error drawable.
 */
package torroZo.game.lite.BlewTD.townBusiness.town;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Town images. Building sprites (drawables building_NNN_FFF, NNN the image id) and idle images are
 * loaded for the buildings of the shown base. The caches drawn by holder id and cache id: 1 global
 * (town_cache_ID drawables listed in town_cache_ids, plus each building type's image under 2000 +
 * image id), 2 to 6 tower, creature, generator, skill and enhancement research images
 * (research_NNN drawables of the research catalogue, keyed by research client id).
 */
public class TownResourceHolder {
	private Textures _textures;
	private Context _context;
	/**
	 * Image id to its sprite frames. Having a key means the image is already loaded, and
	 * loadBaseImages skips it.
	 */
	private HashMap<Integer, ArrayList<Image>> _buildings = new HashMap<Integer, ArrayList<Image>>();
	private HashMap<Integer, Image> _buildingsIdle = new HashMap<Integer, Image>();
	private Image _upgradingImage;
	private HashMap<Integer, Image> _globalImages = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> _towerResearchImages = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> _creatureResearchImages = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> _generatorResearchImages = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> _skillResearchImages = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> _enhancementResearchImages = new HashMap<Integer, Image>();

	public TownResourceHolder(OpenGLSurface panel, Textures textures, Context context, MediaHandler mediaHandler, Base base) {
		// Both fields must be set before the first loadImage call, which uses them to decode
		// bitmaps and create textures.
		_textures = textures;
		_context = context;

		_upgradingImage = loadImage("building_upgrading");

		// Each id of the town_cache_ids array is loaded from the drawable named town_cache_ plus
		// that id and stored under the same id.
		for (int cacheId : context.getResources().getIntArray(R.array.town_cache_ids)) {
			_globalImages.put(cacheId, loadImage("town_cache_" + cacheId));
		}
		for (HashMap<String, String> building : XmlTransformer.readBuildings(context)) {
			int imageId = Integer.parseInt(building.get("image"));
			// Building images share the global map under 2000 plus the image id; for example,
			// image id 7 is stored under key 2007.
			_globalImages.put(2000 + imageId, loadImage("building_" + Utils.zero_encode(imageId) + "_001"));
		}
		// research type (10 tower, 11 creature, 12 skill, 13 enhancement) to its holder
		for (HashMap<String, String> research : XmlTransformer.readElements(context, R.xml.researches)) {
			// Elements without an id are skipped, the same filter the research window uses. A
			// building type other than 10 to 13 still loads an image, but the switch stores it in
			// no map.
			if (!research.containsKey("id")) continue;
			Image image = loadImage("research_" + Utils.zero_encode(Integer.parseInt(research.get("id"))));
			switch (Integer.parseInt(research.get("building"))) {
				case 10: _towerResearchImages.put(Integer.parseInt(research.get("id")), image); break;
				case 11: _creatureResearchImages.put(Integer.parseInt(research.get("id")), image); break;
				case 12: _skillResearchImages.put(Integer.parseInt(research.get("id")), image); break;
				case 13: _enhancementResearchImages.put(Integer.parseInt(research.get("id")), image); break;
			}
		}

		loadBaseImages(panel, base);
	}

	public Map<Integer, ArrayList<Image>> get_buildings() { return _buildings; }
	public Map<Integer, Image> get_buildingsIdle() { return _buildingsIdle; }
	public Image get_upgradingImage() { return _upgradingImage; }
	public Map<Integer, Image> get_globalImages() { return _globalImages; }
	public Map<Integer, Image> get_towerResearchImages() { return _towerResearchImages; }
	public Map<Integer, Image> get_creatureResearchImages() { return _creatureResearchImages; }
	public Map<Integer, Image> get_generatorResearchImages() { return _generatorResearchImages; }
	public Map<Integer, Image> get_skillResearchImages() { return _skillResearchImages; }
	public Map<Integer, Image> get_enhancementResearchImages() { return _enhancementResearchImages; }

	/**
	 * Loads the sprites of the base's buildings that are not loaded yet; those already loaded stay.
	 */
	public void loadBaseImages(OpenGLSurface panel, Base base) {
		// A null main building is left out; the other building lists are added as they are.
		ArrayList<BuildingAll> buildings = new ArrayList<BuildingAll>();
		if (base.get_mainBuilding() != null) buildings.add(base.get_mainBuilding());
		buildings.addAll(base.get_resourceBuildings());
		buildings.addAll(base.get_storageBuildings());
		buildings.addAll(base.get_researchBuildings());
		buildings.addAll(base.get_miscBuildings());

		for (BuildingAll building : buildings) {
			// Several buildings that share an image id load it only once.
			if (_buildings.containsKey(building.get_imageId())) continue;

			ArrayList<Image> sprites = new ArrayList<Image>();
			// At least one frame is loaded: a sprite count of 0 gives frame 1 only, and a count of
			// 3 gives frames 1 to 3.
			for (int i = 1; i <= Math.max(1, building.get_spriteCount()); i++) {
				sprites.add(loadImage("building_" + Utils.zero_encode(building.get_imageId()) + "_" + Utils.zero_encode(i)));
			}
			_buildings.put(building.get_imageId(), sprites);
			// The idle image is a separate load of frame 001, not the first entry of the sprite
			// list.
			_buildingsIdle.put(building.get_imageId(), loadImage("building_" + Utils.zero_encode(building.get_imageId()) + "_001"));
		}
	}

	public void unload(Textures textures) {
		for (ArrayList<Image> sprites : _buildings.values()) {
			for (Image image : sprites) image.unload(textures);
		}
		// Clearing the sprite map lets a later loadBaseImages load these images again. The global
		// and research maps are filled only by the constructor, so they stay empty after this.
		_buildings.clear();
		ArrayList<Map<Integer, Image>> caches = new ArrayList<Map<Integer, Image>>();
		caches.add(_buildingsIdle);
		caches.add(_globalImages);
		caches.add(_towerResearchImages);
		caches.add(_creatureResearchImages);
		caches.add(_generatorResearchImages);
		caches.add(_skillResearchImages);
		caches.add(_enhancementResearchImages);
		for (Map<Integer, Image> cache : caches) {
			for (Image image : cache.values()) image.unload(textures);
			cache.clear();
		}
		if (_upgradingImage != null) {
			_upgradingImage.unload(textures);
			// Set to null so this image is not unloaded twice; nothing loads it again.
			_upgradingImage = null;
		}
	}

	//a drawable found by name, the error image when missing
	private Image loadImage(String name) {
		// The error drawable stays in use when no R.drawable field has the given name, or when
		// reading the field throws in any other way.
		int drawableId = R.drawable.error;
		try {
			// Reads the static int field of that name from the generated R.drawable class.
			drawableId = R.drawable.class.getDeclaredField(name).getInt(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A new bitmap is decoded and a new Image created on every call; the holder's maps are
		// what keep each result.
		return new Image(_textures, BitmapFactory.decodeResource(_context.getResources(), drawableId));
	}
}
