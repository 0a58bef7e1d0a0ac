/*
 * Pairs an achievement's data with its picture. The copy constructor takes each field from an
 * existing AchievementBase and decodes a drawable whose resource name is built from the id.
 */
package torroZo.game.lite.BlewTD.business.achievements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

public class AchievementGraph extends AchievementBase {

	protected Bitmap _mainImage;
	
	public void set_mainImage(Bitmap _mainImage) {
		this._mainImage = _mainImage;
	}
	public Bitmap get_mainImage() {	return _mainImage; }
	
	public AchievementGraph(){}
	
	public AchievementGraph(AchievementBase achievement, Resources res){
		// The id is copied first because set_value refuses to store a value while the id is still
		// 0.
		this.set_idAchievement(achievement.get_idAchievement());
		this.set_value(achievement.get_value());
		this.set_valueCounter(achievement.get_valueCounter());
		this.set_idAchievementUpgrade(achievement.get_idAchievementUpgrade());
		this.set_isAcquired(achievement.get_isAcquired());
		this.set_level(achievement.get_level());
		try {
			this.set_mainImage(BitmapFactory.decodeResource(res, R.drawable.class.getDeclaredField("achievement_" + Utils.zero_encode(this.get_idAchievement())).getInt(null)));
		} catch (Exception e) {
			// If looking up or decoding the named drawable throws, the generic error drawable is
			// used instead.
			this.set_mainImage(BitmapFactory.decodeResource(res, R.drawable.error));
		}
		
		
	}

	
	
}
