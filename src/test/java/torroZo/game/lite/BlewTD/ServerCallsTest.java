/*
 * Makes the game's server calls on BlewSession against the SoapStandInServer and checks how the
 * session's player settings change. Before each test the server is started, a device is built and
 * a new name is registered, so every test starts with a logged-in new player. purchase builds a
 * placement event for a type 2 resource building on tile 1; home reads the first base of the
 * settings.
 */
package torroZo.game.lite.BlewTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.soapCall.GameSoapCall;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

/** Server calls as the game makes them (BlewSession, ServerCallerThread, DataTransferer) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
	private RoboDevice _device;
	private BlewSession _session;

	@Before
	public void registerAndLogIn() {
		SoapStandInServer.start();
		_device = new RoboDevice();
		_device.register("player" + System.nanoTime());
		_session = _device.thread().get_blewSession();
	}

	@Test
	public void purchaseThenReloadShowsTheBuildingEvenAfterTheSessionExpired() {
		double alpha = _session.get_playerSettings().get_hero().get_resourceAlpha();
		// The session key is replaced before the call, and the purchase still goes through and the
		// settings still update.
		_session.set_sessionKey("expired");
		_session.syncServerCall(11, purchase(false));
		assertEquals(1, home().get_resourceBuildings().size());
		assertTrue(home().get_resourceBuildings().get(0).get_isUpgrading());
		assertTrue(_session.get_playerSettings().get_hero().get_resourceAlpha() < alpha);
	}

	@Test
	public void failedCallShowsTheErrorAndRetryReplaysIt() throws Exception {
		// a new player has no blew points
		_session.syncServerCall(11, purchase(true));
		// Paying with blew points fails for a new player, and the failure is shown in the
		// data-transfer message box.
		assertTrue(_device.thread().get_messageDataTransfer().get_isVisible());
		assertEquals(0, home().get_resourceBuildings().size());
		// Saves a game result directly on the server, changing the player's server state before
		// the purchase is replayed.
		GameSoapCall.saveGameResult("http://", _session.get_sessionKey(), false, 0, 0, false, 0, 0, 0, 0, 0, 0, 0, 1000);
		// Retry is requested before the wait is released, as the message box's retry would; settle
		// then runs the replay.
		_device.thread().get_serverCallerThread().set_userRequestsRetry(true);
		_device.thread().get_serverCallerThread().set_awaitingUserResponse(false);
		_device.settle();
		assertEquals(1, home().get_resourceBuildings().size());
	}

	@Test
	public void unsavedGameResultIsSavedAndItsCopyCleared() {
		Context context = _device.thread().get_panel().getContext();
		GameResult result = new GameResult();
		result.set_isSuccess(true);
		result.set_isStoryMode(true);
		result.set_levelId(1);
		result.set_gainedXp(150);
		// The result is kept both on disk and as unsaved data; once the thread sends it, both
		// copies are cleared.
		DataService.saveLastGameResults(result, context);
		_device.thread().set_unsavedNormalGameData(result);
		_device.settle();
		assertNull(_device.thread().get_unsavedNormalGameData());
		assertNull(DataService.loadLastGameResults(context));
		// After the 150 XP result the hero is level 2, and the hero has two level bases.
		assertEquals(2, _session.get_playerSettings().get_hero().get_level());
		assertEquals(2, _session.get_playerSettings().get_hero().get_levelBases().size());
	}

	private Base home() {
		return _session.get_playerSettings().get_bases().get(0);
	}

	// a Rays collector on a free tile, as the purchase window and the town board make it
	private ItemEvent purchase(boolean isPayingWithBP) {
		ResourceBuildingAll building = new ResourceBuildingAll();
		building.set_typeId(2);
		// Fills in the building's data for type 2 from the game's data; the tile is set
		// afterwards.
		XmlTransformer.toResourceBuilding(building, _device.thread().get_panel().getContext());
		building.set_tileNumber(1);
		// Event 102 carries the home base's id, the building and whether it is paid with blew
		// points.
		return new ItemEvent(102, home().get_id(), building, isPayingWithBP);
	}
}
