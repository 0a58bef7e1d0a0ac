/*
 * Extends Quad with a texture-coordinate buffer, a texture id, and flags for visibility and
 * caching. Each constructor passes the size to Quad, plus position and paint where given, then
 * builds the same four-corner mapping into a direct buffer. Texture ids either come from
 * registering a bitmap with Textures, which returns the id, or are supplied by the caller. unload
 * later hands that id back to Textures to be marked for unloading. Only the two constructors
 * without a position set _isVisible to true; the others leave it false.
 */
package torroZo.game.lite.BlewTD.graphics.shapes;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Defines a textured quad (a rectangle with a texture mapped on it)
 *
 */
public class TexturedQuad extends Quad {
	private FloatBuffer _textureBuffer;
	private int _textureId;
	
	protected boolean _isVisible;
	protected int _resourceHolderId;
	protected int _cacheId;
	protected boolean _isCached;
	
	public FloatBuffer get_textureBuffer() {
		return _textureBuffer;
	}

	public int get_textureId() {
		return _textureId;
	}
	
	public boolean get_isVisible() {
		return _isVisible;
	}

	public void set_isVisible(boolean isVisible) {
		this._isVisible = isVisible;
	}

	public int get_resourceHolderId() {
		return _resourceHolderId;
	}

	public void set_resourceHolderId(int resourceHolderId) {
		this._resourceHolderId = resourceHolderId;
	}

	public int get_cacheId() {
		return _cacheId;
	}

	public void set_cacheId(int cacheId) {
		this._cacheId = cacheId;
	}

	public boolean get_isCached() {
		return _isCached;
	}

	public void set_isCached(boolean isCached) {
		this._isCached = isCached;
	}

	/**
	 * Default constructor
	 */
	public TexturedQuad() {
	}
	
	/**
	 * Parameter (constructor)
	 * @param textures
	 * @param texture
	 */
	public TexturedQuad(Textures textures, Bitmap texture) {
		// The bitmap's own pixel size becomes both the quad size and the size registered with
		// Textures.
		super(texture.getWidth(), texture.getHeight());
		
		// These are four (u, v) pairs, eight floats in a 32-byte buffer. v runs 1, 1, 0, 0 while u
		// alternates 0, 1.
		setTextureCoordinates(new float[] {
				// Mapping coordinates for the vertices
		        0.0f, 1.0f,
		        1.0f, 1.0f,
		        0.0f, 0.0f,
		        1.0f, 0.0f
		});
		
		_textureId = textures.add(texture, texture.getWidth(), texture.getHeight());
		_isVisible = true;
	}
	
	public TexturedQuad(int textureId, int width, int height) {
		super(width, height);
		
		setTextureCoordinates(new float[] {
				// Mapping coordinates for the vertices
		        0.0f, 1.0f,
		        1.0f, 1.0f,
		        0.0f, 0.0f,
		        1.0f, 0.0f
		});
		
		_textureId = textureId;
		_isVisible = true;
	}
	
	public TexturedQuad(int x, int y, int width, int height, BasePaint paint, int resourceHolderId, int cacheId) {
		super(x, y, width, height, paint);
		
		setTextureCoordinates(new float[] {
				// Mapping coordinates for the vertices
		        0.0f, 1.0f,
		        1.0f, 1.0f,
		        0.0f, 0.0f,
		        1.0f, 0.0f
		});
		
		// No texture is registered here, so _textureId keeps its default 0 and _isVisible stays
		// false. The quad carries a resource holder id and a cache id instead.
		_resourceHolderId = resourceHolderId;
		_cacheId = cacheId;
	}
	
	public TexturedQuad(int x, int y, int width, int height, BasePaint paint, Textures textures, Bitmap texture) {
		super(x, y, width, height, paint);
		
		setTextureCoordinates(new float[] {
				// Mapping coordinates for the vertices
		        0.0f, 1.0f,
		        1.0f, 1.0f,
		        0.0f, 0.0f,
		        1.0f, 0.0f
		});
		
		// Registers the bitmap at the given width and height rather than at the bitmap's own size.
		_textureId = textures.add(texture, width, height);
	}
	
	public TexturedQuad(int x, int y, BasePaint paint, Textures textures, Bitmap texture) {
		super(x, y, texture.getWidth(), texture.getHeight(), paint);
		
		setTextureCoordinates(new float[] {
				// Mapping coordinates for the vertices
		        0.0f, 1.0f,
		        1.0f, 1.0f,
		        0.0f, 0.0f,
		        1.0f, 0.0f
		});
		
		_textureId = textures.add(texture, texture.getWidth(), texture.getHeight());
	}
	
	/**
	 * Passes the stored id to Textures to be marked for unloading. For a quad built by the cached
	 * constructor, that id is 0.
	 */
	public void unload(Textures textures) {
		textures.setToUnload(get_textureId());
	}
	
	/**
	 * Allocates a fresh buffer on each call, four bytes per float in native order, and rewinds it
	 * to position 0 for readers.
	 */
	private void setTextureCoordinates(float[] textureCoords) {
        // The texture buffer
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        _textureBuffer = byteBuf.asFloatBuffer();
        _textureBuffer.put(textureCoords);
        _textureBuffer.position(0);
    }
}
