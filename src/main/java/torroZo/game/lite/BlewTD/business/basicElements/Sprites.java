/*
 * Owns a list of images and releases them together. The constructor and setImages keep the given
 * list itself, so unload, which unloads each image's texture and sets its entries to null in
 * place, also affects any other holder of that list. After unload the images field is null.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class Sprites {
	
	private ArrayList<Image>		_images;
	
	
	public void setImages( ArrayList<Image> images ) {
		this._images = images;
	}
	
	public ArrayList<Image> getImages( ) {
		return this._images;
	}
	
	public Sprites() {
	}
	
	public Sprites( ArrayList<Image> images ){
		this._images = images;
	}
	
	/*
	 * Global Methods
	 */
	
	public void unload( Textures textures ) {
		if ( this._images != null ){
			for ( int i = 0; i < this._images.size(); i++ ){
				this._images.get(i).unload( textures );
				this._images.set( i, null);
			}
			this._images = null;
		}
	}
}
