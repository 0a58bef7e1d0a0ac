/*
 * Draws the game's sprites, shapes, buttons and bars with OpenGL ES 1.x through one perspective
 * camera, mapping a 960x1600 virtual canvas onto the usable part of the screen. The constructor
 * computes once how many GL units one virtual unit spans at the fixed depth _zP, and
 * getPerspectiveX/Y use those ratios to turn a virtual position and size into a translation. The
 * six low-level drawers (drawTexture, drawImage3D, drawTexturedQuad, drawRectangle, drawLine,
 * drawCircle) each push the matrix, rebuild viewport and projection, point GL at the object's
 * buffers, translate, draw and pop. The remaining helpers only check nulls, visibility or caching,
 * resolve cached images through a TownResourceHolder, and forward to those drawers.
 */
package torroZo.game.lite.BlewTD.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.util.Log;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.Image3D;
import torroZo.game.lite.BlewTD.business.Image.Image3DBase;
import torroZo.game.lite.BlewTD.business.Image.ImageDrag;
import torroZo.game.lite.BlewTD.business.Image.ImageDrop;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.AccountProgressBar;
import torroZo.game.lite.BlewTD.business.basicElements.BaseProgressBar;
import torroZo.game.lite.BlewTD.business.basicElements.ScrollSelect;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButtonDragHor;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.creatures.CreatureHealthBar;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.business.structures.TowerRadius;
import torroZo.game.lite.BlewTD.business.walls.WallHealthBar;
import torroZo.game.lite.BlewTD.graphics.font.GLTextManager;
import torroZo.game.lite.BlewTD.graphics.shapes.Circle;
import torroZo.game.lite.BlewTD.graphics.shapes.Line;
import torroZo.game.lite.BlewTD.graphics.shapes.Quad;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseLineScoreBoard;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the screen geometry and the shared Textures and GLTextManager; the derived sizes are final
 * and computed once here, so a different screen size needs a new instance.
 */
public class GLTextureUtils {
	private float _ratio;
	private float  _screenLeft, _screenTop;			// screen offsets used to ajust vertices to correct screen ratio
    /**
     * Looked up by texture id before drawing; when the lookup returns null, drawTexture and
     * drawImage3D skip the object without drawing anything.
     */
    private Textures	 	_textures;
    private GLTextManager  _glTextManager;

    /**
     * Pixel size given to glViewport at the start of every draw call.
     */
    private final int 	_screenWidth;
    private final int 	_screenHeight;
    private final float _screenRatio;

    /**
     * Vertical field of view in degrees, passed to every gluPerspective call and used to size the
     * visible plane.
     */
    private final float _fovY;
    private final float _zP;	
    /**
     * Full visible height, in GL units, of the plane at depth _zP; every drawer translates to that
     * depth so this size holds.
     */
    private final float _heightP;	
    private final float _widthP;	
    /**
     * GL units per screen pixel; used only to convert the pixel offsets _screenTop and _screenLeft
     * into GL units.
     */
    private final float _heightPRatio;
    private final float _widthPRatio;	    
    /**
     * Visible height left after removing the top and bottom offsets, i.e. the area the 960x1600
     * canvas is stretched over.
     */
    private final float _heightPP;	
    private final float _widthPP;	
    /**
     * GL units per virtual canvas unit, the scale getPerspectiveX/Y apply to positions and sizes.
     */
    private final float _heightPPRatio;
    private final float _widthPPRatio;
    /**
     * Exposes the camera angle and the usable plane size to other drawing code that must match
     * this mapping.
     */
    public float get_fovY() {return _fovY;}
    public float get_widthPP() {return _widthPP;}
    public float get_heightPP() {return _heightPP;}

    /**
     * Two textured quads placed just outside the canvas, chosen by screen shape in the constructor
     * and drawn by drawBorders.
     */
    private final ArrayList<TexturedQuad> _screenBorders;
 
