/*
 * Drives the home town through simulated taps on a Robolectric-hosted game, then checks both the
 * client objects under Town and the player's records on the SoapStandInServer. Each test gets a
 * fresh registered player from RoboDevice.town() or registeredStart(), so tests share only the
 * server process. RoboDevice helpers such as hero(d) and built(d, ...) change the server records
 * directly, and built then reloads the settings so the client sees the change. Server replies land
 * a few frames after a tap, so each step that depends on a reply waits with until, which runs at
 * most 150 frames and then asserts the condition.
 */
package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static torroZo.game.lite.BlewTD.RoboDevice.buildings;
import static torroZo.game.lite.BlewTD.RoboDevice.built;
import static torroZo.game.lite.BlewTD.RoboDevice.choose;
import static torroZo.game.lite.BlewTD.RoboDevice.closeTutorial;
import static torroZo.game.lite.BlewTD.RoboDevice.hero;
import static torroZo.game.lite.BlewTD.RoboDevice.press;
import static torroZo.game.lite.BlewTD.RoboDevice.shop;
import static torroZo.game.lite.BlewTD.RoboDevice.tap;
import static torroZo.game.lite.BlewTD.RoboDevice.tapButton;
import static torroZo.game.lite.BlewTD.RoboDevice.tapTile;
import static torroZo.game.lite.BlewTD.RoboDevice.text;
import static torroZo.game.lite.BlewTD.RoboDevice.town;
import static torroZo.game.lite.BlewTD.RoboDevice.until;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingUpgradeWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.DataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;

