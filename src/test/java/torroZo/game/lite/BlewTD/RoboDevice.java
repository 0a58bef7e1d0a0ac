package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.GameStandIn;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.DataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;

/** The device stand-in with Robolectric as the host: BlewTD started as a launcher starts it. */
public class RoboDevice extends Device {
	private IntentForResult _started;
	private int _toasts;

	public RoboDevice() {
		super(start());
	}

	private static BlewTD start() {
		// every music file plays a minute of silence; a looping one starts again at its end with one post (the
		// shadow's own loop posts twice a lap, so its posts would double each lap)
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
			info.events.clear();
			info.scheduleEventAtOffset(60000, (player, shadow) -> {
				shadow.doStop();
				if (player.isLooping()) {
					shadow.setCurrentPosition(0);
					shadow.getHandler().post(shadow::doStart);
				} else {
					shadow.invokeCompletionListener();
				}
			});
			return info;
		});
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
		press(d, d.screen(), id);
	}

	/** Taps the button with this id of a toolbar or screen. */
	public static void press(Device d, Object owner, int id) throws Exception {
		tap(d, find(owner, id, 2));
	}

	/** Taps a button (the OK of a message box, ...). */
	public static void tap(Device d, BaseSingleButton button) {
		tap(d, button.get_x(), button.get_y());
	}

	/** Taps an element at its layout position (left, bottom, y up). */
	public static void tap(Device d, float x, float y) {
		d.tap(x + 5, Device.HEIGHT - y - 5);
	}

	/** Taps the middle of a board tile (8 columns of 9; ids go up each 120 px column from the bottom row at 1300). */
	public static void tapTile(Device d, int id) {
		d.tap((id - 1) / 9 * 120 + 60, Device.HEIGHT - (1300 - (id - 1) % 9 * 120) - 60);
	}

	/** Taps the OK of the tutorial page on show (TutorialPage: 283, 400) once a page. */
	public static void closeTutorial(Device d, int pages) {
		for (int i = 0; i < pages; i++) tap(d, 283, 400);
	}

	/** Menu "new", level 1, briefing, towers, skills, then the OK of both tutorial pages: story level 1 running. */
	public static RoboDevice battle() throws Exception {
		RoboDevice d = registeredStart();
		tap(d, 289, 775);
		tapButton(d, 1);
		tapButton(d, 21);
		tapButton(d, 23);
		tapButton(d, 23);
		assertEquals(20, d.step());
		closeTutorial(d, 2);
		return d;
	}

	/** The Menu's home town button (Menu.java: 289, 483, y up), then the OK of the town's three tutorial pages. */
	public static void town(Device d) {
		tap(d, 289, 483);
		closeTutorial(d, 3);
	}

	/** A registered player's town with its tutorial pages closed. */
	public static RoboDevice town() throws Exception {
		RoboDevice d = registeredStart();
		town(d);
		return d;
	}

	/** The player's settings as the server now keeps them, loaded into the session. */
	public static PlayerSettings reload(Device d) {
		d.thread().get_blewSession().asyncServerCall(51);
		d.settle();
		return d.thread().get_blewSession().get_playerSettings();
	}

	/** Frames until the condition holds (server replies land a little after the tap). */
	public static void until(Device d, BooleanSupplier condition) {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) d.frame();
		assertTrue(condition.getAsBoolean());
	}

	public static String text(List<? extends BaseText> texts) {
		String text = "";
		for (BaseText t : texts) text += t.get_text() + "|";
		return text;
	}

	/** The player's state on the server stand-in. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> standIn(Device d) throws Exception {
		Field users = GameStandIn.class.getDeclaredField("_users");
		users.setAccessible(true);
		return ((Map<String, Map<String, Object>>) users.get(null)).get(d.thread().get_blewSession().get_userName());
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> hero(Device d) throws Exception {
		return (Map<String, Object>) standIn(d).get("hero");
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> buildings(Device d) throws Exception {
		return (List<Map<String, Object>>) ((List<Map<String, Object>>) standIn(d).get("bases")).get(0).get("buildings");
	}

	/** A building that stands on the server, then the settings reload that brings it. */
	public static void built(Device d, int typeId, int level, int tile) throws Exception {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		b.put("dbId", 900000 + buildings(d).size());
		b.put("typeId", typeId);
		b.put("level", level);
		b.put("tileNumber", tile);
		b.put("isUpgrading", false);
		b.put("remainingSecondsToUpgrade", 0);
		if (typeId >= 11 && typeId <= 13) {
			for (String key : new String[] { "researchTypeId", "researchClientId", "researchDbId", "remainingSecondsToResearch" }) b.put(key, 0);
			b.put("isResearching", false);
		}
		buildings(d).add(b);
		reload(d);
	}

	/** The buildings button, then a tab (61 to 64). */
	public static BuildingPurchaseWindow shop(Device d, int tab) {
		Town town = d.thread().get_town();
		tap(d, town.get_toolbarMain().get_singleButtons().get(0).get_x(), town.get_toolbarMain().get_singleButtons().get(0).get_y());
		d.waitMs(700);
		BuildingPurchaseWindow window = town.get_buildingMainSelect();
		tap(d, window.get_optionButtons().get(tab - 61).get_x(), window.get_optionButtons().get(tab - 61).get_y());
		return window;
	}

	/** Chooses the building of this type in the shop. */
	public static void choose(Device d, int tab, int typeId) {
		for (DataBlock<?> block : shop(d, tab).get_dataBlockContainer().get_dataBlocks()) {
			if (block.get_backgroundButton().get_id() == typeId) tap(d, block.get_backgroundButton().get_x(), block.get_backgroundButton().get_y());
		}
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
