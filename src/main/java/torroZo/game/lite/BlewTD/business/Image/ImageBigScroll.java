/*
 * Lays out a row of moving images and a set of moving buttons inside a viewport, and scrolls them
 * with an Android Scroller that it installs on the shared OpenGL surface. The constructor places
 * the images and sets the scroller's limits. At each touch start, scroll decides whether the
 * surface should run the scroller, and update shifts every image and button by the scroller's
 * current offset. handleEvent routes touches to the buttons, and after unload both lists are null,
 * so update and handleEvent must not run again.
 */
package torroZo.game.lite.BlewTD.business.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Scroller;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class ImageBigScroll 
{
	private ArrayList<ImageMoving> _images= new ArrayList<ImageMoving>();
	private ArrayList<BaseMovingButton> _buttons= new ArrayList<BaseMovingButton>();
	private int _baseX,_baseY,_baseWidth,_baseHeight;
	private int _fullWidth,_fullHeight;
	/**
	 * 1 scrolls vertically, 2 horizontally and 3 both, as the constructor and update test it.
	 */
	private int _direction;
	private boolean _hasScrollbar;
	private OpenGLSurface _panel;

	public ImageBigScroll (Textures txt,ArrayList<Bitmap> bitmaps,
			ArrayList<BaseMovingButton> buttons,
			int x,
			int y,
			int width,
			int height,
			int fullWidth,
			int fullHeight,
			int direction,
			boolean hasScrollbar,
			OpenGLSurface panel,
			Context ctx)
	{
		int tempX=x;int tempY=y;
		// Images are placed side by side on one row: widths 100 and 150 starting at x=10 put them
		// at x=10 and x=110, all at the same y.
		for (int i=0;i<bitmaps.size();i++)
		{
			_images.add(new ImageMoving(txt,bitmaps.get(i),tempX,tempY));
			tempX+=bitmaps.get(i).getWidth();
		}
		_baseX=x;_baseY=y;
		_baseWidth=width;_baseHeight=height;
		_fullWidth=fullWidth;_fullHeight=fullHeight;
		_direction=direction;
		_hasScrollbar=hasScrollbar;
		// The caller's list is kept by reference, so later changes to it change which buttons move
		// and get clicked.
		_buttons=buttons;
		_panel=panel;
		_panel.set_scroller(new Scroller(ctx));
		// On a scrolling axis the limit is the overflow, so fullWidth 800 and width 300 give a
		// maximum of 500; a non-scrolling axis gets the full size, and the same rule applies to Y.
		if (direction==2 || direction==3)_panel.set_scrollerMaxX(_fullWidth-_baseWidth);
		else _panel.set_scrollerMaxX(_fullWidth);
		if (direction==1 || direction==3)_panel.set_scrollerMaxY(_fullHeight-_baseHeight);
		else _panel.set_scrollerMaxY(_fullHeight);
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

	public void set_direction(int direction) 
	{
		this._direction = direction;
	}

	public int get_direction() 
	{
		return _direction;
	}
	public void set_images(ArrayList<ImageMoving> images) 
	{
		this._images = images;
	}

	public ArrayList<ImageMoving> get_images() 
	{
		return _images;
	}
	public void set_buttons(ArrayList<BaseMovingButton> buttons) 
	{
		this._buttons = buttons;
	}

	public ArrayList<BaseMovingButton> get_buttons() 
	{
		return _buttons;
	}
	public void scroll (float x,float y, int event)
	{
		// Only a touch start is handled: inside the viewport it turns the scroller on for the
		// surface, and outside it turns it off; other events leave the flag as it is.
		if (event==0)
		{if (x>=_baseX && x<=_baseX+_baseWidth && y>=_baseY && y<=_baseY+_baseHeight)
				_panel.set_isScrollerRequired(true);
			else
				_panel.set_isScrollerRequired(false);
		}
	}

	public void unload(Textures txt)
	{
		if (_images!=null)
		{
			for (int i=0;i<_images.size();i++)
			{
				_images.get(i).unload(txt);
				_images.set(i, null);
			}
			_images=null;
		}
		if (_buttons!=null)
		{
			for (int i=0;i<_buttons.size();i++)
			{
				_buttons.get(i).unload(txt);
				_buttons.set(i, null);
			}
			_buttons=null;
		}
	}
	public void update (long time)
	{
		// computeScrollOffset is true while the scroller is still moving, so positions are
		// rewritten only during a scroll or fling.
		if(_panel.get_scroller().computeScrollOffset())
		{
			// Each position is the item's initial coordinate minus the offset, not its current
			// one, so repeated frames do not pile up movement.
			for (int i=0;i<_images.size();i++)
			{if (_direction==2 || _direction==3)
			_images.get(i).set_x(_images.get(i).get_initialX()-_panel.get_scroller().getCurrX());
			if (_direction==1 || _direction==3)
				_images.get(i).set_y(_images.get(i).get_initialY()-_panel.get_scroller().getCurrY());
			}
			for (int i=0;i<_buttons.size();i++)
			{if (_direction==2 || _direction==3)
			_buttons.get(i).set_x(_buttons.get(i).get_initialX()-_panel.get_scroller().getCurrX());
			if (_direction==1 || _direction==3)
				_buttons.get(i).set_y(_buttons.get(i).get_initialY()-_panel.get_scroller().getCurrY());
			}
		}
	}

	/////INPUT MANAGER 
	public int handleEvent(float x,float y, int event, MediaHandler mh)
	{
		int id=0;
		// The first button that reports a click wins and later buttons are not asked; 0 means no
		// button was clicked.
		for (BaseSingleButton s:  _buttons){if (s.isClicked(x, y, event,mh)) {id=s.get_id(); break;}}
		return id;
	}
}
