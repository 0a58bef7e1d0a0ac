/*
 * Builds a fully loaded tower class from a packed integer array resource. The constructor reads
 * stats, unlock rules and effects by fixed index, and loads the main, bullet and impact images
 * through drawables looked up by reflection. It applies player enhancements to the loaded values
 * last. When an image lookup fails, the error drawable is used instead. unload releases this
 * class's images, then the parent releases the main image and the effects.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class TowerAll extends TowerGraph{
	/**
	 * Names the impact sprite set: impact frames are looked up as bullet_<idImpact>_<frame>.
	 */
	protected int _idImpact;
	protected int _shootingId;
	protected int _impactImageCount;
	protected Image3DBase _bulletImage;
	protected int _shootingSpriteCount;
	protected int _shootingSpriteTime;
	/**
	 * Holds impactImageCount + 1 frames in frame order. A frame that fails to load holds the error
	 * image, so list index i is always frame i.
	 */
	private ArrayList<Image3DBase> _impactImages = new ArrayList<Image3DBase>();
	private int _bulletShotSoundId;
	private int _defenseLinePrice;
	
	public TowerAll(){
		super();
	}
	
	public TowerAll(Textures textures, Resources resources, int classId, EnhancementsHandler enhancements, int bulletShotSoundId){
		super();
		
		int [] tower = null;
		
		set_classId(classId);
		
		//load all
		try{			
			// The array name is tower_ plus zero_encode(classId), and the field's int is the array
			// resource id. Indices used below are 0 range, 1 speed, 2 impact set, 3 price, 4
			// damage, 5-6 shooting sprite count and time, 7 upgrade class, 8-9 slow, 10-11 unlock
			// level and points, 12 impact frame count, 13-21 stun, poison, crit and splash, 22
			// shooting id, 23 bullet image and 32 defense line price.
			tower = resources.getIntArray(R.array.class.getDeclaredField("tower_"+Utils.zero_encode(classId)).getInt(null));
		}
		catch(Exception ex){
		}
		set_range(tower[0]);
		set_speed(tower[1]);
		set_price(tower[3]);
		set_damage(tower[4]);
		set_shootingSpriteCount(tower[5]);
		set_shootingSpriteTime(tower[6]);
		set_idClassUpgrade(tower[7]);
		set_requiredLevel(tower[10]);
		set_requiredPoints(tower[11]);	
		set_idImpact(tower[2]);
		set_impactImageCount(tower[12]);
		set_bulletShotSoundId(bulletShotSoundId);
		
		//a tower needing both a level and points starts locked
		if(get_requiredLevel() == 0 || get_requiredPoints() == 0)
			set_isAcquired(true);
		else	
			set_isAcquired(false);
		
		//Load impact images
		for(int i = 0; i <= get_impactImageCount(); i++){
			// The loop bound is inclusive, so an impact frame count of 3 loads frames 0 to 3, four
			// images in all.
			try{
				_impactImages.add(
					new Image3DBase(
						textures,
						BitmapFactory.decodeResource(
	             			resources, 
	             			R.drawable.class.getDeclaredField("bullet_"+Utils.zero_encode(get_idImpact())+"_"+Utils.zero_encode(i)).getInt(null)
						 ) 							
					)
				);
			}
			catch(Exception ex){
				// Adding a fallback instead of skipping keeps the impact frames at the same
				// indices as their drawable numbers.
				_impactImages.add(new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
			}
		}
		
		// Each effect is enabled by a nonzero value at its first index; zero there adds nothing. A
		// tower therefore carries zero to five effects, appended in the order slow, stun, poison,
		// crit, splash.
		Effect tempEffect;
		
		//handle effects (types: 1 slow, 2 stun, 3 poison, 4 crit, 5 splash)
		if(tower[8] != 0){
			// Slow is keyed on index 8 but passes index 9 first. Stun and poison instead pass
			// their enabling value as the first argument.
			tempEffect = new Effect(tower[9], 1, tower[8], "SLOW", 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[13] != 0){
			tempEffect = new Effect(tower[13], 2, tower[14],"STUN", 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[15] != 0){
			tempEffect = new Effect(tower[15], 3, tower[16],"POISON", tower[17], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[18] != 0){
			// Crit and splash use a shorter Effect constructor that takes the type number first.
			tempEffect = new Effect(4, tower[18], "CRIT", tower[19], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		if(tower[20] != 0){
			tempEffect = new Effect(5, tower[20], "SPLASH", tower[21], 1, 1, get_classId());
			_effects.add(tempEffect);
		}
		set_shootingId(tower[22]);
		
		//load graphical data
		try{
			//Load main static image
			set_mainImage(
				new Image3DBase(
					textures,
					BitmapFactory.decodeResource(
             			resources, 
             			R.drawable.class.getDeclaredField("tower_idle_24x24_"+Utils.zero_encode(get_classId())).getInt(null)
					 ) 							
				)
			);
		}
		catch(Exception ex){
			// The normal drawable name here has no _up suffix, unlike the one TowerGraph's copy
			// constructor loads.
			set_mainImage(new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
		}
		try{
			//Load bullet image
			set_bulletImage(
				new Image3DBase(
					textures,
					BitmapFactory.decodeResource(
				 		resources, 
				 		R.drawable.class.getDeclaredField("bullet_shot_"+Utils.zero_encode(tower[23])).getInt(null)
						) 							
					)
			);
		}
		catch(Exception ex){
			// The bullet drawable is bullet_shot_<index 23>. It is chosen separately from the
			// impact set at index 2.
			set_bulletImage(new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
		}
		
		//TOWER DEFENSE Lines
		set_defenseLinePrice(tower[32]);
		
		//Load Enhancements (make it as last)
		handleEnhancements(enhancements);
	}
	
	public void set_idImpact(int idImpact){
		this._idImpact = idImpact;
	}
	
	public int get_idImpact(){
		return this._idImpact;
	}
	
	public void set_impactImageCount(int impactImageCount){
		this._impactImageCount = impactImageCount;
	}
	
	public int get_impactImageCount(){
		return this._impactImageCount;
	}
	
	public void set_shootingId(int shootingId){
		this._shootingId = shootingId;
	}
	
	public int get_shootingId(){
		return this._shootingId;
	}
	
	public int get_shootingSpriteCount(){
		return this._shootingSpriteCount;
	}
	
	public void set_shootingSpriteCount(int value){
		this._shootingSpriteCount = value;
	}
	
	public int get_shootingSpriteTime(){
		return this._shootingSpriteTime;
	}
	
	public void set_shootingSpriteTime(int value){
		this._shootingSpriteTime = value;
	}	
	
	public void set_bulletImage(Image3DBase _bulletImage){
		this._bulletImage = _bulletImage;
	}
	
	public Image3DBase get_bulletImage(){
		return this._bulletImage;
	}
	
	public void set_impactImages(ArrayList<Image3DBase> _impactImages){
		this._impactImages = _impactImages;
	}
	
	public ArrayList<Image3DBase> get_impactImages(){
		return this._impactImages;
	}
	
	public void set_bulletShotSoundId(int value){
		this._bulletShotSoundId = value;
	}
	
	public int get_bulletShotSoundId(){
		return this._bulletShotSoundId;
	}
	
	public void set_defenseLinePrice(int value){
		this._defenseLinePrice = value;
	}
	
	public int get_defenseLinePrice(){
		return this._defenseLinePrice;
	}
		
	/**
	 * Adjusts values that are already loaded, so it must run after every setter and effect
	 * creation in the constructor. A null handler leaves everything unchanged. An exception is
	 * printed and swallowed, and any changes made before it stay in place.
	 */
	private void handleEnhancements(EnhancementsHandler enhancements){
		if(enhancements != null){
			try{
				//Handling effect enhancements
				if(_effects != null){
					for (Effect effect : _effects) {
						// Crit, slow and splash get additive bonuses; poison is scaled by
						// percentages. Stun (type 2) has no case and is never enhanced.
						switch(effect.get_type()){
							case 4: //crit
								effect.set_trigger(effect.get_trigger() + enhancements.get_critRateIncr());
								effect.set_rate(effect.get_rate() + enhancements.get_critDmgIncr());
								break;
							case 1: //slow
								effect.set_rate(effect.get_rate() + enhancements.get_slowEffectIncr());
								break;
							case 3: //poison
								// Percent scaling is truncated to int. For example, rate 10 with a
								// poison bonus of 25 gives 10 * 1.25 = 12.5, stored as 12. The
								// same formula lengthens timeFull by the poison time bonus.
								effect.set_rate((int)(effect.get_rate() * ((enhancements.get_poisonDmgIncr() + 100) / 100.0)));
								effect.set_timeFull((int)(effect.get_timeFull() * ((enhancements.get_poisonTimeIncr() + 100) / 100.0)));
								break;
							case 5: //splash
								effect.set_rate(effect.get_rate() + enhancements.get_splashDmgIncr());
								break;
						}
					}
				}
				
				//Handling Base class enhancements
				_damage = (int)(_damage * ((enhancements.get_dmgIncr() + 100) / 100.0));
				// Speed is scaled down, not up: speed 1000 with a bonus of 20 becomes 1000 * 0.8 =
				// 800. A larger speedIncr therefore gives a smaller stored value.
				_speed = (int)(_speed * ((100 - enhancements.get_speedIncr()) / 100.0));
				
				// Class ids below 100 take the base-price discount; all others take the upgrade
				// discount. For example, price 150 with a discount of 10 becomes 135.
				if(_classId < 100)
					_price = (int)(_price * ((100 - enhancements.get_towerBasePriceDecr()) / 100.0));
				else
					_price = (int)(_price * ((100 - enhancements.get_towerUpgradePriceDecr()) / 100.0));
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Subclass images go first, then super.unload handles the main image and effects. Afterwards
	 * get_bulletImage and get_impactImages both return null.
	 */
	@Override
	public void unload(Textures textures){
		if(_bulletImage != null){
			_bulletImage.unload(textures);
			_bulletImage = null;
		}

		if(_impactImages != null){
			for(int i = 0; i < _impactImages.size(); i++){
				_impactImages.get(i).unload(textures);
				_impactImages.set(i, null);
			}
			_impactImages = null;
		}
		
		super.unload(textures);
	}
}
