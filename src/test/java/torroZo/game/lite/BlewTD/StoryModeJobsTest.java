/*
 * Plays story level 1 through the Menu on a RoboDevice, against a SoapStandInServer started once
 * for the class. The helpers work together: win arms the first tower button and places three
 * towers, then hands over to play; play pauses the game and steps the World itself in fixed frames
 * until the time runs out or the game ends. level builds a new Profile from the session's current
 * player settings, so it sees settings reloaded after a game. The tests check the tower stat panel
 * drag, a lost game, a won game with its rewards and replay, building and selling towers, texture
 * counts when a toolbar is filled again, and skill mana.
 */
package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.World;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.levels.Level;
import torroZo.game.lite.BlewTD.business.screens.StoryModeTowers;
import torroZo.game.lite.BlewTD.graphics.Textures;

/** Story level 1 played from the Menu on the device stand-in (level 1 data: res/values/battle_arrays.xml). */
@RunWith(RobolectricTestRunner.class)
public class StoryModeJobsTest {
	/**
	 * Runs once before any test in the class, so every RoboDevice registers against a server that
	 * is already up.
	 */
	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	/** Three towers of the first kind beside the road hold out through the three waves. */
	private static World win(RoboDevice d) {
		// The tower is armed again before each tile tap; in towerIsBuiltUpgradedAndSoldForEnergy a
		// second tap on a built tile selects that tower instead of building another.
		for (int pod : new int[] { 13, 15, 22 }) {
			armTower(d);
			RoboDevice.tapTile(d, pod);
		}
		// 150000 ms is only a ceiling, because play stops at the first frame after which the world
		// reports it is over.
		return play(d, 150000);
	}

	/** Game time runs ahead: the game is paused and the test plays its frames at once. */
	private static World play(RoboDevice d, long ms) {
		World w = d.thread().get_world();
		// Resume below runs whether or not the game ended inside the loop, so later taps reach a
		// running game.
		d.menu("Pause");
		// Each pass adds FRAME_MS to t, so the last frame may overshoot ms by less than one frame;
		// play(d, 500) runs ceil(500 / FRAME_MS) frames unless the game ends first.
		for (long t = 0; t < ms && !w.get_isOver(); t += Device.FRAME_MS) {
			// Setting the delta before every update makes game time advance by exactly FRAME_MS
			// per frame, whatever the wall clock does.
			w.setDeltaTimeMs(Device.FRAME_MS);
			w.update();
		}
		d.menu("Resume");
		return w;
	}

	/** The first toolbar button (tower 1, 20 energy). */
	private static void armTower(RoboDevice d) {
		// Taps use screen coordinates measured down from the top, so the button's GL bottom of 195
		// becomes HEIGHT - 195.
		d.tap(35, Device.HEIGHT - 195);
	}

	private static Level level(RoboDevice d, int index) {
		// Index 0 is level 1 and index 1 is level 2; a new Profile is built on each call so it
		// reflects the latest settings.
		return new Profile(d.thread().get_blewSession().get_playerSettings(), RuntimeEnvironment.getApplication().getResources()).get_levels().get(index);
	}