    /**
     * Takes screenHeight before screenWidth; both must be nonzero, since the per-pixel ratios
     * divide by them and would become infinite otherwise.
     */
    public GLTextureUtils(float ratio, float screenRatio,
    					  float screenLeft, float screenTop, int screenHeight, int screenWidth,
    					  Textures textures, GLTextManager glTextManager, OpenGLSurface panel) {
    	_ratio 			= ratio;
    	_screenLeft 	= screenLeft;
    	_screenTop 		= screenTop;
		_textures 		= textures;
		_glTextManager 	= glTextManager;
		_screenWidth	= screenWidth;
		_screenHeight 	= screenHeight;
		_screenRatio 	= screenRatio;

		{
			_fovY   	  = 45.0f;
			_zP			  = -17.0f;		// the z position of the perspective
			// Visible height at distance 17 with a 45 degree view: tan(22.5°) is about 0.4142,
			// times 17 times 2 gives about 14.08 GL units; the two minus signs cancel.
			_heightP 	  = (float)Math.tan(Math.toRadians(_fovY /2)) * _zP* -2;
			// Width follows from the aspect ratio, e.g. screenRatio 0.6 gives about 14.08 * 0.6 =
			// 8.45 GL units.
			_widthP		  = _heightP*_screenRatio;
			_heightPRatio = _heightP/_screenHeight;
			_widthPRatio  = _widthP/_screenWidth;				
			// With screenHeight 800 and screenTop 50: 14.08/800 = 0.0176 per pixel, minus 100 *
			// 0.0176 = 1.76, leaving about 12.32 units of usable height.
			_heightPP	  = _heightP - (2* _screenTop  * _heightPRatio);
			_widthPP	  = _widthP  - (2* _screenLeft * _widthPRatio);
			// Continuing that example, 12.32/1600 gives about 0.0077 GL units per virtual unit;
			// the width ratio divides by 960 the same way.
			_heightPPRatio = _heightPP/1600.0f;
			_widthPPRatio  = _widthPP/960.0f;
		}
		// drawImage3D does not scale the sprites, so they build their vertices with this scale
		Image3DBase.set_unitScale(_heightPPRatio);

		// init of borders textures
		_screenBorders  	 = new ArrayList<TexturedQuad>();
		// Compares how much each axis must stretch: 1280x800 gives 1.33 against 0.5, so side
		// borders; 480x900 gives 0.5 against 0.5625, and equal values also fall to the top and
		// bottom branch.
		if (((float)_screenWidth / 960.0f) > ((float)_screenHeight / 1600.0f))
		{
			Bitmap b = BitmapFactory.decodeResource(panel.getContext().getResources(), R.drawable.screen_left_border);
			Bitmap b1 = BitmapFactory.decodeResource(panel.getContext().getResources(), R.drawable.screen_right_border);
			// The left border starts at minus its own width plus one, so it ends at x = 1 and
			// overlaps the canvas by one unit; the right border starts exactly at the canvas edge
			// x = 960.
			TexturedQuad t 	= new TexturedQuad(-b.getWidth()+1, 0, b.getWidth(), b.getHeight(), null, textures, b);
			TexturedQuad t1 	= new TexturedQuad(960, 0, b1.getWidth(), b1.getHeight(), null, textures, b1);
			_screenBorders.add(t);
			_screenBorders.add(t1);
		}
		else
		{
			Bitmap b = BitmapFactory.decodeResource(panel.getContext().getResources(), R.drawable.screen_bottom_border);
			Bitmap b1 = BitmapFactory.decodeResource(panel.getContext().getResources(), R.drawable.screen_top_border);
			// The bottom border sits below y = 0 with the same one-unit overlap, and the top
			// border starts at y = 1600, because virtual y grows upward here.
			TexturedQuad t 	= new TexturedQuad(0, -b.getHeight()+1, b.getWidth(), b.getHeight(), null, textures, b);
			TexturedQuad t1 	= new TexturedQuad(0, 1600, b1.getWidth(), b1.getHeight(), null, textures, b1);
			_screenBorders.add(t);
			_screenBorders.add(t1);
		}
    }

    /* draw a texture atached on an Image
     */
    public void drawTexture(GL10 gl, Image image, float x, float y, int width, int height, float rz)
    {
    	// The float overloads truncate toward zero with an int cast, so 12.9 becomes 12 and -0.5
    	// becomes 0 before any mapping.
    	drawTexture(gl, image, (int)x, (int)y, width, height, rz);
    }

    public void drawTexture(GL10 gl, Image image, float x, float y, int width, int height, float rx, float ry, float rz)
    {
    	drawTexture(gl, image, (int)x, (int)y, width, height, rx, ry, rz);
    }

    public void drawTexture(GL10 gl, Image image, float x, float y, int width, int height)
    {
    	drawTexture(gl, image, (int)x, (int)y, width, height, 0f);
    }

    /**
     * Draws one textured Image rotated about the screen axis by rz degrees; width and height are
     * accepted, but the translation uses the image's own size from get_width/get_height.
     */
    public void drawTexture(GL10 gl, Image image, int x, int y, int width, int height, float rz)
    {
        // An image whose texture id has no loaded texture is skipped silently, so nothing is drawn
        // and no GL state is touched.
        if(_textures.getTexture(image.get_textureId()) == null)
        {
        	return;
        }

        // Hands the usable plane size to the image before its vertex and texture buffers are read
        // below, so any size-dependent buffer it rebuilds is ready first.
        image.updateDimensions(_widthPP, _heightPP);

        // --- save
        gl.glPushMatrix();
        
        // Viewport and projection are rebuilt on every call, so the result does not depend on
        // projection state left by earlier GL work; the modelview identity puts the camera at the
        // origin looking down -z.
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable face culling.
        gl.glFrontFace(GL10.GL_CCW);
        // Back faces are culled with counter-clockwise as front, so vertex buffers must be wound
        // counter-clockwise or the sprite disappears.
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Vertices are read as three floats each; the buffer must hold at least as many vertices
        // as the largest index in the index buffer.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, image.get_vertexBuffer());

        // Texture coordinates are bound only when the image has a real texture id and a coordinate
        // buffer; otherwise the quad is drawn with no texture array enabled.
        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            // Enable the texture state
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            // Point to our texture buffer
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, image.get_textureBuffer());

