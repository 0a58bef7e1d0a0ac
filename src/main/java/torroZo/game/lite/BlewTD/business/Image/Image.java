/*
 * Wraps a textured quad at a screen position and records whether its texture is owned or comes
 * from a cache. Constructors that take a bitmap, a texture id or another image set _isCached to
 * false, and those that take a resource holder and cache id set it to true; unload schedules only
 * owned textures for release.
 */
package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;

public class Image extends TexturedQuad
{	
	public Image (Textures txt,Bitmap bitmap)
	{
		super(txt, bitmap);
		_isCached=false;
	}
	
	/**
	 * There is no super call here, so the superclass no-argument constructor runs and only the
	 * cache ids are stored.
	 */
	public Image (int resourceHolderId, int cacheId)
	{
		_resourceHolderId=resourceHolderId;
		_cacheId=cacheId;
		_isCached=true;
	}
	public Image (Textures txt,Bitmap bitmap, int x,int y)
	{
		super(txt, bitmap);
		_x=x;_y=y;
		_isCached=false;
	}
	public Image (int resourceHolderId, int cacheId, int x,int y)
	{
		_resourceHolderId=resourceHolderId;
		_cacheId=cacheId;
		_x=x;_y=y;
		_isCached=true;
		_isVisible=true;
	}
	public Image(int texture,int w,int h, int x,int y)
	{
		super(texture,w,h);
		_x=x;_y=y;
		_isCached=false;
	}
	public Image (int resourceHolderId, int cacheId, int width, int height, int x,int y)
	{
		_resourceHolderId=resourceHolderId;
		_cacheId=cacheId;
		_width=width;_height=height;
		_x=x;_y=y;
		_isCached=true;
		_isVisible=true;
	}
	public Image (Textures txt,Bitmap bitmap, float x,float y)
	{
		super(txt, bitmap);
		_x=(int)x;_y=(int)y;
		_isCached=false;
	}
	public Image (int resourceHolderId, int cacheId, float x,float y)
	{
		_resourceHolderId=resourceHolderId;
		_cacheId=cacheId;
		_x=(int)x;_y=(int)y;
		_isCached=true;
		_isVisible=true;
	}
	public Image (Image3DBase i3,int x, int y)
	{
		super(i3.get_textureId(),i3.get_width(),i3.get_height());
		_x=x;_y=y;
		_isCached=false;
	}
	/**
	 * The copy reuses the source's texture id and size and is not marked cached, so unloading
	 * either one schedules that same id.
	 */
	public Image (Image i,int x, int y)
	{
		super(i.get_textureId(),i.get_width(),i.get_height());
		_x=x;_y=y;
		_isCached=false;
	}
	@Override
	public void unload(Textures txt)
	{
		// Cached images leave their texture alone, because the cache holds it rather than this
		// image.
		if (!_isCached)txt.setToUnload(get_textureId());
	}

	
}
