/*
 * Renders strings with OpenGL ES 1 by rasterising each font asset once into a glyph atlas texture
 * and drawing one textured quad per character. load must run for a font id before texts using it
 * appear. An unknown id falls back to font 1, and nothing is drawn if font 1 is missing too. Each
 * public draw sets a pixel orthographic projection in begin and writes quads into shared buffers
 * in drawText, then resets state in end. Layout coordinates become pixels through the aspect ratio
 * and offsets given to the constructor.
 */
package torroZo.game.lite.BlewTD.graphics.font;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws texts from glyph atlases, one per font id, built from font assets (characters 32 to 126).
 * Positions are layout units (960x1600, y up) and give the bottom-left of the text; the size is
 * the paint's text size in layout units. Runs on the GL thread.
 */
public class GLTextManager
{
	/**
	 * The 95 characters from 32 to 126 sit in rows of 16 cells, which makes 6 rows; the last row
	 * holds 15.
	 */
	private static final int FIRST_CHAR = 32, CHAR_COUNT = 95, COLUMNS = 16;
	
	/**
	 * A glyph atlas: cells of cellWidth x cellHeight pixels, rasterised at size pixels.
	 */
	private static class Font
	{
		/**
		 * _size is the raster text size, and _padX is the horizontal padding on each side of a
		 * glyph.
		 */
		int _textureName, _size, _padX, _cellWidth, _cellHeight, _textureWidth, _textureHeight;
		/**
		 * The advance width of each character at _size, indexed by character code minus 32.
		 */
		float[] _widths = new float[CHAR_COUNT];
	}
	
	private GL10 _gl;
	private AssetManager _assets;
	/**
	 * The surface size in pixels, the layout-to-pixel scale and the pixel offset of the layout
	 * origin, all fixed at construction.
	 */
	private int _screenHeight, _screenWidth;
	private float _aspectRatio, _offsetX, _offsetY;
	private HashMap<Integer, Font> _fonts = new HashMap<Integer, Font>();
	// reused for every text, grown when a longer text comes
	private FloatBuffer _vertexBuffer, _textureBuffer;
	private ShortBuffer _indexBuffer;
	/**
	 * The number of characters the buffers hold; it is 0 until the first text is drawn.
	 */
	private int _capacity;
	
	public GLTextManager(GL10 gl, AssetManager assets, int screenHeight, int screenWidth, float aspectRatio, float offsetX, float offsetY)
	{
		_gl = gl;
		_assets = assets;
		_screenHeight = screenHeight;
		_screenWidth = screenWidth;
		_aspectRatio = aspectRatio;
		_offsetX = offsetX;
		_offsetY = offsetY;
	}
	
	/**
	 * Builds the atlas of the font asset at size pixels and uploads it as font fontId.
	 */
	public void load(String file, int size, int padX, int padY, int fontId)
	{
		Font font = new Font();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(0xffffffff);
		paint.setTypeface(Typeface.createFromAsset(_assets, file));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		
		char[] chars = new char[CHAR_COUNT];
		for (int i = 0; i < CHAR_COUNT; i++)
			chars[i] = (char)(FIRST_CHAR + i);
		// Advance widths give both the cell width (from the widest glyph) and the pen step used in
		// drawText.
		paint.getTextWidths(chars, 0, CHAR_COUNT, font._widths);
		float maxWidth = 0;
		for (float w : font._widths)
			maxWidth = Math.max(maxWidth, w);
		
		font._size = size;
		font._padX = padX;
		// For example, a widest glyph of 20.3 px and padX 2 give 25 px cells; the height spans the
		// font's top to bottom plus padY twice.
		font._cellWidth = (int)Math.ceil(maxWidth) + 2 * padX;
		font._cellHeight = (int)Math.ceil(metrics.bottom - metrics.top) + 2 * padY;
		// power-of-two sizes, which every GL ES 1 device accepts
		font._textureWidth = Integer.highestOneBit(COLUMNS * font._cellWidth - 1) << 1;
		// highestOneBit(n - 1) << 1 rounds n up to a power of two. For example, a width of 16 * 25
		// = 400 gives 512 and a height of 6 * 30 = 180 gives 256, while an exact 512 stays 512.
		font._textureHeight = Integer.highestOneBit(((CHAR_COUNT + COLUMNS - 1) / COLUMNS) * font._cellHeight - 1) << 1;
		
		// An ALPHA_8 bitmap keeps only coverage, so the glyph colour comes from glColor4f in
		// drawText.
		Bitmap bitmap = Bitmap.createBitmap(font._textureWidth, font._textureHeight, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bitmap);
		// Each glyph starts at its cell's left edge plus padX, with the baseline pushed down by
		// -metrics.top so ascenders stay inside the cell.
		for (int i = 0; i < CHAR_COUNT; i++)
			canvas.drawText(chars, i, 1, (i % COLUMNS) * font._cellWidth + padX,
					(i / COLUMNS) * font._cellHeight + padY - metrics.top, paint);
		
		font._textureName = Textures.upload(_gl, bitmap);
		// The bitmap is no longer needed after upload, so it is recycled here, unlike in
		// Textures.load.
		bitmap.recycle();
		_fonts.put(fontId, font);
	}
	
