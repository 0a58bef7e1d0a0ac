/*
 * Base holder for a shape's vertex and index arrays and their buffers, a position, float rx/ry
 * values, and a color taken from a BasePaint. Setting a paint turns its color into four floats in
 * 0..1 that get_rgba returns. A null paint is stored, but the last color stays in place.
 */
package torroZo.game.lite.BlewTD.graphics.shapes;

import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base Shape class
 */
public class Shape {
	/**
	 * The arrays start empty, so the getters return no elements instead of null. The buffers stay
	 * null unless assigned.
	 */
	protected float[] _vertices = new float[0];
	protected short[] _indices = new short[0];
	protected FloatBuffer _vertexBuffer;
	protected ShortBuffer _indexBuffer;
	private float[] _rgba = {0.0f, 0.0f, 0.0f, 0.0f};
		
	protected int _x;
	protected int _y;
	protected float _rx;
	protected float _ry;
	
	private BasePaint _basePaint;
	
	public float[] get_vertices() {
		return _vertices;
	}
	public void set_vertices(float[] vertices) {
		this._vertices = vertices;
	}
	public FloatBuffer get_vertexBuffer() {
		return _vertexBuffer;
	}
	public short[] get_indices() {
		return _indices;
	}
	public ShortBuffer get_indexBuffer() {
		return _indexBuffer;
	}
	public int get_x() {
		return _x;
	}
	public void set_x(int x) {
		this._x = x;
	}
	public int get_y() {
		return _y;
	}
	public void set_y(int y) {
		this._y = y;
	}
	public float get_rx() {
		return _rx;
	}
	public void set_rx(float rx) {
		this._rx = rx;
	}
	public float get_ry() {
		return _ry;
	}
	public void set_ry(float ry) {
		this._ry = ry;
	}
	public BasePaint get_basePaint() {
		return _basePaint;
	}
	public void set_basePaint(BasePaint paint) {
		this._basePaint = paint;
		
		if(paint != null) {
			int a =((_basePaint.get_paint().getAlpha()));                                                                                

	        // Red sits in bits 16-23 of the color, green in 8-15 and blue in 0-7, while alpha
	        // comes from getAlpha. For 0xFF8000, r = 255 becomes 1.0, g = 128 becomes about 0.502,
	        // and b = 0 stays 0.
	        int r = ((_basePaint.get_paint().getColor() >> 16) & 0xFF);

	        int g = ((_basePaint.get_paint().getColor() >> 8) & 0xFF);

	        int b = ((_basePaint.get_paint().getColor() >> 0) & 0xFF);
			
			_rgba = new float[] {((float)r) / 255.0f, ((float)g) / 255.0f,
					((float)b) / 255.0f, ((float)a) / 255.0f};
		}
	}
	public float[] get_rgba() {
		return _rgba;
	}
}