            // Set the texture in OpenGL
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, _textures.getTexture(image.get_textureId()).get_textureName());
        }

        // The translation targets the box center: x = 100, width = 50 gives 125 * _widthPPRatio -
        // _widthPP/2, the GL position of virtual x = 125.
        float delta_x = getPerspectiveX(x,image.get_width());
        float delta_y = getPerspectiveY(y,image.get_height());
             
        // Moving to _zP places the sprite on the plane whose size the constructor computed, so
        // virtual units map to the intended screen area.
        gl.glTranslatef(delta_x, delta_y, _zP);
        // Rotation is applied after the translation, so the sprite turns about its own translated
        // center rather than about the screen center.
        gl.glRotatef(rz, 0, 0, 1);

        // Draw the vertices as triangles, based on the Index Buffer information.
        gl.glDrawElements(GL10.GL_TRIANGLES, image.get_indices().length, GL10.GL_UNSIGNED_SHORT, image.get_indexBuffer());

        // Only the texture array enabled above is disabled again, so the next drawer without
        // textures does not read stale coordinates.
        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            // Disable the texture buffer
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        gl.glDisable(GL10.GL_CULL_FACE);
        // The push happens in whatever matrix mode is current on entry and this pop acts on the
        // modelview stack, so the pair balances when callers arrive in modelview mode.
        gl.glPopMatrix();
    }
    
    /**
     * Same steps as the rz-only version, plus tilts about X and Y for pseudo-3D effects.
     */
    public void drawTexture(GL10 gl, Image image, int x, int y, int width, int height, float rx, float ry, float rz)
    {
        if(_textures.getTexture(image.get_textureId()) == null)
        {
        	return;
        }

        image.updateDimensions(_widthPP, _heightPP);
        
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable face culling.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, image.get_vertexBuffer());

        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            // Enable the texture state
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            // Point to our texture buffer
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, image.get_textureBuffer());

            // Set the texture in OpenGL
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, _textures.getTexture(image.get_textureId()).get_textureName());
        }

        float delta_x = getPerspectiveX(x,image.get_width());
        float delta_y = getPerspectiveY(y,image.get_height());
        
        gl.glTranslatef(delta_x, delta_y, _zP);
        // Each glRotatef multiplies on the right, so vertices are turned about Z first, then Y,
        // then X, all around the translated center.
        gl.glRotatef(rx, 1, 0, 0);
        gl.glRotatef(ry, 0, 1, 0);
        gl.glRotatef(rz, 0, 0, 1);

        // Draw the vertices as triangles, based on the Index Buffer information.
        gl.glDrawElements(GL10.GL_TRIANGLES, image.get_indices().length, GL10.GL_UNSIGNED_SHORT, image.get_indexBuffer());

        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            // Disable the texture buffer
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
    }

    
    /* draw a cached image
     */
    public void drawImage(GL10 gl, TownResourceHolder cache, Image image)
    {
		// Here the Image passed in only carries position, rotation and cache keys; a null or
		// uncached image is logged, while an invisible one returns without a log.
		if (image != null && image.get_isCached())
		{
    		if(!image.get_isVisible()) 
    			return;
    		
    		// The cached image supplies the texture and size, the placeholder supplies x, y, rx
    		// and ry, and rz is fixed at 0; the cache is queried three times for the same keys.
    		drawTexture(gl, Utils.getImageFromCache(cache, 
					image.get_resourceHolderId(), image.get_cacheId()),
    				image.get_x(), image.get_y(),
    				Utils.getImageFromCache(cache, image.get_resourceHolderId(), 
    						image.get_cacheId()).get_width(),
    				Utils.getImageFromCache(cache, image.get_resourceHolderId(),
            				image.get_cacheId()).get_height(),
    				image.get_rx(), image.get_ry(),
    				0);
		}
		else
		{
			android.util.Log.e("GLTextureUtils", "no image found or not in cache");
		}
    }

    
    /* draw a array of cached images
     */
    public void drawImage(GL10 gl, TownResourceHolder cache, ArrayList<Image> images)
    {
    	// Same rules as the single cached image, applied per element: null or uncached entries are
    	// logged and skipped, invisible ones skipped quietly, and the loop continues either way.
    	for(int i = 0; i < images.size(); i++)
    	{
    		// first check if the image was successfuly decoded in graphics resources
    		if(images.get(i) == null || !images.get(i).get_isCached())
    		{
    			android.util.Log.e("GLTextureUtils", "no image found or not in cache");
    			continue;
    		}
        	if(!images.get(i).get_isVisible()) continue;
    		
    		drawTexture(gl, Utils.getImageFromCache(cache, 
    							images.get(i).get_resourceHolderId(), images.get(i).get_cacheId()),
    					images.get(i).get_x(), images.get(i).get_y(),
    					Utils.getImageFromCache(cache, images.get(i).get_resourceHolderId(), 
    							images.get(i).get_cacheId()).get_width(),
    					Utils.getImageFromCache(cache, images.get(i).get_resourceHolderId(),
                				images.get(i).get_cacheId()).get_height(),
                		images.get(i).get_rx(), images.get(i).get_ry(),
                		0);
    	}
    }
    
    public void drawImage(GL10 gl, Image image)
    {
    	// Only uncached images are drawn here; an invisible image also takes this branch and
    	// writes the same log line, so the log can appear for hidden images.
    	if(image == null || !image.get_isVisible() || image.get_isCached())
		{
			android.util.Log.e("GLTextureUtils", "no image found or is in cache");
			return;
		}
			

    	drawTexture(gl, image, image.get_x(), image.get_y(),
	            image.get_width(), image.get_height());
    }
    
    public void drawImage(GL10 gl, Image image, Location location)
    {
    	// Draws at the location's left and top instead of the image's stored position; unlike
    	// drawImage(gl, image), this does not check whether the image is cached.
    	if(image == null || !image.get_isVisible() || location == null)
    		return;

    	drawTexture(gl, image, location.getLeft(), location.getTop(),
	            image.get_width(), image.get_height());
    }

    public void drawImage(GL10 gl, Image image, float x, float y, float rz)
    {
    	if(image == null || !image.get_isVisible())
    		return;

    	drawTexture(gl, image, x, y,
        		image.get_width(), image.get_height(), rz);
    }

    public void drawImage(GL10 gl, Image image, float x, float y)
    {
    	if(image == null || !image.get_isVisible())
    		return;

    	drawTexture(gl, image, x, y,
        		image.get_width(), image.get_height());
    }

    /**
     * Behaves exactly like drawImage with a Location.
     */
    @Deprecated
    public void drawImageBase(GL10 gl, Image image, Location location)
    {
    	if(image == null || !image.get_isVisible() || location == null)
    		return;

    	drawTexture(gl, image, location.getLeft(), location.getTop(),
	            image.get_width(), image.get_height());
    }
    
    public void drawImage3D(GL10 gl, Image3D image)
    {
    	// Uses the image's stored position and rotation.
    	drawImage3D(gl, image, image.get_x(), image.get_y(), image.get_rz());
    }
    
    public void drawImage3D(GL10 gl, Image3DBase image, float x, float y)
    {
    	drawImage3D(gl, image, x, y, 0);
    }

    /**
     * Draws a 3D sprite whose vertices were already built with Image3DBase's unit scale, so unlike
     * drawTexture it does not call updateDimensions first.
     */
    public void drawImage3D(GL10 gl, Image3DBase image, float x, float y, float rz)
    {
    	if(_textures.getTexture(image.get_textureId()) == null)
        {
        	return;
        }
       
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable face culling.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, image.get_verticesBuffer());

        // Specifies the location and data format of an array of vertex colors to use when rendering. 
    	gl.glColor4f(image.get_rgba()[0],image.get_rgba()[1], image.get_rgba()[2],image.get_rgba()[3]);
        // A per-vertex color array, when present, takes the place of the single color set just
        // above; the array is disabled again after drawing.
        if (image.get_colorBuffer() != null) {
        	 gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        	 gl.glColorPointer(4, GL10.GL_FLOAT, 0, image.get_colorBuffer());
        }

        // The texture is bound only with a real id and a coordinate buffer, the same rule
        // drawTexture uses.
        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, image.get_textureBuffer());
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, _textures.getTexture(image.get_textureId()).get_textureName());
        }

        // Position is truncated to int before mapping, so 10.7 lands on 10, the same as the float
        // drawTexture overloads.
        gl.glTranslatef(getPerspectiveX((int)x, image.get_width()), getPerspectiveY((int)y, image.get_height()), _zP);
        gl.glRotatef(rz, 0, 0, 1);

        // Draw the vertices as triangles, based on the Index Buffer information.
        gl.glDrawElements(GL10.GL_TRIANGLES, image.get_numOfIndices(), GL10.GL_UNSIGNED_SHORT, image.get_indicesBuffer());

        // Disable the vertices buffer.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        if (image.get_colorBuffer() != null) {
        	gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }

        if (image.get_textureId() != -1 && image.get_textureBuffer() != null) {
            // Disable the texture buffer
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        // Culling is turned off and the matrix restored; the vertex array was disabled just
        // before, unlike in drawTexture.
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
    }
    
    /**
     * Resolves the GL texture name through the cached image's texture id.
     */
    public void drawTexturedQuad(GL10 gl, TownResourceHolder cache, TexturedQuad tquad)
    {
    	int textureName;
    	try {
			// A null from the cache or from the texture lookup raises a NullPointerException on
			// the chained call, which the catch below turns into a printed trace and a skipped
			// quad.
			textureName = _textures.getTexture
					(Utils.getImageFromCache(cache, 
    				tquad.get_resourceHolderId(), 
    				tquad.get_cacheId()).get_textureId())
	                .get_textureName();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		drawTexturedQuad(gl, tquad, textureName);
    }

    /**
     * Same as the cached version but with the quad's own texture id; a missing texture only prints
     * a trace, so a frame keeps drawing other objects.
     */
    public void drawTexturedQuad(GL10 gl, TexturedQuad tquad)
    {
    	int textureName;
    	try{
			textureName = _textures.getTexture
				(tquad.get_textureId())
				.get_textureName();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return;
    	}
    	drawTexturedQuad(gl, tquad, textureName);
    }

    /**
     * Core quad drawer taking a ready GL texture name; it always enables texture coordinates, so
     * the quad must have a texture buffer.
     */
    public void drawTexturedQuad(GL10 gl, TexturedQuad tquad, int textureName)
    {
        // Hands the usable plane size to the quad before its buffers are given to GL, as
        // drawTexture does for images.
        tquad.updateDimensions(_widthPP, _heightPP);
        
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable face culling.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, tquad.get_vertexBuffer());

        // Enable the texture state
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Point to our texture buffer
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tquad.get_textureBuffer());

        // Set the texture in OpenGL
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
    	
        // Specifies the location and data format of an array of vertex colors to use when rendering. 
        gl.glColor4f(tquad.get_rgba()[0],tquad.get_rgba()[1], tquad.get_rgba()[2],tquad.get_rgba()[3]);
        
        // Uses the quad's own x, y and size, so a quad is placed by its lower-left corner in
        // virtual units and translated to its center.
        float delta_x = getPerspectiveX(tquad.get_x(), tquad.get_width());
        float delta_y = getPerspectiveY(tquad.get_y(), tquad.get_height());
        
        gl.glTranslatef(delta_x, delta_y, _zP);
        
        gl.glRotatef(0, 0, 0, 1);

        // Draw the vertices as triangles, based on the Index Buffer information.
        gl.glDrawElements(GL10.GL_TRIANGLES, tquad.get_indices().length, GL10.GL_UNSIGNED_SHORT, tquad.get_indexBuffer());

        // Both client arrays enabled above are disabled, leaving no array pointers active for the
        // next drawer.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_CULL_FACE);   
        gl.glPopMatrix();
    }

    /**
     * A null list draws nothing; elements are drawn in list order, so later quads are laid over
     * earlier ones at the same depth.
     */
    public void drawTexturedQuads(GL10 gl, ArrayList<TexturedQuad> tQuads)
    {
    	if(tQuads == null) return;
    	
    	for (int i = 0; i <tQuads.size();i++)
    		drawTexturedQuad(gl,tQuads.get(i));
    }
    
    /**
     * Meant to run after the scene so the border quads cover anything spilling past the 960x1600
     * canvas.
     */
    public void drawBorders(GL10 gl) {
    	drawTexturedQuads(gl, _screenBorders);
    }
    
    /**
     * Draws a solid colored Quad with no texture, using the quad's rgba as the current color.
     */
    public void drawRectangle(GL10 gl, Quad rect)
    {
        rect.updateDimensions(_widthPP, _heightPP);
        
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable face culling.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, rect.get_vertexBuffer());

        gl.glColor4f(rect.get_rgba()[0],rect.get_rgba()[1], rect.get_rgba()[2],rect.get_rgba()[3]);
        // Passing size 0 puts the translation on the rectangle's own x, y point instead of a box
        // center, so its vertex buffer is laid out from that point.
        float delta_x = getPerspectiveX(rect.get_x(), 0);
        float delta_y = getPerspectiveY(rect.get_y(), 0);
        gl.glTranslatef(delta_x, delta_y, _zP);
        gl.glDrawElements(GL10.GL_TRIANGLES, rect.get_indices().length, GL10.GL_UNSIGNED_SHORT, rect.get_indexBuffer());
   
        //Disable the vertices buffer.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        //Disable face culling.
        gl.glDisable(GL10.GL_CULL_FACE);    
        gl.glPopMatrix();

    }
    
    /**
     * Draws a straight segment whose length is rebuilt from line.get_length() each call; vertices
     * here are two floats each, unlike the three used by the other drawers.
     */
    public void drawLine(GL10 gl, Line line)
    {   
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable line width
        gl.glLineWidth(line.get_thickness());
 
        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // The vertex pointer is set from the line's buffer before setVerticesForLine replaces the
        // line's dimensions.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, line.get_vertexBuffer());
        gl.glColor4f(line.get_rgba()[0],line.get_rgba()[1], line.get_rgba()[2],line.get_rgba()[3]);
        
        // Recomputes the endpoint from the current length so a length change shows up on the next
        // frame.
        setVerticesForLine(line);
        
        float delta_x = getPerspectiveX(line.get_x(), 0);
        float delta_y = getPerspectiveY(line.get_y(), 0);
        gl.glTranslatef(delta_x, delta_y, _zP);
        
        // A loop over the two vertices draws the single segment between the origin point and the
        // computed end.
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 2);
        gl.glDrawElements(GL10.GL_LINES, 1, GL10.GL_UNSIGNED_BYTE, line.get_indexBuffer());
   
        //Disable the vertices buffer.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();

    }
    
    /**
     * Draws a filled circle as a triangle fan starting at the first vertex, translated to the
     * circle's x, y without a size offset.
     */
    public void drawCircle(GL10 gl, Circle circle)
    {   	
        // --- save
        gl.glPushMatrix();
        
        gl.glViewport(0, 0, _screenWidth, _screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, _fovY, _screenRatio, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Enable line width
        gl.glLineWidth(circle.get_thickness());
        
        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, circle.get_vertexBuffer());
        gl.glColor4f(circle.get_rgba()[0],circle.get_rgba()[1], circle.get_rgba()[2],circle.get_rgba()[3]);
        float delta_x = getPerspectiveX(circle.get_x(), 0);
        float delta_y = getPerspectiveY(circle.get_y(), 0);
        gl.glTranslatef(delta_x, delta_y, _zP);
        
        // The vertex count is half of get_points(), e.g. 72 points draw 36 fan vertices; the
        // buffer must hold at least that many three-float vertices.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, circle.get_points()/2);
  
        //Disable the vertices buffer.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }
    
    /* draw a array of images
     */
    public void drawImages(GL10 gl, ArrayList<Image> images)
    {
		// A null list is ignored; each element goes through drawImage, so cached or hidden images
		// are logged and skipped.
		if(images == null) return;
    	
    	for(int i = 0; i < images.size(); i++)
    	{
    		drawImage(gl, images.get(i));
    	}
    }

    
    /* draw a drop image
     */
    public void drawDropImage(GL10 gl, ImageDrop image)
    {
    	if(image == null)
    		return;
		// ImageDrop is drawn through drawImage(gl, image), so a cached drop image is logged and
		// skipped like any Image.
		drawImage(gl, image);
    }
    
    /* draw a drag image and, while dragged, its dragged image
     */
    public void drawDragImage(GL10 gl, ImageDrag image)
    {
    	if(image == null)
    		return;
		drawImage(gl, image);

    	// The dragged copy is drawn after the base image, so while dragging it appears over the
    	// original.
    	if(image.get_isDragged())
		{
			drawImage(gl, image.get_draggedImage());
		}
    }
    
    /* draw a array of drop images
     */
    public void drawDropImages(GL10 gl, ArrayList<ImageDrop> images)
    {
		if(images == null) return;
    	
		// Any ConcurrentModificationException raised while iterating stops drawing the rest of the
		// list for this call and is only printed, leaving the frame partly drawn.
		try {
	    	for(int i = 0; i < images.size(); i++)
	    	{
	    		drawImage(gl, images.get(i));
	    	}
		} catch (ConcurrentModificationException cmex) {
			System.out.println("ConcurrentModificationException when rendering in drawDropImages() - should handle itself: " + cmex.getMessage());
		}
    }

    /* draw a button
     * button
     */
    public void drawButton(GL10 gl, BaseSingleButton button)
    {
		// Non-cached buttons only: hidden or cached buttons log and return, and the button's own
		// width and height are passed on.
		if(button == null || !button.get_isVisible() || button.get_isCached())
		{
			android.util.Log.e("GLTextureUtils", "no button found or is in cache");
			return;
		}

    	// The down image shows while the button is pressed, otherwise the up image; both are drawn
    	// at the button's x and y.
    	if(button.get_isDown())
    	{
    		drawTexture(gl, button.get_downImage(), button.get_x(), button.get_y(),
    	            button.get_width(), button.get_height());
    	}
    	else
    	{
    		drawTexture(gl, button.get_upImage(), button.get_x(), button.get_y(),
	                button.get_width(), button.get_height());
    	}
    }
    
    /* draw a button
     * button
     */
    public void drawButton(GL10 gl, TownResourceHolder cache, BaseSingleButton button)
    {
		// Cached buttons only; the opposite cache rule from drawButton without a cache.
		if(button == null || !button.get_isVisible() || !button.get_isCached())
		{
			android.util.Log.e("GLTextureUtils", "no button found or not in cache");
			return;
		}

    	if(button.get_isDown())
    	{
    		// The texture and size come from the cached down image, position and tilt from the
    		// button, with rz fixed at 0.
    		drawTexture(gl, Utils.getImageFromCache(cache, 
    									button.get_resourceHolderId(),button.get_cacheIdDown()),
    				button.get_x(), button.get_y(), 
    				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
    						button.get_cacheIdDown()).get_width(),
    				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
    						button.get_cacheIdDown()).get_height(),
					button.get_rx(), button.get_ry(), 0);
    	}
    	else
    	{
    		drawTexture(gl, Utils.getImageFromCache(cache, 
									button.get_resourceHolderId(),button.get_cacheIdUp()),
				button.get_x(), button.get_y(), 
				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
						button.get_cacheIdUp()).get_width(),
				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
						button.get_cacheIdUp()).get_height(),
				button.get_rx(), button.get_ry(), 0);
    	}
    }
    
    /* draw a trigger button
     * button
     */
    public void drawTriggerButton(GL10 gl, TownResourceHolder cache, BaseTriggerButton button)
    {
		// Same checks as the cached drawButton.
		if(button == null || !button.get_isVisible() || !button.get_isCached())
		{
			android.util.Log.e("GLTextureUtils", "no button found or not in cache");
			return;
		}

    	if(button.get_isDown())
    	{
    		// Unlike drawButton, trigger buttons ignore rx and ry and are drawn flat through the
    		// six-argument drawTexture.
    		drawTexture(gl, Utils.getImageFromCache(cache, 
    									button.get_resourceHolderId(),button.get_cacheIdDown()),
    				button.get_x(), button.get_y(), 
    				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
    						button.get_cacheIdDown()).get_width(),
    				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
    						button.get_cacheIdDown()).get_height());
    	}
    	else
    	{
    		drawTexture(gl, Utils.getImageFromCache(cache, 
									button.get_resourceHolderId(),button.get_cacheIdUp()),
				button.get_x(), button.get_y(), 
				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
						button.get_cacheIdUp()).get_width(),
				Utils.getImageFromCache(cache, button.get_resourceHolderId(), 
						button.get_cacheIdUp()).get_height());
    	}
    }
    
    public void drawButtons(GL10 gl, ArrayList<BaseSingleButton> buttons)
    {
		if(buttons == null) return;
    	
    	for(int i = 0; i < buttons.size(); i++)
    	{
    		drawButton(gl, buttons.get(i));
    	}
    }

    public void drawButtons(GL10 gl, TownResourceHolder cache, ArrayList<BaseSingleButton> buttons)
    {
		if(buttons == null) return;
    	
    	for(int i = 0; i < buttons.size(); i++)
    	{
    		drawButton(gl, cache, buttons.get(i));
    	}
    }
    
    public void drawTriggerButton(GL10 gl, BaseTriggerButton button)
    {
		// Only a null check here: visibility and caching are not tested, so a hidden trigger
		// button is still drawn.
		if(button == null)
			return;

    	if(button.get_isDown())
    	{
    		drawTexture(gl, button.get_downImage(), button.get_x(), button.get_y(),
    	            button.get_width(), button.get_height());
    	}
    	else
    	{
    		drawTexture(gl, button.get_upImage(), button.get_x(), button.get_y(),
	                button.get_width(), button.get_height());
    	}
    }
    
    public void drawTriggerButtons(GL10 gl, TownResourceHolder cache, ArrayList<BaseTriggerButton> buttons)
    {
		if(buttons == null) return;
    	
    	for(int i = 0; i < buttons.size(); i++)
    	{
    		drawTriggerButton(gl, cache, buttons.get(i));
    	}
    }
    
    public void drawDragHorButton(GL10 gl, BaseSingleButtonDragHor button)
    {
		// Like drawTriggerButton, this draws regardless of visibility, using the down image while
		// pressed.
		if(button == null)
			return;

    	if(button.get_isDown())
    	{
    		drawTexture(gl, button.get_downImage(), button.get_x(), button.get_y(),
    	            button.get_width(), button.get_height());
    	}
    	else
    	{
    		drawTexture(gl, button.get_upImage(), button.get_x(), button.get_y(),
	                button.get_width(), button.get_height());
    	}
    }
    
    public void drawTriggerButtons(GL10 gl, ArrayList<BaseTriggerButton> buttons)
    {
		if(buttons == null) return;
    	
    	for(int i = 0; i < buttons.size(); i++)
    	{
    		drawTriggerButton(gl, buttons.get(i));
    	}
    }
    
    public void drawSupperposedQuads(GL10 gl, TexturedQuad tQuad1, TexturedQuad tQuad2)
    {
    	// The first quad is drawn first and the second over it; health and progress bars pass the
    	// outer quad first so the inner one stays visible on top.
    	if (tQuad1 != null)
    		drawTexturedQuad(gl, tQuad1);
    	
    	if (tQuad2 != null)
    		drawTexturedQuad(gl, tQuad2);
    }
    
    public void drawCreatureHealthBar(GL10 gl, CreatureHealthBar creatureHealthBar)
    {
    	if(creatureHealthBar == null) return;
    	// A null bar is ignored; either quad may also be null and is then skipped by
    	// drawSupperposedQuads.
    	drawSupperposedQuads(gl,creatureHealthBar.get_pbOut(), creatureHealthBar.get_pbIn());
    }
    
    public void drawWallHealthBar(GL10 gl, WallHealthBar wallHealthBar)
    {
    	if(wallHealthBar == null) return;
    	drawSupperposedQuads(gl, wallHealthBar.get_pbOut(), wallHealthBar.get_pbIn());
    }
    
    public void drawProgressBar(GL10 gl, BaseProgressBar progressBar) {
    	if (progressBar == null) return;
    	drawSupperposedQuads(gl,progressBar.get_pbOut(),progressBar.get_pbIn());
    }
    
    public void drawAccountProgressBars(GL10 gl, ArrayList<AccountProgressBar> progressBars) {
    	if (progressBars != null) {
    		// A null list draws nothing; each bar goes through drawProgressBar, so null entries
    		// are skipped.
    		for (AccountProgressBar progressBar: progressBars)
    			drawProgressBar(gl, progressBar);
    	}
    }
    
    public void drawTowerRadius(GL10 gl, TowerRadius towerRadius) {
    	if (towerRadius != null)
    		drawTexturedQuad(gl, towerRadius.get_texturedQuad());
    }
    
    public void drawScrollSelect(GL10 gl, ScrollSelect scrollSelect) {
    	if (scrollSelect != null) {
    		// The bar is drawn first so the arrow buttons and the draggable button drawn after it
    		// are laid over it.
    		drawImage(gl, scrollSelect.get_scrollBar());
    		drawButton(gl, scrollSelect.get_leftButton());
    		drawButton(gl, scrollSelect.get_rightButton());
    		drawDragHorButton(gl, scrollSelect.get_scrollButton());
    	}
    }
    
    public void drawScoreBoard(GL10 gl, OffenseLineScoreBoard scoreBoard) {
    	// Background first, then the exit button, then the text through the shared text manager,
    	// so text ends on top.
    	if ((scoreBoard != null) && (scoreBoard.get_isVisible() == true)) {
    		drawImage(gl, scoreBoard.get_bgImage());
    		drawButton(gl, scoreBoard.get_exitButton());
    		_glTextManager.draw(gl, scoreBoard.getBaseText());
    	}
    }
    
    public void drawPodTowers(GL10 gl, ArrayList<PodTower> podTowers)
    {
    	// The list itself must be non-null; null towers inside it are skipped by drawPodTower.
    	for (int i=0; i < podTowers.size(); i++)
    		drawPodTower(gl, podTowers.get(i));
    }
    
    public void drawPodTower(GL10 gl, PodTower podTower)
    {
    	// Each tower is drawn through drawImage(gl, image), so a cached tower image is logged and
    	// skipped.
    	if (podTower != null)
    		drawImage(gl, podTower.get_image());
    }

    
    /**
     * Maps a virtual left edge and width to the GL x of the box center, with 0 at the screen
     * middle; x = 0, width = 960 gives exactly 0.
     */
    public float getPerspectiveX(int x, int width)
    {
    	// width/2 is integer division, so width 51 adds 25 units, not 25.5, and odd widths sit
    	// half a unit left.
    	return x * _widthPPRatio - _widthPP/2 + (width/2)*_widthPPRatio;
    }
    public float getPerspectiveY(int y, int height)
    {
    	// GL y grows upward, so virtual y = 0 is the bottom edge; y = 1600 with height 0 gives
    	// +_heightPP/2, the top of the usable area.
    	return y * _heightPPRatio - _heightPP/2 + (height/2)*_heightPPRatio;
    }
    
    /**
     * Rebuilds a line as a horizontal segment from the origin to its length converted to GL units.
     */
    public void setVerticesForLine(Line line)
    {
        float l = line.get_length();
        // The end x is l * _widthPP/960, i.e. l * _widthPPRatio: a length of 480 reaches half the
        // usable width, while the end y stays 0.
        float[] arr =
    		{
	            //Vertices:
        		0, 0,
        		l*_widthPP/960.0f, 0
        };
        line.setNewDimensions(arr);
    }
}
