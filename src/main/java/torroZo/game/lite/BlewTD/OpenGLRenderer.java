/*
 * Renders every frame of the game with OpenGL ES 1.x on the GLSurfaceView render thread, reading
 * screen state from a BlewTDThread that it creates in its constructor and starts once a surface
 * size is known. onSurfaceChanged fits a 960 by 1600 reference layout into the real surface with
 * one uniform scale, centres it with equal bands, and rebuilds the text and texture helpers from
 * that scale and those offsets. onDrawFrame refreshes the shared Textures object, resets a
 * pixel-space orthographic projection and hands off to draw(GL10). draw(GL10) picks one screen
 * from the loader state or the thread's step value, then layers global popups on top. Depth
 * testing is off, so call order alone decides what covers what, and the display helpers report
 * whether they drew so the town screen can give way to full-screen windows.
 */
package torroZo.game.lite.BlewTD;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import torroZo.game.lite.BlewTD.business.World;
import torroZo.game.lite.BlewTD.business.basicElements.IntroPage;
import torroZo.game.lite.BlewTD.business.basicElements.Message;
import torroZo.game.lite.BlewTD.business.basicElements.MessageAnimatedTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageProgress;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.basicElements.ScoreBoard;
import torroZo.game.lite.BlewTD.business.basicElements.TutorialPage;
import torroZo.game.lite.BlewTD.business.basicElements.WaveCounter;
import torroZo.game.lite.BlewTD.business.screens.Account;
import torroZo.game.lite.BlewTD.business.screens.ArsenalAchievements;
import torroZo.game.lite.BlewTD.business.screens.BlewPointsPurchase;
import torroZo.game.lite.BlewTD.business.screens.CtrlBoardSkills;
import torroZo.game.lite.BlewTD.business.screens.CtrlBoardTowers;
import torroZo.game.lite.BlewTD.business.screens.Loader;
import torroZo.game.lite.BlewTD.business.screens.Menu;
import torroZo.game.lite.BlewTD.business.screens.Skirmish;
import torroZo.game.lite.BlewTD.business.screens.StoryMode;
import torroZo.game.lite.BlewTD.business.screens.StoryModeMap;
import torroZo.game.lite.BlewTD.business.screens.StoryModeSkills;
import torroZo.game.lite.BlewTD.business.screens.StoryModeTowers;
import torroZo.game.lite.BlewTD.business.screens.Tutorial;
import torroZo.game.lite.BlewTD.graphics.GLTextureUtils;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.font.GLTextManager;
import torroZo.game.lite.BlewTD.townBusiness.defenseLine.WorldDefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseLineScoreBoard;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseLineWaveCounter;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.WorldOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingUpgradeWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.CtrlBoardOffensiveSkills;
import torroZo.game.lite.BlewTD.townBusiness.screens.NotificationsScreen;
import torroZo.game.lite.BlewTD.townBusiness.screens.PvpDuelModeConfirm;
import torroZo.game.lite.BlewTD.townBusiness.screens.PvpModeSelect;
import torroZo.game.lite.BlewTD.townBusiness.screens.QuestWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens.ResearchPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownLoading;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownPlaceBuilding;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownUpgradingBuilding;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the three GLSurfaceView.Renderer callbacks. Every GL call here runs on the thread
 * that invokes those callbacks, while the objects being drawn are reached only through the game
 * thread's getters; nothing in this class changes game state, it only reads positions, sprite
 * indexes, flags and texts and turns them into draw calls in a fixed order.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer
{
	// Variables
	private Textures			_textures = new Textures();
	/**
	 * Surface view drawn into. It receives the scale, pixel size and doubled centring offsets
	 * computed in onSurfaceChanged, and it is handed the same game thread in the constructor.
	 */
	private OpenGLSurface		_panel;
	/**
	 * Game thread whose getters supply every screen, popup and wait message drawn here. It is
	 * created in the constructor with the same Textures instance used by onDrawFrame and can be
	 * replaced through set_thread.
	 */
	private BlewTDThread			_thread;
	/**
	 * Uniform scale from the 960 by 1600 reference layout to device pixels, set in
	 * onSurfaceChanged; it is not width over height, which _screenRatio holds. The text and
	 * texture helpers and the panel all receive this value.
	 */
	private float				_aspectRatio;
	/**
	 * Surface width divided by height, computed after height has been forced to at least 1, and
	 * passed to the texture helper.
	 */
	private float				_screenRatio;
	/**
	 * Surface size in pixels from the last onSurfaceChanged; onDrawFrame reuses both values to
	 * rebuild the viewport and the orthographic projection on every frame.
	 */
	private int					_screenWidth;
	private int					_screenHeight;
	/**
	 * Font renderer, rebuilt on every surface change because its scale and offsets depend on the
	 * new size. Every text element in the draw methods goes through it.
	 */
	private GLTextManager		_glTextManager;
	/**
	 * Image, button, bar and border drawing helper, rebuilt in onSurfaceChanged from the same
	 * scale and offsets as the text manager and handed that text manager, so images and text line
	 * up.
	 */
	private GLTextureUtils		_glTextureUtils;
	
	int 		_fpsOld;
	String 		_sessionOld;
	int 		_heapCounter;
	
	private int _scrollerPrevX = 0;
	private int _scrollerPrevY = 0;

	/**
	 * Creates the game thread but does not start it; onSurfaceChanged starts it after the helpers
	 * have been built. The Textures instance is shared between that thread and onDrawFrame, and
	 * the panel is given the same thread so both refer to one object.
	 */
	OpenGLRenderer(OpenGLSurface panel)
	{
		_panel = panel;
		DisplayMetrics metrics = new DisplayMetrics();

		_thread = new BlewTDThread(_textures, _panel.getHolder(), _panel);
		_panel.set_thread(_thread);
	}

	/**
	 * Replaces the thread drawn from on later frames. The panel keeps the thread it was given in
	 * the constructor, and onSurfaceChanged starts the new thread only if it is not already alive.
	 */
	public void set_thread(BlewTDThread thread)
	{
		_thread = thread;
	}
	
	public BlewTDThread get_thread()
	{
		return _thread;
	}

	/**
	 * Sets GL state that lasts for the life of the context: black clear colour, alpha blending
	 * with source alpha over one minus source alpha, 2D texturing on and depth testing off. With
	 * depth testing disabled, every draw below is composited purely in call order, which is what
	 * all the layering in this class relies on.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig confid)
	{
		// Enables smooth color shading
		gl.glShadeModel(GL10.GL_SMOOTH);
		
		// Specify the color used to clear the background of the window
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); 
		
		// Specify the value used to clear the depth buffer
		gl.glClearDepthf(1.0f);
		
		// Enable quality in our perspective calculations
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST); 
		
		// Enable transparency
		gl.glEnable(GL10.GL_BLEND);
		
		// Disables depth testing
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// Enables textures
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		// Quality on textures blending
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Runs on each size change, including the first one after surface creation. It recomputes the
	 * fit, pushes the results to the panel, rebuilds both helpers and the projection, and finally
	 * marks the game thread as running.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Avoid division by zero
		if(height == 0)
		{
			// A zero height would make _screenRatio divide by zero; with height 1 the ratio simply
			// becomes the width.
			height = 1;
		}
		_screenWidth = width;
		_screenHeight = height;
		
		float offsetX = 0;
		float offsetY = 0;
		// Compares the scale each axis could take from the 960 by 1600 reference and keeps the
		// smaller one so the whole layout fits, centring it on the other axis. Example: 1200 by
		// 1600 gives 1.25 against 1.0, so this branch runs with scale 1.0 and offsetX (1200 - 960)
		// / 2 = 120.
		if(((float)width / 960f) > ((float)height / 1600f))
		{
			//scale with bottom-top matching
			_aspectRatio = (height) / 1600f;
			offsetX = (width - (960f * _aspectRatio)) / 2f;
		}
		else
		{
			//scale with left-right matching
			_aspectRatio = (width) / 960f;
			// Example: 1080 by 1920 gives 1.125 against 1.2, so this branch runs with scale 1.125;
			// the layout is 1600 * 1.125 = 1800 pixels tall and offsetY is (1920 - 1800) / 2 = 60.
			offsetY = (height - (1600f * _aspectRatio)) / 2f;
		}
		// Uses the corrected height, so it is always finite.
		_screenRatio = (float)_screenWidth / (float)_screenHeight;
		
		// The panel gets twice each offset: with offsetX 120 its left value is 240. Only the axis
		// that was not matched has a non-zero offset, the other stays 0.
		_panel.set_screenRatio(_aspectRatio);
		_panel.set_screenWidth(width);
		_panel.set_screenHeight(height);
		_panel.set_screenLeft(2f * offsetX);
		_panel.set_screenTop(2f * offsetY);
		
		// Text uses the same scale and offsets as images, so glyph positions given in reference
		// units land where the textured elements do.
		_glTextManager = new GLTextManager(gl, _panel.getContext().getAssets(), _screenHeight, _screenWidth, _aspectRatio, offsetX, offsetY);
		// Font size scales with the layout and is truncated, not rounded: 48 at scale 1.125 gives
		// 54.0 and then 54, and 48 at scale 0.7 gives 33.6 and then 33. The same font and size are
		// loaded twice, differing only in the last argument.
		_glTextManager.load("BorisBlackBloxx.ttf", (int)((float)48 * _aspectRatio), 2, 2, 1);
		_glTextManager.load("BorisBlackBloxx.ttf", (int)((float)48 * _aspectRatio), 2, 2, 2);

		// Built after the text manager because it takes it as an argument. Any earlier instance is
		// replaced, so every frame after a resize draws with the newest scale and offsets.
		_glTextureUtils = new GLTextureUtils(_aspectRatio, _screenRatio, offsetX, offsetY, _screenHeight, _screenWidth, _textures, _glTextManager, _panel);
		
		// Make the viewport the whole surfaceview
		gl.glViewport(0, 0, _screenWidth, _screenHeight);
		
		// Select the projection
		gl.glMatrixMode(GL10.GL_PROJECTION);
		
		// Reset projection matrix
		gl.glLoadIdentity();
		
		// Setup an orthographic projection with Z distances
		gl.glOrthof(0.0f, (float)width, 0.0f, (float)height, 1.0f, -1.0f);
		
		// Select model view for drawing
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		// Reset model view matrix
		gl.glLoadIdentity();
		
		// The running flag is set on every surface change, for a new thread and for one already
		// alive. start is skipped for a live thread because Thread.start throws
		// IllegalThreadStateException when the thread has already been started.
		_thread.setGameRunning(true);
		if(!_thread.isAlive())
		{
			_thread.start();
		}
	}

	/**
	 * Called once per frame on the GL thread. An exception thrown directly in this body is logged
	 * and the rest of that frame is dropped; the next frame starts again from the texture refresh.
	 */
	@Override
	public void onDrawFrame(GL10 gl)
	{
		try
		{
			// Unload then load runs on every frame before anything is cleared or drawn, with this
			// call's GL context, which is only current on the render thread. The Textures object
			// is the same one the game thread was given.
			_textures.unload(gl);
			_textures.load(gl);

			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			gl.glEnable(GL10.GL_TEXTURE_2D); //Enable Texture Mapping

			// Make it so that larger y values are at the top of the screen for consistency
			// Make the viewport the whole surfaceview
			gl.glViewport(0, 0, _screenWidth, _screenHeight);
		
			// Select the projection
			gl.glMatrixMode(GL10.GL_PROJECTION);
		
			// Reset projection matrix
			gl.glLoadIdentity();
		
			// Setup an orthographic projection with Z distances
			gl.glOrthof(0.0f, (float)_screenWidth, 0.0f, (float)_screenHeight, 1.0f, -1.0f);
		
			// Select model view for drawing
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		
			// Reset model view matrix
			gl.glLoadIdentity();
			
			// draw catches its own exceptions, so drawBorders below still runs even when a screen
			// fails partway through.
			draw(gl);

			// Drawn after the screen and every popup, so nothing drawn by a screen can appear
			// above it.
			_glTextureUtils.drawBorders(gl);
		}
		catch (Exception ex)
		{
			// Only the message text is logged, at error level, without a stack trace.
			Log.e("OpenGLRenderer", "Error drawing frame: " + ex.getMessage());
		}
	}

	/**
	 * Chooses at most one screen per frame. While a loader thread exists and is alive, only its
	 * loader is drawn and the global popups are skipped. Otherwise, if the game thread is not
	 * loading, the step value selects a screen. If loading is set but no loader thread is alive,
	 * nothing is drawn here and the frame holds only the clear and the borders.
	 */
	private void draw(GL10 gl)
	{
		try
		{
			// Checked before the step, so the loader screen replaces whatever screen the step
			// names until the loader thread ends.
			if(_thread.get_loaderThread() != null && _thread.get_loaderThread().isAlive())
			{
				draw(gl, _thread.get_loaderThread().get_loader());
			}
			else if(_thread.get_isLoading() == false)
			{
				// Each case maps one step value to one screen getter; every draw overload checks
				// its argument for null itself, so a missing screen draws nothing rather than
				// failing.
				switch (_thread.get_step())
				{
				case 1000:
					draw(gl, _thread.get_menu());
					break;
				case 90:
					draw(gl, _thread.get_storyMode());
					break;
				case 91:
					draw(gl, _thread.get_storyModeMap());
					break;
				case 92:
					draw(gl, _thread.get_storyModeTowers());
					break;
				case 93:
					draw(gl, _thread.get_storyModeSkills());
					break;
				case 70:
					draw(gl, _thread.get_tutorial());
					break;
				case 30:
					draw(gl, _thread.get_skirmish());
					break;
				case 20:
					draw(gl, _thread.get_world());
					break;
				case 140:
					draw(gl, _thread.get_worldDefenseLine());
					break;
				case 141:
					draw(gl, _thread.get_worldOffenseLine());
					break;
				case 130:
					draw(gl, _thread.get_town());
					break;
				case 5:
					draw(gl, _thread.get_arsenalAchievements());
					break;
				case 61:
					draw(gl, _thread.get_ctrlBoardTowers());
					break;
				case 62:
					draw(gl, _thread.get_ctrlBoardSkills());
					break;
				case 8000:
					draw(gl, _thread.get_account());
					break;
				case 999:
					draw(gl, _thread.get_blewPointsPurchase());
					break;
				// A step with no case draws no screen, but the popups below are still drawn over
				// the cleared frame.
				default:
					break;
				}

				// These messages come after the screen, so they appear above it on every step
				// value, including those with no case.
				displayMsg(gl, _thread.get_messagePause());
				displayMsg(gl, _thread.get_messageExit());
				displayMsg(gl, _thread.get_messageDataTransfer());
				
				// Animated messages are drawn last, above the plain ones; each shows the frame at
				// its current image index.
				displayMessageAnimatedTrigger(gl, _thread.get_messageConfirm());
				displayMessageAnimatedTrigger(gl, _thread.get_messageUpdate());

			}
		}
		catch (Exception ex)
		{
			// An exception ends this frame's drawing at the failing element, so later screen
			// elements and the popups are skipped for this frame; it is logged at debug level,
			// unlike the error log in onDrawFrame.
			Log.d("draw(GL)", "Exception while drawing: " + ex.getMessage());
		}
	}

	/**
	 * Layers the background, buttons and then the message trigger on top while the menu is
	 * visible. The wait message is drawn even when the menu is hidden or null.
	 */
	private void draw(GL10 gl, Menu menu)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(menu != null && menu.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, menu.getBgImage());
			
			_glTextureUtils.drawButtons(gl, menu.get_buttons());

			displayMessageTrigger(gl, menu.get_messageTrigger());
		}
		
		displayWaitMsg(gl, _thread.get_messageProgress());
	}
	
	/**
	 * Layers the background, the current map preview, an unavailable overlay, buttons, difficulty
	 * trigger buttons, texts and the message trigger while visible.
	 */
	private void draw(GL10 gl, Skirmish skirmish)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(skirmish != null && skirmish.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, skirmish.get_bgImage());

			// The preview index is read only when the list is non-empty; an empty or null list
			// shows the background with no map.
			if(skirmish.get_mapImages() != null && skirmish.get_mapImages().size() > 0)
			{
				_glTextureUtils.drawImage(gl, skirmish.get_mapImages().get(skirmish.get_mapImageCur()));
			}
			// Drawn after the preview so the overlay covers the map whenever the selected map is
			// not available.
			if(skirmish.get_isMapAvailable() == false)
			{
				_glTextureUtils.drawImage(gl, skirmish.get_mapUnavailable());
			}
			
			_glTextureUtils.drawButtons(gl, skirmish.get_buttons());
			
			_glTextureUtils.drawTriggerButtons(gl, skirmish.get_difficultyButtons());
			
			// Texts are drawn after all buttons, so the wave count, point estimates and map name
			// sit above them.
			_glTextManager.draw(gl, skirmish.get_waveCountText());
			
			_glTextManager.draw(gl, skirmish.get_pointEstimateTexts());
			
			_glTextManager.draw(gl, skirmish.get_mapNameText());
			
			displayMessageTrigger(gl, skirmish.get_messageTrigger());
		}
	}

	/**
	 * Draws a running match or, once the world reports it is over, only the end screens. During
	 * play the layers go: board, skill controls, creatures, towers with their shots, generators,
	 * creature health bars, board animations and wave counter, walls, skill preview, floating
	 * text, bars and toolbars, then messages and pages.
	 */
	private void draw(GL10 gl, World world)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		// Both world and board must exist; with either one null the method goes straight to the
		// wait message.
		if(world != null && world.get_board() != null)
		{
			if(world.get_isOver() == false)
			{
				// The background frame is picked by the board's current sprite index, so the
				// background animates only as that index changes; this method only reads it.
				_glTextureUtils.drawImage(gl, world.get_board().get_backgroundSprites().getImages().get(world.get_board().get_currentSprite()));
				_glTextureUtils.drawPodTowers(gl, world.get_board().get_podTowers());
				_glTextureUtils.drawTriggerButtons(gl, world.get_board().get_skillTriggerButtons());
				// The skill texts are drawn after the info board image, so they appear on top of
				// it.
				_glTextureUtils.drawImage(gl, world.get_board().get_infoBoardImage());
				_glTextManager.draw(gl, world.get_board().get_skillTexts());
		
				if(world.getCreatures() != null)
				{
					for (int i = 0; i < world.getCreatures().size(); i++)
					{
						// Dead creatures are skipped entirely; a dying creature shows its dying
						// sprite at its current dying index, otherwise its walking sprite. Sprite
						// lists come from the resource holder keyed by the creature's class id, so
						// creatures of one class share images and differ only by frame index,
						// position and rotation.
						if(world.getCreatures().get(i) != null && world.getCreatures().get(i).is_isDead() == false)
						{
							if(world.getCreatures().get(i).get_isDying() == true)
							{
								_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_creatures().get(world.getCreatures().get(i).get_idClass()).get_dyingSprites().get(world.getCreatures().get(i).get_currentDyingSprite()), world.getCreatures().get(i).getLocation().getLeft(), world.getCreatures().get(i).getLocation().getTop(), world.getCreatures().get(i).get_rotation());
							}
							else
							{
								_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_creatures().get(world.getCreatures().get(i).get_idClass()).get_walkingSprites().get(world.getCreatures().get(i).getCurrentSprite()), world.getCreatures().get(i).getLocation().getLeft(), world.getCreatures().get(i).getLocation().getTop(), world.getCreatures().get(i).get_rotation());
							}
						}
					}
				}
		
				if(world.getTowers() != null)
				{
					for (int i = 0; i < world.getTowers().size(); i++)
					{
						// The range circle is drawn before bullets and the tower sprite, so the
						// tower sits on top of its own radius.
						if(world.getTowers().get(i).get_isSelected() == true)
						{
							_glTextureUtils.drawTowerRadius(gl, world.getTowers().get(i).get_towerRadius());
						}
						// IndexOutOfBounds and NullPointer exceptions from the bullet and impact
						// reads are caught per tower and printed. The loss is limited to that
						// tower's remaining bullets; its sprite below and the following towers are
						// still drawn.
						try
						{
							if(world.getTowers().get(i).get_bullets() != null)
							{
								for(int j = 0; j < world.getTowers().get(i).get_bullets().size(); j++)
								{
									// A bullet is drawn only while it waits for impact, has a
									// location and is not done, using its own location and
									// rotation with the bullet image of its tower's class.
									if(world.getTowers().get(i).get_bullets().get(j).get_isWaitingForImpact() == true &&
											world.getTowers().get(i).get_bullets().get(j).get_location() != null &&
												world.getTowers().get(i).get_bullets().get(j).get_isDone() == false)
									{
										_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_towers().get(world.getTowers().get(i).get_classId()).get_bulletImage(), world.getTowers().get(i).get_bullets().get(j).get_location().getLeft(), world.getTowers().get(i).get_bullets().get(j).get_location().getTop(), world.getTowers().get(i).get_bullets().get(j).get_rotation());
									}
			
									// The impact frame is placed at the tower's current target
									// location, not at the bullet, and is drawn without a rotation
									// argument. It needs a displaying impact and a target with a
									// location.
									if(world.getTowers().get(i).get_bullets().get(j) != null && world.getTowers().get(i).get_bullets().get(j).get_impact() != null
											&& world.getTowers().get(i).getTarget() != null
												&& world.getTowers().get(i).getTarget().getLocation() != null
													&& world.getTowers().get(i).get_bullets().get(j).get_impact().get_isDisplaying() == true)
									{
											_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_towers().get(world.getTowers().get(i).get_classId()).get_impactImages().get(world.getTowers().get(i).get_bullets().get(j).get_impact().get_curImage()), world.getTowers().get(i).getTarget().getLocation().getLeft(), world.getTowers().get(i).getTarget().getLocation().getTop());
									}
								}
							}
						}
						catch(IndexOutOfBoundsException ioobex)
						{
							System.out.println("IndexOutOfBoundsException when rendering World's bullets/impacts - should handle itself: " + ioobex.getMessage());
						}
						catch(NullPointerException npex)
						{
							System.out.println("NullPointerException when rendering World's bullets/impacts - should handle itself: " + npex.getMessage());
						}
						
						// A firing tower shows the frame at its current shot index from its
						// class's shooting sequence; otherwise it shows the static main image.
						// Both use the tower's rotation and are drawn after its bullets.
						if(world.getTowers().get(i).getIsFiring())
						{
							_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_towerShootings().get(world.getTowers().get(i).get_classId()).get(world.getTowers().get(i).getCurrentShotSprite()), world.getTowers().get(i).getLocation().getLeft(), world.getTowers().get(i).getLocation().getTop(), world.getTowers().get(i).get_rotation());
						}
						else
						{
							_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_towers().get(world.getTowers().get(i).get_classId()).get_mainImage(), world.getTowers().get(i).getLocation().getLeft(), world.getTowers().get(i).getLocation().getTop(), world.getTowers().get(i).get_rotation());
						}
					}
				}
		
				// Generators are drawn after towers, so a generator covers any tower it overlaps;
				// each uses the image keyed by its id and its own rotation.
				if(world.get_generators() != null)
				{
					for (int i = 0; i < world.get_generators().size(); i++)
					{
						_glTextureUtils.drawImage3D(gl, world.get_resourceHolder().get_generators().get(world.get_generators().get(i).get_id()).get_image3D(), world.get_generators().get(i).get_location().getLeft(), world.get_generators().get(i).get_location().getTop(), world.get_generators().get(i).get_rotationDegree());
					}
				}
		
				// A second pass over creatures draws health bars after all units, bullets and
				// generators, so no bar is hidden under a sprite drawn later in the lists.
				if(world.getCreatures() != null)
				{
					for (int i = 0; i < world.getCreatures().size(); i++)
					{
						if(world.getCreatures().get(i) != null && world.getCreatures().get(i).is_isDead() == false)
						{
							_glTextureUtils.drawCreatureHealthBar(gl, world.getCreatures().get(i).get_healthBar());
						}
					}
				}

				if(world.get_board() != null)
				{
					if(world.get_board().get_animations() != null)
					{
						for (int i = 0; i < world.get_board().get_animations().size(); i++)
						{
							// Each animation shows the frame at its own current sprite index, at
							// its location and rotation, above the units and bars.
							_glTextureUtils.drawImage(gl, world.get_board().get_animations().get(i).get_images().get(world.get_board().get_animations().get(i).get_currentSprite()), world.get_board().get_animations().get(i).get_location().getLeft(), world.get_board().get_animations().get(i).get_location().getTop(), world.get_board().get_animations().get(i).get_rotation());
						}
					}
					if(world.get_board().get_waveCounter() != null)
					{
						// The wave number is drawn over the counter's current frame, offset from
						// its corner: values below 10 start at x + 47 and larger ones at x + 38,
						// so 7 starts 9 units further right than 12.
						WaveCounter waveCounter = world.get_board().get_waveCounter();
						int x = waveCounter.get_baseAnimation().get_location().getLeft();
						int y = waveCounter.get_baseAnimation().get_location().getTop();
						_glTextureUtils.drawImage(gl, waveCounter.get_baseAnimation().get_images().get(waveCounter.get_baseAnimation().get_currentSprite()), waveCounter.get_baseAnimation().get_location().getLeft(), waveCounter.get_baseAnimation().get_location().getTop());
						if(waveCounter.get_waveValue() < 10)
						{
							_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 47, y + 46, waveCounter.get_basePaint());
						}
						else
						{
							_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 38, y + 46, waveCounter.get_basePaint());
						}
					}
			
					// Walls are drawn only when the game rules value is 1, and only for tiles
					// whose wall still has health above zero; each wall's health bar follows its
					// image so it sits on top.
					if(world.get_gameRules() == 1)
					{
						for(int j = 0; j < world.get_board().get_tiles().size(); j++)
						{
							if(world.get_board().get_tiles().get(j).get_wall() != null && world.get_board().get_tiles().get(j).get_wall().get_health() > 0)
							{
								_glTextureUtils.drawImage(gl, world.get_board().get_tiles().get(j).get_wall().get_image());
								_glTextureUtils.drawWallHealthBar(gl, world.get_board().get_tiles().get(j).get_wall().get_healthBar());
							}
						}
					}
					
				}
		
				// The next-skill effect repeats the same current frame at every stored location.
				if(world.get_nextSkill() != null && world.get_nextSkill().get_isDisplaying())
				{
					for(int j = 0; j < world.get_nextSkill().get_locations().size(); j++)
					{
						_glTextureUtils.drawImage(gl, world.get_nextSkill().get_bitmapEffect().get(world.get_nextSkill().get_bitmapCur()), world.get_nextSkill().get_locations().get(j));
					}
				}
		
				// Floating text sits above units, walls and the skill preview but below the top
				// bar and toolbars drawn next.
				_glTextManager.drawMotion(gl, world.get_baseTextMotion());
		
				if(world.get_topBar() != null)
				{
					_glTextureUtils.drawImage(gl, world.get_topBar().get_bgImage());
					// Cooldown images and remaining-time texts come after the bar's trigger
					// buttons and base texts, so they lie over them.
					_glTextureUtils.drawImages(gl, world.get_topBar().get_baseImages());
					_glTextureUtils.drawTriggerButtons(gl, world.get_topBar().get_triggerButtons());
					_glTextManager.draw(gl, world.get_topBar().get_baseTexts());
					
					_glTextureUtils.drawImages(gl, world.get_topBar().get_skillCoolDowns());
					_glTextManager.draw(gl, world.get_topBar().get_skillCoolDownRemainings());
				}
				
				if(world.getToolBar() != null)
				{
					// Structure prices are drawn after the base texts and buttons of the main
					// toolbar, so they appear on top.
					_glTextureUtils.drawImage(gl, world.getToolBar().getBgImage());
					_glTextureUtils.drawImages(gl, world.getToolBar().getBaseImages());
					_glTextureUtils.drawTriggerButtons(gl, world.getToolBar().get_triggerButtons());
					_glTextureUtils.drawButtons(gl, world.getToolBar().get_singleButtons());
					_glTextManager.draw(gl, world.getToolBar().getBaseTexts());
					_glTextManager.draw(gl, world.getToolBar().get_structPrices());
				}

				// Each context toolbar is skipped while its location status is 4; any other status
				// draws its background, images, buttons and texts.
				if(world.get_toolBarTower() != null && world.get_toolBarTower().get_locationStatus() != 4)
				{
					_glTextureUtils.drawImage(gl, world.get_toolBarTower().getBgImage());
					_glTextureUtils.drawImages(gl, world.get_toolBarTower().getBaseImages());
					_glTextureUtils.drawButtons(gl, world.get_toolBarTower().get_singleButtons());
					_glTextManager.draw(gl, world.get_toolBarTower().getBaseTexts());
				}
				
				if(world.get_toolBarGenerator() != null && world.get_toolBarGenerator().get_locationStatus() != 4)
				{
					_glTextureUtils.drawImage(gl, world.get_toolBarGenerator().getBgImage());
					_glTextureUtils.drawImages(gl, world.get_toolBarGenerator().getBaseImages());
					_glTextureUtils.drawButtons(gl, world.get_toolBarGenerator().get_singleButtons());
					_glTextManager.draw(gl, world.get_toolBarGenerator().getBaseTexts());
				}

				if(world.get_toolBarCreature() != null && world.get_toolBarCreature().get_locationStatus() != 4)
				{
					_glTextureUtils.drawImage(gl, world.get_toolBarCreature().getBgImage());
					_glTextureUtils.drawImages(gl, world.get_toolBarCreature().getBaseImages());
					_glTextureUtils.drawButtons(gl, world.get_toolBarCreature().get_singleButtons());
					_glTextManager.draw(gl, world.get_toolBarCreature().getBaseTexts());
				}
				
				if(world.get_damageDisplay() != null)
				{
					world.get_damageDisplay().get_isDisplaying();
				}
				
				// The world message, the info board message, the intro page and the tutorial page
				// come last, so they cover every play element drawn before them.
				if(world.get_message() != null && world.get_message().get_isVisible())
				{
					_glTextureUtils.drawImage(gl, world.get_message().getBgImage());
					_glTextManager.draw(gl, world.get_message().getBaseText());
				}
				
				displayMessageAnimatedTrigger(gl, world.get_messageInfoBoard());
				
				displayIntroPage(gl, world.get_introPage());
				
				displayTutorialPage(gl, world.get_tutorialPage());
			}
			else
			{
				// After the match ends, the board and units are not drawn at all; the score board
				// sits under the map-unlocked and level-up popups drawn after it.
				displayScoreBoard(gl, world.get_scoreBoard());
				displayMessageAnimatedTrigger(gl, world.get_messageMapUnlocked());
				displayMessageAnimatedTrigger(gl, world.get_messageLevelUp());
			}
		}
		
		// Drawn outside the world check, so the progress message appears even when the world or
		// its board is null.
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * The notifications screen and the offensive-skill board each replace the town view. The &&
	 * short-circuits: when notifications are shown the skill board is neither checked nor drawn,
	 * and when either is shown the town and its windows are skipped. The tutorial page is drawn in
	 * every case, on top.
	 */
	private void draw(GL10 gl, Town town)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(town != null)
		{
			// Full-screen windows replace the town view
			if(displayNotificationsScreen(gl, town.get_notificationsScreen()) == false && displayOffensiveSkillsSelect(gl, town.get_ctrlBoardOffensiveSkills()) == false)
			{
				// Windows drawn after the town appear above it; if several are visible, this order
				// decides which covers which, with the upgrade window on top.
				displayTown(gl, town);
				displayQuestWindow(gl, town.get_resourceHolder(), town.get_questSelect());
				displayBuildingPurchaseWindow(gl, town.get_resourceHolder(), town.get_buildingMainSelect());
				displayResearchWindow(gl, town.get_resourceHolder(), town.get_magicSchoolPurchaseWindow());
				displayResearchWindow(gl, town.get_resourceHolder(), town.get_armoryPurchaseWindow());
				displayResearchWindow(gl, town.get_resourceHolder(), town.get_techCenterPurchaseWindow());
				displayBuildingUpgrade(gl, town.get_resourceHolder(), town.get_buildingUpgradeWindow());
			}
			
			displayTutorialPage(gl, town.get_tutorialPage());
		}
		
		// Drawn after everything else, even when the town is null.
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * Draws the defense line: board, pods, animations, wave counter, towers, top bar, toolbars,
	 * message and tutorial page. No creatures, bullets or end screen are drawn here.
	 */
	private void draw(GL10 gl, WorldDefenseLine worldDefenseLine)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		if(worldDefenseLine != null)
		{
			// The background and pods are read before the board null check below, so a defense
			// line passed here needs a board.
			_glTextureUtils.drawImage(gl, worldDefenseLine.get_board().get_backgroundSprites().getImages().get(worldDefenseLine.get_board().get_currentSprite()));
			_glTextureUtils.drawPodTowers(gl, worldDefenseLine.get_board().get_podTowers());
			
			if(worldDefenseLine.get_board() != null)
			{
				if(worldDefenseLine.get_board().get_animations() != null)
				{
					for (int i = 0; i < worldDefenseLine.get_board().get_animations().size(); i++)
					{
						_glTextureUtils.drawImage(gl, worldDefenseLine.get_board().get_animations().get(i).get_images().get(worldDefenseLine.get_board().get_animations().get(i).get_currentSprite()), worldDefenseLine.get_board().get_animations().get(i).get_location().getLeft(), worldDefenseLine.get_board().get_animations().get(i).get_location().getTop(), worldDefenseLine.get_board().get_animations().get(i).get_rotation());
					}
				}
				// Same wave number placement as the world match: values below 10 at x + 47, others
				// at x + 38.
				if(worldDefenseLine.get_board().get_waveCounter() != null)
				{
					WaveCounter waveCounter = worldDefenseLine.get_board().get_waveCounter();
					int x = waveCounter.get_baseAnimation().get_location().getLeft();
					int y = waveCounter.get_baseAnimation().get_location().getTop();
					_glTextureUtils.drawImage(gl, waveCounter.get_baseAnimation().get_images().get(waveCounter.get_baseAnimation().get_currentSprite()), waveCounter.get_baseAnimation().get_location().getLeft(), waveCounter.get_baseAnimation().get_location().getTop());
					if(waveCounter.get_waveValue() < 10)
					{
						_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 47, y + 46, waveCounter.get_basePaint());
					}
					else
					{
						_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 38, y + 46, waveCounter.get_basePaint());
					}
				}
			}

			// Towers here show only their optional range circle and their static main image with
			// rotation; no bullets, impacts or firing frames are drawn.
			if(worldDefenseLine.get_towers() != null)
			{
				for(int i = 0; i < worldDefenseLine.get_towers().size(); i++)
				{
					if(worldDefenseLine.get_towers().get(i).get_isSelected() == true)
					{
						_glTextureUtils.drawTowerRadius(gl, worldDefenseLine.get_towers().get(i).get_towerRadius());
					}
					_glTextureUtils.drawImage3D(gl, worldDefenseLine.get_resourceHolder().get_towers().get(worldDefenseLine.get_towers().get(i).get_classId()).get_mainImage(), worldDefenseLine.get_towers().get(i).getLocation().getLeft(), worldDefenseLine.get_towers().get(i).getLocation().getTop(), worldDefenseLine.get_towers().get(i).get_rotation());
				}
			}

			if(worldDefenseLine.get_topBar() != null)
			{
				_glTextureUtils.drawImage(gl, worldDefenseLine.get_topBar().get_bgImage());
				_glTextureUtils.drawImages(gl, worldDefenseLine.get_topBar().get_baseImages());
				_glTextureUtils.drawButtons(gl, worldDefenseLine.get_topBar().get_singleButtons());
				_glTextManager.draw(gl, worldDefenseLine.get_topBar().get_baseTexts());
			}

			// The main toolbar draws its texts before its buttons, so buttons appear over any
			// overlapping text; prices are drawn last.
			if(worldDefenseLine.get_toolbarMain() != null)
			{
				_glTextureUtils.drawImage(gl, worldDefenseLine.get_toolbarMain().getBgImage());
				_glTextManager.draw(gl, worldDefenseLine.get_toolbarMain().getBaseTexts());
				_glTextureUtils.drawButtons(gl, worldDefenseLine.get_toolbarMain().get_singleButtons());
				_glTextureUtils.drawTriggerButtons(gl, worldDefenseLine.get_toolbarMain().get_triggerButtons());
				_glTextManager.draw(gl, worldDefenseLine.get_toolbarMain().get_structPrices());
			}

			if(worldDefenseLine.get_toolbarTower() != null && worldDefenseLine.get_toolbarTower().get_locationStatus() != 4)
			{
				_glTextureUtils.drawImage(gl, worldDefenseLine.get_toolbarTower().getBgImage());
				_glTextureUtils.drawImages(gl, worldDefenseLine.get_toolbarTower().getBaseImages());
				_glTextureUtils.drawButtons(gl, worldDefenseLine.get_toolbarTower().get_singleButtons());
				_glTextManager.draw(gl, worldDefenseLine.get_toolbarTower().getBaseTexts());
			}

			if(worldDefenseLine.get_message() != null && worldDefenseLine.get_message().get_isVisible())
			{
				_glTextureUtils.drawImage(gl, worldDefenseLine.get_message().getBgImage());
				_glTextManager.draw(gl, worldDefenseLine.get_message().getBaseText());
			}
		
			displayTutorialPage(gl, worldDefenseLine.get_tutorialPage());
		}
		
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * Draws the offense line match in the same layer order as the world match, with its own
	 * creature and amount selection toolbars. Once it reports it is over, it shows its own score
	 * board type and a level-up popup instead.
	 */
	private void draw(GL10 gl, WorldOffenseLine worldOffenseLine)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(worldOffenseLine != null)
		{
			if(worldOffenseLine.get_isOver() == false)
			{
				// The background is drawn only while the match is running; once over, the score
				// board is drawn over the cleared frame.
				_glTextureUtils.drawImage(gl, worldOffenseLine.get_board().get_backgroundSprites().getImages().get(worldOffenseLine.get_board().get_currentSprite()));
			}
			if(worldOffenseLine.get_board() != null)
			{
				if(worldOffenseLine.get_isOver() == false)
				{
					_glTextureUtils.drawPodTowers(gl, worldOffenseLine.get_board().get_podTowers());
					_glTextureUtils.drawTriggerButtons(gl, worldOffenseLine.get_board().get_skillTriggerButtons());
					_glTextureUtils.drawImage(gl, worldOffenseLine.get_board().get_infoBoardImage());
					_glTextManager.draw(gl, worldOffenseLine.get_board().get_skillTexts());
			
					if(worldOffenseLine.get_creatures() != null)
					{
						for (int i = 0; i < worldOffenseLine.get_creatures().size(); i++)
						{
							if(worldOffenseLine.get_creatures().get(i) != null && worldOffenseLine.get_creatures().get(i).is_isDead() == false)
							{
								if(worldOffenseLine.get_creatures().get(i).get_isDying() == true)
								{
									_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_creatures().get(worldOffenseLine.get_creatures().get(i).get_idClass()).get_dyingSprites().get(worldOffenseLine.get_creatures().get(i).get_currentDyingSprite()), worldOffenseLine.get_creatures().get(i).getLocation().getLeft(), worldOffenseLine.get_creatures().get(i).getLocation().getTop(), worldOffenseLine.get_creatures().get(i).get_rotation());
								}
								else
								{
									_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_creatures().get(worldOffenseLine.get_creatures().get(i).get_idClass()).get_walkingSprites().get(worldOffenseLine.get_creatures().get(i).getCurrentSprite()), worldOffenseLine.get_creatures().get(i).getLocation().getLeft(), worldOffenseLine.get_creatures().get(i).getLocation().getTop(), worldOffenseLine.get_creatures().get(i).get_rotation());
								}
							}
						}
					}
			
					if(worldOffenseLine.get_towers() != null)
					{
						for(int i = 0; i < worldOffenseLine.get_towers().size(); i++)
						{
							if(worldOffenseLine.get_towers().get(i).get_isSelected() == true)
							{
								_glTextureUtils.drawTowerRadius(gl, worldOffenseLine.get_towers().get(i).get_towerRadius());
							}
							try
							{
								if(worldOffenseLine.get_towers().get(i).get_bullets() != null)
								{
									for(int j = 0; j < worldOffenseLine.get_towers().get(i).get_bullets().size(); j++)
									{
										if(worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_isWaitingForImpact() == true &&
												worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_location() != null &&
													worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_isDone() == false)
										{
											_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_towers().get(worldOffenseLine.get_towers().get(i).get_classId()).get_bulletImage(), worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_location().getLeft(), worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_location().getTop(), worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_rotation());
										}
				
										if(worldOffenseLine.get_towers().get(i).get_bullets().get(j) != null && worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_impact() != null
												&& worldOffenseLine.get_towers().get(i).getTarget() != null
													&& worldOffenseLine.get_towers().get(i).getTarget().getLocation() != null
														&& worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_impact().get_isDisplaying() == true)
										{
												_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_towers().get(worldOffenseLine.get_towers().get(i).get_classId()).get_impactImages().get(worldOffenseLine.get_towers().get(i).get_bullets().get(j).get_impact().get_curImage()), worldOffenseLine.get_towers().get(i).getTarget().getLocation().getLeft(), worldOffenseLine.get_towers().get(i).getTarget().getLocation().getTop());
										}
									}
								}
							}
							catch(IndexOutOfBoundsException ioobex)
							{
								System.out.println("IndexOutOfBoundsException when rendering World's bullets/impacts - should handle itself: " + ioobex.getMessage());
							}
							catch(NullPointerException npex)
							{
								System.out.println("NullPointerException when rendering World's bullets/impacts - should handle itself: " + npex.getMessage());
							}
							
							if(worldOffenseLine.get_towers().get(i).getIsFiring())
							{
								_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_towerShootings().get(worldOffenseLine.get_towers().get(i).get_classId()).get(worldOffenseLine.get_towers().get(i).getCurrentShotSprite()), worldOffenseLine.get_towers().get(i).getLocation().getLeft(), worldOffenseLine.get_towers().get(i).getLocation().getTop(), worldOffenseLine.get_towers().get(i).get_rotation());
							}
							else
							{
								_glTextureUtils.drawImage3D(gl, worldOffenseLine.get_resourceHolder().get_towers().get(worldOffenseLine.get_towers().get(i).get_classId()).get_mainImage(), worldOffenseLine.get_towers().get(i).getLocation().getLeft(), worldOffenseLine.get_towers().get(i).getLocation().getTop(), worldOffenseLine.get_towers().get(i).get_rotation());
							}
						}
					}

					if(worldOffenseLine.get_creatures() != null)
					{
						for (int i = 0; i < worldOffenseLine.get_creatures().size(); i++)
						{
							// This first bar pass skips dying creatures as well as dead ones.
							if(worldOffenseLine.get_creatures().get(i).is_isDead() == false && worldOffenseLine.get_creatures().get(i).get_isDying() == false)
							{
								_glTextureUtils.drawCreatureHealthBar(gl, worldOffenseLine.get_creatures().get(i).get_healthBar());
							}
						}
					}

					if(worldOffenseLine.get_board() != null)
					{
						if(worldOffenseLine.get_board().get_animations() != null)
						{
							for (int i = 0; i < worldOffenseLine.get_board().get_animations().size(); i++)
							{
								_glTextureUtils.drawImage(gl, worldOffenseLine.get_board().get_animations().get(i).get_images().get(worldOffenseLine.get_board().get_animations().get(i).get_currentSprite()), worldOffenseLine.get_board().get_animations().get(i).get_location().getLeft(), worldOffenseLine.get_board().get_animations().get(i).get_location().getTop(), worldOffenseLine.get_board().get_animations().get(i).get_rotation());
							}
						}
						// Uses the offense-line wave counter type but the same placement: values
						// below 10 at x + 47, others at x + 38.
						if(worldOffenseLine.get_board().get_waveCounter() != null)
						{
							OffenseLineWaveCounter waveCounter = worldOffenseLine.get_board().get_waveCounter();
							int x = waveCounter.get_baseAnimation().get_location().getLeft();
							int y = waveCounter.get_baseAnimation().get_location().getTop();
							_glTextureUtils.drawImage(gl, waveCounter.get_baseAnimation().get_images().get(waveCounter.get_baseAnimation().get_currentSprite()), waveCounter.get_baseAnimation().get_location().getLeft(), waveCounter.get_baseAnimation().get_location().getTop());
							if(waveCounter.get_waveValue() < 10)
							{
								_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 47, y + 46, waveCounter.get_basePaint());
							}
							else
							{
								_glTextManager.draw(gl, Integer.toString(waveCounter.get_waveValue()), x + 38, y + 46, waveCounter.get_basePaint());
							}
						}
					}

					if(worldOffenseLine.get_nextSkill() != null && worldOffenseLine.get_nextSkill().get_isDisplaying())
					{
						for(int j = 0; j < worldOffenseLine.get_nextSkill().get_locations().size(); j++)
						{
							_glTextureUtils.drawImage(gl, worldOffenseLine.get_nextSkill().get_bitmapEffect().get(worldOffenseLine.get_nextSkill().get_bitmapCur()), worldOffenseLine.get_nextSkill().get_locations().get(j));
						}
					}
					
					if(worldOffenseLine.get_nextSkill() != null && worldOffenseLine.get_nextSkill().get_isDisplaying())
					{
						for(int j = 0; j < worldOffenseLine.get_nextSkill().get_locations().size(); j++)
						{
							_glTextureUtils.drawImage(gl, worldOffenseLine.get_nextSkill().get_bitmapEffect().get(worldOffenseLine.get_nextSkill().get_bitmapCur()), worldOffenseLine.get_nextSkill().get_locations().get(j));
						}
					}

					//Draw creature health bars over all elements
					if(worldOffenseLine.get_creatures() != null)
					{
						// This later pass, after the skill preview, also draws bars for dying
						// creatures that the first pass left out.
						for(int j = 0; j < worldOffenseLine.get_creatures().size(); j++)
						{
							if(worldOffenseLine.get_creatures().get(j) != null && worldOffenseLine.get_creatures().get(j).is_isDead() == false)
							{
								_glTextureUtils.drawCreatureHealthBar(gl, worldOffenseLine.get_creatures().get(j).get_healthBar());
							}
						}
					}

					if(worldOffenseLine.get_topBar() != null)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_topBar().get_bgImage());
						_glTextureUtils.drawImages(gl, worldOffenseLine.get_topBar().get_baseImages());
						// Cooldown images and texts follow the trigger buttons so they lie over
						// them, as in the world match.
						_glTextureUtils.drawTriggerButtons(gl, worldOffenseLine.get_topBar().get_triggerButtons());
						_glTextManager.draw(gl, worldOffenseLine.get_topBar().get_baseTexts());
						
						_glTextureUtils.drawImages(gl, worldOffenseLine.get_topBar().get_skillCoolDowns());
						_glTextManager.draw(gl, worldOffenseLine.get_topBar().get_skillCoolDownRemainings());
					}
					
					if(worldOffenseLine.get_toolbarMain() != null)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_toolbarMain().getBgImage());
						_glTextureUtils.drawButtons(gl, worldOffenseLine.get_toolbarMain().get_singleButtons());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarMain().getBaseTexts());
					}
					
					// The creature and amount selectors follow the same rule as the other
					// toolbars: skipped only while the location status is 4.
					if(worldOffenseLine.get_toolbarCreatureSelect() != null && worldOffenseLine.get_toolbarCreatureSelect().get_locationStatus() != 4)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_toolbarCreatureSelect().getBgImage());
						_glTextureUtils.drawTriggerButtons(gl, worldOffenseLine.get_toolbarCreatureSelect().get_triggerButtons());
						_glTextureUtils.drawButtons(gl, worldOffenseLine.get_toolbarCreatureSelect().get_singleButtons());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarCreatureSelect().getBaseTexts());
						// Creature prices and info are drawn after the base texts, so they sit on
						// top within the selector.
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarCreatureSelect().get_creaturePrices());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarCreatureSelect().get_creatureInfo());
					}

					if(worldOffenseLine.get_toolbarAmountSelect() != null && worldOffenseLine.get_toolbarAmountSelect().get_locationStatus() != 4)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_toolbarAmountSelect().getBgImage());
						_glTextureUtils.drawButtons(gl, worldOffenseLine.get_toolbarAmountSelect().get_singleButtons());
						_glTextureUtils.drawImages(gl, worldOffenseLine.get_toolbarAmountSelect().getBaseImages());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarAmountSelect().getBaseTexts());
					}

					if(worldOffenseLine.get_toolbarTower() != null && worldOffenseLine.get_toolbarTower().get_locationStatus() != 4)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_toolbarTower().getBgImage());
						_glTextureUtils.drawImages(gl, worldOffenseLine.get_toolbarTower().getBaseImages());
						_glTextureUtils.drawButtons(gl, worldOffenseLine.get_toolbarTower().get_singleButtons());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarTower().getBaseTexts());
					}

					if(worldOffenseLine.get_toolbarCreature() != null && worldOffenseLine.get_toolbarCreature().get_locationStatus() != 4)
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_toolbarCreature().getBgImage());
						_glTextureUtils.drawImages(gl, worldOffenseLine.get_toolbarCreature().getBaseImages());
						_glTextureUtils.drawButtons(gl, worldOffenseLine.get_toolbarCreature().get_singleButtons());
						_glTextManager.draw(gl, worldOffenseLine.get_toolbarCreature().getBaseTexts());
					}
					
					// Floating text is drawn after all toolbars here, unlike the world match where
					// it goes below them.
					_glTextManager.drawMotion(gl, worldOffenseLine.get_baseTextMotion());
			
					if(worldOffenseLine.get_message() != null && worldOffenseLine.get_message().get_isVisible())
					{
						_glTextureUtils.drawImage(gl, worldOffenseLine.get_message().getBgImage());
						_glTextManager.draw(gl, worldOffenseLine.get_message().getBaseText());
					}
					
					displayTutorialPage(gl, worldOffenseLine.get_tutorialPage());
					
					displayMsg(gl, worldOffenseLine.get_messageConfirm());
				}
				else
				{
					// Uses the offense-line score board overload, which draws a single exit button
					// instead of a button list.
					displayScoreBoard(gl, worldOffenseLine.get_scoreBoard());
					displayMessageAnimatedTrigger(gl, worldOffenseLine.get_messageLevelUp());
				}
			}
			displayTutorialPage(gl, worldOffenseLine.get_tutorialPage());
		}
		// The progress message is drawn last, outside every check, so it shows even when the
		// offense line is null.
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * The stat image and texts are drawn before the border, so the border frames them; the
	 * achievement image, main texts, buttons and achievement texts come after it, and the message
	 * trigger is drawn last.
	 */
	private void draw(GL10 gl, ArsenalAchievements arsenalAchievements)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(arsenalAchievements != null && arsenalAchievements.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, arsenalAchievements.get_achievementStatImage());
			_glTextManager.draw(gl, arsenalAchievements.get_achievementStatTexts());
			_glTextureUtils.drawImage(gl, arsenalAchievements.get_borderImage());

			_glTextureUtils.drawImage(gl, arsenalAchievements.get_achievementImage());
			_glTextManager.draw(gl, arsenalAchievements.get_mainTexts());

			_glTextureUtils.drawButtons(gl, arsenalAchievements.get_mainButtons());
			_glTextManager.draw(gl, arsenalAchievements.get_achievementTexts());
			
			displayMessageTrigger(gl, arsenalAchievements.get_messageTrigger());
		}
	}
	
	/**
	 * Stat image and texts go under the border. The drag image follows the drop images so it lies
	 * over them, the locked image is drawn above both, and buttons, texts, the message trigger and
	 * the wait message follow.
	 */
	private void draw(GL10 gl, CtrlBoardTowers ctrlBoardTowers)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(ctrlBoardTowers != null && ctrlBoardTowers.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, ctrlBoardTowers.get_structStatImage());
			_glTextManager.draw(gl, ctrlBoardTowers.get_structStatTexts());
			_glTextureUtils.drawImage(gl, ctrlBoardTowers.get_borderImage());
			
			_glTextManager.draw(gl, ctrlBoardTowers.get_structName());
			_glTextureUtils.drawDropImages(gl, ctrlBoardTowers.get_toolbarImages());
			_glTextureUtils.drawDragImage(gl, ctrlBoardTowers.get_structImage());
			_glTextureUtils.drawImage(gl, ctrlBoardTowers.get_structLockedImage());
			_glTextureUtils.drawButtons(gl, ctrlBoardTowers.get_mainButtons());
			_glTextManager.draw(gl, ctrlBoardTowers.get_mainTexts());
			
			displayMessageTrigger(gl, ctrlBoardTowers.get_messageTrigger());
		}
		displayWaitMsg(gl, _thread.get_messageProgress());
	}
	
	/**
	 * Same layering as the tower board, but it draws whenever the board is non-null; no visibility
	 * flag is checked here.
	 */
	private void draw(GL10 gl, CtrlBoardSkills ctrlBoardSkills)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(ctrlBoardSkills != null)
		{
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_skillStatImage());
			_glTextManager.draw(gl, ctrlBoardSkills.get_skillStatTexts());
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_borderImage());
			
			_glTextManager.draw(gl, ctrlBoardSkills.get_skillName());
			_glTextureUtils.drawDropImages(gl, ctrlBoardSkills.get_toolbarImages());
			_glTextureUtils.drawDragImage(gl, ctrlBoardSkills.get_skillImage());
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_skillLockedImage());
			_glTextureUtils.drawButtons(gl, ctrlBoardSkills.get_mainButtons());
			_glTextManager.draw(gl, ctrlBoardSkills.get_mainTexts());
			
			displayMessageTrigger(gl, ctrlBoardSkills.get_messageTrigger());
		}
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * Draws whenever the tutorial is non-null, with no visibility check: only the background and
	 * then the buttons.
	 */
	private void draw(GL10 gl, Tutorial tutorial)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(tutorial != null)
		{
			_glTextureUtils.drawImage(gl, tutorial.get_bgImage());
			_glTextureUtils.drawButtons(gl, tutorial.get_buttons());
		}
	}
	
	/**
	 * Layers the background, main images, progress bars, buttons and texts while visible; progress
	 * bars go through their own account-specific drawer.
	 */
	private void draw(GL10 gl, Account account)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(account != null && account.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, account.get_bgImage());
			_glTextureUtils.drawImages(gl, account.get_mainImages());
			_glTextureUtils.drawAccountProgressBars(gl, account.get_progressBars());
			_glTextureUtils.drawButtons(gl, account.get_mainButtons());
			_glTextManager.draw(gl, account.get_mainTexts());
		}
	}

	/**
	 * The background is a composite: each of its images is drawn in list order, then each of its
	 * buttons, with null lists skipped. The border, main buttons and message trigger are drawn
	 * above it.
	 */
	private void draw(GL10 gl, StoryMode storyMode)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(storyMode != null && storyMode.get_isVisible())
		{
			if(storyMode.get_bgImage() != null)
			{
				if(storyMode.get_bgImage().get_images() != null)
				{
					for(int i = 0; i < storyMode.get_bgImage().get_images().size(); i++)
					{
						_glTextureUtils.drawImage(gl, storyMode.get_bgImage().get_images().get(i));
					}
				}
				if(storyMode.get_bgImage().get_buttons() != null)
				{
					for(int i = 0; i < storyMode.get_bgImage().get_buttons().size(); i++)
					{
						_glTextureUtils.drawButton(gl, storyMode.get_bgImage().get_buttons().get(i));
					}
				}
			}
			_glTextureUtils.drawImage(gl, storyMode.get_borderImage());
			_glTextureUtils.drawButtons(gl, storyMode.get_mainButtons());
			
			displayMessageTrigger(gl, storyMode.get_messageTrigger());
		}
	}
	
	/**
	 * Draws the background, the level image over it, then buttons and texts while visible.
	 */
	private void draw(GL10 gl, StoryModeMap storyModeMap)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(storyModeMap != null && storyModeMap.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, storyModeMap.get_bgImage());
			_glTextureUtils.drawImage(gl, storyModeMap.get_levelImage());
			_glTextureUtils.drawButtons(gl, storyModeMap.get_mainButtons());
			_glTextManager.draw(gl, storyModeMap.get_mainTexts());
		}
	}
	
	/**
	 * Stat image and texts go under the border; the name, count, structure images, selected
	 * structure image and buttons come after it.
	 */
	private void draw(GL10 gl, StoryModeTowers storyModeTowers)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(storyModeTowers != null && storyModeTowers.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, storyModeTowers.get_structStatImage());
			_glTextManager.draw(gl, storyModeTowers.get_structStatTexts());
			_glTextureUtils.drawImage(gl, storyModeTowers.get_borderImage());
			
			_glTextManager.draw(gl, storyModeTowers.get_structName());
			_glTextManager.draw(gl, storyModeTowers.get_structCount());
			_glTextureUtils.drawImages(gl, storyModeTowers.get_structImages());
			_glTextureUtils.drawImage(gl, storyModeTowers.get_structImage());
			_glTextureUtils.drawButtons(gl, storyModeTowers.get_mainButtons());
		}
	}
	
	/**
	 * Same layering as the story-mode towers screen, with skill texts, toolbar images and the
	 * selected skill image.
	 */
	private void draw(GL10 gl, StoryModeSkills storyModeSkills)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(storyModeSkills != null && storyModeSkills.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, storyModeSkills.get_skillStatImage());
			_glTextManager.draw(gl, storyModeSkills.get_skillStatTexts());
			_glTextureUtils.drawImage(gl, storyModeSkills.get_borderImage());
			
			_glTextManager.draw(gl, storyModeSkills.get_skillTexts());
			_glTextureUtils.drawImages(gl, storyModeSkills.get_toolbarImages());
			_glTextureUtils.drawImage(gl, storyModeSkills.get_skillImage());
			_glTextureUtils.drawButtons(gl, storyModeSkills.get_mainButtons());
		}
	}
	
	/**
	 * No clear here: the only caller is the loader branch of draw(GL10), which runs after
	 * onDrawFrame has cleared the buffers. The wait message is drawn even when the loader is
	 * hidden or null.
	 */
	private void draw(GL10 gl, Loader loader)
	{
		if(loader != null && loader.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, loader.get_bgImage());
		}
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	/**
	 * Draws the background, buttons and message trigger while visible, then the wait message in
	 * every case.
	 */
	private void draw(GL10 gl, BlewPointsPurchase bpPurchase)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if(bpPurchase != null && bpPurchase.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, bpPurchase.getBgImage());
			_glTextureUtils.drawButtons(gl, bpPurchase.get_buttons());
			
			displayMessageTrigger(gl, bpPurchase.get_messageTrigger());
		}
		displayWaitMsg(gl, _thread.get_messageProgress());
	}

	
	/**
	 * Draws the town map, buildings, top bar and toolbars, then the town popups, and returns true
	 * when the town itself was drawn. The popup calls at the end read town outside the null check,
	 * so callers must pass a non-null town; draw(GL10, Town) only calls it inside its own check.
	 */
	private boolean displayTown(GL10 gl, Town town)
	{
		boolean shown = false;
		if(town != null)
		{
			// Draw base
			if(town.get_board() != null)
			{
				// The background and pods are each drawn only when present, so a board without
				// sprites still shows buildings.
				if(town.get_board().get_backgroundSprites() != null)
				{
					_glTextureUtils.drawImage(gl, town.get_board().get_backgroundSprites().getImages().get(town.get_board().get_currentSprite()));
				}
				if(town.get_board().get_podTowers() != null)
				{
					_glTextureUtils.drawPodTowers(gl, town.get_board().get_podTowers());
				}
			}
			if(town.get_base() != null)
			{
				if(town.get_base().get_mainBuilding() != null)
				{
					// A building under upgrade shows the shared upgrading image instead of its own
					// sprite. Otherwise its sprite list is looked up by image id and indexed by
					// its current sprite; an image id missing from the map draws nothing instead
					// of failing.
					if(town.get_base().get_mainBuilding().get_isUpgrading() == true)
					{
						_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_upgradingImage(), town.get_base().get_mainBuilding().get_location());
					}
					else if(town.get_resourceHolder().get_buildings().containsKey(town.get_base().get_mainBuilding().get_imageId()))
					{
						_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildings().get(town.get_base().get_mainBuilding().get_imageId()).get(town.get_base().get_mainBuilding().get_currentSprite()), town.get_base().get_mainBuilding().get_location());
					}
				}
				// Draw ResourceBuildings
				if(town.get_base().get_resourceBuildings() != null)
				{
					// The same upgrade-or-sprite rule applies to each building group. Groups are
					// drawn main building, resource, research, storage, then miscellaneous, so a
					// later group covers an earlier one where they overlap.
					for(int i = 0; i < town.get_base().get_resourceBuildings().size(); i++)
					{
						if(town.get_base().get_resourceBuildings().get(i).get_isUpgrading() == true)
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_upgradingImage(), town.get_base().get_resourceBuildings().get(i).get_location());
						}
						else if(town.get_resourceHolder().get_buildings().containsKey(town.get_base().get_resourceBuildings().get(i).get_imageId()))
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildings().get(town.get_base().get_resourceBuildings().get(i).get_imageId()).get(town.get_base().get_resourceBuildings().get(i).get_currentSprite()), town.get_base().get_resourceBuildings().get(i).get_location());
						}
					}
				}
				// Draw ResearchBuildings
				if(town.get_base().get_researchBuildings() != null)
				{
					for(int i = 0; i < town.get_base().get_researchBuildings().size(); i++)
					{
						if(town.get_base().get_researchBuildings().get(i).get_isUpgrading() == true)
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_upgradingImage(), town.get_base().get_researchBuildings().get(i).get_location());
						}
						else if(town.get_resourceHolder().get_buildings().containsKey(town.get_base().get_researchBuildings().get(i).get_imageId()))
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildings().get(town.get_base().get_researchBuildings().get(i).get_imageId()).get(town.get_base().get_researchBuildings().get(i).get_currentSprite()), town.get_base().get_researchBuildings().get(i).get_location());
						}
					}
				}
				// Draw StorageBuildings
				if(town.get_base().get_storageBuildings() != null)
				{
					for(int i = 0; i < town.get_base().get_storageBuildings().size(); i++)
					{
						if(town.get_base().get_storageBuildings().get(i).get_isUpgrading() == true)
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_upgradingImage(), town.get_base().get_storageBuildings().get(i).get_location());
						}
						else if(town.get_resourceHolder().get_buildings().containsKey(town.get_base().get_storageBuildings().get(i).get_imageId()))
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildings().get(town.get_base().get_storageBuildings().get(i).get_imageId()).get(town.get_base().get_storageBuildings().get(i).get_currentSprite()), town.get_base().get_storageBuildings().get(i).get_location());
						}
					}
				}
				// Draw Miscellaneous Buildings
				if(town.get_base().get_miscBuildings() != null)
				{
					for(int i = 0; i < town.get_base().get_miscBuildings().size(); i++)
					{
						if(town.get_base().get_miscBuildings().get(i).get_isUpgrading() == true)
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_upgradingImage(), town.get_base().get_miscBuildings().get(i).get_location());
						}
						else if(town.get_resourceHolder().get_buildings().containsKey(town.get_base().get_miscBuildings().get(i).get_imageId()))
						{
							_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildings().get(town.get_base().get_miscBuildings().get(i).get_imageId()).get(town.get_base().get_miscBuildings().get(i).get_currentSprite()), town.get_base().get_miscBuildings().get(i).get_location());
						}
					}
				}
			}
			//Draw Top Bar
			if(town.get_topBar() != null)
			{
				_glTextureUtils.drawImage(gl, town.get_topBar().get_bgImage());
				_glTextureUtils.drawImages(gl, town.get_topBar().get_baseImages());
				_glTextManager.draw(gl, town.get_topBar().get_baseTexts());
			}
			//Draw Toolbars when appropriate
			if(town.get_toolbarMain() != null)
			{
				_glTextureUtils.drawImage(gl, town.get_toolbarMain().getBgImage());
				_glTextureUtils.drawButtons(gl, town.get_toolbarMain().get_singleButtons());
				// Main toolbar images are drawn one by one through the resource-holder overload,
				// unlike the image lists of the other toolbars.
				for(int i = 0; i < town.get_toolbarMain().getBaseImages().size(); i++)
				{
					_glTextureUtils.drawImage(gl, town.get_resourceHolder(), town.get_toolbarMain().getBaseImages().get(i));
				}
				_glTextManager.draw(gl, town.get_toolbarMain().getBaseTexts());
			}
			// The building toolbar shows the idle image of its own building; the placing and
			// loading toolbars below show the main building's idle image instead.
			if(town.get_toolbarBuilding() != null && town.get_toolbarBuilding().get_locationStatus() != 4)
			{
				_glTextureUtils.drawImage(gl, town.get_toolbarBuilding().getBgImage());
				_glTextManager.draw(gl, town.get_toolbarBuilding().getBaseTexts());
				_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildingsIdle().get(town.get_toolbarBuilding().get_building().get_imageId()), town.get_toolbarBuilding().get_mainImageLocation());
				_glTextureUtils.drawProgressBar(gl, town.get_toolbarBuilding().get_progressBar());
				_glTextureUtils.drawButtons(gl, town.get_toolbarBuilding().get_singleButtons());
			}
			if(town.get_toolbarPlaceBuilding() != null && town.get_toolbarPlaceBuilding().get_locationStatus() != 4)
			{
				ToolBarTownPlaceBuilding toolbar = town.get_toolbarPlaceBuilding();
				_glTextureUtils.drawImage(gl, toolbar.getBgImage());
				_glTextManager.draw(gl, toolbar.getBaseTexts());
				_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildingsIdle().get(town.get_base().get_mainBuilding().get_imageId()), toolbar.get_mainImageLocation());
				_glTextureUtils.drawButtons(gl, toolbar.get_singleButtons());
			}
			// The upgrading toolbar draws its progress bar before its texts, so the texts sit
			// above the bar, unlike the building toolbar.
			if(town.get_toolbarUpgradingBuilding() != null && town.get_toolbarUpgradingBuilding().get_locationStatus() != 4)
			{
				ToolBarTownUpgradingBuilding toolbar = town.get_toolbarUpgradingBuilding();
				_glTextureUtils.drawImage(gl, toolbar.getBgImage());
				_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildingsIdle().get(toolbar.get_building().get_imageId()), toolbar.get_mainImageLocation());
				_glTextureUtils.drawProgressBar(gl, toolbar.get_progressBar());
				_glTextManager.draw(gl, toolbar.getBaseTexts());
				_glTextureUtils.drawButtons(gl, toolbar.get_singleButtons());
			}
			if(town.get_toolbarLoading() != null && town.get_toolbarLoading().get_locationStatus() != 4)
			{
				ToolBarTownLoading toolbar = town.get_toolbarLoading();
				_glTextureUtils.drawImage(gl, toolbar.getBgImage());
				_glTextManager.draw(gl, toolbar.getBaseTexts());
				_glTextureUtils.drawImage(gl, town.get_resourceHolder().get_buildingsIdle().get(town.get_base().get_mainBuilding().get_imageId()), toolbar.get_mainImageLocation());
				_glTextureUtils.drawButtons(gl, toolbar.get_singleButtons());
			}
			shown = true;
		}
		
		//Draw popups last
		displayPvpModeConfirm(gl, town.get_pvpModeConfirm());
		displayPvpModeSelect(gl, town.get_pvpModeSelect());
		
		// The town message and confirmation message come after the mode confirm and select popups,
		// so they sit on top of them.
		displayMessageAnimatedTrigger(gl, town.get_message());
		displayMsg(gl, town.get_confirmationMessage());
		
		// True whenever a non-null town was passed; the popups do not affect it.
		return shown;
	}

	/**
	 * Returns true only when the screen is visible; draw(GL10, Town) then skips the town view and
	 * windows.
	 */
	private boolean displayNotificationsScreen(GL10 gl, NotificationsScreen notificationsScreen)
	{
		boolean shown = false;
		if(notificationsScreen != null && notificationsScreen.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, notificationsScreen.get_bgImage());
			_glTextureUtils.drawButtons(gl, notificationsScreen.get_mainButtons());
			_glTextureUtils.drawImages(gl, notificationsScreen.get_dynamicImages());
			_glTextManager.draw(gl, notificationsScreen.get_dynamicTexts());
			
			shown = true;
		}
		return shown;
	}

	/**
	 * Draws the building purchase window when visible and returns true. Each visible data block
	 * shows its background button and either its buttons, images and moving texts or, when showing
	 * more info, only its more-info texts. The border, window buttons, option buttons, title and
	 * new-building counters follow, and the container's popups are drawn last.
	 */
	private boolean displayBuildingPurchaseWindow(GL10 gl, TownResourceHolder cache, BuildingPurchaseWindow buildingMainSelect)
	{
		boolean shown = false;
		if(buildingMainSelect != null)
		{
			if(buildingMainSelect.get_isVisible())
			{
				// The background is a textured quad taken from the resource holder passed in as
				// cache.
				_glTextureUtils.drawTexturedQuad(gl, cache, buildingMainSelect.get_backgroundImage());
				if(buildingMainSelect.get_dataBlockContainer() != null)
				{
					_glTextureUtils.drawImage(gl, cache, buildingMainSelect.get_dataBlockContainer().get_container());
					for(int j = 0; j < buildingMainSelect.get_dataBlockContainer().get_dataBlocks().size(); j++)
					{
						if(buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_isVisible())
						{
							_glTextureUtils.drawButton(gl, cache, buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_backgroundButton());
							if(buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_showingMoreInfo() == false)
							{
								for(int i = 0; i < buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().size(); i++)
								{
									_glTextureUtils.drawButton(gl, cache, buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().get(i));
								}
								for(int i = 0; i < buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().size(); i++)
								{
									_glTextureUtils.drawImage(gl, cache, buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().get(i));
								}
								_glTextManager.drawMoving(gl, buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicTexts());
							}
							else
							{
								_glTextManager.drawMoving(gl, buildingMainSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_moreInfoTexts());
							}
						}
					}
				}
				// The border is drawn after all data blocks, so any block content under its edges
				// is hidden beneath it.
				_glTextureUtils.drawImage(gl, cache, buildingMainSelect.get_borderImage());
				// END draw main screen images
				
				_glTextureUtils.drawButtons(gl, cache, buildingMainSelect.get_buttons());
				_glTextureUtils.drawTriggerButtons(gl, cache, buildingMainSelect.get_optionButtons());
		
				_glTextManager.draw(gl, buildingMainSelect.get_title());
				
				_glTextureUtils.drawImage(gl, cache, buildingMainSelect.get_newBuildingImages());
				_glTextManager.draw(gl, buildingMainSelect.get_newBuildingCounters());
		
				//Draw popup last
				displayMessageTrigger(gl, buildingMainSelect.get_dataBlockContainer().get_messageTrigger());
				displayMsg(gl, buildingMainSelect.get_dataBlockContainer().get_messageConfirmPurchase());
		
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * Same layering as the skill control board; returning true when visible makes draw(GL10, Town)
	 * skip the town view.
	 */
	private boolean displayOffensiveSkillsSelect(GL10 gl, CtrlBoardOffensiveSkills ctrlBoardSkills)
	{
		boolean shown = false;
		if(ctrlBoardSkills != null && ctrlBoardSkills.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_skillStatImage());
			_glTextManager.draw(gl, ctrlBoardSkills.get_skillStatTexts());
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_borderImage());
			
			_glTextManager.draw(gl, ctrlBoardSkills.get_skillName());
			_glTextureUtils.drawDropImages(gl, ctrlBoardSkills.get_toolbarImages());
			_glTextureUtils.drawDragImage(gl, ctrlBoardSkills.get_skillImage());
			_glTextureUtils.drawImage(gl, ctrlBoardSkills.get_skillLockedImage());
			_glTextureUtils.drawButtons(gl, ctrlBoardSkills.get_mainButtons());
			_glTextManager.draw(gl, ctrlBoardSkills.get_mainTexts());
			
			displayMessageTrigger(gl, ctrlBoardSkills.get_messageTrigger());
			
			shown = true;
		}
		return shown;
	}
	
	/**
	 * Drawn only when visible and not loading. Blocks have no more-info mode here: each visible
	 * block draws its background button, an optional progress bar, its buttons, images and moving
	 * texts, and the container also draws its own text.
	 */
	private boolean displayQuestWindow(GL10 gl, TownResourceHolder cache, QuestWindow questSelect)
	{
		boolean shown = false;
		if(questSelect != null && questSelect.get_isVisible() && !questSelect.get_isLoading())
		{
			_glTextureUtils.drawTexturedQuad(gl, cache, questSelect.get_backgroundImage());
			if(questSelect.get_dataBlockContainer() != null)
			{
				_glTextureUtils.drawImage(gl, cache, questSelect.get_dataBlockContainer().get_container());
				_glTextManager.draw(gl, questSelect.get_dataBlockContainer().get_containerText());
				
				for(int j = 0; j < questSelect.get_dataBlockContainer().get_dataBlocks().size(); j++)
				{
					if(questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_isVisible())
					{
						_glTextureUtils.drawButton(gl, cache, questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_backgroundButton());
						if(questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_progressBar() != null)
						{
							_glTextureUtils.drawProgressBar(gl, questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_progressBar());
						}
						for(int i = 0; i < questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().size(); i++)
						{
							_glTextureUtils.drawButton(gl, cache, questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().get(i));
						}
						for(int i = 0; i < questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().size(); i++)
						{
							_glTextureUtils.drawImage(gl, cache, questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().get(i));
						}
						_glTextManager.drawMoving(gl, questSelect.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicTexts());
					}
				}
			}
			_glTextureUtils.drawImage(gl, cache, questSelect.get_borderImage());
			// END draw main screen images
			
			_glTextureUtils.drawButtons(gl, cache, questSelect.get_buttons());
			_glTextureUtils.drawTriggerButtons(gl, cache, questSelect.get_optionButtons());
	
			_glTextManager.draw(gl, questSelect.get_title());
			
			_glTextureUtils.drawImage(gl, cache, questSelect.get_completedQuestsImages());
			_glTextManager.draw(gl, questSelect.get_completedQuestsCounters());
	
			//Draw popup last
			displayMessageTrigger(gl, questSelect.get_dataBlockContainer().get_messageTrigger());
			displayMsg(gl, questSelect.get_dataBlockContainer().get_messageConfirmPurchase());
			shown = true;
		}
		return shown;
	}

	/**
	 * Used for three research windows of the town screen; it has the same block layout and
	 * more-info switch as the building purchase window, with new-research counters in place of
	 * new-building ones.
	 */
	private boolean displayResearchWindow(GL10 gl, TownResourceHolder cache, ResearchPurchaseWindow researchPurchaseWindow)
	{
		boolean shown = false;
		if(researchPurchaseWindow != null)
		{
			if(researchPurchaseWindow.get_isVisible())
			{
				_glTextureUtils.drawTexturedQuad(gl, cache, researchPurchaseWindow.get_backgroundImage());
			
				if(researchPurchaseWindow.get_dataBlockContainer() != null)
				{
					_glTextureUtils.drawImage(gl, cache, researchPurchaseWindow.get_dataBlockContainer().get_container());
					for(int j = 0; j < researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().size(); j++)
					{
						if(researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_isVisible())
						{
							_glTextureUtils.drawButton(gl, cache, researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_backgroundButton());
							if(researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_showingMoreInfo() == false)
							{
								for(int i = 0; i < researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().size(); i++)
								{
									_glTextureUtils.drawButton(gl, cache, researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicButtons().get(i));
								}
								for(int i = 0; i < researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().size(); i++)
								{
									_glTextureUtils.drawImage(gl, cache, researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicImages().get(i));
								}
								_glTextManager.drawMoving(gl, researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_dynamicTexts());
							}
							else
							{
								_glTextManager.drawMoving(gl, researchPurchaseWindow.get_dataBlockContainer().get_dataBlocks().get(j).get_moreInfoTexts());
							}
						}
					}
				}
				_glTextureUtils.drawImage(gl, cache, researchPurchaseWindow.get_borderImage());
				// END draw main screen images
				
				_glTextureUtils.drawButtons(gl, cache, researchPurchaseWindow.get_buttons());
				_glTextureUtils.drawTriggerButtons(gl, cache, researchPurchaseWindow.get_optionButtons());
		
				_glTextManager.draw(gl, researchPurchaseWindow.get_title());
				
				_glTextureUtils.drawImage(gl, cache, researchPurchaseWindow.get_newResearchImages());
				_glTextManager.draw(gl, researchPurchaseWindow.get_newResearchCounters());
		
				//Draw popups last
				displayMessageTrigger(gl, researchPurchaseWindow.get_dataBlockContainer().get_messageTrigger());
				displayMsg(gl, researchPurchaseWindow.get_dataBlockContainer().get_messageConfirmPurchase());
		
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * Layers the background, border, buttons, building image and texts, stat images with their
	 * labels, values and modifiers, prices and error text while visible, then its popups, and
	 * returns true.
	 */
	private boolean displayBuildingUpgrade(GL10 gl, TownResourceHolder cache, BuildingUpgradeWindow buildingUpgrade)
	{
		boolean shown = false;
		if(buildingUpgrade != null)
		{
			if(buildingUpgrade.get_isVisible())
			{
				_glTextureUtils.drawTexturedQuad(gl, cache, buildingUpgrade.get_backgroundImage());
				// END draw main screen images
				
				_glTextureUtils.drawImage(gl, cache, buildingUpgrade.get_borderImage());
				_glTextureUtils.drawButtons(gl, cache, buildingUpgrade.get_buttons());
		
				_glTextureUtils.drawImage(gl, cache, buildingUpgrade.get_buildingImage());
				_glTextManager.draw(gl, buildingUpgrade.get_buildingName());
				_glTextManager.drawMoving(gl, buildingUpgrade.get_buildingDescription());
		
				for(int i = 0; i < buildingUpgrade.get_buildingStatImages().size(); i++)
				{
					_glTextureUtils.drawImage(gl, cache, buildingUpgrade.get_buildingStatImages().get(i));
				}
				_glTextManager.drawMoving(gl, buildingUpgrade.get_buildingStatLabels());
				_glTextManager.drawMoving(gl, buildingUpgrade.get_buildingStatValues());
				_glTextManager.drawMoving(gl, buildingUpgrade.get_buildingStatModifiers());
				
				_glTextManager.draw(gl, buildingUpgrade.get_buildingPriceTexts());
				_glTextureUtils.drawImage(gl, cache, buildingUpgrade.get_buildingPriceImages());
		
				_glTextManager.draw(gl, buildingUpgrade.get_buildingErrorText());
				
				//Draw popup last
				displayMessageTrigger(gl, buildingUpgrade.get_messageTrigger());
				displayMsg(gl, buildingUpgrade.get_messageConfirmPurchase());
		
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * The scroll selector is drawn after the border, buttons and texts, so it lies over them.
	 */
	private boolean displayPvpModeConfirm(GL10 gl, PvpDuelModeConfirm pvpDuelModeSelect)
	{
		boolean shown = false;
		if(pvpDuelModeSelect != null && pvpDuelModeSelect.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, pvpDuelModeSelect.get_borderImage());
			_glTextureUtils.drawButtons(gl, pvpDuelModeSelect.get_buttons());
			_glTextManager.draw(gl, pvpDuelModeSelect.get_baseTexts());
			
			_glTextureUtils.drawScrollSelect(gl, pvpDuelModeSelect.get_scrollSelect());
			
			shown = true;
		}
		return shown;
	}

	/**
	 * Draws only the border and buttons while visible.
	 */
	private boolean displayPvpModeSelect(GL10 gl, PvpModeSelect pvpModeSelect)
	{
		boolean shown = false;
		if(pvpModeSelect != null && pvpModeSelect.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, pvpModeSelect.get_borderImage());
			_glTextureUtils.drawButtons(gl, pvpModeSelect.get_buttons());
			
			shown = true;
		}
		return shown;
	}

	/**
	 * Shows the background at the current page index and then the exit button over it while
	 * visible.
	 */
	private boolean displayTutorialPage(GL10 gl, TutorialPage tutorialPage)
	{
		boolean shown = false;
		if(tutorialPage != null && tutorialPage.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, tutorialPage.get_bgImages().get(tutorialPage.get_curPage()));
			_glTextureUtils.drawButton(gl, tutorialPage.get_exitButton());
			shown = true;
		}
		return shown;
	 }

	/**
	 * Draws the intro background and then its text over it while visible.
	 */
	private boolean displayIntroPage(GL10 gl, IntroPage introPage)
	{
		boolean shown = false;
		if(introPage != null && introPage.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, introPage.get_bgImage());
			_glTextManager.draw(gl, introPage.get_text());
			shown = true;
		}
		return shown;
	 }

	/**
	 * World score board: background, a list of single buttons, then text on top.
	 */
	private boolean displayScoreBoard(GL10 gl, ScoreBoard scoreBoard)
	{
		boolean shown = false;
		if(scoreBoard != null && scoreBoard.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, scoreBoard.get_bgImage());
			_glTextureUtils.drawButtons(gl, scoreBoard.get_singleButtons());
			_glTextManager.draw(gl, scoreBoard.getBaseText());
			shown = true;
		}
		return shown;
	}

	/**
	 * Offense-line score board: background, one exit button, then text on top.
	 */
	private boolean displayScoreBoard(GL10 gl, OffenseLineScoreBoard scoreBoard)
	{
		boolean shown = false;
		if(scoreBoard != null && scoreBoard.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, scoreBoard.get_bgImage());
			_glTextureUtils.drawButton(gl, scoreBoard.get_exitButton());
			_glTextManager.draw(gl, scoreBoard.getBaseText());
			shown = true;
		}
		return shown;
	}
	
	/**
	 * Unlike the other message helpers, this also needs a background image; a visible progress
	 * message without one draws nothing, not even its texts.
	 */
	private void displayWaitMsg(GL10 gl, MessageProgress message)
	{
		if(message != null && message.getBgImage() != null && message.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, message.getBgImage());
			_glTextManager.draw(gl, message.getBaseTexts());
		}
	}
	
	/**
	 * Plain message: background and a single text, with no buttons.
	 */
	private void displayMsg(GL10 gl, Message message)
	{
		if(message != null && message.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, message.getBgImage());
			_glTextManager.draw(gl, message.getBaseText());
		}
	}

	/**
	 * OK and Cancel buttons are drawn before the texts, so any text overlapping a button appears
	 * above it.
	 */
	private void displayMsg(GL10 gl, MessageTriggerOKCancel message)
	{
		if(message != null && message.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, message.getBgImage());
			
			_glTextureUtils.drawButton(gl, message.get_buttonOK());
			_glTextureUtils.drawButton(gl, message.get_buttonCancel());
			
			_glTextManager.draw(gl, message.get_baseTexts());
		}
	}

	/**
	 * One button over the background, then the texts above both.
	 */
	private void displayMessageTrigger(GL10 gl, MessageTrigger message)
	{
		if(message != null && message.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, message.getBgImage());
			
			_glTextureUtils.drawButton(gl, message.get_button());
			_glTextManager.draw(gl, message.get_baseTexts());
		}
	}
	
	/**
	 * Picks the background frame by current image index, then draws the button and texts over it.
	 */
	private void displayMessageAnimatedTrigger(GL10 gl, MessageAnimatedTrigger message)
	{
		if(message != null && message.get_isVisible())
		{
			_glTextureUtils.drawImage(gl, message.get_bgImages().get(message.get_curImage()));
			
			_glTextureUtils.drawButton(gl, message.get_button());
			_glTextManager.draw(gl, message.get_baseTexts());
		}
	}

	/**
	 * Builds a memory line from the runtime's total and maximum heap. Each value is divided by
	 * 1024*1024 in long arithmetic before the double cast, so it is whole megabytes with two zero
	 * decimals: 50,000,000 bytes becomes 47 and prints as 47.00 in a locale using a dot.
	 */
	private static String logHeap() {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		return "Memory: " +
		 df.format((double)(Runtime.getRuntime().totalMemory()/(1024*1024))) + "/" +
		 df.format((double)(Runtime.getRuntime().maxMemory()/(1024*1024))) + " MB";
	}
}
