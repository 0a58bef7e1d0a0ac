/*
 * Wraps a SkillBase for the skill viewer: the constructor copies the base's stats and acquisition
 * flag, then loads the skill's "_up" bitmap as a textured image kept in _mainImage.
 */
package torroZo.game.lite.BlewTD.business.skills;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class SkillGraph extends SkillBase {
	protected Image3DBase 	_mainImage; //Main image of the skill to be used in the skill viewer 
	
	public void set_mainImage(Image3DBase _mainImage) {
		this._mainImage = _mainImage;
	}
	public Image3DBase get_mainImage() {
		return _mainImage;
	}
	
	public SkillGraph(){
		super();
	}
	
	public SkillGraph(SkillBase skill_base, Resources resources,Textures textures){
		super();
		
		// With a null skill_base every field keeps its default and _mainImage stays null.
		if(skill_base!=null){
			this.set_idClass(skill_base.get_idClass());
			this.set_mana(skill_base.get_mana());
			this.set_coolDownWait(skill_base.get_coolDownWait());
			this.set_power(skill_base.get_power());
			this.set_duration(skill_base.get_duration());
			this.set_type(skill_base.get_type());
			this.set_idClassUpgrade(skill_base.get_idClassUpgrade());
			this.set_requiredLevel(skill_base.get_requiredLevel());
			this.set_requiredPoints(skill_base.get_requiredPoints());
			this.set_isAcquired(skill_base.get_isAcquired());
			// Level is fixed at 1 rather than copied from the base, which derives it from the
			// hundreds of the ID.
			this.set_level(1); //Current level for the skill

			//Add skill graphic
			try {
				// The drawable is found by reflection on R.drawable; a missing field throws and
				// falls back to the error drawable.
				set_mainImage(new Image3DBase(textures,BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(get_idClass()) + "_up").getInt(null))));
			}
			catch(Exception ex)
			{
				set_mainImage(new Image3DBase(textures,BitmapFactory.decodeResource(resources, R.drawable.error)));
			}
		}		
	}
}
