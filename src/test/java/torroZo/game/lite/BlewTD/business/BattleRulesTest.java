/*
 * Runs battle rules on a World that is built directly, with no device. setUp wires a Textures, an
 * OpenGLSurface, a BlewTDThread and a ServerCallerThread into a BlewSession, gives it a basic hero
 * with no enhancements and an empty inventory, and loads World with the settings for level 1.
 * sendCreature loads one of the world's creature slots with creature class 1, and play runs 120 ms
 * frames until that creature dies or the game ends. Each test then checks a single rule: lives
 * lost at the goal, kills paying energy, a win unlocking the next level, and the budget for
 * skirmish waves.
 */
package torroZo.game.lite.BlewTD.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torroZo.game.lite.BlewTD.BlewSession;
import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.ServerCallerThread;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.gameSettings.GameBasicSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.GameComponents;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * Battle rules on story level 1 (map 1: road on row 4 from the left edge), World driven frame by
 * frame; the server call at the end answers at once (caller marked as awaiting the user).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	/**
	 * JUnit builds a new instance for each test and setUp fills these fields, so no state carries
	 * from one test into the next.
	 */
	private Context _context;
	private Resources _res;
	private Textures _textures;
	private PlayerSettings _playerSettings;
	private BlewSession _session;
	private World _world;

	@Before
	public void setUp() throws Exception {
		_context = RuntimeEnvironment.getApplication();
		_res = _context.getResources();
		_textures = new Textures();
		OpenGLSurface panel = new OpenGLSurface(_context, null);
		BlewTDThread thread = new BlewTDThread(_textures, null, panel);
		ServerCallerThread serverCaller = new ServerCallerThread(thread, _textures, panel, null);
		// With the caller marked as awaiting the user, the server call at the end of a game
		// answers at once.
		serverCaller.set_awaitingUserResponse(true);
		_session = new BlewSession(serverCaller, thread);
		// The session is put into the thread's private field by reflection, so world code that
		// reads the thread's session sees _session.
		Field field = BlewTDThread.class.getDeclaredField("_blewSession");
		field.setAccessible(true);
		field.set(thread, _session);

		Hero hero = new Hero();
		// With no enhancements the hero keeps its basic figures, which is why
		// towerKillsCreatureInRange expects 10 lives.
		hero.set_enhancementIds(new int[0]);
		hero.makeBasicHero(_res);
		_playerSettings = new PlayerSettings();
		_playerSettings.set_hero(hero);
		_playerSettings.set_inventory(new GameComponents());
		_session.set_playerSettings(_playerSettings);

		_world = new World();
		_world.setResources(_res);
		_world.load(panel, _textures, _context, new GameFullSettings(1, _playerSettings, _context), new MediaHandler(), thread);
	}

	private Creature sendCreature(int slot) {
		Creature creature = _world.getCreatures().get(slot);
		// The slot's creature gets the resource holder's class-1 data, so every creature these
		// tests send is the same kind.
		creature.load(_res, _world.get_board(), _world.get_resourceHolder().get_creatures().get(1), 0, 0, 1, _textures, _context);
		return creature;
	}

	private void play(Creature creature) {
		// At most 200 frames of 120 ms each, so up to 24 s of game time per creature.
		_world.setDeltaTimeMs(120);
		for (int i = 0; i < 200 && !creature.get_isDying() && !creature.is_isDead() && !_world.get_isOver(); i++)
			_world.update();
	}

	@Test
	public void creatureAtGoalCostsLivesAndLastLifeLosesTheGame() {
		Hero hero = _playerSettings.get_hero();
		// Two lives: the first creature to reach the goal leaves 1, and the second takes the last
		// one and ends the game.
		hero.set_lives(2);
		play(sendCreature(0));
		assertEquals(1, hero.get_lives());
		assertFalse(_world.get_isOver());

		play(sendCreature(1));
		assertTrue(_world.get_isOver());
		assertFalse(_session.get_gameResult().get_isSuccess());
		// The loss is recorded both in the session's game result and in the hero's first level
		// base.
		assertFalse(hero.get_levelBases().get(0).get_isSuccess());
	}

	@Test
	public void towerKillsCreatureInRangeAndPaysItsEnergy() {
		Hero hero = _playerSettings.get_hero();
		TowerAll gun = _world.get_resourceHolder().get_towers().get(1);
		// pods on row 3 above the road, columns 1 to 3
		for (int col = 1; col <= 3; col++)
			_world.getTowers().add(new Tower(gun, col * 120, 940, hero.get_enhancementsHandler(), _res, 0, 0, _textures, _context));
		int energy = hero.get_energy();
		Creature creature = sendCreature(0);
		play(creature);
		assertTrue(creature.is_isFailed());
		// The kill pays 3 energy, and the creature never reached the goal, so lives stay at 10.
		assertEquals(energy + 3, hero.get_energy());
		assertEquals(10, hero.get_lives());
	}

	@Test
	public void wonStoryLevelIsMarkedAndUnlocksTheNextLevel() {
		assertFalse(new Profile(_playerSettings, _res).get_levels().get(1).get_isVisible());
		// Here endGame(1) ends the level as a win, as the assertions below show.
		_world.endGame(1);
		assertTrue(_playerSettings.get_hero().get_levelBases().get(0).get_isSuccess());
		assertTrue(_session.get_gameResult().get_isSuccess());
		assertEquals(1, _session.get_gameResult().get_levelId());
		assertTrue(new Profile(_playerSettings, _res).get_levels().get(1).get_isVisible());
	}

	@Test
	public void skirmishWavesStayWithinTheirBudget() {
		HashMap<Integer, CreatureAll> creatures = new HashMap<Integer, CreatureAll>();
		for (int id = 1; id <= 3; id++)
			creatures.put(id, new CreatureAll(_textures, _res, id, 1, 0));
		// Game type 2 with 40 waves and a starting budget of 150 wave points.
		GameBasicSettings basic = new GameBasicSettings();
		basic.set_gameType(2);
		basic.set_waveMax(40);
		basic.set_wavePoints(150);
		GameFullSettings settings = new GameFullSettings(basic);
		settings.buildWaves(creatures, _res);
		// a replay builds again on the same settings
		settings.buildWaves(creatures, _res);
		// Still 40 after the second build: building again replaces the waves instead of appending
		// to them.
		assertEquals(40, settings.get_waves().size());
		int budget = 150;
		for (int i = 0; i < 40; i++) {
			// The budget grows 9% per wave and is truncated: wave 1 allows (int)(150 x 1.09) =
			// 163, and wave 2 allows (int)(163 x 1.09) = 177.
			budget = (int) (budget * 1.09);
			Wave wave = settings.get_waves().get(i);
			CreatureAll creature = creatures.get(wave.get_creatureClassId());
			assertTrue(wave.get_amount() >= 7 && wave.get_amount() <= 25);
			assertTrue(wave.get_amount() * creature.get_pointsCost() <= budget);
			// Every seventh wave (i = 6, 13, ...) uses a bonus creature, and no other wave does.
			assertEquals((i + 1) % 7 == 0, creature.get_isBonusCreature());
			if (i > 0)
				assertNotEquals(settings.get_waves().get(i - 1).get_creatureClassId(), wave.get_creatureClassId());
		}
	}
}