	@Test
	public void aDragDownMovesTheStatPanelAndItsTextsTogether() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		RoboDevice.tap(d, 289, 775);
		RoboDevice.tapButton(d, 1);
		RoboDevice.tapButton(d, 21);
		StoryModeTowers towers = d.thread().get_storyModeTowers();
		int imageY = towers.get_structStatImage().get_y();
		int textY = towers.get_structStatTexts().get(0).get_y();
		// The finger moves 100 px down the screen, which lowers GL y values, so moved comes out
		// positive.
		d.drag(300, Device.HEIGHT - 400, 300, Device.HEIGHT - 300);
		int moved = imageY - towers.get_structStatImage().get_y();
		assertTrue(moved > 0);
		// The first text must move by exactly the image's distance, keeping the panel and its
		// texts aligned.
		assertEquals(moved, textY - towers.get_structStatTexts().get(0).get_y());
	}

	@Test
	public void lostLevelIsSavedAndLeaveReturnsToTheStoryMap() throws Exception {
		RoboDevice d = RoboDevice.battle();
		// no towers: the creatures take every life
		assertTrue(play(d, 120000).get_isOver());
		assertFalse(d.thread().get_blewSession().get_gameResult().get_isSuccess());
		// One lost game counts as one try, and level 2 stays hidden because only a win unlocks it.
		assertEquals(1, level(d, 0).get_tries());
		assertFalse(level(d, 1).get_isVisible());
		d.tap(135, Device.HEIGHT - 405);
		assertEquals(90, d.step());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void wonLevelSavesItsRewardsUnlocksLevel2AndReplays() throws Exception {
		RoboDevice d = RoboDevice.battle();
		// enhancement 101 (+2 lives) researched meanwhile: the settings reload after the game brings it
		((List<Object>) RoboDevice.hero(d).get("enhancementIds")).add(101);
		// This reference is kept so the identity check below can prove the settings were replaced
		// by a reload and not changed in place.
		Hero before = d.thread().get_blewSession().get_playerSettings().get_hero();
		int experience = before.get_experience();
		double alpha = before.get_resourceAlpha();
		World w = win(d);
		assertTrue(d.messages().contains("You unlocked a new map!"));
		int xp = d.thread().get_blewSession().get_gameResult().get_gainedXp();
		Hero reloaded = d.thread().get_blewSession().get_playerSettings().get_hero();
		assertTrue(xp > 0 && reloaded != before);
		assertEquals(experience + xp, reloaded.get_experience());
		// A delta of 0 demands an exact match: the first win adds 50 to resource alpha.
		assertEquals(alpha + 50, reloaded.get_resourceAlpha(), 0);
		assertTrue(level(d, 0).get_isSuccess() && level(d, 1).get_isVisible());
		// the message's OK, then replay
		d.tap(310, Device.HEIGHT - 505);
		d.tap(540, Device.HEIGHT - 405);
		assertTrue(d.thread().get_world() != w && !d.thread().get_world().get_isOver());
		// 12 lives: the basic hero's 10 (see BattleRulesTest) plus 2 from enhancement 101, which
		// arrived with the reload.
		assertEquals(12, d.thread().get_world().get_hero().get_lives());
		// won again: no rewards the second time
		RoboDevice.closeTutorial(d, 2);
		win(d);
		assertTrue(d.thread().get_blewSession().get_gameResult().get_isSuccess());
		// The replayed win is still a success, but it pays no alpha the second time.
		assertEquals(0, d.thread().get_blewSession().get_gameResult().get_gainedAlphaResource());
	}

	@Test
	public void towerIsBuiltUpgradedAndSoldForEnergy() throws Exception {
		RoboDevice d = RoboDevice.battle();
		World w = d.thread().get_world();
		armTower(d);
		RoboDevice.tapTile(d, 13);
		// The hero starts with 65 energy and tower 1 costs 20.
		assertEquals(65 - 20, w.get_hero().get_energy());
		RoboDevice.tapTile(d, 13);
		RoboDevice.tapButton(d, 121);
		assertEquals(101, w.getTowers().get(0).get_classId());
		// The upgrade to class 101 costs 25, leaving 45 - 25 = 20.
		assertEquals(45 - 25, w.get_hero().get_energy());
		RoboDevice.tapButton(d, 120);
		assertTrue(w.getTowers().isEmpty());
		// Selling refunds half of the 45 spent on the tower, with integer division: 20 + 22 = 42.
		assertEquals(20 + 45 / 2, w.get_hero().get_energy());
		for (int pod : new int[] { 13, 15, 22 }) {
			armTower(d);
			RoboDevice.tapTile(d, pod);
		}
		// From 42, the first two towers cost 40 and leave 2, so the third placement is refused.
		assertEquals(2, w.getTowers().size());
		// the in-game message (shown 500 ms of game time)
		assertEquals("NOT ENOUGH ENERGY!", w.get_message().getBaseText().get_text());
	}

	/** Textures registered and not yet released. */
	private static int liveTextures(RoboDevice d) throws Exception {
		Field textures = Textures.class.getDeclaredField("_textures");
		// The field is private, so it is read by reflection; holding the Textures instance's
		// monitor stops any code that locks the same instance from changing the map while its size
		// is read.
		textures.setAccessible(true);
		synchronized (d.thread().get_textures()) {
			return ((Map<?, ?>) textures.get(d.thread().get_textures())).size();
		}
	}

	@Test
	public void aToolbarFilledAgainReleasesWhatItShowedBefore() throws Exception {
		RoboDevice d = RoboDevice.battle();
		World w = d.thread().get_world();
		Creature c = null;
		// Play continues in 500 ms slices until some creature has a location, is on the board
		// (left at least 0) and is not dying.
		while (c == null) {
			play(d, 500);
			for (Creature x : w.getCreatures()) {
				if (c == null && x.getLocation() != null && x.getLocation().getLeft() >= 0 && !x.get_isDying()) c = x;
			}
		}
		// The tap lands 55 units inside the creature's location so that it hits the creature.
		RoboDevice.tap(d, c.getLocation().getLeft() + 55, c.getLocation().getTop() + 55);
		assertEquals(3, w.get_toolBarCreature().get_locationStatus());
		int live = liveTextures(d);
		// the creature tapped again while its toolbar is open
		RoboDevice.tap(d, c.getLocation().getLeft() + 55, c.getLocation().getTop() + 55);
		assertEquals(3, w.get_toolBarCreature().get_locationStatus());
		// An equal count shows that the refilled toolbar released as many textures as it
		// registered.
		assertEquals(live, liveTextures(d));
		RoboDevice.press(d, w.get_toolBarCreature(), 110);
		// generator 701 (no upgrade) on 13, tower 1 on 15
		d.tap(675, Device.HEIGHT - 195);
		RoboDevice.tapTile(d, 13);
		armTower(d);
		RoboDevice.tapTile(d, 15);
		// On each built pod the first tap fills the toolbar and the second fills it again; the
		// texture count must not grow between them.
		for (int pod : new int[] { 13, 15 }) {
			RoboDevice.tapTile(d, pod);
			live = liveTextures(d);
			RoboDevice.tapTile(d, pod);
			assertEquals(live, liveTextures(d));
		}
	}

	@Test
	public void skillIsCastAndRefusedForMana() throws Exception {
		RoboDevice d = RoboDevice.battle();
		Hero h = d.thread().get_world().get_hero();
		// top bar: blast 101, slow 102, convert 105; 10 mana each, the hero has 20
		d.tap(785, 150);
		assertEquals(75, h.get_energy()); // 65 + 20, held at the most, 75
		assertEquals(10, h.get_mana());
		// Slow costs another 10 mana, leaving 0.
		d.tap(610, 150);
		assertEquals(0, h.get_mana());
		d.tap(435, 150);
		assertEquals("NOT ENOUGH MANA!", d.thread().get_world().get_message().getBaseText().get_text());
		// After the refusal for mana, the next skill id stays at 0.
		assertEquals(0, d.thread().get_world().get_nextSkillId());
	}
}
