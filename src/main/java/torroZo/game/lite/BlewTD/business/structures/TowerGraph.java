/*
 * Adds a main image to the tower stats. The image is either set by a subclass or loaded by the
 * copy constructor, which copies every stat field of an existing TowerBase and loads that class's
 * _up idle drawable. If that drawable fails, the error drawable is used. unload releases the image
 * before the base clears the effects.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class TowerGraph extends TowerBase{
	protected Image3DBase _mainImage;
	
	public void set_mainImage(Image3DBase image){
		this._mainImage = image;
	}
	
	public Image3DBase get_mainImage(){
		return this._mainImage;
	}
	
	public TowerGraph(){
		super();
	}
	
	/**
	 * The implicit TowerBase() call creates an empty effects list, which set_effects below
	 * replaces with the source tower's list.
	 */
	public TowerGraph(Textures textures, TowerBase tower, Resources resources){
		set_classId(tower.get_classId());
		set_range(tower.get_range());
		set_speed(tower.get_speed());
		set_price(tower.get_price());
		set_damage(tower.get_damage());
		set_idClassUpgrade(tower.get_idClassUpgrade());
		set_requiredLevel(tower.get_requiredLevel());
		set_requiredPoints(tower.get_requiredPoints());
		set_isAcquired(tower.get_isAcquired());
		set_effects(tower.get_effects());
		
		try{
			//Load main static image
			set_mainImage(
				new Image3DBase(
					textures,
					BitmapFactory.decodeResource(
             			resources, 
             			R.drawable.class.getDeclaredField("tower_idle_24x24_"+Utils.zero_encode(get_classId())+"_up").getInt(null)
					 ) 							
				)
			);
		}
		catch(Exception ex){
			// Any failed reflection lookup or decode falls back here, so a class without an _up
			// drawable still gets an image.
			set_mainImage(new Image3DBase(textures, BitmapFactory.decodeResource(resources, R.drawable.error)));
		}
	}
	
	@Override
	public void unload(Textures textures){
		if(_mainImage!=null){
			_mainImage.unload(textures);
			_mainImage = null;
		}

		super.unload(textures);
	}
}
