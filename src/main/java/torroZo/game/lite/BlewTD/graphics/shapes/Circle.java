/*
 * Builds a unit circle as a fan of vertices around a center point and copies it into a direct
 * float buffer. It also holds a position, radius, thickness and an RGBA color, which callers set
 * and read. The coordinate constructor runs the default one first, so the geometry exists before
 * the fields are set.
 */
package torroZo.game.lite.BlewTD.graphics.shapes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Defines a circle
 *
 */
public class Circle {
	/**
	 * The constructor discards these values and allocates a new array of three floats per vertex.
	 */
	private float[] _vertices = { 
			 0.0f,  0.0f, 1.0f, 0.0f
		};
	
	protected final float[] _rgba = {0.0f, 0.0f, 0.0f, 0.0f};
	private FloatBuffer _vertexBuffer;
	   
	private int _x;
	private int _y;
	private int _radius;
	private int _thickness;
	/**
	 * This is the number of rim vertices. With the center vertex added, the array holds 3 * 361 =
	 * 1083 floats.
	 */
	private final int _points = 360;

	/**
	 * Default constructor
	 */
	public Circle() {	
		// Generating a circle based on the point; the first vertex stays at the center
		_vertices = new float[3 * (_points + 1)];
		
		// Starting at 3 leaves vertex 0 at (0, 0, 0). For i = 3 the vertex index is 1 and theta is
		// about one degree in radians, so the rim advances roughly one degree per vertex.
		for(int i = 3; i < _vertices.length; i+=3) {
			double theta = ( 3.14 / 180 ) * ((i / 3) * 360.0 / _points);
			_vertices[i] = (float)Math.cos(theta);
			_vertices[i + 1] = (float)Math.sin(theta);
			_vertices[i + 2] = 0.0f;
		}

		// The buffer uses four bytes per float, 4332 bytes here, in native byte order. Rewinding
		// to position 0 lets readers start at the center vertex.
		ByteBuffer vbb = ByteBuffer.allocateDirect(_vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		_vertexBuffer = vbb.asFloatBuffer();
		_vertexBuffer.put(_vertices);
		_vertexBuffer.position(0);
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

	public int get() {
		return _radius;
	}

	public void set_radius(int r) {
		this._radius = r;
	}

	public int get_thickness() {
		return _thickness;
	}

	public void set_thickness(int thickness) {
		this._thickness = thickness;
	}

	public int get_points() {
		return _points;
	}
	
	
	/**
	 * Parameter (constructor)
	 * @param x
	 * @param y
	 * @param radius
	 * @param thickness
	 */
	public Circle(int x, int y, int radius, int thickness) {
		this();
		
		this._x = x;
		this._y = y;
		this._radius = radius;
		this._thickness = thickness;
	}
	
	public void setColor(float red, float green, float blue, float alpha) {
		_rgba[0] = red;
		_rgba[1] = green;
		_rgba[2] = blue;
		_rgba[3] = alpha;
	}
}
