package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.screens.Menu;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;

/** BlewTD started on the device stand-in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS, which trusts the stand-in's key store
public class BlewTDTest {
	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	/** A name the server knows, stored as after a registration, so the start logs in. */
	private static RoboDevice registeredStart() throws Exception {
		String name = "p" + System.nanoTime();
		SoapAuthenticationService.registerUser("http://", name, "phone");
		DataService.saveUsername(name, RuntimeEnvironment.getApplication());
		return new RoboDevice();
	}

	/** Taps the button with this id on the screen on show (in its fields, or one level below). */
	private static void tapButton(Device d, int id) throws Exception {
		BaseSingleButton button = find(d.screen(), id, 2);
		d.tap(button.get_x() + 5, Device.HEIGHT - button.get_y() - 5);
	}

	private static BaseSingleButton find(Object o, int id, int depth) throws Exception {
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

	@Test
	public void firstStartRegistersAndReachesTheMenu() {
		RoboDevice d = new RoboDevice();
		assertTrue(d.screen() instanceof BlewRegistration);
		d.register("p" + System.nanoTime());
		assertEquals(1000, d.step());
		assertTrue(d.screen() instanceof Menu);
	}

	@Test
	public void storedNameLogsInAndReachesTheMenu() throws Exception {
		RoboDevice d = registeredStart();
		assertTrue(d.screen() instanceof Menu);
		assertTrue(d.thread().get_blewSession().get_sessionKey() != null);
	}

	@Test
	public void emptyNameShowsTheServersError() {
		RoboDevice d = new RoboDevice();
		d.register("");
		assertEquals("Please enter a user name", d.toast());
		assertTrue(d.screen() instanceof BlewRegistration);
	}

	@Test
	public void eachMenuButtonOpensItsScreenAndBackReturns() throws Exception {
		RoboDevice d = registeredStart();
		// new, tutorial, account, home town (Menu.java: x, y of each button, y up)
		int[][] buttons = { { 289, 775, 90 }, { 197, 54, 70 }, { 394, 54, 8000 }, { 289, 483, 130 } };
		for (int[] b : buttons) {
			d.tap(b[0] + 5, Device.HEIGHT - b[1] - 5);
			assertEquals(b[2], d.step());
			d.back();
			assertEquals(1000, d.step());
		}
		// skirmish is locked until a story level is won
		d.tap(294, Device.HEIGHT - 632);
		assertEquals(1000, d.step());
		assertTrue(d.messages().contains("Unlock new maps"));
	}

	@Test
	public void pauseResumeAndRestartTheGame() throws Exception {
		RoboDevice d = registeredStart();
		d.tap(294, Device.HEIGHT - 780);
		tapButton(d, 1);
		tapButton(d, 21);
		while (d.step() != 20) {
			tapButton(d, 23);
		}
		Object game = d.screen();
		d.menu("Pause");
		assertTrue(d.thread().getGamePaused());
		assertTrue(d.messages().contains("Paused"));
		d.menu("Resume");
		assertFalse(d.thread().getGamePaused());
		d.menu("Restart");
		assertEquals(20, d.step());
		assertTrue(d.screen() != game);
	}

	@Test
	public void muteToggles() throws Exception {
		RoboDevice d = registeredStart();
		d.menu("Mute");
		assertTrue(d.thread().get_mediaHandler().get_isMuted());
		assertTrue(d.menu("Unmute").contains("Unmute"));
		assertFalse(d.thread().get_mediaHandler().get_isMuted());
	}

	@Test
	public void backAtTheMenuFinishes() throws Exception {
		RoboDevice d = registeredStart();
		d.back();
		assertTrue(((BlewTD) d.thread().get_panel().getContext()).isFinishing());
	}

	@Test
	public void refusedLoginShowsTheTransferMessageAndRetryReplaysIt() throws Exception {
		String name = "p" + System.nanoTime();
		DataService.saveUsername(name, RuntimeEnvironment.getApplication());
		RoboDevice d = new RoboDevice();
		assertTrue(d.messages().contains("Error connecting to server, retry?"));
		SoapAuthenticationService.registerUser("http://", name, "phone");
		// OK of the transfer message (MessageTriggerOKCancel: 130, 500)
		d.tap(135, Device.HEIGHT - 505);
		assertTrue(d.screen() instanceof Menu);
	}
}
