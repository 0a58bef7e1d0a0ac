/*
 * Loads and keeps one TowerAll per tower class a game uses, keyed by class id. The loading
 * constructor takes every type-1 structure from GameComponents and follows its upgrade chain
 * through the tower resource arrays. It builds a TowerAll for each class id found, and unload
 * releases them.
 */
package torroZo.game.lite.BlewTD.townBusiness.defenseLine;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.gameSettings.GameComponents;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefenseLineResourceHolder {
	private HashMap<Integer, TowerAll> _towers;
	private int _imageId;
	
	/**
	 * An empty holder: no towers are loaded.
	 */
	public DefenseLineResourceHolder() {
		_towers = new HashMap<Integer, TowerAll>();
		_imageId = 0;
	}
	
	/**
	 * Loads all tower resources to memory.
	 */
	public DefenseLineResourceHolder(Textures textures, Context context, 
			MediaHandler media, GameComponents gc) {
		_towers = new HashMap<Integer, TowerAll>();
		_imageId = 0;
		
		// Without GameComponents the map stays empty.
		if (gc != null) {
			ArrayList<Structure> towerClasses = getAllTowerClassIds(gc.get_structures(), context.getResources());
			
			for (Structure tempTower : towerClasses) {
				// A class id reached twice, such as an upgrade shared by two base towers, is put
				// twice, and the later TowerAll replaces the earlier one.
				_towers.put(tempTower.get_idClass(), 
						new TowerAll(textures, context.getResources(), tempTower.get_idClass(),
								null, 0));
			}
		}	
	}

	public void set_towers(HashMap<Integer, TowerAll> _towers) {
		this._towers = _towers;
	}

	public HashMap<Integer, TowerAll> get_towers() {
		return _towers;
	}
	
	/**
	 * Returns base towers in structure order, each followed by its upgrades. Element [7] of a
	 * tower's array is the next class id, and 0 ends the chain: base 3 with [7] = 5, and 5 with
	 * [7] = 0, yields 3 then 5.
	 */
	private ArrayList<Structure> getAllTowerClassIds(ArrayList<Structure> mainStructures, Resources resources) {
		ArrayList<Structure> allTowers = new ArrayList<Structure>();
		int towerCount = 0;
		
		for (int i = 0; i < mainStructures.size(); i++) {
			//Only get the towers
			if (mainStructures.get(i).get_type() == 1) {
				//Normal tower class
				allTowers.add(mainStructures.get(i));
				towerCount++;
				
				//Potential upgraded tower classes
				int[] tower_data = null;
				
				try {
					Field fileField = R.array.class.getDeclaredField("tower_" + Utils.zero_encode(mainStructures.get(i).get_idClass()));
					tower_data = resources.getIntArray(fileField.getInt(null));
				} catch (Exception ignore) { }
				
				int nextTowerClassId = tower_data[7];
				while (nextTowerClassId != 0) {
					// Upgrades are added as new Structure objects built from their class id.
					allTowers.add(new Structure(nextTowerClassId, 1));
					towerCount++;
					
					tower_data = null;
					
					try {
						Field fileField = R.array.class.getDeclaredField("tower_" + Utils.zero_encode(nextTowerClassId));
						tower_data = resources.getIntArray(fileField.getInt(null));
					} catch (Exception ignore) { }
					
					nextTowerClassId = tower_data[7];
				}
				
			}
		}
		
		return allTowers;
	}	

	/**
	 * Removes entries through the iterator, which avoids ConcurrentModificationException; entries
	 * whose value is already null stay in the map.
	 */
	public void unload(Textures textures) {
		if (_towers != null) {
			Iterator<Map.Entry<Integer, TowerAll>> iter = _towers.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, TowerAll> entry = iter.next();
				
				if (entry.getValue() != null) {
					entry.getValue().unload(textures);
					entry.setValue(null);
					iter.remove();
				}
			}
		}
	}
}
