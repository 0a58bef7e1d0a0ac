/*
 * Drives the town on a RoboDevice against the SoapStandInServer, mostly through RoboDevice's
 * static helpers. hero(d) and buildings(d) change the hero and buildings held for the session, and
 * reload brings those changes into the game. until waits until the game has saved something, as a
 * nonzero dbId shows. The purchase test pays first with resources and workers, then with Blew
 * points when those run short, and also covers a refusal and the rounding rule. The quest test
 * completes two chained quests and checks the rewards paid and the quests that follow.
 */
package torroZo.game.lite.BlewTD.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torroZo.game.lite.BlewTD.RoboDevice.buildings;
import static torroZo.game.lite.BlewTD.RoboDevice.built;
import static torroZo.game.lite.BlewTD.RoboDevice.choose;
import static torroZo.game.lite.BlewTD.RoboDevice.hero;
import static torroZo.game.lite.BlewTD.RoboDevice.press;
import static torroZo.game.lite.BlewTD.RoboDevice.reload;
import static torroZo.game.lite.BlewTD.RoboDevice.tap;
import static torroZo.game.lite.BlewTD.RoboDevice.tapTile;
import static torroZo.game.lite.BlewTD.RoboDevice.text;
import static torroZo.game.lite.BlewTD.RoboDevice.town;
import static torroZo.game.lite.BlewTD.RoboDevice.until;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.RoboDevice;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.DataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;

/** The town's purchase and quest rules as the started program applies them. */
@RunWith(RobolectricTestRunner.class)
public class TownRulesTest {
	@BeforeClass
	public static void server() {
		SoapStandInServer.start();
	}

	@Test
	public void aPurchaseChargesResourcesAndWorkersOrBlewPoints() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// the ray extractor: 100 rays, 50 plasmas and one of the two workers
		choose(d, 61, 2);
		tapTile(d, 1);
		// From a start of 3000 of each resource: 100 rays and 50 plasmas leave 2900 and 2950.
		assertEquals(2900, town.get_hero().get_resourceAlpha(), 1);
		assertEquals(2950, town.get_hero().get_resourceBravo(), 1);
		assertEquals(1, town.get_base().get_mainBuilding().get_workers(), 0.01);
		// Waiting for the saved building keeps the next purchase from overlapping this one.
		until(d, () -> town.get_base().get_resourceBuildings().get(0).get_dbId() != 0);

		// the armory wants two workers: 5 + 3 + 20 blew points instead, refused without them
		choose(d, 63, 11);
		MessageTriggerOKCancel offer = town.get_buildingMainSelect().get_dataBlockContainer().get_messageConfirmPurchase();
		MessageTrigger message = town.get_buildingMainSelect().get_dataBlockContainer().get_messageTrigger();
		assertEquals("Not enough resources. Buy for 28 Blew Points ?|", text(offer.get_baseTexts()));
		tap(d, offer.get_buttonOK());
		assertEquals("Not enough Blew points|", text(message.get_baseTexts()));
		// A refused offer starts no purchase event.
		assertNull(town.get_purchaseEvent());
		tap(d, message.get_button());

		hero(d).put("blewPoints", 30);
		reload(d);
		DataBlock<?> armory = town.get_buildingMainSelect().get_dataBlockContainer().get_dataBlocks().get(0);
		tap(d, armory.get_backgroundButton().get_x(), armory.get_backgroundButton().get_y());
		tap(d, offer.get_buttonOK());
		tapTile(d, 2);
		Hero hero = town.get_hero();
		// 30 - 28 = 2 Blew points left, while the rays and the remaining worker are untouched.
		assertEquals(2, hero.get_blewPoints());
		assertEquals(2900, hero.get_resourceAlpha(), 1);
		assertEquals(1, town.get_base().get_mainBuilding().get_workers(), 0.01);
		until(d, () -> town.get_base().get_researchBuildings().size() == 1 && town.get_base().get_researchBuildings().get(0).get_dbId() != 0);
		// The saved hero also holds 2, so the payment reached the server.
		assertEquals(2, hero(d).get("blewPoints"));

		// a part of a hundred counts whole: the plasma pump's 50 rays, 100 plasmas and worker are 1 + 1 + 10
		hero(d).put("resourceAlpha", 0.0);
		reload(d);
		choose(d, 61, 3);
		assertEquals("Not enough resources. Buy for 12 Blew Points ?|", text(offer.get_baseTexts()));
	}

	@Test
	public void aCompletedQuestPaysItsRewardsAndHandsOnItsFollowUp() throws Exception {
		RoboDevice d = town();
		Town town = d.thread().get_town();
		// quest 1 wants a ray extractor, its follow-up 2 the headquarters at level 2
		buildings(d).get(0).put("level", 2);
		built(d, 2, 1, 1);
		press(d, town.get_toolbarMain(), 115);
		d.waitMs(700);
		MessageTrigger message = town.get_questSelect().get_dataBlockContainer().get_messageTrigger();
		for (int questId : new int[] { 1, 2 }) {
			DataBlock<?> quest = null;
			for (DataBlock<?> block : town.get_questSelect().get_dataBlockContainer().get_dataBlocks()) {
				// The quest's block is found by its background button id, which equals the quest
				// id.
				if (block.get_backgroundButton().get_id() == questId) quest = block;
			}
			tap(d, quest.get_backgroundButton().get_x(), quest.get_backgroundButton().get_y());
			until(d, () -> message.get_isVisible());
			// Only quest 1's message is dismissed; quest 2's stays open so its text can be read
			// below.
			if (questId == 1) tap(d, message.get_button());
		}
		assertEquals("Good job, you have been rewarded with 800 Rays 800 Plasmas 200 Crystals 2 Blew points |", text(message.get_baseTexts()));
		Hero hero = town.get_hero();
		// The start 3000, plus 300 and the second quest's 800, as its message shows.
		assertEquals(3000 + 300 + 800, hero.get_resourceAlpha(), 1);
		assertEquals(3000 + 300 + 800, hero.get_resourceBravo(), 1);
		assertEquals(1000 + 200, hero.get_resourceCharly(), 1);
		assertEquals(2, hero.get_blewPoints());
		assertEquals(0, hero.get_resourceEcho(), 0);
		List<Integer> quests = new ArrayList<Integer>();
		for (Quest quest : hero.get_quests()) quests.add(quest.get_refId());
		// After both quests, the hero holds quests 4 and 3, in that order.
		assertEquals("[4, 3]", quests.toString());
		assertEquals(2, hero(d).get("blewPoints"));
	}
}
