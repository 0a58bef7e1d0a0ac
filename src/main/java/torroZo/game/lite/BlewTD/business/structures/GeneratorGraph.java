/*
 * Adds a texture to GeneratorBase data. The copy constructor copies every base field from an
 * existing GeneratorBase, then loads the upgrade variant of the idle sprite, named from the class
 * id with an _up suffix, falling back to the error drawable. unload releases the texture once and
 * nulls the field, so repeated calls do nothing.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class GeneratorGraph extends GeneratorBase {
	protected Image3DBase _mainImage;
	
	public void set_mainImage(Image3DBase _mainImage) {
		this._mainImage = _mainImage;
	}
	public Image3DBase get_mainImage() {
		return _mainImage;
	}
	
	public GeneratorGraph(){
		// Leaves _mainImage null, which the null check in unload relies on.
		super();
	}
	
	public GeneratorGraph(Textures textures, 
						GeneratorBase generatorBase,
						Resources res){
		set_idClass(generatorBase.get_idClass());
		set_generateTime(generatorBase.get_generateTime());
		set_energy(generatorBase.get_energy());
		set_mana(generatorBase.get_mana());
		set_price(generatorBase.get_price());
		set_idClassUpgrade(generatorBase.get_idClassUpgrade());
		set_requiredLevel(generatorBase.get_requiredLevel());
		set_requiredPoints(generatorBase.get_requiredPoints());
		set_isAcquired(generatorBase.get_isAcquired());
		try{
			set_mainImage(new Image3DBase(textures, 
			BitmapFactory.decodeResource(res, 
			R.drawable.class.getDeclaredField("generator_idle_24x24_" + get_idClass() + "_up").getInt(null))));
		}
		catch(Exception ex){
			// This fallback decodes through Utils.loadBitmap with the fast bitmap config instead
			// of BitmapFactory.
			set_mainImage(new Image3DBase(textures, 
			Utils.loadBitmap(res.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG)));
		}
	}
	
	public void unload(Textures textures){
		if(_mainImage != null){
			_mainImage.unload(textures);
			_mainImage = null;
		}
	}
}
