/*
 * Wraps one ImageScroll. After construction, its position, base position, base size, full size and
 * direction are set to the constructor arguments.
 */
package torroZo.game.lite.BlewTD.business;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ScrollZone {
	
	private ImageScroll _imageScroll;
	
	public ScrollZone(Textures textures, Bitmap bitmap, int x, int y, int width, int height, int fullWidth, int fullHeight, int direction) {
		
		// The setters below repeat values already passed to the ImageScroll constructor; here the
		// base position and size are set equal to the starting ones.
		_imageScroll = new ImageScroll(textures, bitmap, x, y, width, height, fullWidth, fullHeight, direction, false);
		
		_imageScroll.set_x(x);
		_imageScroll.set_baseX(x);
		
		_imageScroll.set_y(y);
		_imageScroll.set_baseY(y);
		
		_imageScroll.set_baseWidth(width);
		_imageScroll.set_baseHeight(height);
		
		_imageScroll.set_fullWidth(fullWidth);
		_imageScroll.set_fullHeight(fullHeight);
		
		
		_imageScroll.set_direction(direction);
	}
}
