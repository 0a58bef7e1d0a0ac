package torroZo.game.lite.BlewTD.graphics.shapes;

import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A rectangle of _width x _height layout units, centred on the origin; GLTextureUtils translates
 * it to its place.
 */
public class Quad extends Shape
{
	// drawn as is (texel x white) when no paint is set
	private static final float[] WHITE = {1.0f, 1.0f, 1.0f, 1.0f};
	
	protected int _width;
	protected int _height;
	// size and scale the vertices were last built for
	private float _builtWidth = -1, _builtHeight = -1, _builtWidthPP, _builtHeightPP;
	
	public int get_width() { return _width; }
	public void set_width(int width) { this._width = width; }
	public int get_height() { return _height; }
	public void set_height(int height) { this._height = height; }
	
	public Quad()
	{
	}
	
	public Quad(int width, int height)
	{
		_width = width;
		_height = height;
	}
	
	public Quad(int x, int y, int width, int height, BasePaint paint)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		set_basePaint(paint);
	}
	
	@Override
	public float[] get_rgba()
	{
		return get_basePaint() == null ? WHITE : super.get_rgba();
	}
	
	/**
	 * Rebuilds the vertices in world units (widthPP / heightPP span the 960 x 1600 layout) when the
	 * size or the scale has changed. Order v0(-,-) v1(+,-) v2(-,+) v3(+,+), counter-clockwise.
	 */
	public void updateDimensions(float widthPP, float heightPP)
	{
		if (_builtWidth == _width && _builtHeight == _height && _builtWidthPP == widthPP && _builtHeightPP == heightPP)
			return;
		float hw = _width / 2.0f * widthPP / 960.0f;
		float hh = _height / 2.0f * heightPP / 1600.0f;
		_vertices = new float[] {
				-hw, -hh, 0.0f,
				 hw, -hh, 0.0f,
				-hw,  hh, 0.0f,
				 hw,  hh, 0.0f
		};
		ByteBuffer vbb = ByteBuffer.allocateDirect(_vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		_vertexBuffer = vbb.asFloatBuffer();
		_vertexBuffer.put(_vertices);
		_vertexBuffer.position(0);
		
		if (_indexBuffer == null)
		{
			_indices = new short[] {0, 1, 2, 1, 3, 2};
			ByteBuffer ibb = ByteBuffer.allocateDirect(_indices.length * 2);
			ibb.order(ByteOrder.nativeOrder());
			_indexBuffer = ibb.asShortBuffer();
			_indexBuffer.put(_indices);
			_indexBuffer.position(0);
		}
		_builtWidth = _width;
		_builtHeight = _height;
		_builtWidthPP = widthPP;
		_builtHeightPP = heightPP;
	}
}
