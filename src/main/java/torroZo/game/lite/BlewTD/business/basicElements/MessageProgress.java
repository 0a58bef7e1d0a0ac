/*
 * Holds a non-interactive message panel made of a background image and wrapped text lines. load
 * builds the background and leaves the panel hidden, and create replaces the text; nothing here
 * makes the panel visible, which is left to set_isVisible. update does nothing, and unload
 * releases only the background image.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class MessageProgress{
	
	
	private ArrayList<BaseText> 	_baseTexts 						= new ArrayList<BaseText>();
	
	//Fields
	private Image 							_bgImage;
	
	private boolean 						_isVisible 						= false;
	
	public void setBaseTexts(ArrayList<BaseText> baseTexts){
		this._baseTexts 	= baseTexts;
	}
	
	public ArrayList<BaseText> getBaseTexts(){
		return this._baseTexts;
	}
	
	public void setBgImage(Image image){
		this._bgImage	= image;
	}
	
	public Image getBgImage(){
		return this._bgImage;
	}
	
	public void set_isVisible( boolean visibility ) {
		this._isVisible = visibility;
	}
	
	public boolean get_isVisible() {
		return this._isVisible;
	}

	/**
	 * unload calls _bgImage directly, so load (or setBgImage) has to run before it.
	 */
	public void load( Textures textures, Resources resources, Location messageLocation){
		this._bgImage 						= new Image( textures, BitmapFactory.decodeResource( resources, R.drawable.loader_320x100 ),
													messageLocation.getLeft(), messageLocation.getTop() );
		
		this._isVisible 					= false;
	}
	
	
	/*
	 * Game Engine Methods (update, handleEvent, unload)
	 */
	public void update(){
	}
	
	/*
	 * Other Methods (create, ... )
	 */
	public void create( String str, BasePaint _paint, Resources resources ) {
		// Clearing first means repeated calls replace the text instead of adding to it.
		this._baseTexts.clear();
		// Text starts at the fixed position (200, 850), and 630 is passed as the line-size value.
		BaseText baseText2 = new BaseText( str, 200, 850, _paint );
	
		ArrayList<BaseText> baseTexts = Utils.getPartitionnedText( baseText2, 630 );
		for( BaseText textSkillDesc : baseTexts )
		{
			_baseTexts.add( textSkillDesc );
		}
	}
	
	public void unload( Textures textures ) {

		this._bgImage.unload( textures );
		this._bgImage 						= null;
	}

}
