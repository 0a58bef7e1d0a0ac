package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.World;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.gameSettings.GameBasicSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.screens.Skirmish;
import torroZo.game.lite.BlewTD.business.screens.Tutorial;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.soapCall.GameSoapCall;

/** Skirmish, tutorial and account, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SkirmishTutorialAccountJobsTest {
	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	/** Reports a finished game to the server as the game does. */
	private static void gameResult(RoboDevice d, boolean isStoryMode, int xp, int blewPoints) throws Exception {
		GameSoapCall.saveGameResult("http://", d.thread().get_blewSession().get_sessionKey(), true, 16, 60000, isStoryMode, 1, xp, 0, 0, 0, 0, 0, blewPoints);
	}

	/** Drags the board's item (GL left, bottom) onto the toolbar slot at this left (ImageDrag drops 110 above the finger). */
	private static void dragToSlot(RoboDevice d, int left, int bottom, int slotLeft) {
		d.drag(left + 5, Device.HEIGHT - bottom - 5, slotLeft + 5, Device.HEIGHT - (760 + 5 - 110));
	}

	@Test
	public void skirmishOpensOnceALevelIsWonAndPlaysTheChosenSettingsAndToolbars() throws Exception {
		// locked until then: BlewTDTest
		RoboDevice d = RoboDevice.registeredStart();
		gameResult(d, true, 10, 0);
		RoboDevice.reload(d);
		// the Menu reads the won level when it is built again
		RoboDevice.tapButton(d, 1114);
		d.back();
		d.tap(294, Device.HEIGHT - 632);
		assertEquals(30, d.step());
		Skirmish s = d.thread().get_skirmish();
		List<String> rewards = new ArrayList<String>();
		rewards.add(s.get_pointEstimateTexts().get(0).get_text());
		// map 2 (no level of it won) cannot be confirmed
		RoboDevice.tapButton(d, 32);
		assertFalse(s.get_isMapAvailable());
		rewards.add(s.get_pointEstimateTexts().get(0).get_text());
		RoboDevice.tapButton(d, 35);
		assertTrue(d.messages().contains("You haven't unlocked this map yet"));
		d.tap(135, Device.HEIGHT - 505);
		RoboDevice.tapButton(d, 31);
		RoboDevice.tapButton(d, 34);
		RoboDevice.tapButton(d, 34);
		rewards.add(s.get_pointEstimateTexts().get(0).get_text());
		d.tap(618, Device.HEIGHT - 658);
		rewards.add(s.get_pointEstimateTexts().get(0).get_text());
		// alpha = 10 x waves x (difficulty + 1) x path length / 100 (map 1: 8 tiles, map 2: 13)
		assertEquals("[+8, +13, +16, +48]", rewards.toString());
		RoboDevice.tapButton(d, 35);
		assertEquals(61, d.step());
		d.back();
		assertEquals(30, d.step());
		RoboDevice.tapButton(d, 35);
		// towers 1, 2, 3 then generators 701, 702: the second generator onto the first empty slot
		for (int i = 0; i < 4; i++) {
			RoboDevice.tapButton(d, 55);
		}
		assertEquals(702, d.thread().get_ctrlBoardTowers().get_structImage().get_id());
		dragToSlot(d, 420, 1194, 489);
		RoboDevice.tapButton(d, 56);
		assertEquals(62, d.step());
		d.back();
		assertEquals(61, d.step());
		RoboDevice.tapButton(d, 56);
		// skill 103 in place of 102
		RoboDevice.tapButton(d, 55);
		RoboDevice.tapButton(d, 55);
		dragToSlot(d, d.thread().get_ctrlBoardSkills().get_skillImage().get_x(), d.thread().get_ctrlBoardSkills().get_skillImage().get_y(), 420);
		RoboDevice.tapButton(d, 63);
		assertEquals(20, d.step());
		World w = d.thread().get_world();
		assertEquals(20, w.get_board().get_waveCounter().get_maxWaves());
		assertTrue(w.get_resourceHolder().get_generators().containsKey(702));
		assertEquals(103, w.get_skills().get(1).get_idClass());
		PlayerSettings p = RoboDevice.reload(d);
		GameBasicSettings g = p.get_gameBasicSettings();
		assertEquals("1 20 2", g.get_mapId() + " " + g.get_waveMax() + " " + g.get_difficulty());
		ArrayList<Structure> structures = p.get_hero().get_toolbarComponents().get_structures();
		assertEquals(702, structures.get(structures.size() - 1).get_idClass());
		assertArrayEquals(new int[] { 101, 103, 105 }, p.get_hero().get_toolbarComponents().get_skillIds());
	}

	@Test
	public void tutorialPagesBothWaysAndReturnsToTheMenu() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		RoboDevice.tapButton(d, 1114);
		Tutorial t = d.thread().get_tutorial();
		String pages = "" + t.get_bgImageCur();
		// next past the last page (3) and previous past the first stay where they are
		for (int id : new int[] { 22, 22, 22, 21, 21, 21 }) {
			RoboDevice.tapButton(d, id);
			pages += t.get_bgImageCur();
		}
		assertEquals("1233211", pages);
		RoboDevice.tapButton(d, 20);
		assertEquals(1000, d.step());
	}

	@Test
	public void accountShowsThePlayersFiguresAndReturns() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		// a skirmish won: 150 experience (level 2 from 100), 7 blew points
		gameResult(d, false, 150, 7);
		RoboDevice.reload(d);
		RoboDevice.tapButton(d, 1115);
		String texts = "";
		for (BaseText text : d.thread().get_account().get_mainTexts()) {
			texts += text.get_text() + "; ";
		}
		assertEquals("Blew Points : 7; EXP 50 / 200; Towers 5 / 5; Enhancements 0 / 2; Skills 7 / 7; Level 2 / 30; ", texts);
		RoboDevice.tapButton(d, 1);
		assertEquals(1000, d.step());
	}
}