	public void draw(GL10 gl, ArrayList<BaseText> texts)
	{
		drawTexts(gl, texts);
	}
	
	/**
	 * These methods need separate names because the list parameters erase to the same type, so
	 * draw overloads would clash.
	 */
	public void drawMotion(GL10 gl, ArrayList<BaseTextMotion> texts)
	{
		drawTexts(gl, texts);
	}
	
	public void drawMoving(GL10 gl, ArrayList<BaseTextMoving> texts)
	{
		drawTexts(gl, texts);
	}
	
	public void draw(GL10 gl, BaseText text)
	{
		if (text == null) return;
		begin(gl);
		drawText(gl, text.get_text(), text.get_x(), text.get_y(), text.get_rx(), text.get_basePaint(), text.get_fontName());
		end(gl);
	}
	
	public void draw(GL10 gl, String text, int x, int y, BasePaint paint)
	{
		begin(gl);
		// A null paint still reaches drawText, which then draws nothing.
		drawText(gl, text, x, y, 0, paint, paint == null ? 0 : paint.get_fontName());
		end(gl);
	}
	
	/**
	 * Lists may be cleared by the game thread meanwhile, so they are read by index.
	 */
	private void drawTexts(GL10 gl, ArrayList<? extends BaseText> texts)
	{
		if (texts == null) return;
		begin(gl);
		// size() is read again on each pass; an index that disappears meanwhile ends the loop
		// through the caught exception.
		for (int i = 0; i < texts.size(); i++)
		{
			BaseText text;
			try
			{
				text = texts.get(i);
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
			if (text != null)
				drawText(gl, text.get_text(), text.get_x(), text.get_y(), text.get_rx(), text.get_basePaint(), text.get_fontName());
		}
		end(gl);
	}
	
	/**
	 * Pixel projection over the whole surface; GLTextureUtils leaves a perspective one behind.
	 */
	private void begin(GL10 gl)
	{
		// The ortho box maps one unit to one pixel with y pointing up; the wide z range keeps
		// texts tilted by rx from being clipped.
		gl.glViewport(0, 0, _screenWidth, _screenHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, _screenWidth, 0, _screenHeight, -_screenHeight, _screenHeight);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Culling is off, so quads turned away from the viewer by rx still show.
		gl.glDisable(GL10.GL_CULL_FACE);
		// Colour comes from glColor4f, not from a per-vertex array.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Images are drawn with the current colour, so it goes back to white.
	 */
	private void end(GL10 gl)
	{
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * A font id with no atlas (0 for BaseTextMotion) uses font 1.
	 */
	private void drawText(GL10 gl, String text, int x, int y, float rx, BasePaint paint, int fontId)
	{
		Font font = _fonts.containsKey(fontId) ? _fonts.get(fontId) : _fonts.get(1);
		if (text == null || text.length() == 0 || paint == null || paint.get_paint() == null || font == null)
			return;
		
		int length = text.length();
		prepareBuffers(length);
		// For example, text size 40, aspect ratio 0.5 and an atlas rasterised at 32 give a scale
		// of 0.625, so 32 px cells become 20 px on screen.
		float scale = paint.get_paint().getTextSize() * _aspectRatio / font._size;
		float cellW = font._cellWidth * scale, cellH = font._cellHeight * scale;
		float penX = 0;
		for (int i = 0; i < length; i++)
		{
			// Characters outside 32 to 126 are drawn as '?'.
			int c = text.charAt(i) - FIRST_CHAR;
			if (c < 0 || c >= CHAR_COUNT)
				c = '?' - FIRST_CHAR;
			// The quad starts padX early so the glyph, not the cell padding, sits at the pen.
			// Vertices go bottom-left, bottom-right, top-left, top-right.
			float left = penX - font._padX * scale;
			_vertexBuffer.put(left).put(0).put(left + cellW).put(0).put(left).put(cellH).put(left + cellW).put(cellH);
			// These are the texture coordinates of the cell at column c % 16 and row c / 16.
			float u = (float)((c % COLUMNS) * font._cellWidth) / font._textureWidth;
			float v = (float)((c / COLUMNS) * font._cellHeight) / font._textureHeight;
			float u2 = u + (float)font._cellWidth / font._textureWidth;
			float v2 = v + (float)font._cellHeight / font._textureHeight;
			// bitmap row 0 is t = 0, the top of the cell
			_textureBuffer.put(u).put(v2).put(u2).put(v2).put(u).put(v).put(u2).put(v);
			// The pen moves by the glyph's own width, not by the cell width, so the text is
			// proportional.
			penX += font._widths[c] * scale;
		}
		_vertexBuffer.position(0);
		_textureBuffer.position(0);
		
		int color = paint.get_paint().getColor();
		// The ARGB colour int is split into components; alpha uses an unsigned shift so 0xFF gives
		// 1.0.
		gl.glColor4f(((color >> 16) & 0xFF) / 255.0f, ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f,
				(color >>> 24) / 255.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, font._textureName);
		gl.glLoadIdentity();
		// Loading the identity first places each text on its own, with x and y scaled by the same
		// aspect ratio.
		gl.glTranslatef(_offsetX + x * _aspectRatio, _offsetY + y * _aspectRatio, 0);
		// rx tilts the text in degrees around the x axis through its starting point.
		gl.glRotatef(rx, 1, 0, 0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, _vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
		// Six indices per character draw two triangles over its four vertices.
		gl.glDrawElements(GL10.GL_TRIANGLES, length * 6, GL10.GL_UNSIGNED_SHORT, _indexBuffer);
	}
	
	private void prepareBuffers(int length)
	{
		if (length > _capacity)
		{
			// The buffers never shrink, and they hold at least 64 characters so short texts do not
			// keep reallocating them.
			_capacity = Math.max(length, 64);
			// Each character takes 8 floats (4 vertices of 2 values) of 4 bytes.
			_vertexBuffer = ByteBuffer.allocateDirect(_capacity * 8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			_textureBuffer = ByteBuffer.allocateDirect(_capacity * 8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			_indexBuffer = ByteBuffer.allocateDirect(_capacity * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
			for (int i = 0; i < _capacity; i++)
			{
				// Index k is character i's first vertex; the triangles (0,1,2) and (1,3,2) follow
				// drawText's vertex order counter-clockwise.
				short k = (short)(i * 4);
				_indexBuffer.put(new short[] {k, (short)(k + 1), (short)(k + 2), (short)(k + 1), (short)(k + 3), (short)(k + 2)});
			}
			_indexBuffer.position(0);
		}
		// clear resets position and limit so drawText writes from the start; the contents are
		// overwritten.
		_vertexBuffer.clear();
		_textureBuffer.clear();
	}
}
