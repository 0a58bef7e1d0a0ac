package torroZo.game.lite.BlewTD.business.Image;

import android.graphics.Bitmap;

import torroZo.game.lite.BlewTD.graphics.Textures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A sprite drawn by GLTextureUtils.drawImage3D, which does not call updateDimensions: the
 * vertices are built here in world units from the scale GLTextureUtils sets.
 */
public class Image3DBase extends ImageBase
{
	// world units per layout unit (widthPP/960 = heightPP/1600), set by GLTextureUtils
	private static float _unitScale;
	private float _builtScale;
	
	private FloatBuffer _verticesBuffer;
	private FloatBuffer _textureBuffer;
	private ShortBuffer _indicesBuffer;
	private float[] _rgba = {1.0f, 1.0f, 1.0f, 1.0f};
	
	public static void set_unitScale(float unitScale) { _unitScale = unitScale; }
	public float[] get_rgba() { return _rgba; }
	/**
	 * Always null: drawImage3D enables the colour array for a non-null buffer and never disables it.
	 */
	public FloatBuffer get_colorBuffer() { return null; }
	public FloatBuffer get_textureBuffer() { return _textureBuffer; }
	public ShortBuffer get_indicesBuffer() { return _indicesBuffer; }
	public int get_numOfIndices() { return 6; }
	
	public Image3DBase(Textures txt, Bitmap bitmap)
	{
		super(txt, bitmap);
		// same corner order and mapping as TexturedQuad
		_textureBuffer = floatBuffer(new float[] {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
		ByteBuffer ibb = ByteBuffer.allocateDirect(12);
		ibb.order(ByteOrder.nativeOrder());
		_indicesBuffer = ibb.asShortBuffer();
		_indicesBuffer.put(new short[] {0, 1, 2, 1, 3, 2});
		_indicesBuffer.position(0);
	}
	
	/**
	 * Rebuilt when the screen scale has changed since the last draw.
	 */
	public FloatBuffer get_verticesBuffer()
	{
		if (_verticesBuffer == null || _builtScale != _unitScale)
		{
			_builtScale = _unitScale;
			float hw = _width / 2.0f * _unitScale;
			float hh = _height / 2.0f * _unitScale;
			_verticesBuffer = floatBuffer(new float[] {-hw, -hh, 0.0f, hw, -hh, 0.0f, -hw, hh, 0.0f, hw, hh, 0.0f});
		}
		return _verticesBuffer;
	}
	
	private static FloatBuffer floatBuffer(float[] values)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}
}
