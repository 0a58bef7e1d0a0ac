/*
 * Builds a pod whose image is chosen by level: it looks up the drawable named padtower_ plus the
 * encoded level by reflection on the generated R.drawable class. If the lookup or decoding throws,
 * it falls back to the error drawable. Only an isRotating value of 1 turns spinning on.
 */
package torroZo.game.lite.BlewTD.business.structures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class PodTower extends PodBase
{
	public PodTower(final Textures textures, final Resources resources, final int level, final int isRotating, final Location location)
	{
		// This must run first, because both image branches read _location for placement.
		super(location);
		
		try
		{
			_image= new Image(
					textures, 
					BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("padtower_" + Utils.zero_encode(level)).getInt(null)),
					_location.getLeft(), _location.getTop());
		} 
		catch (Exception e)
		{
			// This branch also covers a level that has no matching drawable field.
			_image= new Image(textures, BitmapFactory.decodeResource(resources, R.drawable.error), _location.getLeft(), _location.getTop());
		}		

		_isRotating= isRotating == 1;
	}
	
	public void unload(Textures textures)
	{
		super.unload(textures);
	}
}
