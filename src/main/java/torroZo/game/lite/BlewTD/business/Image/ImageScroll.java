/*
 * An image larger than its viewport that moves under a finger drag and stays in range, so the
 * viewport never shows past its edges. Scroll locks the start point on a touch inside the
 * viewport, and turns each later move into an offset that the private scroll applies only if the
 * result stays in range. reset puts the image back at the viewport origin.
 */
package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ImageScroll extends Image 
{
	private boolean _isScrolled,_hasScrollbar;
	/**
	 * The touch point where the current scroll started; it is not updated while the finger moves.
	 */
	private int _lockedX , _lockedY;
	private int _baseX,_baseY,_baseWidth,_baseHeight;
	private int _fullWidth,_fullHeight;
	private int _direction;
	
	public void set_isScrolled(boolean _isScrolled) 
	{
		this._isScrolled = _isScrolled;
	}
	public boolean get_isScrolled() 
	{
		return _isScrolled;
	}
	public void set_hasScrollbar(boolean _hasScrollbar) 
	{
		this._hasScrollbar = _hasScrollbar;
	}
	public boolean get_hasScrollbar() 
	{
		return _hasScrollbar;
	}
	public void set_baseX(int x) 
	{
		this._baseX = x;
	}
	public int get_baseX() 
	{
		return _baseX;
	}
	public void set_baseY(int y) 
	{
		this._baseY = y;
	}
	public int get_baseY() 
	{
		return _baseY;
	}
	public void set_baseWidth(int baseWidth) 
	{
		this._baseWidth = baseWidth;
	}
	public int get_baseWidth() 
	{
		return _baseWidth;
	}
	public void set_baseHeight(int baseHeight) 
	{
		this._baseHeight = baseHeight;
	}
	public int get_baseHeight() 
	{
		return _baseHeight;
	}
	public void set_fullWidth(int fullWidth) 
	{
		this._fullWidth = fullWidth;
	}
	public int get_fullWidth() 
	{
		return _fullWidth;
	}
	public void set_fullHeight(int fullHeight) 
	{
		this._fullHeight = fullHeight;
	}
	public int get_fullHeight() 
	{
		return _fullHeight;
	}
	public void set_lockedX(int x) 
	{
		this._lockedX = x;
	}
	public int get_lockedX() 
	{
		return _lockedX;
	}
	public void set_lockedY(int y) 
	{
		this._lockedY = y;
	}
	public int get_lockedY() 
	{
		return _lockedY;
	}
	public void set_direction(int direction) 
	{
		this._direction = direction;
	}
	public int get_direction() 
	{
		return _direction;
	}
	public ImageScroll (Textures txt,Bitmap bitmap)
	{
		super(txt,bitmap);
	}
	public ImageScroll (Textures txt,Bitmap bitmap, 
			int x,
			int y,
			int width,
			int height,
			int fullWidth,
			int fullHeight,
			int direction,
			boolean hasScrollbar)
	{
		super(txt,bitmap,x,y);
		_baseX=_x=x;_baseY=_y=y;
		_baseWidth=width;_baseHeight=height;
		_fullWidth=fullWidth;_fullHeight=fullHeight;
		_direction=direction;
		_hasScrollbar=hasScrollbar;
	}
	public Location Scroll (float x,float y, int event)
	{
		if (event==0) 
			if (x>=_baseX && x<=_baseX+_baseWidth)
				if (y>=_baseY && y<=_baseY+_baseHeight)
				{
					_isScrolled=true; _lockedX=(int)x;_lockedY=(int)y;
				}
		if (_isScrolled && event==2)
		{
			// Any direction other than 1, 2 or 3 falls through and returns null.
			switch (_direction)
			{
			// The offset is a tenth of the distance from the locked point, truncated toward zero,
			// and it is applied again on every move event. Holding the finger 200 pixels above the
			// start moves the image up 20 pixels per event.
			case 1:return scroll(new Location(0,(int)((_lockedY-y)/10)));
			case 2:return scroll (new Location((int)((_lockedX-x)/10),0));
			case 3:return scroll(new Location((int)((_lockedX-x)/10),(int)((_lockedY-y)/10)));
		
			}
		}
		if (_isScrolled && event==1) {_isScrolled=false; return null;}
		return null;
	}
	public void reset()
	{
		_x=_baseX;_y=_baseY;
	}
	private Location scroll (Location moved)
	{
		switch (_direction)
		{
		case 1:
			// The new top must stay between baseY+baseHeight-fullHeight and baseY. With baseY 0,
			// baseHeight 400 and fullHeight 1000, the image may sit from y=-600 to y=0, and a move
			// that would leave that range is dropped whole, not clamped.
			if ((get_y()-moved.getTop())>=_baseY+_baseHeight-_fullHeight && (get_y()-moved.getTop())<=_baseY)
			{
				set_y(get_y()-moved.getTop());
				// Returns the movement actually applied, or null when nothing moved.
				return new Location (0,moved.getTop());
			}
			else return null;
		case 2:
			if ((get_x()-moved.getLeft())>=_baseX+_baseWidth-_fullWidth && (get_x()-moved.getLeft())<=_baseX)
			{
				set_x(get_x()-moved.getLeft());
				return new Location (moved.getLeft(),0);
			}
			else return null;
		case 3:
			// When both axes fit, both move; otherwise whichever single axis fits moves alone,
			// with the horizontal axis checked first, so a diagonal drag can still slide along an
			// edge.
			if (((get_x()-moved.getLeft())>=_baseX+_baseWidth-_fullWidth && (get_x()-moved.getLeft())<=_baseX)
					&& (((get_y()-moved.getTop())>=_baseY+_baseHeight-_fullHeight && (get_y()-moved.getTop())<=_baseY)))
			{
				set_x(get_x()-moved.getLeft());
				set_y(get_y()-moved.getTop());
				return moved;
			}
			else if ((get_x()-moved.getLeft())>=_baseX+_baseWidth-_fullWidth && (get_x()-moved.getLeft())<=_baseX)
			{
				set_x(get_x()-moved.getLeft());
				return new Location (moved.getLeft(),0);
			}
			else if ((get_y()-moved.getTop())>=_baseY+_baseHeight-_fullHeight && (get_y()-moved.getTop())<=_baseY)
			{
				set_y(get_y()-moved.getTop());
				return new Location (0,moved.getTop());
			}
			else return null;
		}
		return null;
	}
}
