/*
 * Robolectric tests that start the app on an emulated device and drive it through taps, back
 * presses and options-menu items against a SOAP server started once per class. They identify
 * screens by the thread's step code, such as 1000 for the menu, 90 for the story map and 91 for
 * level 1. The tests cover first registration, login with a stored name, the server's error for an
 * empty name, each menu button and its way back, the dropping of a tap made while a screen loads,
 * pause, resume and restart, mute, the back press that finishes the activity, and the retry after
 * a refused login.
 */
package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.screens.Menu;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;

/** BlewTD started on the device stand-in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlewTDTest {
	@BeforeClass
	public static void server() {
		// Started once before any test of the class; every test uses this same server.
		SoapStandInServer.start();
	}

	@Test
	public void firstStartRegistersAndReachesTheMenu() {
		RoboDevice d = new RoboDevice();
		assertTrue(d.screen() instanceof BlewRegistration);
		// nanoTime gives a fresh user name on each run, so registration never meets an existing
		// account.
		d.register("p" + System.nanoTime());
		assertEquals(1000, d.step());
		assertTrue(d.screen() instanceof Menu);
		// logged in, the player's settings loaded
		BlewSession session = d.thread().get_blewSession();
		// A non-empty session key and the starting hero and base values show that the login loaded
		// the player's settings.
		assertFalse(session.get_sessionKey().isEmpty());
		assertEquals(1, session.get_playerSettings().get_hero().get_level());
		assertEquals(1, session.get_playerSettings().get_bases().get(0).get_mainBuilding().get_level());
		assertFalse(session.get_playerSettings().get_hero().get_quests().isEmpty());
	}

	@Test
	public void storedNameLogsInAndReachesTheMenu() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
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
		RoboDevice d = RoboDevice.registeredStart();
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
		// The step stays 1000 because the skirmish button shows a message instead of opening a
		// screen.
		assertEquals(1000, d.step());
		assertTrue(d.messages().contains("Unlock new maps"));
	}

	@Test
	public void aTapMadeWhileAScreenLoadsIsDropped() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		BlewTDThread t = d.thread();
		// Menu "new", then a tap where the story map's level 1 button comes, while the map loads
		// (the loader waits for the textures the test holds)
		synchronized (t.get_textures()) {
			// Two events, 0 and 1, at the same point form one tap, as in the test's other taps.
			t.addEvent(new BlewEvent(0, 294, 780));
			t.addEvent(new BlewEvent(1, 294, 780));
			// Waits until the loader thread is running, so the next tap arrives while the map is
			// loading.
			RoboDevice.until(d, () -> t.get_loaderThread() != null && t.get_loaderThread().isAlive());
			t.addEvent(new BlewEvent(0, 210, 800));
			t.addEvent(new BlewEvent(1, 210, 800));
			// Holding the textures lock keeps the loader blocked while the tap has time to be
			// handled.
			d.waitMs(300);
		}
		d.settle();
		// Still 90 and not 91 shows that the tap made during loading was dropped.
		assertEquals(90, d.step());
		// the same tap made now opens level 1
		t.addEvent(new BlewEvent(0, 210, 800));
		t.addEvent(new BlewEvent(1, 210, 800));
		d.settle();
		assertEquals(91, d.step());
	}

	@Test
	public void pauseResumeAndRestartTheGame() throws Exception {
		RoboDevice d = RoboDevice.battle();
		Object game = d.screen();
		d.menu("Pause");
		assertTrue(d.thread().getGamePaused());
		assertTrue(d.messages().contains("Paused"));
		d.menu("Resume");
		assertFalse(d.thread().getGamePaused());
		d.menu("Restart");
		// Restart gives step 20 and a new screen object, not the paused one.
		assertEquals(20, d.step());
		assertTrue(d.screen() != game);
	}

	@Test
	public void muteToggles() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		d.menu("Mute");
		assertTrue(d.thread().get_mediaHandler().get_isMuted());
		// The menu call returns the items' text, which must contain the Unmute item.
		assertTrue(d.menu("Unmute").contains("Unmute"));
		assertFalse(d.thread().get_mediaHandler().get_isMuted());
	}

	@Test
	public void backAtTheMenuFinishes() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		d.back();
		assertTrue(((BlewTD) d.thread().get_panel().getContext()).isFinishing());
	}

	@Test
	public void refusedLoginShowsTheTransferMessageAndRetryReplaysIt() throws Exception {
		String name = "p" + System.nanoTime();
		// Saves a name that the server does not know, so the login on start is refused.
		DataService.saveUsername(name, RuntimeEnvironment.getApplication());
		RoboDevice d = new RoboDevice();
		assertTrue(d.messages().contains("Error connecting to server, retry?"));
		// Registers the name directly on the server, so pressing OK on the retry succeeds.
		SoapAuthenticationService.registerUser("http://", name, "phone");
		// OK of the transfer message (MessageTriggerOKCancel: 130, 500)
		d.tap(135, Device.HEIGHT - 505);
		// The screen changes to the menu right after the OK tap, with no wait in between.
		assertTrue(d.screen() instanceof Menu);
	}
}
