/*
 * Builds and holds the per-class game resources for one session: tower, generator and creature
 * objects keyed by class id, plus each tower's shooting animation frames keyed by class id and
 * then frame index. The full constructor first expands the toolbar structures through their
 * upgrade chains. It then registers shot and death sounds with the media handler and builds each
 * object from resource arrays and drawables found by reflection on the R classes. clear only marks
 * textures for unloading, while unload calls each object's own unload and empties the maps.
 */
package torroZo.game.lite.BlewTD.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.GeneratorAll;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ResourceHolder {
		
	private HashMap<Integer, TowerAll> _towers = new HashMap<Integer, TowerAll>();	
	private HashMap<Integer, GeneratorAll> _generators = new HashMap<Integer, GeneratorAll>();
	private HashMap<Integer, CreatureAll> _creatures = new HashMap<Integer, CreatureAll>();
	private HashMap<Integer, HashMap<Integer, Image3DBase>> _towerShootings = new HashMap<Integer, HashMap<Integer, Image3DBase>>();
	
	public ResourceHolder() {}
	
	public ResourceHolder(Context context, Base base) {
		
		
	}
	
	public ResourceHolder(OpenGLSurface panel, Textures textures, Context context, GameFullSettings gameFullSettings, Resources resources, EnhancementsHandler enhancementsHandler, MediaHandler mediaHandler) {
		
		// Maps a base tower class id to the sound id registered for its shot, so that upgraded
		// classes can reuse their base's sound through Utils.getTowerBaseId.
		HashMap<Integer, Integer> towerShotSounds = new HashMap<Integer, Integer>();
		int[] towerSoundShotAttrs = null;		
		
		// The array is indexed by class id minus one; for example, class 3 reads element 2, whose
		// value becomes the encoded suffix of the sound resource name.
		try {towerSoundShotAttrs = resources.getIntArray(R.array.tower_sound_shoot);} catch(Exception ex) {}
		
		for (Structure structure : getAllTowerClassIds(gameFullSettings.get_toolbarComponents().get_structures(), resources)) {
			
			// Class ids below 100 get their own sound slot, taken from the sound handler's next
			// available id; other ids register no sound here.
			if (structure.get_idClass() < 100) {
				int indexShot = mediaHandler.get_soundHandler().get_nextAvailableId();
				towerShotSounds.put(structure.get_idClass(), indexShot);
				mediaHandler.addSound(context, indexShot, "sound_tower_shot_" + Utils.zero_encode(towerSoundShotAttrs[structure.get_idClass() - 1]), 1);
			}
			else {
				int idBaseTower = Utils.getLeftMostInt(structure.get_idClass()) + 1;
			}
			
			// If no sound was registered for the base id, the map lookup yields null and that
			// value is passed to the tower.
			TowerAll tower = new TowerAll(textures, resources, structure.get_idClass(), enhancementsHandler, towerShotSounds.get(Utils.getTowerBaseId(structure.get_idClass())));
			
			_towers.put(structure.get_idClass(), tower);
						
			
			//tower shooting							
			HashMap<Integer, Image3DBase> towerShotsAnimations = new HashMap<Integer, Image3DBase>();								
			
			// Each frame's drawable is resolved by building the field name
			// tower_<class>_shooting_<frame> and reading its id from R.drawable by reflection.
			for (int i = 0; i < tower.get_shootingSpriteCount(); i++)			
			{				
				try 
				{
					towerShotsAnimations.put(i, new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("tower_" + Utils.zero_encode(structure.get_idClass()) + "_shooting_" + Utils.zero_encode(i)).getInt(null))));
				}
				catch (Exception e)
				{
					towerShotsAnimations.put(i, new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
				}
			}		
			
			_towerShootings.put(structure.get_idClass(), towerShotsAnimations);
		}
		
		// Generators are built like towers but get no sound and no shooting frames.
		for (Structure structure : getAllGeneratorClassIds(gameFullSettings.get_toolbarComponents().get_structures(), resources)) 			
			_generators.put(structure.get_idClass(), new GeneratorAll(textures, resources, structure.get_idClass(), enhancementsHandler));		
		
		
		int[] creatureSoundDeathAttrs = null;
		
		try {creatureSoundDeathAttrs = resources.getIntArray(R.array.creature_sound_death);} catch(Exception ex) {}
		
		for (int i = 0; i < gameFullSettings.get_creatureClassIds().length; i++)
		{
			// The containsKey check skips repeated creature class ids, so each class registers one
			// death sound and one CreatureAll.
			if (!_creatures.containsKey(gameFullSettings.get_creatureClassIds()[i]))
			{										
				int indexCreatureDeath = mediaHandler.get_soundHandler().get_nextAvailableId();									
				// The death-sound array is indexed by class id minus one, the same way as the
				// tower shot array.
				mediaHandler.addSound(context, indexCreatureDeath, "sound_creature_death_" + Utils.zero_encode(creatureSoundDeathAttrs[gameFullSettings.get_creatureClassIds()[i] - 1]), 1);									
				_creatures.put(gameFullSettings.get_creatureClassIds()[i], new CreatureAll(textures, resources, gameFullSettings.get_creatureClassIds()[i], gameFullSettings.get_mapId(), indexCreatureDeath));									
			}			
		}		
	}
	
	public void set_towers(HashMap<Integer, TowerAll> towers){
		_towers = towers;
	}
	
	public HashMap<Integer, TowerAll> get_towers(){
		return _towers;
	}
	
	public void set_generators(HashMap<Integer, GeneratorAll> generators){
		_generators = generators;
	}
	
	public HashMap<Integer, GeneratorAll> get_generators(){
		return _generators;
	}
	
	public void set_creatures(HashMap<Integer, CreatureAll> creatures){
		_creatures = creatures;
	}
		
	public HashMap<Integer, CreatureAll> get_creatures(){
		return _creatures;
	}
	
	public void set_towerShootings(HashMap<Integer, HashMap<Integer, Image3DBase>> towerShootings){		
		_towerShootings = towerShootings;
	}
	
	public HashMap<Integer, HashMap<Integer, Image3DBase>> get_towerShootings(){
		return _towerShootings;
	}
	
	/**
	 * Only queues textures through setToUnload; the maps and their objects stay in place. For
	 * towers, only the main image is queued; for generators, the 3D image; for tower shootings,
	 * every frame; and for creatures, both the dying and walking sprites.
	 */
	public void clear(Textures textures) {
		
		Iterator it = _towers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			textures.setToUnload(((TowerAll)pairs.getValue()).get_mainImage().get_textureId());
		}
		
		 
		 
		it = _generators.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			textures.setToUnload(((GeneratorAll)pairs.getValue()).get_image3D().get_textureId());
		}
		
		Iterator<Entry<Integer, HashMap<Integer, Image3DBase>>> mapIt = _towerShootings.entrySet().iterator();
		while (mapIt.hasNext()) {
			Map.Entry<Integer, HashMap<Integer, Image3DBase>> mapEntry = mapIt.next();
			Iterator<Entry<Integer, Image3DBase>> fooIt = mapEntry.getValue().entrySet().iterator(); 
			while (fooIt.hasNext()) {
				Map.Entry<Integer, Image3DBase> fooEntry = fooIt.next();
				textures.setToUnload(fooEntry.getValue().get_textureId());
			}
			
		}
		
		 
		it = _creatures.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			for (Image3DBase image : ((CreatureAll)pairs.getValue()).get_dyingSprites()) {
				textures.setToUnload(image.get_textureId());
			}
			for (Image3DBase image : ((CreatureAll)pairs.getValue()).get_walkingSprites()) {
				textures.setToUnload(image.get_textureId());
			}
		}

		 
	}
	
	/**
	 * Collects the type 1 structures, each followed by its upgrade chain. Element 7 of the array
	 * tower_<id> names the next class, and 0 ends the chain. For example, if toolbar tower 2 has
	 * 102 at index 7 and tower_102 has 0, the result is 2 and then 102. If two toolbar towers
	 * share a chain, its ids appear more than once, and the later map puts replace the earlier
	 * ones.
	 */
	private ArrayList<Structure> getAllTowerClassIds(ArrayList<Structure> structures, Resources resources)
	{
		ArrayList<Structure> allStructures = new ArrayList<Structure>();
		int ctr = 0;
		
		for (int i = 0; i < structures.size(); i++)
		{
			if (structures.get(i).get_type() == 1)
			{
				allStructures.add(structures.get(i));
				ctr++;
				
				int idClassUpgrade = 0;
				
				int[] towerAttrs = null;				
				int[] towerAttrsBis = null;
				
				// follow the upgrade chain stored at index 7 of the tower attributes
				try {towerAttrs = resources.getIntArray(R.array.class.getDeclaredField("tower_" + Utils.zero_encode(structures.get(i).get_idClass())).getInt(null));} catch(Exception ex) {}
				idClassUpgrade = towerAttrs[7];
				while (idClassUpgrade != 0)
				{
					allStructures.add(new Structure(idClassUpgrade, 1));
					ctr++;
					
					try {towerAttrsBis = resources.getIntArray(R.array.class.getDeclaredField("tower_" + Utils.zero_encode(idClassUpgrade)).getInt(null));} catch(Exception ex){System.out.println("Could not find tower attributes for : " + "tower_" + Utils.zero_encode(idClassUpgrade));	towerAttrsBis = null;};
					idClassUpgrade = towerAttrsBis[7];
				}
			}
		}
		
		return allStructures;
	}
	
	/**
	 * Works like getAllTowerClassIds, but for type 2 structures, reading the next generator class
	 * from element 6 of the array generator_<id>.
	 */
	private ArrayList<Structure> getAllGeneratorClassIds(ArrayList<Structure> structures, Resources resources)
	{
		ArrayList<Structure> allStructures = new ArrayList<Structure>();
		int ctr = 0;
		
		for (int i = 0; i < structures.size(); i++)
		{
			if (structures.get(i).get_type() == 2)
			{
				allStructures.add(structures.get(i));
				ctr++;
				
				int idClassUpgrade = 0;
				
				int[] towerAttrs = null;				
				int[] towerAttrsBis = null;		
				
				// follow the upgrade chain stored at index 6 of the generator attributes
				try {towerAttrs = resources.getIntArray(R.array.class.getDeclaredField("generator_" + Utils.zero_encode(structures.get(i).get_idClass())).getInt(null));} catch(Exception ex) {}
				idClassUpgrade = towerAttrs[6];
				while (idClassUpgrade != 0)
				{
					allStructures.add(new Structure(idClassUpgrade, 2));
					ctr++;
					
					towerAttrsBis = null;
					try {towerAttrsBis = resources.getIntArray(R.array.class.getDeclaredField("generator_" + Utils.zero_encode(idClassUpgrade)).getInt(null));} catch(Exception ex) {};
					idClassUpgrade = towerAttrsBis[6];
				}
			}
		}
		
		return allStructures;
	}
	
	/**
	 * For towers, generators and creatures, each non-null entry is unloaded, nulled and removed,
	 * so only entries that already held null remain. For shooting frames, every frame is unloaded
	 * and removed, and each outer entry is removed whatever its content.
	 */
	public void unload(Textures textures) {
		
		if (_towers != null) {
			
			Iterator<Entry<Integer, TowerAll>> iter = _towers.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, TowerAll> entry = iter.next();
				if (entry.getValue() != null) {
					entry.getValue().unload(textures);
					entry.setValue(null);
					iter.remove();
				}
			}			
		}
		
		if (_generators != null) {
			
			Iterator<Entry<Integer, GeneratorAll>> iter = _generators.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, GeneratorAll> entry = iter.next();				
				if (entry.getValue() != null) {					
					entry.getValue().unload(textures);					
					entry.setValue(null);					
					iter.remove();
				}
			}			
		}
		
		if (_creatures != null) {
			
			Iterator<Entry<Integer, CreatureAll>> iter = _creatures.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, CreatureAll> entry = iter.next();				
				if (entry.getValue() != null) {					
					entry.getValue().unload(textures);
					entry.setValue(null);					
					iter.remove();
				}
			}			
		}
		
		if (_towerShootings != null) {
			
			Iterator<Entry<Integer, HashMap<Integer, Image3DBase>>> iter = _towerShootings.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, HashMap<Integer, Image3DBase>> entry = iter.next();				
				if (entry != null) {					
					
					Iterator<Entry<Integer, Image3DBase>> iter2 = entry.getValue().entrySet().iterator();
					while (iter2.hasNext()) {
						Entry<Integer, Image3DBase> entry2 = iter2.next();
						entry2.getValue().unload(textures);
						entry2.setValue(null);
						iter2.remove();
					}	
				}
				iter.remove();
			}			
		}
		
	}
}
