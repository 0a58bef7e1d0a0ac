// Stand-in for the phone that hosts BlewTD (the device side only): the GL thread, the touch screen, the back key,
// the options menu and the switch to BlewRegistration and back. The test side supplies what only Robolectric can do.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.R;

/**
 * Commands (screen pixels of the 960x1600 surface, y down): tap X Y, drag X1 Y1 X2 Y2, back, menu ITEM,
 * type NAME (fills the registration form and presses Register), wait MS, quit.
 */
public abstract class Device {
	public static final int WIDTH = 960, HEIGHT = 1600, FRAME_MS = 33;

	/** Runs the main looper's posts due in the next ms (and moves its clock). */
	protected abstract void idle(long ms);

	/** Creates and shows the activity BlewTD started for a result, or returns null when none was started. */
	protected abstract Activity startedActivity();

	/** Hands the result of a finished started activity back to BlewTD. */
	protected abstract void returnResult(Activity started);

	/** The text of a toast shown since the last call, or null. */
	protected abstract String newToast();

	private final Activity _activity;
	private final OpenGLSurface _panel;
	private final GLSurfaceView.Renderer _renderer;
	private final GL10 _gl;
	private Activity _started;
	private String _toast;
	private int _toasts;
	private int _textureNames;

	/** The surface is created and sized as on a phone, then frames are drawn. */
	protected Device(Activity activity) {
		_activity = activity;
		_panel = (OpenGLSurface) activity.findViewById(R.id.glsurfaceview);
		try {
			Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
			renderer.setAccessible(true);
			_renderer = (GLSurfaceView.Renderer) renderer.get(_panel);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// a GL10 that only hands out texture names
		_gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures")) {
				for (int i = 0; i < (Integer) args[0]; i++) {
					if (args[1] instanceof int[]) {
						((int[]) args[1])[(Integer) args[2] + i] = ++_textureNames;
					} else {
						((IntBuffer) args[1]).put(++_textureNames);
					}
				}
			}
			return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
		_renderer.onSurfaceCreated(_gl, null);
		_renderer.onSurfaceChanged(_gl, WIDTH, HEIGHT);
		// the start is over once the registration form (first start), the Menu (stored name) or a question is on show
		long end = System.currentTimeMillis() + 60000;
		while (_started == null && (thread().get_menu() == null || thread().get_isLoading()) && !awaitsUser() && System.currentTimeMillis() < end) {
			frame();
		}
		settle();
	}

	public BlewTDThread thread() {
		return _panel.get_thread();
	}

	/** One frame: the main looper's posts, a drawn frame, and the activity switch. */
	public void frame() {
		idle(FRAME_MS);
		_renderer.onDrawFrame(_gl);
		try {
			Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		String toast = newToast();
		if (toast != null) {
			_toast = toast;
			_toasts++;
		}
		if (_started == null) {
			_started = startedActivity();
		} else if (_started.isFinishing()) {
			Activity started = _started;
			_started = null;
			returnResult(started);
		}
	}

	/** Frames for ms milliseconds of real time: the game thread keeps its own clock. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
		}
	}

	/** Frames until the game is idle: nothing loading, no server call queued, running or awaited by the game thread (30 s at most). */
	public void settle() {
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			frame();
			BlewTDThread t = thread();
			boolean busy = t.get_isLoading() || t.get_blewSession() == null || (t.get_loaderThread() != null && t.get_loaderThread().isAlive())
					|| ((t.get_blewSession().get_isSyncSave() || t.get_blewSession().get_isTransferingData() || t.get_serverCallerThread().get_awaitingServerResponse()
							|| !t.get_serverCallerThread().get_dataToSaveQueue().isEmpty()) && !awaitsUser())
					|| inSyncServerCall(t);
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** A server call failed and its message asks the player to retry or cancel. */
	private boolean awaitsUser() {
		return thread().get_serverCallerThread() != null && thread().get_serverCallerThread().get_awaitingUserResponse();
	}

	/** The game thread still waits in BlewSession.syncServerCall, so it has not handled the reply yet. */
	private static boolean inSyncServerCall(Thread t) {
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getMethodName().equals("syncServerCall")) {
				return true;
			}
		}
		return false;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		_panel.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	/** The Android back key, to the activity on show. */
	public void back() {
		(_started != null ? _started : _activity).onBackPressed();
		settle();
	}

	/** Opens the options menu and picks the item with this title; returns the titles it offered. */
	public String menu(String title) {
		Menu menu = new PopupMenu(_activity, _panel).getMenu();
		_activity.onCreateOptionsMenu(menu);
		_activity.onPrepareOptionsMenu(menu);
		String titles = "";
		MenuItem picked = null;
		for (int i = 0; i < menu.size(); i++) {
			titles += (i > 0 ? ", " : "") + menu.getItem(i).getTitle();
			if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(title)) {
				picked = menu.getItem(i);
			}
		}
		if (picked != null) {
			_activity.onOptionsItemSelected(picked);
		}
		settle();
		return titles;
	}

