package torroZo.game.lite.BlewTD.graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture registry shared by the game, loader and GL threads. add hands out an id at once; the
 * bitmap is uploaded by load and released by unload, both on the GL thread (onDrawFrame).
 */
public class Textures
{
	/**
	 * A registered bitmap. The GL name stays 0 until it is uploaded.
	 */
	public static class Texture
	{
		private Bitmap _bitmap;
		private int _textureName;
		public int get_textureName() { return _textureName; }
	}
	
	private final HashMap<Integer, Texture> _textures = new HashMap<Integer, Texture>();
	private final ArrayList<Texture> _toLoad = new ArrayList<Texture>();
	private final ArrayList<Integer> _toUnload = new ArrayList<Integer>();
	// 0 and -1 are never handed out
	private int _nextId = 1;
	
	public synchronized int add(Bitmap bitmap)
	{
		return add(bitmap, bitmap.getWidth(), bitmap.getHeight());
	}
	
	/**
	 * The texture is always the whole bitmap; width and height are not used for the upload.
	 */
	public synchronized int add(Bitmap bitmap, int width, int height)
	{
		Texture texture = new Texture();
		texture._bitmap = bitmap;
		_textures.put(_nextId, texture);
		_toLoad.add(texture);
		return _nextId++;
	}
	
	/**
	 * Null until the texture is uploaded, and for unknown or unloaded ids.
	 */
	public synchronized Texture getTexture(int id)
	{
		Texture texture = _textures.get(id);
		return (texture == null || texture._textureName == 0) ? null : texture;
	}
	
	/**
	 * An unknown id is ignored when unload runs.
	 */
	public synchronized void setToUnload(int id)
	{
		_toUnload.add(id);
	}
	
	public synchronized void unload(GL10 gl)
	{
		for (int i = 0; i < _toUnload.size(); i++)
		{
			Texture texture = _textures.remove(_toUnload.get(i));
			if (texture == null) continue;
			// a texture still waiting for upload is simply never uploaded
			texture._bitmap = null;
			if (texture._textureName != 0)
				gl.glDeleteTextures(1, new int[] {texture._textureName}, 0);
		}
		_toUnload.clear();
	}
	
	public synchronized void load(GL10 gl)
	{
		for (int i = 0; i < _toLoad.size(); i++)
		{
			Texture texture = _toLoad.get(i);
			if (texture._bitmap == null) continue;
			texture._textureName = upload(gl, texture._bitmap);
			// the bitmap is not recycled: callers may register the same bitmap twice
			texture._bitmap = null;
		}
		_toLoad.clear();
	}
	
	/**
	 * Uploads the bitmap as a new linear, clamped texture and returns its GL name; GLTextManager uses it too.
	 */
	public static int upload(GL10 gl, Bitmap bitmap)
	{
		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return names[0];
	}
}
