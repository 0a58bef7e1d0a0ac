package torroZo.game.lite.BlewTD;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * The GL view. Touches become BlewEvents in layout coordinates (960x1600, y up) for the game
 * thread, and drags and flings drive the Scroller the scrolling screens share.
 */
public class OpenGLSurface extends GLSurfaceView {
	private BlewTDThread _thread;
	private float _density;
	/**
	 * Layout to screen scale, and the whole letterbox width and height (both bars together).
	 */
	private float _screenRatio = 1f;
	private float _screenLeft;
	private float _screenTop;
	private int _screenWidth;
	private int _screenHeight;
	private Scroller _scroller;
	private boolean _isScrollerRequired;
	private int _scrollerMaxX;
	private int _scrollerMaxY;
	private VelocityTracker _velocityTracker;
	private float _lastX;
	private float _lastY;

	public OpenGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void set_thread(BlewTDThread thread) { _thread = thread; }
	public BlewTDThread get_thread() { return _thread; }

	public void set_density(float density) { _density = density; }

	public void set_screenRatio(float screenRatio) { _screenRatio = screenRatio; }
	public void set_screenWidth(int screenWidth) { _screenWidth = screenWidth; }
	public void set_screenHeight(int screenHeight) { _screenHeight = screenHeight; }
	public void set_screenLeft(float screenLeft) { _screenLeft = screenLeft; }
	public void set_screenTop(float screenTop) { _screenTop = screenTop; }

	public void set_scroller(Scroller scroller) { _scroller = scroller; }
	public Scroller get_scroller() { return _scroller; }
	public void set_isScrollerRequired(boolean isScrollerRequired) { _isScrollerRequired = isScrollerRequired; }
	public void set_scrollerMaxX(int scrollerMaxX) { _scrollerMaxX = scrollerMaxX; }
	public void set_scrollerMaxY(int scrollerMaxY) { _scrollerMaxY = scrollerMaxY; }

	/**
	 * Back to 0,0 through a scroll of no length, so the users see the change.
	 */
	public void resetScroller() {
		if (_scroller != null) {
			_scroller.startScroll(0, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (_thread != null) {
			_thread.addEvent(new BlewEvent(action,
					(event.getX() - _screenLeft / 2) / _screenRatio,
					(_screenHeight - event.getY() - _screenTop / 2) / _screenRatio));
		}
		if (_scroller != null) {
			scroll(event, action);
		}
		return true;
	}

	/**
	 * The offsets grow as the content is dragged left or up: curr += -delta / scale.
	 */
	private void scroll(MotionEvent event, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			_velocityTracker = VelocityTracker.obtain();
			// Stops a fling where it is now.
			_scroller.computeScrollOffset();
			_scroller.startScroll(_scroller.getCurrX(), _scroller.getCurrY(), 0, 0, 0);
		}
		if (_velocityTracker == null) {
			return;
		}
		_velocityTracker.addMovement(event);
		if (_isScrollerRequired && action == MotionEvent.ACTION_MOVE) {
			int x = Math.max(0, Math.min(_scrollerMaxX, _scroller.getFinalX() + (int)((_lastX - event.getX()) / _screenRatio)));
			int y = Math.max(0, Math.min(_scrollerMaxY, _scroller.getFinalY() + (int)((_lastY - event.getY()) / _screenRatio)));
			_scroller.startScroll(_scroller.getFinalX(), _scroller.getFinalY(), x - _scroller.getFinalX(), y - _scroller.getFinalY(), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (_isScrollerRequired && action == MotionEvent.ACTION_UP) {
				_velocityTracker.computeCurrentVelocity(1000);
				_scroller.fling(_scroller.getFinalX(), _scroller.getFinalY(),
						(int)(-_velocityTracker.getXVelocity() / _screenRatio), (int)(-_velocityTracker.getYVelocity() / _screenRatio),
						0, _scrollerMaxX, 0, _scrollerMaxY);
			}
			_velocityTracker.recycle();
			_velocityTracker = null;
		}
		_lastX = event.getX();
		_lastY = event.getY();
	}
}
