/*
 * An image that can be dragged. A touch start inside its bounds arms a drag, each move repositions
 * a second copy of the image near the finger, and the release returns the drop point.
 */
package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ImageDrag extends Image 
{
	private boolean _isDragged;
	/**
	 * The moving copy; the two-argument constructor leaves it null, so Drag needs one of the other
	 * constructors.
	 */
	private Image _draggedImage;
	private int _id;
	public void set_isDragged(boolean _isDragged) 
	{
		this._isDragged = _isDragged;
	}
	public boolean get_isDragged() 
	{
		return _isDragged;
	}
	public void set_draggedImage(Image _draggedImage) 
	{
		this._draggedImage = _draggedImage;
	}
	public Image get_draggedImage() 
	{
		return _draggedImage;
	}
	public void set_id(int id) 
	{
		this._id = id;
	}
	public int get_id() 
	{
		return _id;
	}
	public ImageDrag (Textures txt,Bitmap bitmap)
	{
		super(txt,bitmap);
	}
	public ImageDrag (Textures txt,Bitmap bitmap, int x,int y,int id)
	{
		super(txt,bitmap,x,y);
		_x=x;_y=y;
		_id=id;
		_draggedImage=new Image (txt,bitmap,x,y);
	}
	public ImageDrag (Image3DBase i3,int x,int y,int id)
	{
		super(i3,x,y);
		_x=x;_y=y;
		_id=id;
		_draggedImage=new Image (i3,x,y);
	}
	public Location Drag (float x,float y, int event)
	{
		if (event==0) 
			if (( x>=_x && x<=_x+_width) && (y>=_y && y<=_y+_height))_isDragged=true;
		if (_isDragged && event==2) {_draggedImage.set_x((int)(x-60));_draggedImage.set_y((int)(y+60)+50);}
		// The drop point uses the same offset as the copy's y, so releasing at (200, 300) returns
		// Location(200, 410). A release without an active drag, and every other event, return
		// null.
		if (_isDragged && event==1) {_isDragged=false; return new Location ((int)x,(int)(y+60)+50);}
		else return null;
	}
}
