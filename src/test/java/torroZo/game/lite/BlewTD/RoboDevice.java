package torroZo.game.lite.BlewTD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;

/** The device stand-in with Robolectric as the host: BlewTD started as a launcher starts it. */
public class RoboDevice extends Device {
	private IntentForResult _started;
	private int _toasts;

	public RoboDevice() {
		super(start());
	}

	private static BlewTD start() {
		// every music file plays (as silence)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(BlewTD.class).setup().get();
	}

	@Override
	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Override
	protected Activity startedActivity() {
		_started = shadowOf((Activity) thread().get_panel().getContext()).getNextStartedActivityForResult();
		return _started == null ? null : Robolectric.buildActivity(BlewRegistration.class, _started.intent).setup().get();
	}

	@Override
	protected void returnResult(Activity started) {
		shadowOf((Activity) thread().get_panel().getContext()).receiveResult(_started.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	@Override
	protected String newToast() {
		if (ShadowToast.shownToastCount() == _toasts) {
			return null;
		}
		_toasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** A name the server knows, stored as after a registration, so the start logs in. */
	public static RoboDevice registeredStart() throws Exception {
		String name = "p" + System.nanoTime();
		SoapAuthenticationService.registerUser("http://", name, "phone");
		DataService.saveUsername(name, RuntimeEnvironment.getApplication());
		return new RoboDevice();
	}

	/** Taps the button with this id on the screen on show (in its fields, or one level below). */
	public static void tapButton(Device d, int id) throws Exception {
		BaseSingleButton button = find(d.screen(), id, 2);
		d.tap(button.get_x() + 5, Device.HEIGHT - button.get_y() - 5);
	}

	public static BaseSingleButton find(Object o, int id, int depth) throws Exception {
		if (o instanceof BaseSingleButton && ((BaseSingleButton) o).get_id() == id) return (BaseSingleButton) o;
		if (o instanceof List) for (Object e : (List<?>) o) if (find(e, id, depth) != null) return find(e, id, depth);
		if (o == null || depth == 0) return null;
		for (Class<?> c = o.getClass(); c.getName().startsWith("torroZo"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				BaseSingleButton b = find(f.get(o), id, depth - 1);
				if (b != null) return b;
			}
		}
		return null;
	}
}
