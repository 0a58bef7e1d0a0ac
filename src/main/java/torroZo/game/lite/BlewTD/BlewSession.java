/*
 * Holds per-player state shared across the game (user name, session key, settings, duel opponent
 * and the latest results) and routes server requests to a ServerCallerThread. Asynchronous calls
 * only queue a DataToSave and return. Synchronous calls queue one, raise the volatile _isSyncSave
 * flag and block the calling thread, polling every 250 ms. They return when that flag is cleared
 * or the caller thread reports it is awaiting a user response. The value they return is whatever
 * response the caller thread then holds, and the ForBoolean variants turn it into a primitive
 * boolean.
 */
package torroZo.game.lite.BlewTD;

import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.service.DataToSave;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseGameResult;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;

public class BlewSession {
	private ServerCallerThread _serverCallerThread;
	public void set_serverCallerThread(ServerCallerThread _serverCallerThread) {
		this._serverCallerThread = _serverCallerThread;
	}

	public ServerCallerThread get_serverCallerThread() {
		return _serverCallerThread;
	}

	private String _userName;
	private String _sessionKey;
	private PlayerSettings _playerSettings;
	private DuelOpponent _duelOpponent;
	private GameResult _gameResult;
	private OffenseGameResult _duelGameResult;
	private OffenseGameResult _offenseGameResult;
	
	
	public void set_userName(String _userName) {
		this._userName = _userName;
	}
	public String get_userName() {
		return _userName;
	}

	public void set_sessionKey(String _sessionKey) {
		this._sessionKey = _sessionKey;
	}
	public String get_sessionKey() {
		return _sessionKey;
	}

	public void set_playerSettings(PlayerSettings _playerSettings) {
		this._playerSettings = _playerSettings;
	}
	public PlayerSettings get_playerSettings() {
		return _playerSettings;
	}

	public void set_duelOpponent(DuelOpponent _duelOpponent) {
		this._duelOpponent = _duelOpponent;
	}
	public DuelOpponent get_duelOpponent() {
		return _duelOpponent;
	}

	public void set_gameResult(GameResult _gameResult) {
		this._gameResult = _gameResult;
	}
	public GameResult get_gameResult() {
		return _gameResult;
	}	
	
	public void set_duelGameResult(OffenseGameResult _duelGameResult) {
		this._duelGameResult = _duelGameResult;
	}
	public OffenseGameResult get_duelGameResult() {
		return _duelGameResult;
	}

	public void set_offenseGameResult(OffenseGameResult _offenseGameResult) {
		this._offenseGameResult = _offenseGameResult;
	}
	public OffenseGameResult get_offenseGameResult() {
		return _offenseGameResult;
	}
	
	private BlewTDThread _mainThread;
	private boolean _isTransferingData = false;
	
	
	
	public BlewSession(ServerCallerThread serverCallerThread,BlewTDThread mainThread){
		_mainThread =  mainThread;
		_serverCallerThread = serverCallerThread;
	}
	
	/**
	 * Blocks the caller; with 250 ms sleeps the loop asks the panel for about four renders per
	 * second, so the screen keeps updating while it waits.
	 */
	public Object syncServerCall(DataToSave dataToSave){
		_serverCallerThread.queueDataToSave(dataToSave);
		set_isSyncSave(true);
		// Ends only when _isSyncSave is set false from another thread, which the volatile field
		// makes visible here, or through the break below.
		while(_isSyncSave){
			//wait till data is finished and/or the user responds
			if(_serverCallerThread.get_awaitingUserResponse()){
				break;
			}
			
			try {
				Thread.sleep(250);
				 _mainThread.get_panel().requestRender();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Read after waiting stops, so this is whatever get_response holds at that point, on the
		// user-response break as well.
		return _serverCallerThread.get_response();
	}
	
	/**
	 * Discards the response; the ForBoolean variants are the ones that hand a result back.
	 */
	public void syncServerCall(int actionToTake){
		syncServerCall(new DataToSave(actionToTake,null));
	}
	
	public void syncServerCall(int actionToTake,Object option){
		syncServerCall(new DataToSave(actionToTake,option));
	}
	
	/**
	 * Both null and non-Boolean responses end as false; for example a String response is printed
	 * as an exception message and yields false.
	 */
	public boolean syncServerCallForBoolean(int actionToTake){
		boolean returnValue = false;
		
		//syncServerCall(DataToSave) needs to return a generic object to accomodate various return values syncServerCallForX needs to return specific value 
		//this allows a better set of possible calls
		Object response =  syncServerCall(new DataToSave(actionToTake,null));
		try {
			// A non-Boolean response throws ClassCastException here, which the catch below turns
			// into a false result.
			Boolean result = (Boolean)response;
			if(result != null){
				returnValue = result;
			}
		}catch(Exception ex){
			System.out.println("Exception in syncServerCallForBoolean: " + ex.getMessage());
		}
		return returnValue;
	}
	
	public boolean syncServerCallForBoolean(int actionToTake,Object option){
		//syncServerCall(DataToSave) needs to return a generic object to accomodate various return values syncServerCallForX needs to return specific value 
		//this allows a better set of possible calls
		Object response =  syncServerCall(new DataToSave(actionToTake,option));
		// Like the single-argument overload, a null response yields false. Unlike it, a
		// non-Boolean one throws ClassCastException.
		return response != null && (Boolean)response;
	}
	
	/**
	 * Returns at once; nothing here waits for or reads the response.
	 */
	public void asyncServerCall(DataToSave dataToSave){
		_serverCallerThread.queueDataToSave(dataToSave);
	}

	public void asyncServerCall(int actionToTake){
		asyncServerCall(new DataToSave(actionToTake,null));
	}
	
	public void asyncServerCall(int actionToTake,Object option){
		asyncServerCall(new DataToSave(actionToTake,option));
	}
	
	public void set_isSyncSave(boolean _isSyncSave) {
		this._isSyncSave = _isSyncSave;
	}

	public boolean get_isSyncSave() {
		return _isSyncSave;
	}


	/**
	 * Volatile so that a clear made on another thread is seen by the polling loop in
	 * syncServerCall.
	 */
	private volatile boolean _isSyncSave;	
	public void set_isTransferingData(boolean _isTransferingData) {
		this._isTransferingData = _isTransferingData;
	}
	public boolean get_isTransferingData() {
		return _isTransferingData;
	}
}
