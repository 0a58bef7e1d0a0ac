/*
 * Hosts the game: it sets up a fullscreen, screen-on window, inflates the OpenGL surface and takes
 * the game thread from it. Lifecycle, menu, back-key and activity-result events are then forwarded
 * to that thread. The thread's step value decides what is offered: pause, resume and restart only
 * at step 20, and at step 1000 the back key stops the game and closes the activity. Activity
 * results go to the billing helper first; only unhandled ones are checked for a returned username.
 */
package torroZo.game.lite.BlewTD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.nullwire.trace.ExceptionHandler;

public class BlewTD extends Activity {
	private OpenGLSurface _panel;
	private BlewTDThread _blewThread;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered first, so exceptions thrown during the rest of setup are covered too.
		ExceptionHandler.register(this, "http://crash-reports.example/debug/index.php");
		// Window features must be requested before content is set, and loadActivity sets content
		// at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		loadActivity();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
   
	@Override
    protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
    
    /**
     * Disposes the billing helper and clears the reference so a disposed helper is not reached
     * through the thread again.
     */
    public void onDestroy() {
    	super.onDestroy();
    	if( _blewThread != null && _blewThread.get_billingHelper() != null){
    		_blewThread.get_billingHelper().dispose();
    		_blewThread.set_billingHelper(null);
    	}
    }
    
    
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (null != _blewThread) {
    		// Only a game at step 20 is paused when the system saves state.
    		if (_blewThread.get_step() == 20) {
    			_blewThread.pause();
    		}
    		Log.w(getClass().getName(), "onSIS called");
    	}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try{
        	super.onCreateOptionsMenu(menu);
        	if(_blewThread != null && !_blewThread.get_isLoading()){
	        	if (_blewThread.get_step() == 20) {
						menu.add(0, 1, 0, "Pause");
						menu.add(0, 4, 0, "Restart");
				}
				menu.add(0, 3, 0, "Cancel");
        	}
        }
        catch(Exception ex){
        	ex.printStackTrace();
        	return false;
        }
		return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
		// Rebuilt each time the menu opens, so Pause/Resume follows getGamePaused and Mute/Unmute
		// follows the current mute state.
		menu.clear();
    	if(_blewThread != null && !_blewThread.get_isLoading()){
    		if (_blewThread.get_step() == 20) {
    			if (_blewThread.getGamePaused()) {
    				menu.add(0, 2, 0, "Resume");
    			}
    			else {
    				menu.add(0, 1, 0, "Pause");
    			}
    			menu.add(0, 4, 0, "Restart");
    		} 
    	}
		// Cancel and Mute/Unmute are added even while loading or with no thread, though
		// onOptionsItemSelected then ignores them.
		menu.add(0, 3, 0, "Cancel");
		if(_blewThread != null && _blewThread.get_mediaHandler() != null && _blewThread.get_mediaHandler().get_isMuted()){
			menu.add(0, 5, 0, "Unmute");
		}
		else{
			menu.add(0, 5, 0, "Mute");
		}
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Item ids match those added to the menu: 1 pause, 2 resume, 3 cancel, 4 restart, 5 mute.
    	// While loading or with no thread every item returns false.
    	if(_blewThread != null && !_blewThread.get_isLoading()){
			switch(item.getItemId()) {
				case 1:
					_blewThread.pause();
					return true;
				case 2:
					_blewThread.unpause();
					return true;
				case 3:
					return true;
				case 4:
					_blewThread.restart();	
					return true;
				case 5:
					_blewThread.get_mediaHandler().mute();
					break;
			}
    	}
    	return false;
	}

    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
       // The billing helper sees the result first; the code below runs only when there is no
       // helper or it reports the result as not handled.
       if (_blewThread == null || _blewThread.get_billingHelper() == null || !_blewThread.get_billingHelper().handleActivityResult(requestCode, resultCode, data)){
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Request 1 with RESULT_OK copies the username extra that BlewRegistration returns;
	    	// any other request code or result is handled as a back press.
	    	if(requestCode == 1){
		    	if(resultCode == RESULT_OK && _blewThread != null){
		    		_blewThread.get_blewSession().set_userName(data.getStringExtra("username"));
		    	}
		    	else{
		    		onBackPressed();
		    	}
	        }
	    	else{
	    		onBackPressed();
	    	}
       }
    }
    
    public void onBackPressed(){
    	try{
	    	if(_blewThread != null){
	    		// At step 1000 back stops the game loop and closes the activity; at other steps
	    		// the thread decides what back does.
	    		if(_blewThread.get_step() == 1000){
	    			_blewThread.setGameRunning(false);
	    			_blewThread = null;
	    			finish();
	    		}
	    		else{
	    			_blewThread.onBackPressed();
	    		}
	    	}
	    	else{
	    		finish();
	    	}
    	}
    	catch(Exception ex){
    		// Any failure while handling back still closes the activity.
    		ex.printStackTrace();
    		finish();
    	}
    }
    
    private void loadActivity(){ 	
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(displaymetrics);
	    float density = displaymetrics.density;
	    
		setContentView(R.layout.surface_view);
		_panel = (OpenGLSurface) findViewById(R.id.glsurfaceview);
		_panel.set_density(density);
	    _panel.setRenderer(new OpenGLRenderer(_panel));
	    // Render-when-dirty mode; while a synchronous server call blocks, BlewSession keeps
	    // calling requestRender on this panel.
	    _panel.setRenderMode(_panel.RENDERMODE_WHEN_DIRTY);
	    // Taken after the renderer is set; every later menu, back and result handler works through
	    // this reference.
	    _blewThread = _panel.get_thread();

	    //set version for versioning
	    String appVersion = "";
	    try {
	    	PackageInfo pInfo  = getPackageManager().getPackageInfo(getPackageName(),0);
	    	appVersion = pInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	    // If the package lookup fails, the thread receives an empty version string.
	    _blewThread.set_appVersion(appVersion);
    }
}
