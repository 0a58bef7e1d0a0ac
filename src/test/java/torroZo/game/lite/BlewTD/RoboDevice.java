package torroZo.game.lite.BlewTD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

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
}
