/*
 * Loads and holds the textured tower, shot, creature and icon objects for one offense-line match
 * against a duel opponent. The loading constructor builds a tower and its shooting frames for each
 * distinct tower in the opponent's defense line, a creature for each given creature id, and an
 * idle icon for each creature in the player's inventory. The getters expose the live maps to
 * callers. clear only queues the tower and creature texture ids with Textures, while unload calls
 * unload on each held object and empties the maps.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OffenseLineResourceHolder {

	// towers by tower id
	private HashMap<Integer, TowerAll> _towers;
	// creatures by creature id
	private HashMap<Integer, CreatureAll> _creatures;
	// keyed by tower classId; in the inner map the key is the shooting sprite index, in increasing order
	private HashMap<Integer, HashMap<Integer, Image3DBase>> _towerShootings;
	// idle images of the creatures in the inventory
	private HashMap<Integer, Image> _idleCreatureImages;

	/**
	 * These are set only by the loading constructor; otherwise they stay null.
	 */
	private OpenGLSurface _panel;
	private Context _context;
	private Textures _textures;
	BlewTDThread _thread;

	/**
	 * Empty holder with all four maps created but nothing loaded.
	 */
	public OffenseLineResourceHolder() {
		this._towers = new HashMap<Integer, TowerAll>();
		this._creatures = new HashMap<Integer, CreatureAll>();
		this._towerShootings = new HashMap<Integer, HashMap<Integer, Image3DBase>>();
		this._idleCreatureImages = new HashMap<Integer, Image>();
	}

	public OffenseLineResourceHolder(OpenGLSurface panel, BlewTDThread thread, Textures textures, Context context,
			MediaHandler mediaHandler, DuelOpponent duelOpponent, int[] creatureIds) {

		this._towers = new HashMap<Integer, TowerAll>();
		this._creatures = new HashMap<Integer, CreatureAll>();
		this._towerShootings = new HashMap<Integer, HashMap<Integer, Image3DBase>>();
		this._idleCreatureImages = new HashMap<Integer, Image>();

		// Loading happens only when both an opponent and a creature id array are given; otherwise
		// the maps stay empty.
		if ((duelOpponent != null) && (creatureIds != null)) {
			this._panel = panel;
			this._thread = thread;
			this._textures = textures;
			this._context = context;

			loadImages(mediaHandler, duelOpponent, creatureIds);
		}
	}

	public HashMap<Integer, TowerAll> get_towers() {
		return _towers;
	}

	public HashMap<Integer, CreatureAll> get_creatures() {
		return _creatures;
	}

	public HashMap<Integer, HashMap<Integer, Image3DBase>> get_towerShootings() {
		return _towerShootings;
	}

	public HashMap<Integer, Image> get_idleCreatureImages() {
		return _idleCreatureImages;
	}

	/**
	 * Requires the fields set by the constructor, including _thread, which is read for the
	 * player's inventory.
	 */
	private void loadImages(MediaHandler mediaHandler, DuelOpponent duelOpponent, int[] creatureIds) {

		// Towers
		HashMap<Integer, Image3DBase> towerShotsAnimations;
		CreatureAll tmpCreature;
		TowerAll tmpTower;
		int shootingSpriteId;
		for (Integer structId : getAllTowerClassIds(duelOpponent.get_defenseLine().get_towers())) {
			// The map is keyed by tower id, but the shot frames below are keyed by the tower's
			// classId.
			tmpTower = new TowerAll(this._textures, _context.getResources(), structId, null, 0);
			this._towers.put(structId, tmpTower);

			// check for sharedImageId
			if (tmpTower.get_classId() >= 100) {
				shootingSpriteId = Utils.getLeftMostInt(tmpTower.get_classId()) + 1;
			}

			// load tower shot animations
			towerShotsAnimations = new HashMap<Integer, Image3DBase>();
			// Frames are numbered from 0 to the shooting sprite count minus one. Missing drawables
			// become the error image, so every index is filled.
			for (int i = 0; i < tmpTower.get_shootingSpriteCount(); i++) {
				try {
					Field f = R.drawable.class.getDeclaredField("tower_" + Utils.zero_encode(tmpTower.get_classId()) + "_shooting_"
							+ Utils.zero_encode(i));
					towerShotsAnimations.put(i, new Image3DBase(this._textures, BitmapFactory.decodeResource(_context.getResources(),
							f.getInt(null))));
				}
				catch (Exception e) {
					towerShotsAnimations.put(i, new Image3DBase(this._textures, BitmapFactory.decodeResource(_context
							.getResources(), R.drawable.error)));
				}
			}
			// If two tower ids share a classId, the later frame map replaces the earlier one.
			this._towerShootings.put(tmpTower.get_classId(), towerShotsAnimations);

		}

		// Creatures
		if ((creatureIds != null) && (creatureIds.length > 0)) {
			// Duplicate creature ids rebuild and replace the earlier entry. Each creature is built
			// with the opponent's map id.
			for (int creatureId : creatureIds) {
				tmpCreature = new CreatureAll(this._textures, _context.getResources(), creatureId, duelOpponent.get_defenseLine()
						.get_mapId(), 0);
				this._creatures.put(creatureId, tmpCreature);
			}
		}

		// store idle images of the player's inventory creatures
		int[] creatureAttributes;
		// Icons come from the player's inventory, not from creatureIds.
		int[] inventoryCreatures = this._thread.get_blewSession().get_playerSettings().get_inventory().get_creatureIds();
		for (int creatureId : inventoryCreatures) {

			// quick and dirty way to get spriteImgId
			creatureAttributes = null;
			// A failed lookup leaves creatureAttributes null.
			try {
				creatureAttributes = this._context.getResources().getIntArray(
						R.array.class.getDeclaredField("creature_" + Utils.zero_encode(creatureId)).getInt(null));
			}
			catch (Exception e) {

			}

			try {
				// Slot 3 of the creature array names the sprite used for the 24x24 idle drawable.
				this._idleCreatureImages.put(creatureId, new Image(this._textures, BitmapFactory.decodeResource(
						this._context.getResources(),
						R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(creatureAttributes[3]) + "_idle_24x24")
								.getInt(null))));
			}
			catch (Exception e) {
				// Any failure, including the null access when the creature array was missing,
				// stores the error drawable, so every inventory id gets an entry.
				this._idleCreatureImages.put(creatureId, new Image(this._textures, Utils.loadBitmap(_context.getResources()
						.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG)));
			}

		}

	}

	/**
	 * Returns tower ids without duplicates, in first-seen order, using a linear contains check for
	 * each entry.
	 */
	private ArrayList<Integer> getAllTowerClassIds(ArrayList<TowerIdAndTileNumber> structures) {
		ArrayList<Integer> distinctStructureIds = new ArrayList<Integer>();
		for (int i = 0; i < structures.size(); i++) {
			if (!distinctStructureIds.contains(structures.get(i).get_towerId())) {
				distinctStructureIds.add(structures.get(i).get_towerId());
			}
		}
		return distinctStructureIds;
	}

	/**
	 * This only queues texture ids for unloading: each tower's main image, every shot frame, and
	 * every creature dying and walking sprite. The map entries stay in place.
	 */
	public void clear(Textures textures) {

		Iterator it = this._towers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			textures.setToUnload(((TowerAll) pairs.getValue()).get_mainImage().get_textureId());
		}

		Iterator<Map.Entry<Integer, HashMap<Integer, Image3DBase>>> shootingIterator = _towerShootings.entrySet().iterator();
		while (shootingIterator.hasNext()) {
			Map.Entry<Integer, HashMap<Integer, Image3DBase>> shootingEntry = shootingIterator.next();

			Iterator<Map.Entry<Integer, Image3DBase>> spriteIterator = shootingEntry.getValue().entrySet().iterator();
			while (spriteIterator.hasNext()) {
				Map.Entry<Integer, Image3DBase> spriteEntry = spriteIterator.next();
				textures.setToUnload(spriteEntry.getValue().get_textureId());
			}
		}

		it = this._creatures.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();

			for (Image3DBase img : ((CreatureAll) pairs.getValue()).get_dyingSprites()) {
				textures.setToUnload(img.get_textureId());
			}

			for (Image3DBase img : ((CreatureAll) pairs.getValue()).get_walkingSprites()) {
				textures.setToUnload(img.get_textureId());
			}
		}

	}

	public void unload(Textures t) {

		if (this._towers != null) {
			Iterator<Map.Entry<Integer, TowerAll>> iter = this._towers.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, TowerAll> entry = iter.next();
				// Entries whose value is already null are skipped and stay in the map; the others
				// are unloaded, nulled and removed.
				if (entry.getValue() != null) {
					entry.getValue().unload(t);
					entry.setValue(null);
					iter.remove();
				}
			}
		}

		if (this._creatures != null) {
			Iterator<Map.Entry<Integer, CreatureAll>> iter = this._creatures.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, CreatureAll> entry = iter.next();
				if (entry.getValue() != null) {
					entry.getValue().unload(t);
					entry.setValue(null);
					iter.remove();
				}
			}
		}

		if (this._towerShootings != null) {
			Iterator<Map.Entry<Integer, HashMap<Integer, Image3DBase>>> iter = this._towerShootings.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, HashMap<Integer, Image3DBase>> entry = iter.next();
				if (entry != null) {
					Iterator<Map.Entry<Integer, Image3DBase>> iter2 = entry.getValue().entrySet().iterator();
					while (iter2.hasNext()) {
						Map.Entry<Integer, Image3DBase> entry2 = iter2.next();
						entry2.getValue().unload(t);
						entry2.setValue(null);
						iter2.remove();
					}
				}
				// The outer entry is removed after all of its frames are unloaded, leaving
				// _towerShootings empty.
				iter.remove();
			}
		}

	}

}
