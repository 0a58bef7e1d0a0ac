package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.soapCall.GameSoapCall;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.defenseLine.WorldDefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.WorldOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;

/** The defense line and the PvP duel from the start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DefenseAndDuelJobsTest {
	private static final String HTTP = "http://";

	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	/** The player's state as the stand-in now keeps it (the session's is left as it is). */
	private static PlayerSettings saved(Device d) throws Exception {
		return GameSoapCall.getPlayerSettings(HTTP, d.thread().get_blewSession().get_sessionKey(), d.thread().get_panel().getContext());
	}

	private static BuildingAll building(Device d, int typeId) throws Exception {
		Base base = saved(d).get_bases().get(0);
		for (BuildingAll b : base.get_researchBuildings()) if (b.get_typeId() == typeId) return b;
		for (BuildingAll b : base.get_miscBuildings()) if (b.get_typeId() == typeId) return b;
		return null;
	}

	/**
	 * A player with a pvp radar of that level, the armory's first creature and the magic school's first
	 * offensive skill, through the saves the town sends, paid with the blew points of a won game; its
	 * experience gives the hero level (5000: 10, 7000: 12); 10000 alpha and bravo and 5000 charly pay a duel.
	 */
	private static RoboDevice pvpPlayer(int radarLevel, int xp) throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		String key = d.thread().get_blewSession().get_sessionKey();
		GameSoapCall.saveGameResult(HTTP, key, true, 10, 60, false, 1, xp, 10000, 10000, 5000, 0, 0, 400);
		int baseId = saved(d).get_bases().get(0).get_id();
		for (int typeId : new int[] { 20, 11, 12 }) {
			GameSoapCall.saveBuildingPurchase(HTTP, key, baseId, typeId * 100, typeId, typeId, true);
			BuildingAll building = building(d, typeId);
			GameSoapCall.saveBuildingUpgradeQuickFinish(HTTP, key, typeId, building.get_dbId(), building.get_refId());
		}
		for (int level = 1; level < radarLevel; level++) {
			BuildingAll radar = building(d, 20);
			GameSoapCall.saveBuildingUpgrade(HTTP, key, 20, radar.get_dbId(), true);
			GameSoapCall.saveBuildingUpgradeQuickFinish(HTTP, key, 20, radar.get_dbId(), radar.get_refId());
		}
		for (int[] research : new int[][] { { 1, 11 }, { 151, 12 } }) {
			int dbId = building(d, research[1]).get_dbId();
			GameSoapCall.saveResearchPurchase(HTTP, key, research[0], dbId, research[1], true);
			GameSoapCall.saveResearchPurchaseQuickFinish(HTTP, key, dbId);
		}
		RoboDevice.reload(d);
		return d;
	}

	/** Radar, duel: the confirmation's texts (waves, prices in alpha and bravo, the power cells, the price in charly). */
	private static String confirmation(RoboDevice d) throws Exception {
		RoboDevice.town(d);
		RoboDevice.tapButton(d, 113);
		RoboDevice.tapButton(d, 51);
		return RoboDevice.text(d.thread().get_town().get_pvpModeConfirm().get_baseTexts());
	}

	/** The confirmation, then confirm, the skill dragged to the first slot, confirm: the offense line. */
	private static WorldOffenseLine duel(RoboDevice d) throws Exception {
		confirmation(d);
		return offenseLine(d);
	}

	private static WorldOffenseLine offenseLine(RoboDevice d) throws Exception {
		RoboDevice.tapButton(d, 58);
		d.drag(400, Device.HEIGHT - 1190, 200, Device.HEIGHT - 770);
		RoboDevice.tapButton(d, 63);
		RoboDevice.closeTutorial(d, 3);
		return d.thread().get_worldOffenseLine();
	}

	@Test
	public void defenseLineBuildsUpgradesSellsAndSaves() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		Hero hero = d.thread().get_blewSession().get_playerSettings().get_hero();
		double start = hero.get_resourceDelta();
		RoboDevice.town(d);
		RoboDevice.tapButton(d, 114);
		assertEquals(140, d.step());
		RoboDevice.closeTutorial(d, 3);
		WorldDefenseLine line = d.thread().get_worldDefenseLine();
		// tower 1 on pod 13, tower 2 on pod 15, each for its price in delta
		d.tap(225, Device.HEIGHT - 125);
		RoboDevice.tapTile(d, 13);
		d.tap(410, Device.HEIGHT - 125);
		RoboDevice.tapTile(d, 15);
		assertEquals(2, line.get_towers().size());
		double delta = hero.get_resourceDelta();
		// upgrade the first (charged), sell the second; page the tower list there and back
		RoboDevice.tapTile(d, 13);
		RoboDevice.tapButton(d, 121);
		assertEquals(101, line.get_towers().get(0).get_classId());
		assertTrue(hero.get_resourceDelta() < delta);
		RoboDevice.tapTile(d, 15);
		RoboDevice.tapButton(d, 120);
		RoboDevice.tapButton(d, 102);
		RoboDevice.tapButton(d, 103);
		// save
		d.tap(40, Device.HEIGHT - 170);
		assertEquals(130, d.step());
		d.settle();
		// the saved towers are charged on the server too
		PlayerSettings saved = saved(d);
		assertTrue(saved.get_hero().get_resourceDelta() < start);
		assertEquals(1, saved.get_bases().get(0).get_defenseLine().get_towers().size());
		assertEquals(101, saved.get_bases().get(0).get_defenseLine().get_towers().get(0).get_towerId());
		// the next visit shows it; a tower built and left with back is not saved
		RoboDevice.closeTutorial(d, 3);
		RoboDevice.tapButton(d, 114);
		assertEquals(1, d.thread().get_worldDefenseLine().get_towers().size());
		d.tap(225, Device.HEIGHT - 125);
		RoboDevice.tapTile(d, 22);
		d.tap(40, Device.HEIGHT - 25);
		assertEquals(130, d.step());
		assertEquals(1, saved(d).get_bases().get(0).get_defenseLine().get_towers().size());
	}

	@Test
	public void duelOpensTheOffenseLineOnTheOpponentsDefenseLine() throws Exception {
		RoboDevice d = pvpPlayer(1, 5000);
		Hero before = saved(d).get_hero();
		assertEquals(10, before.get_level());
		// level 10, the hero's 50 power cells: 7000 alpha, 7000 bravo and 2500 charly
		assertEquals("Current Essence allows to send 4 waves.|7000 / 13000|7000 / 13000|50|2500 / 6000|", confirmation(d));
		WorldOffenseLine line = offenseLine(d);
		assertEquals(141, d.step());
		for (Hero hero : new Hero[] { d.thread().get_blewSession().get_playerSettings().get_hero(), saved(d).get_hero() }) {
			assertEquals(before.get_resourceAlpha() - 7000, hero.get_resourceAlpha(), 0);
			assertEquals(before.get_resourceBravo() - 7000, hero.get_resourceBravo(), 0);
			assertEquals(before.get_resourceCharly() - 2500, hero.get_resourceCharly(), 0);
		}
		assertArrayEquals(new int[] { 151 }, saved(d).get_hero().get_toolbarComponents().get_offensiveSkillIds());
		DuelOpponent opponent = d.thread().get_blewSession().get_duelOpponent();
		assertEquals(opponent, line.get_duelOpponent());
		assertEquals(opponent.get_defenseLine().get_towers().size(), line.get_towers().size());
	}

	@Test
	public void attackSendsAWaveTowersFireAndTheResignedDuelIsSaved() throws Exception {
		RoboDevice d = pvpPlayer(1, 5000);
		WorldOffenseLine line = duel(d);
		Hero hero = line.get_hero();
		double delta = saved(d).get_hero().get_resourceDelta();
		int cost = line.get_board().get_waveCounter().get_costToSendWave();
		// prepare wave, creature 1, confirm, one more, confirm
		d.tap(490, Device.HEIGHT - 10);
		d.tap(210, Device.HEIGHT - 140);
		d.tap(40, Device.HEIGHT - 165);
		d.tap(780, Device.HEIGHT - 165);
		d.tap(40, Device.HEIGHT - 165);
		assertEquals(delta - cost, hero.get_resourceDelta(), 0);
		int attackPoints = hero.get_attackPoints();
		for (int i = 0; i < 20 && hero.get_attackPoints() == attackPoints; i++) d.waitMs(500);
		// a killed creature gives its attack points back
		assertTrue(hero.get_attackPoints() > attackPoints);
		// resign, OK: the score board, and the result saved
		d.tap(165, Device.HEIGHT - 8);
		d.tap(135, Device.HEIGHT - 505);
		assertTrue(line.get_isOver());
		assertEquals(delta - cost, saved(d).get_hero().get_resourceDelta(), 0);
		d.tap(335, Device.HEIGHT - 405);
		assertEquals(130, d.step());
	}

	@Test
	public void arenaNeedsALevelTwoRadarAndItsRequestEndsWithAMessage() throws Exception {
		RoboDevice d = RoboDevice.registeredStart();
		RoboDevice.town(d);
		RoboDevice.tapButton(d, 113);
		assertTrue(d.messages().contains("Build a pvp radar to access the PvP mode"));
		d = pvpPlayer(1, 5000);
		RoboDevice.town(d);
		RoboDevice.tapButton(d, 113);
		RoboDevice.tapButton(d, 52);
		assertTrue(d.messages().contains("Your pvp enabler must be level 2"));
		d = pvpPlayer(2, 7000);
		RoboDevice.town(d);
		RoboDevice.tapButton(d, 113);
		RoboDevice.tapButton(d, 52);
		assertTrue(d.messages().contains("The arena is not open yet"));
		// Cancel, and the game goes on: back from the mode select, to the defense line
		d.tap(506, Device.HEIGHT - 505);
		assertEquals("", d.messages());
		RoboDevice.tapButton(d, 53);
		RoboDevice.tapButton(d, 114);
		assertEquals(140, d.step());
	}

	/** A won duel's result credits the opponent's four resources to the hero. */
	@Test
	public void wonDuelCreditsAllFourResources() throws Exception {
		RoboDevice d = pvpPlayer(1, 5000);
		WorldOffenseLine line = duel(d);
		Hero before = saved(d).get_hero();
		DuelOpponent opponent = line.get_duelOpponent();
		line.endGame(1);
		d.settle();
		Hero hero = d.thread().get_blewSession().get_playerSettings().get_hero();
		assertEquals(before.get_resourceAlpha() + opponent.get_resourceAlpha(), hero.get_resourceAlpha(), 0);
		assertEquals(before.get_resourceBravo() + opponent.get_resourceBravo(), hero.get_resourceBravo(), 0);
		assertEquals(before.get_resourceCharly() + opponent.get_resourceCharly(), hero.get_resourceCharly(), 0);
		assertEquals(before.get_resourceDelta() + opponent.get_resourceDelta(), hero.get_resourceDelta(), 0);
	}
}
