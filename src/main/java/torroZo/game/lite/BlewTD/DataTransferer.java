/*
 * A background thread that runs one request to the game's servers and hands back the answer.
 * Before start, the caller sets an action code and an option object. run asks transfer for the
 * reply. transfer picks the call by action code and sets the matching progress text before making
 * that call. It also reads from the option the ItemEvent, tower list, quest id or billing array
 * that the call needs. Result files are written before the two result uploads, so an upload that
 * fails leaves the result on disk.
 */
package torroZo.game.lite.BlewTD;

import android.provider.Settings;

import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.soap.GameBasicSettingsType;
import torroZo.game.lite.BlewTD.business.soap.StructureType;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.ServiceException;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;
import torroZo.game.lite.BlewTD.soapCall.GameSoapCall;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseGameResult;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs one server call (action set before start) and hands its reply to the ServerCallerThread,
 * or stores the error on the main thread. Either way the reply or error is set before the
 * session's transferring flag is cleared, since the caller reads them once the flag is off.
 * Login goes to the authentication server over https, the rest to the game server over http.
 */
public class DataTransferer extends Thread {
	/**
	 * Passed as the first argument to every service call, so login alone goes over https.
	 */
	private static final String AUTH_PROTOCOL = "https://";
	private static final String GAME_PROTOCOL = "http://";
	
	private OpenGLSurface _panel;
	private ServerCallerThread _serverCallerThread;
	private BlewTDThread _mainThread;
	/**
	 * One of the codes switched on in transfer; any other code makes transfer throw.
	 */
	private int _action;
	/**
	 * Its type depends on the action: ItemEvent for 7, 8, 82, 9 and 83, a tower list for 10, an
	 * Integer for 11, an Object array for 91 to 93.
	 */
	private Object _option;
	/**
	 * True from the first line of run until its last, so a poll in between sees the thread as
	 * busy.
	 */
	private boolean _isWorking;
	private String _status = "";
	
	/**
	 * Only keeps the collaborators; nothing runs until start is called.
	 */
	public DataTransferer(OpenGLSurface panel, ServerCallerThread serverCallerThread, BlewTDThread mainThread) {
		super();
		this._panel = panel;
		this._serverCallerThread = serverCallerThread;
		this._mainThread = mainThread;
	}
	
	/**
	 * Read only inside transfer, so it must be set before start.
	 */
	public void set_action(int action) {
		this._action = action;
	}
	
	public void set_option(Object option) {
		this._option = option;
	}
	
	public boolean get_isWorking() {
		return _isWorking;
	}
	
	/**
	 * @return the text for the progress alert, "" when idle
	 */
	public String get_status() {
		return _status;
	}
	
	public void run() {
		// Set before any other work so the flag is already up while the session is fetched and the
		// call made.
		_isWorking = true;
		BlewSession session = _mainThread.get_blewSession();
		// Stays null when transfer throws, so the caller thread receives null alongside the stored
		// error.
		Object response = null;
		try {
			response = transfer(session);
		} catch (ServiceException sEx) {
			_mainThread.set_dataTransferError(sEx);
		} catch (Exception ex) {
			ex.printStackTrace();
			_mainThread.set_dataTransferError(new ServiceException("Error connecting to server"));
		}
		_serverCallerThread.set_response(response);
		session.set_isTransferingData(false);
		// Emptied before _isWorking drops, so a busy thread never reports "".
		_status = "";
		_isWorking = false;
	}
	