/** The home town's jobs from the start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTownJobsTest {
	/**
	 * Runs once for the whole class, so every test talks to one server; the players stay apart
	 * because each registeredStart picks a name from System.nanoTime().
	 */
	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	@Test
	public void viewTheTownThenBackToTheMenu() throws Exception {
		// Starts as a registered player: the name is stored as after a registration, so the game
		// logs in at launch.
		RoboDevice d = RoboDevice.registeredStart();
		// the Menu's home town button
		tap(d, 289, 483);
		Town town = d.thread().get_town();
		// The device's step reads 130 while the town is on show; the notifications test expects
		// the same value after its screen closes.
		assertEquals(130, d.step());
		// the headquarters stands on its tile 32
		assertEquals(town.get_board().findTileById(32).getLocation().getTop(), town.get_base().get_mainBuilding().get_location().getTop());
		assertEquals(town.get_board().findTileById(32).getLocation().getLeft(), town.get_base().get_mainBuilding().get_location().getLeft());
		// The town opens with three tutorial pages, and each OK tap hides one, so the page stays
		// visible until the third tap.
		for (int i = 0; i < 3; i++) {
			assertTrue(town.get_tutorialPage().get_isVisible());
			closeTutorial(d, 1);
		}
		assertFalse(town.get_tutorialPage().get_isVisible());
		// resources, workers and blew points; the workers grow
		assertEquals("3000 /30%|3000 /30%|1000 /10%|500 /5%|2/5|0|", text(town.get_topBar().get_baseTexts()));
		double workers = town.get_base().get_mainBuilding().get_workers();
		// Workers are a double that rises over time, so half a second of idling must raise the
		// count.
		d.waitMs(500);
		assertTrue(town.get_base().get_mainBuilding().get_workers() > workers);

		tapButton(d, 111);
		// After button 111 the step goes from 130 to 1000, away from the town.
		assertEquals(1000, d.step());
	}

	@Test
	public void selectABuildingAndOneUnderConstruction() throws Exception {
		// town() taps the Menu's home town button and closes the three tutorial pages before any
		// other tap.
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// tapTile maps id 32 to column (32-1)/9 = 3 and row (32-1)%9 = 4, so the tap lands at x =
		// 3*120+60 = 420 and layout y = 1300-4*120 = 820, flipped to screen y with a further 60
		// for the tile middle.
		tapTile(d, 32);
		assertEquals(3, town.get_toolbarBuilding().get_locationStatus());
		assertTrue(text(town.get_toolbarBuilding().getBaseTexts()).matches("Next worker in .*\\|Headquarters\\|LVL1\\|"));
		// Button 110 is found by a reflective search of the toolbar's fields two levels deep;
		// pressing it after selecting the main building leads to the shop that choose opens.
		press(d, town.get_toolbarBuilding(), 110);

		// Picks type 2 from tab 61, which the following tapTile then places on the free tile 1.
		choose(d, 61, 2);
		tapTile(d, 1);
		// The building counts as saved only once the server's reply sets a nonzero dbId; the
		// second tap on tile 1 then reaches the stored building.
		until(d, () -> town.get_base().get_resourceBuildings().size() == 1 && town.get_base().get_resourceBuildings().get(0).get_dbId() != 0);
		tapTile(d, 1);
		assertEquals(3, town.get_toolbarUpgradingBuilding().get_locationStatus());
		// The first text is a countdown, so the test holds its first value and waits for it to
		// change instead of matching a fixed string.
		String left = town.get_toolbarUpgradingBuilding().getBaseTexts().get(0).get_text();
		until(d, () -> !left.equals(town.get_toolbarUpgradingBuilding().getBaseTexts().get(0).get_text()));
		assertEquals("LVL 1|Ray extractor|", text(town.get_toolbarUpgradingBuilding().getBaseTexts().subList(1, 3)));
	}

	@Test
	public void placeABuildingOnAFreeTile() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// shop taps the toolbar's first button, waits 700 ms for the window, then picks option
		// button tab-61, so tab 62 is index 1.
		BuildingPurchaseWindow window = shop(d, 62);
		assertEquals(6, window.get_dataBlockContainer().get_dataBlocks().get(0).get_backgroundButton().get_id());
		// the resource tab: more info on the back of the ray extractor, the crystal mine wants level 2
		tap(d, window.get_optionButtons().get(0).get_x(), window.get_optionButtons().get(0).get_y());
		// Option button 0 is tab 61; its first data block is the ray extractor, type 2, used
		// through the rest of this test.
		DataBlock<?> ray = window.get_dataBlockContainer().get_dataBlocks().get(0);
		tap(d, ray.get_dynamicButtons().get(0).get_x(), ray.get_dynamicButtons().get(0).get_y());
		// The block's more-info state changes at once, but the test also waits for the background
		// button's rx to return to 0 before reading the texts or tapping again.
		until(d, () -> ray.get_showingMoreInfo() && ray.get_backgroundButton().get_rx() == 0);
		assertTrue(text(ray.get_moreInfoTexts()).contains("Extracts Rays every hour."));
		tap(d, ray.get_backgroundButton().get_x(), ray.get_backgroundButton().get_y());
		until(d, () -> !ray.get_showingMoreInfo() && ray.get_backgroundButton().get_rx() == 0);
		DataBlock<?> mine = window.get_dataBlockContainer().get_dataBlocks().get(2);
		assertTrue(text(mine.get_dynamicTexts()).contains("Requires level 2"));
		// The crystal mine needs level 2 and the new player is level 1, so tapping it must leave
		// no purchase event.
		tap(d, mine.get_backgroundButton().get_x(), mine.get_backgroundButton().get_y());
		assertNull(town.get_purchaseEvent());
		// the chosen ray extractor: the headquarters' tile is full, tile 1 is free
		tap(d, ray.get_backgroundButton().get_x(), ray.get_backgroundButton().get_y());
		// Choosing the ray extractor brings up the place-building toolbar; the building exists
		// only after a free tile is tapped.
		assertEquals(3, town.get_toolbarPlaceBuilding().get_locationStatus());
		// Tile 32 holds the main building, so the tap is refused and the base still has no
		// resource building.
		tapTile(d, 32);
		assertEquals(0, town.get_base().get_resourceBuildings().size());
		tapTile(d, 1);
		assertTrue(town.get_base().get_resourceBuildings().get(0).get_isUpgrading());

		// The local building gets its dbId from the server's reply, which is what ties it to the
		// server record checked below.
		until(d, () -> town.get_base().get_resourceBuildings().get(0).get_dbId() != 0);
		// The server list for the base already has one entry, so the placed building is appended
		// at index 1.
		Map<String, Object> saved = buildings(d).get(1);
		assertEquals(town.get_base().get_resourceBuildings().get(0).get_dbId(), saved.get("dbId"));
		assertEquals(1, saved.get("tileNumber"));
		assertEquals(true, saved.get("isUpgrading"));
	}

	@Test
	public void upgradeThenQuickFinish() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// Level 2 and 5 blew points are written on the server record; built's reload below brings
		// them into the session.
		hero(d).put("level", 2);
		hero(d).put("blewPoints", 5);
		// Puts a level 1 ray extractor (type 2) on tile 1 on the server and reloads, with no
		// purchase by the client.
		built(d, 2, 1, 1);
		tapTile(d, 1);
		press(d, town.get_toolbarBuilding(), 121);
		BuildingUpgradeWindow window = town.get_buildingUpgradeWindow();
		// The upgrade window needs 700 ms to fill before its texts can be read.
		d.waitMs(700);
		assertEquals("Ray extractor Level 2", window.get_buildingName().get_text());
		// Level 2 costs 400 of the first resource, 200 of the second and 1 blew point; the alpha
		// check below follows from 3000 - 400 = 2600.
		assertEquals("400|200|1|", text(window.get_buildingPriceTexts()));
		assertEquals("60|2 mins|", text(window.get_buildingStatValues()));
		// Button index 1 of the upgrade window starts the upgrade; waiting for isUpgrading covers
		// the server round trip.
		tap(d, window.get_buttons().get(1).get_x(), window.get_buttons().get(1).get_y());
		BuildingAll ray = town.get_base().get_resourceBuildings().get(0);
		until(d, () -> ray.get_isUpgrading());
		// the countdown runs
		until(d, () -> ray.get_remainingMinutesToUpgrade() == 1);
		// Alpha is a double, so it is compared within a tolerance of 1.
		assertEquals(2600, town.get_hero().get_resourceAlpha(), 1);
		assertEquals(true, buildings(d).get(1).get("isUpgrading"));

		tapTile(d, 1);
		press(d, town.get_toolbarUpgradingBuilding(), 124);
		// The quick finish costs 1 blew point with one minute left; its confirmation text is read
		// from the device's messages.
		assertTrue(d.messages().contains("Finish this construction for 1 Blew points?"));
		tap(d, town.get_confirmationMessage().get_buttonOK());
		until(d, () -> town.get_base().get_resourceBuildings().get(0).get_level() == 2);
		assertFalse(town.get_base().get_resourceBuildings().get(0).get_isUpgrading());
		// Five blew points minus the one spent on the quick finish leaves 4.
		assertEquals(4, town.get_hero().get_blewPoints());
		assertEquals(2, buildings(d).get(1).get("level"));
	}

	@Test
	public void researchEndsThenAnotherIsQuickFinished() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		hero(d).put("level", 2);
		hero(d).put("blewPoints", 5);
		// Type 11 makes built add the research fields, which are all zero and not researching; the
		// armory's research window then offers two level 1 researches.
		built(d, 11, 1, 1);
		List<DataBlock<?>> blocks = armory(d);
		// the armory's level 1 researches: Crawler and Runner
		assertEquals(2, blocks.size());
		assertEquals(1, blocks.get(0).get_backgroundButton().get_id());
		assertEquals(2, blocks.get(1).get_backgroundButton().get_id());
		tap(d, blocks.get(0).get_backgroundButton().get_x(), blocks.get(0).get_backgroundButton().get_y());
		tap(d, town.get_armoryPurchaseWindow().get_dataBlockContainer().get_messageConfirmPurchase().get_buttonOK());
		// The research flag is only on ResearchBuildingAll, hence the cast; it turns true once the
		// server accepts the purchase.
		until(d, () -> ((ResearchBuildingAll) town.get_base().get_researchBuildings().get(0)).get_isResearching());
		assertEquals(true, buildings(d).get(1).get("isResearching"));
		// The Crawler research took 3000 - 2800 = 200 of the first resource.
		assertEquals(2800, town.get_hero().get_resourceAlpha(), 1);
		until(d, () -> town.get_base().get_researchBuildings().get(0).get_remainingMinutesToResearch() == 1);
		tapTile(d, 1);
		assertTrue(text(town.get_toolbarBuilding().getBaseTexts()).endsWith("|Researching Crawler|Armory|LVL1|"));

		// the two minutes pass (here in two seconds): the crawler is in the session's inventory as the countdown ends
		buildings(d).get(1).put("_researchEnd", System.currentTimeMillis());
		// The server end is set to now and the client countdown to 2 seconds and 0 minutes, so
		// both sides finish the research almost at once instead of after two minutes.
		ResearchBuildingAll armory = town.get_base().get_researchBuildings().get(0);
		armory.set_remainingSecondsToResearch(2);
		armory.set_remainingMinutesToResearch(0);
		until(d, () -> !armory.get_isResearching());
		// The finished research adds its creature id, 1, to the session's inventory, which is the
		// first and only id.
		until(d, () -> d.thread().get_blewSession().get_playerSettings().get_inventory().get_creatureIds().length == 1);
		assertEquals(1, d.thread().get_blewSession().get_playerSettings().get_inventory().get_creatureIds()[0]);

		// the runner, finished at once for a blew point a minute left
		for (DataBlock<?> block : armory(d)) {
			// The blocks are rebuilt on each opening, so the Runner (id 2) is found again by id
			// rather than by index.
			if (block.get_backgroundButton().get_id() == 2) tap(d, block.get_backgroundButton().get_x(), block.get_backgroundButton().get_y());
		}
		tap(d, town.get_armoryPurchaseWindow().get_dataBlockContainer().get_messageConfirmPurchase().get_buttonOK());
		// The Runner shows 4 minutes left, and so its quick finish costs 4 blew points at one
		// point a minute.
		until(d, () -> town.get_base().get_researchBuildings().get(0).get_remainingMinutesToResearch() == 4);
		tapTile(d, 1);
		press(d, town.get_toolbarBuilding(), 125);
		assertTrue(d.messages().contains("Finish this research for 4 Blew points?"));
		tap(d, town.get_confirmationMessage().get_buttonOK());
		until(d, () -> !town.get_base().get_researchBuildings().get(0).get_isResearching());
		until(d, () -> town.get_inventory().get_creatureIds().length == 2);
		assertEquals(2, town.get_inventory().get_creatureIds()[1]);
		// 5 - 4 = 1 blew point is left after the quick finish.
		assertEquals(1, town.get_hero().get_blewPoints());
	}

	/** The research window of the armory on tile 1. */
	private static List<DataBlock<?>> armory(RoboDevice d) throws Exception {
		// Tile 1 must hold the armory; button 123 of its toolbar opens the research window, which
		// needs 700 ms to fill.
		tapTile(d, 1);
		press(d, d.thread().get_town().get_toolbarBuilding(), 123);
		d.waitMs(700);
		return d.thread().get_town().get_armoryPurchaseWindow().get_dataBlockContainer().get_dataBlocks();
	}

	@Test
	public void questsShowTheirProgressAndAnIncompleteOneIsRefused() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// A ray extractor on tile 1 is what makes quest 1 complete.
		built(d, 2, 1, 1);
		// Button 115 of the main toolbar opens the quest list, which is read after a 700 ms wait.
		press(d, town.get_toolbarMain(), 115);
		d.waitMs(700);
		// quest 1 (a ray extractor) is complete, quest 4 (a pvp radar) is not
		List<DataBlock<?>> blocks = town.get_questSelect().get_dataBlockContainer().get_dataBlocks();
		assertEquals(1, blocks.get(0).get_backgroundButton().get_id());
		assertEquals(4, blocks.get(1).get_backgroundButton().get_id());
		assertTrue(town.get_hero().get_quests().get(0).get_questResult().isCompleted());
		assertEquals(0, town.get_hero().get_quests().get(1).get_questResult().get_progress(), 0);
		tap(d, blocks.get(1).get_backgroundButton().get_x(), blocks.get(1).get_backgroundButton().get_y());
		// Claiming the incomplete quest shows a message trigger instead of a reward.
		until(d, () -> town.get_questSelect().get_dataBlockContainer().get_messageTrigger().get_isVisible());
		assertEquals("Quest not complete|", text(town.get_questSelect().get_dataBlockContainer().get_messageTrigger().get_baseTexts()));
		assertEquals(2, town.get_hero().get_quests().size());
		// A refused claim leaves the quest list at 2 and the blew points at 0.
		assertEquals(0, town.get_hero().get_blewPoints());
	}

	@Test
	public void notificationsShowAndTheirBackClosesThem() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		press(d, town.get_toolbarMain(), 112);
		assertTrue(town.get_notificationsScreen().get_isVisible());
		assertFalse(town.get_buildingMainSelect().get_isVisible());
		// Button 46, the back button of the notifications screen, sets the screen to null, and the
		// step returns to the town's 130.
		press(d, town.get_notificationsScreen(), 46);
		assertNull(town.get_notificationsScreen());
		assertEquals(130, d.step());
	}
}
