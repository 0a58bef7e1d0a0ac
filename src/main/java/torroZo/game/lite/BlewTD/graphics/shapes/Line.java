/*
 * Holds a line as a small vertex array and an index pair, each copied into a direct native-order
 * buffer, along with position, length, thickness and an RGBA color. The coordinate constructor
 * runs the default one first, so both buffers exist before the fields are set. setNewDimensions
 * swaps in new vertices and rebuilds the vertex buffer to match, while the index buffer stays as
 * first built.
 */
package torroZo.game.lite.BlewTD.graphics.shapes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Defines a line.
 *
 */
public class Line {
	private float[] _vertices = { 
			 0.0f,  0.0f, 1.0f, 0.0f
		};
	
	/**
	 * Two indices, stored as shorts in a 4-byte direct buffer.
	 */
	private short[] _indices = {0, 1};
	
	protected final float[] _rgba = {0.0f, 0.0f, 0.0f, 0.0f};
	private FloatBuffer _vertexBuffer;
	private ShortBuffer _indexBuffer;
	   
	private int _x;
	private int _y;
	private int _length;
	private int _thickness;

	/**
	 * Default constructor
	 */
	public Line() {
		// Sixteen bytes hold the four default floats. Rewinding to 0 after the put lets readers
		// start from the first value instead of the end.
		ByteBuffer vbb = ByteBuffer.allocateDirect(_vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		_vertexBuffer = vbb.asFloatBuffer();
		_vertexBuffer.put(_vertices);
		_vertexBuffer.position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(_indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		_indexBuffer = ibb.asShortBuffer();
		_indexBuffer.put(_indices);
		_indexBuffer.position(0);
	}
	
	/* Getters and Setters */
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

	public float[] get_rgba() {
		return _rgba;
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

	public int get_length() {
		return _length;
	}

	public void set_length(int length) {
		this._length = length;
	}

	public int get_thickness() {
		return _thickness;
	}

	public void set_thickness(int thickness) {
		this._thickness = thickness;
	}

	
	/**
	 * Parameter (constructor)
	 * @param x
	 * @param y
	 * @param length
	 * @param thickness
	 */
	public Line(int x, int y, int length, int thickness) {
		this();
		
		this._x = x;
		this._y = y;
		this._length = length;
		this._thickness = thickness;
	}
	
	/**
	 * The array is replaced first because the new buffer's size comes from _vertices.length; for
	 * example, six floats give a 24-byte buffer. clear() only resets the old buffer's position and
	 * limit before it is dropped for the new one.
	 */
	public void setNewDimensions(float[] vertices) {
		set_vertices(vertices);
		
		_vertexBuffer.clear();

		ByteBuffer vbb = ByteBuffer.allocateDirect(_vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		_vertexBuffer = vbb.asFloatBuffer();
		_vertexBuffer.put(_vertices);
		_vertexBuffer.position(0);
	}
	
	public void setColor(float red, float green, float blue, float alpha) {
		_rgba[0] = red;
		_rgba[1] = green;
		_rgba[2] = blue;
		_rgba[3] = alpha;
	}
}