	/** Types the name into the registration form and presses Register, then waits for the answer. */
	public void register(String name) {
		int toasts = _toasts;
		((EditText) _started.findViewById(R.id.editText1)).setText(name);
		_started.findViewById(R.id.button1).performClick();
		long end = System.currentTimeMillis() + 30000;
		while (_toasts == toasts && !_started.isFinishing() && System.currentTimeMillis() < end) {
			frame();
		}
		settle();
	}

	public int step() {
		return thread().get_step();
	}

	/** The latest toast, or null. */
	public String toast() {
		return _toast;
	}

	/** The screen on show. */
	public Object screen() {
		if (_started != null) {
			return _started;
		}
		BlewTDThread t = thread();
		switch (step()) {
		case 1000: return t.get_menu();
		case 90: return t.get_storyMode();
		case 91: return t.get_storyModeMap();
		case 92: return t.get_storyModeTowers();
		case 93: return t.get_storyModeSkills();
		case 70: return t.get_tutorial();
		case 30: return t.get_skirmish();
		case 61: return t.get_ctrlBoardTowers();
		case 62: return t.get_ctrlBoardSkills();
		case 20: return t.get_world();
		case 130: return t.get_town();
		case 140: return t.get_worldDefenseLine();
		case 141: return t.get_worldOffenseLine();
		case 5: return t.get_arsenalAchievements();
		case 8000: return t.get_account();
		case 999: return t.get_blewPointsPurchase();
		}
		return null;
	}

	/** The text of every visible message: the game's own ones, and the messages and score boards of the screen on show and its windows. */
	public String messages() {
		String text = "";
		BlewTDThread t = thread();
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		for (Object message : new Object[] { t.get_messageDataTransfer(), t.get_messageExit(), t.get_messagePause(), t.get_messageConfirm(), t.get_messageUpdate(), t.get_messageProgress() }) {
			seen.add(message);
			text += messageText(message);
		}
		return (text + screenMessages(screen(), 2, seen)).trim();
	}

	/** The visible messages and score boards held by a game object, and by the game objects it holds, depth levels down. */
	private static String screenMessages(Object o, int depth, Set<Object> seen) {
		String text = "";
		if (o == null || !seen.add(o)) {
			return text;
		}
		for (Class<?> c = o.getClass(); c.getName().startsWith("torroZo"); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(o);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				String type = field.getType().getSimpleName();
				if (type.startsWith("Message") || type.endsWith("ScoreBoard")) {
					text += value != null && seen.add(value) ? messageText(value) : "";
				} else if (depth > 0 && value != null && value.getClass().getName().startsWith("torroZo") && !(value instanceof BlewTDThread)) {
					text += screenMessages(value, depth - 1, seen);
				}
			}
		}
		return text;
	}

	private static String messageText(Object message) {
		String text = "";
		if (message != null && Boolean.TRUE.equals(call(message, "get_isVisible"))) {
			for (String getter : new String[] { "get_baseTexts", "getBaseTexts", "getBaseText" }) {
				Object texts = call(message, getter);
				for (Object baseText : texts instanceof Iterable ? (Iterable<?>) texts : Collections.singletonList(texts)) {
					if (baseText != null) {
						text += call(baseText, "get_text") + " ";
					}
				}
			}
			text = "[" + text.trim() + "] ";
		}
		return text;
	}

	private static Object call(Object target, String name) {
		try {
			Method method = target.getClass().getMethod(name);
			return method.invoke(target);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** What a person sees after a step. */
	public String status() {
		Object screen = screen();
		String name = _started != null ? _started.getClass().getSimpleName()
				: thread().get_loaderThread() != null && thread().get_loaderThread().isAlive() ? "Loader" : screen == null ? "-" : screen.getClass().getSimpleName();
		return "step " + step() + " | screen " + name + (_toast != null ? " | toast: " + _toast : "") + " | messages: " + messages();
	}

	/** Reads commands until quit or the end; prints each with what it led to. */
	public void run(BufferedReader commands, PrintStream out) throws Exception {
		out.println(status());
		String line;
		while ((line = commands.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			_toast = null;
			if (!w[0].isEmpty()) {
				out.println("> " + line.trim());
			}
			switch (w[0]) {
			case "": continue;
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "back": back(); break;
			case "menu": out.println("menu: " + menu(line.trim().substring(4).trim())); break;
			case "type": register(line.trim().substring(4).trim()); break;
			case "wait": waitMs(Long.parseLong(w[1])); break;
			case "quit": return;
			default: out.println("unknown command: " + line); continue;
			}
			out.println(status());
			if (_activity.isFinishing()) {
				out.println("BlewTD finished");
				return;
			}
		}
	}
}