	private Object transfer(BlewSession session) throws Exception {
		String key = session.get_sessionKey();
		// Null when the session has no player settings; only actions 5 and 6 read it.
		Hero hero = session.get_playerSettings() != null ? session.get_playerSettings().get_hero() : null;
		// Each cast is guarded by instanceof, so an option of the wrong type leaves these null
		// instead of throwing a ClassCastException here.
		ItemEvent event = _option instanceof ItemEvent ? (ItemEvent) _option : null;
		Object[] billing = _option instanceof Object[] ? (Object[]) _option : null;
		switch (_action) {
		case 1:
			_status = "Connecting...";
			// Sends the device's ANDROID_ID and the app version along with the user name.
			return SoapAuthenticationService.loginUser(AUTH_PROTOCOL, session.get_userName(),
					Settings.Secure.getString(_panel.getContext().getContentResolver(), Settings.Secure.ANDROID_ID),
					_mainThread.get_appVersion());
		case 2:
			_status = "Loading player data...";
			return GameSoapCall.getPlayerSettings(GAME_PROTOCOL, key, _panel.getContext());
		case 3:
			_status = "Saving game settings...";
			// Also needs player settings, or the call fails with a NullPointerException before
			// reaching the server.
			return GameSoapCall.saveGameSettings(GAME_PROTOCOL, key,
					new GameBasicSettingsType(session.get_playerSettings().get_gameBasicSettings()));
		case 4:
			_status = "Saving game results...";
			// the unsaved copy left by an earlier run goes first; a new result is kept on file
			// until the server has it
			GameResult gameResult = _mainThread.get_unsavedNormalGameData();
			if (gameResult == null) {
				gameResult = session.get_gameResult();
				// Written before the upload, so the result stays on file if the call throws or
				// returns false.
				DataService.saveLastGameResults(gameResult, _panel.getContext());
			}
			boolean isGameSaved = GameSoapCall.saveGameResult(GAME_PROTOCOL, key, gameResult.get_isSuccess(),
					gameResult.get_killCount(), gameResult.get_time(), gameResult.get_isStoryMode(), gameResult.get_levelId(),
					gameResult.get_gainedXp(), gameResult.get_gainedAlphaResource(), gameResult.get_gainedBravoResource(),
					gameResult.get_gainedCharlyResource(), gameResult.get_gainedDeltaResource(),
					gameResult.get_gainedEchoResource(), gameResult.get_gainedBlewPoints());
			// The file is cleared only after a successful upload of the session's own result; an
			// upload of an earlier unsaved copy leaves the file as it is.
			if (isGameSaved && _mainThread.get_unsavedNormalGameData() == null)
				DataService.saveLastGameResults(null, _panel.getContext());
			// The boolean is boxed and becomes the response handed to the caller thread.
			return isGameSaved;
		case 14:
			_status = "Saving duel results...";
			OffenseGameResult duelResult = _mainThread.get_unsavedDuelGameData();
			if (duelResult == null) {
				duelResult = session.get_duelGameResult();
				// Written before the upload, as in action 4, so a failed upload leaves the duel
				// result on file.
				DataService.saveLastDuelGameResults(duelResult, _panel.getContext());
			}
			boolean isDuelSaved = GameSoapCall.saveDuelGameResult(GAME_PROTOCOL, key, duelResult.get_startTime(),
					duelResult.get_defenderId(), duelResult.get_duelResult(), duelResult.get_killedCreatureCount(),
					duelResult.get_totalCreatureCount(), duelResult.get_attackDuration(), duelResult.get_attackerGainedXp(),
					duelResult.get_defenderGainedXp(), duelResult.get_attackerUsedDeltaResources(),
					duelResult.get_livesTaken(), duelResult.get_wavesCount());
			// The same rule as action 4: only a successful upload of the session's duel result
			// clears the file.
			if (isDuelSaved && _mainThread.get_unsavedDuelGameData() == null)
				DataService.saveLastDuelGameResults(null, _panel.getContext());
			return isDuelSaved;
		case 5:
			_status = "Saving towers...";
			// the server takes six slots
			ArrayList<StructureType> structures = new ArrayList<StructureType>();
			for (Structure structure : hero.get_toolbarComponents().get_structures())
				structures.add(new StructureType(structure.get_idClass(), structure.get_type()));
			// Example: four structures get two StructureType(0, 0) entries added; more than six
			// are all sent unchanged.
			while (structures.size() < 6)
				structures.add(new StructureType(0, 0));
			return GameSoapCall.saveStructureToolbar(GAME_PROTOCOL, structures, key);
		case 6:
			_status = "Saving skills...";
			// three slots each, 0 for an empty one
			int[] skillIds = hero.get_toolbarComponents().get_skillIds();
			int[] offensiveSkillIds = hero.get_toolbarComponents().get_offensiveSkillIds();
			// Arrays.copyOf pads with zeros: a length of 2 becomes {a, b, 0}, and longer arrays
			// are copied whole.
			return GameSoapCall.saveSkillToolbar(GAME_PROTOCOL, Arrays.copyOf(skillIds, Math.max(3, skillIds.length)),
					Arrays.copyOf(offensiveSkillIds, Math.max(3, offensiveSkillIds.length)), key);
		case 7:
			_status = "Saving building...";
			// The flag taken from the event decides whether this purchase is paid with BP.
			return GameSoapCall.saveBuildingPurchase(GAME_PROTOCOL, key, event.get_baseId(), event.get_building().get_refId(),
					event.get_building().get_typeId(), event.get_building().get_tileNumber(), event.get_isPayingWithBP());
		case 8:
			_status = "Sending upgrade order...";
			return GameSoapCall.saveBuildingUpgrade(GAME_PROTOCOL, key, event.get_building().get_typeId(),
					event.get_building().get_dbId(), event.get_isPayingWithBP());
		case 82:
			_status = "Sending quick finish order...";
			// Sends the building's refId as well as its type and dbId.
			return GameSoapCall.saveBuildingUpgradeQuickFinish(GAME_PROTOCOL, key, event.get_building().get_typeId(),
					event.get_building().get_dbId(), event.get_building().get_refId());
		case 9:
			_status = "Sending research order...";
			// the research type is the building's type
			return GameSoapCall.saveResearchPurchase(GAME_PROTOCOL, key, event.get_research().get_dbClientId(),
					event.get_building().get_dbId(), event.get_building().get_typeId(), event.get_isPayingWithBP());
		case 83:
			_status = "Sending quick finish order...";
			// Only the building's dbId is sent for this order.
			return GameSoapCall.saveResearchPurchaseQuickFinish(GAME_PROTOCOL, key, event.get_building().get_dbId());
		case 10:
			_status = "Saving defense line...";
			// "towerId:tileNumber" pairs joined by ";"
			String composition = "";
			// An unchecked cast: any other option type throws here and reaches run's generic
			// error. Example: towers (5, 12) and (7, 3) give "5:12;7:3", and an empty list gives
			// "".
			for (TowerIdAndTileNumber tower : (ArrayList<TowerIdAndTileNumber>) _option)
				composition += (composition.length() > 0 ? ";" : "") + tower.get_towerId() + ":" + tower.get_tileNumber();
			return GameSoapCall.updateDefenseLine(GAME_PROTOCOL, key,
					TownUtils.getBaseFromTown(_mainThread, _mainThread.get_curBaseId()).get_id(), composition);
		case 11:
			_status = "Checking quest...";
			return GameSoapCall.checkQuest(GAME_PROTOCOL, (Integer) _option, key, _panel.getContext());
		case 12:
			_status = "Looking for an opponent...";
			// The town's power cell amount is sent with the search.
			return GameSoapCall.findPvpDuelOpponent(GAME_PROTOCOL, _mainThread.get_town().get_powerCellsAmount(), key, _panel.getContext());
		case 13:
			// the game server has no arena operation
			throw new ServiceException("The arena is not open yet", 3);
		case 91:
			_status = "Sending purchase request...";
			// option {SKU, request code, payload}
			return GameSoapCall.saveBillingPurchaseRequest(GAME_PROTOCOL, key, (String) billing[0], (Integer) billing[1], (String) billing[2]);
		case 92:
			_status = "Completing purchase...";
			// option {SKU, payload}
			return GameSoapCall.saveBillingConsumptionRequest(GAME_PROTOCOL, key, (String) billing[0], (String) billing[1]);
		case 93:
			_status = "Checking purchase...";
			// Reads the first two elements of the option array as strings, the same layout as
			// action 92.
			return GameSoapCall.checkBillingPayload(GAME_PROTOCOL, key, (String) billing[0], (String) billing[1]);
		default:
			// The message includes the code, so an unmapped action shows which code it was.
			throw new ServiceException("Unknown server action " + _action);
		}
	}
}
