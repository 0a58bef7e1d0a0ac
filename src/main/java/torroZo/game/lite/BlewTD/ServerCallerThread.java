/*
 * Runs a background polling loop that turns queued DataToSave actions into server calls, one at a
 * time, and applies each answer to the shared session and town state. Every 100 ms
 * handleServerCalls first drives the progress alert. Then, while no transfer is running, it
 * handles a pending transfer error, waits for the user or for a pending response, or picks the
 * next action. Before draining the queue it checks, in order, the session key, player settings and
 * unsaved normal or duel game results, and queues actions 52, 51, 4 or 5 for them. A starter
 * method hands the current action to a fresh DataTransferer thread, whose result arrives through
 * set_response and is routed by the same action code to a handle method, while failures end in
 * displayErrorMessage, which keeps the failed action for a user-requested retry.
 */
package torroZo.game.lite.BlewTD;

import torroZo.game.lite.BlewTD.business.AuthenticationResponse;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.data.TownDataProcessingThread;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.DataToSave;
import torroZo.game.lite.BlewTD.service.ServiceException;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

import java.util.ArrayList;

/**
 * Extends Thread so the polling runs on its own thread; the public setters are the hooks through
 * which other objects report results, errors and user choices back into this state machine.
 */
public class ServerCallerThread extends Thread {
	private BlewTDThread _mainThread;
	private Textures _textures;
	private OpenGLSurface _panel;
	/**
	 * Loop condition of run; volatile so a stopThread call made on another thread is seen by the
	 * polling loop.
	 */
	private volatile boolean _isWorking;
	private BlewSession _session;
	/**
	 * Worker that performs the actual call; a new instance is made for every call, because a Java
	 * Thread can be started only once.
	 */
	private DataTransferer _dataTransferThread;
	/**
	 * Pending actions in FIFO order; the list object itself is the lock for adds and removes, and
	 * a re-login pushes the interrupted action back to index 0.
	 */
	private ArrayList<DataToSave> _dataToSaveQueue = new ArrayList<DataToSave>();
	/**
	 * Action that was current when the last error was shown; the retry path replays it.
	 */
	private DataToSave _lastDataToSave;
	/**
	 * Action currently being sent or awaited; action code 0 marks the slot as free for the next
	 * queued entry.
	 */
	private DataToSave _dataToSave;
	/**
	 * While true, each pass only refreshes the progress alert and waits; nothing in this class
	 * resets it, so it stays set until the public setter clears it.
	 */
	private volatile boolean _awaitingUserResponse;
	/**
	 * When true together with a non-null _lastDataToSave, the next pass that finds the worker free
	 * replays that action.
	 */
	private boolean _userRequestsRetry;
	/**
	 * True from the moment an action is dispatched until its response is handled or an error is
	 * displayed.
	 */
	private boolean _awaitingServerResponse;
	/**
	 * Result of the last call; each handle method casts it to the type its action produces, such
	 * as Boolean, AuthenticationResponse, PlayerSettings, Quest or DuelOpponent.
	 */
	private Object _response;
	private TownDataProcessingThread _townDataProcessingThread;
	
	public ServerCallerThread(BlewTDThread mainThread, Textures textures, OpenGLSurface panel, TownDataProcessingThread townDataProcessingThread) {    
		super();
		// The worker created below is not started, so its isAlive() is false and the first pass
		// can treat it as free.
		this.set_isWorking(true);
		this._mainThread = mainThread;
		this._textures = textures;
		this._panel = panel;
		this._townDataProcessingThread = townDataProcessingThread;
		this._dataTransferThread = new DataTransferer(panel, this, this._mainThread);
	}
	
	/**
	 * @param session the _session to set
	 */
	public void set_session(BlewSession session) {
		this._session = session;
	}

	/**
	 * @param dataTransferThread the _dataTransferThread to set
	 */
	public void set_dataTransferThread(DataTransferer dataTransferThread) {
		this._dataTransferThread = dataTransferThread;
	}

	/**
	 * @return the _dataTransferThread
	 */
	public DataTransferer get_dataTransferThread() {
		return _dataTransferThread;
	}

	/**
	 * @return the _isWorking
	 */
	public boolean is_isWorking() {
		return _isWorking;
	}

	/**
	 * @param isWorking the _isWorking to set
	 */
	public void set_isWorking(boolean isWorking) {
		this._isWorking = isWorking;
	}

	/**
	 * @param saveQueue the _dataToSaveQueue to set
	 */
	public void set_dataToSaveQueue(ArrayList<DataToSave> saveQueue) {
		// Replacing the list also replaces the object that queueDataToSave and unqueueDataToSave
		// lock on.
		this._dataToSaveQueue = saveQueue;
	}

	/**
	 * @return the _dataToSaveQueue
	 */
	public ArrayList<DataToSave> get_dataToSaveQueue() {
		return _dataToSaveQueue;
	}

	/**
	 * @param saveQueue the _dataToSave to set
	 */
	public void set_dataToSave(DataToSave saveQueue) {
		this._dataToSave = saveQueue;
	}

	/**
	 * @return the _dataToSave
	 */
	public DataToSave get_dataToSave() {
		return _dataToSave;
	}

	/**
	 * @param dataToSave the _lastDataToSave to set
	 */
	public void set_lastDataToSave(DataToSave dataToSave) {
		this._lastDataToSave = dataToSave;
	}

	/**
	 * @return the _lastDataToSave
	 */
	public DataToSave get_lastDataToSave() {
		return _lastDataToSave;
	}

	/**
	 * @param awaitingUserResponse the _awaitingUserResponse to set
	 */
	public void set_awaitingUserResponse(boolean awaitingUserResponse) {
		// Clearing this lets the next pass go on with a retry or with the normal prerequisite
		// checks.
		this._awaitingUserResponse = awaitingUserResponse;
	}

	/**
	 * @return the _awaitingUserResponse
	 */
	public boolean get_awaitingUserResponse() {
		return _awaitingUserResponse;
	}

	/**
	 * @param userRequestsRetry the _userRequestsRetry to set
	 */
	public void set_userRequestsRetry(boolean userRequestsRetry) {
		// Read only on a pass where no response is awaited and the worker is free.
		this._userRequestsRetry = userRequestsRetry;
	}

	/**
	 * @return the _userRequestsRetry
	 */
	public boolean get_userRequestsRetry() {
		return _userRequestsRetry;
	}

	/**
	 * @return the _awaitingServerResponse
	 */
	public boolean get_awaitingServerResponse() {
		return _awaitingServerResponse;
	}	

	/**
	 * @param awaitingServerResponse the _awaitingServerResponse to set
	 */
	public void set_awaitingServerResponse(boolean awaitingServerResponse) {
		this._awaitingServerResponse = awaitingServerResponse;
	}

	/**
	 * @return the _response
	 */
	public Object get_response() {
		return _response;
	}	

	/**
	 * @param response the _response to set
	 */
	public void set_response(Object response) {
		// A non-null value here is what lets handleServerResponses process the current action on
		// the next pass.
		this._response = response;
	}

	public void run() {
		// Each iteration sleeps about 100 ms and then runs one step; an interrupt is only printed
		// and does not end the loop.
		while (_isWorking) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handleServerCalls();
		}
	}

	public void stopThread() {
		// Takes effect only after the current sleep and pass finish, since run checks the flag
		// once per iteration.
		this.set_isWorking(false);
	}

	/**
	 * Performs one step of the state machine per call; every exception, including a rethrown
	 * transfer error, ends in displayErrorMessage and never escapes to run.
	 */
	private void handleServerCalls() {		 	
		try {	
			/* Checking if needing to display animation */
			if (_session != null && _session.get_isSyncSave()) {
				// Shown on every pass while the sync flag stays set, using the worker's status
				// text when it is not empty.
				if (!"".equals(this._dataTransferThread.get_status())) {
					this._mainThread.startProgressAlert(this._dataTransferThread.get_status());
				}else{
					this._mainThread.startProgressAlert("Please wait...");
				}
			}else{
				// Called on every pass while the sync flag is clear, not only when the flag
				// changes.
				this._mainThread.stopProgressAlert();
			}
			/* Checking if saving data or other actions */
			if (_session != null && !_session.get_isTransferingData()) {
				/* Checking errors during transfer activity */
				if (this._mainThread.get_dataTransferError() != null) {
					// Reached only while the session is not flagged as transferring. Codes 1 and 2
					// lead to a re-login, 3, 81 and 91 are shown as they are, and any other code
					// gets a retry prompt.
					switch (this._mainThread.get_dataTransferError().get_code()) {
					case 1:
					case 2:
						// the failed action is replayed after the new login
						this._mainThread.set_dataTransferError(null);
						synchronized (this._dataToSaveQueue) {
							// Example: if action 11 failed with code 2, the queue becomes [11,
							// ...] and the slot holds 52; the next pass keeps the busy slot, sends
							// the login, and action 11 is taken from the queue head once the login
							// response frees the slot.
							this._dataToSaveQueue.add(0, this._dataToSave);
						}
						this._dataToSave =
								new DataToSave(
										52, null);
						// Cleared so the next pass dispatches the login instead of waiting for a
						// response to the failed call.
						this._awaitingServerResponse = false;
						break;
					case 3:
					case 81:
					case 91:
						// The stored error is rethrown as is and reaches one of the catch blocks
						// below.
						throw this._mainThread.get_dataTransferError();	
					default:
						// Any other code is wrapped in a new exception with a retry question
						// appended to the original message.
						throw new ServiceException(this._mainThread.get_dataTransferError().getMessage() +
								", retry?");
					}
				}else if (!this._awaitingUserResponse) {
					/* Checking server call response */
					if (_awaitingServerResponse) {
						// Polled on every pass until set_response supplies a value.
						handleServerResponses();
					}else{
						// check if the dataTransferThread is free to avoid redundant calls
						if (get_dataTransferThread() != null && !get_dataTransferThread().get_isWorking() && !get_dataTransferThread().isAlive()) {
							/* checking user response */
							if (this._userRequestsRetry && _lastDataToSave != null) {
								// Replays the action kept by displayErrorMessage; the sync flag is
								// raised after dispatch and the retry flag is cleared so the
								// replay happens once.
								this._dataToSave = _lastDataToSave;
								this.set_awaitingServerResponse(true);
								handleServerQuerying();
								this._session.set_isSyncSave(true);
								this.set_userRequestsRetry(false);
							}else{
								/* Checking if session has been setup */
								if ((_session.get_sessionKey() != null && !"".equals(_session.get_sessionKey())) || 
										(this._dataToSave != null && this._dataToSave.get_actionToTake() == 52) || 
										(this._dataToSaveQueue != null && this._dataToSaveQueue.contains(new DataToSave(52, null)))) {
									/* Checking if game settings have been retrieved */
									if (_session.get_playerSettings() == null && 
											(!(this._dataToSave != null && this._dataToSave.get_actionToTake() == 51)) && 
											(this._dataToSaveQueue == null || !this._dataToSaveQueue.contains(new DataToSave(51, null)))) {										
										// The gate above opens once a session key exists or a
										// login is current or queued. Player settings are then
										// requested first whenever they are missing and action 51
										// is neither current nor queued; the queue lookups rely on
										// DataToSave.equals matching a fresh instance.
										queueDataToSave(
												new DataToSave(
														51, null));
										this._session.set_isSyncSave(true);
										/* checking for unsaved game session */
									}else if (this._mainThread.get_unsavedNormalGameData() != null && 
											(this._dataToSaveQueue == null || !this._dataToSaveQueue.contains(new DataToSave(4, null)))) {
										// Unsaved normal game results are resubmitted once
										// settings exist, unless action 4 is already queued; this
										// check does not look at the current slot.
										queueDataToSave(
												new DataToSave(
														4, null));
										this._session.set_isSyncSave(true);
									}else if (this._mainThread.get_unsavedDuelGameData() != null && 
											(this._dataToSaveQueue == null || !this._dataToSaveQueue.contains(new DataToSave(5, null)))) {
										// Unsaved duel results get the same treatment with action
										// 5, only when nothing was queued for normal results on
										// this pass.
										queueDataToSave(
												new DataToSave(
														5, null));
										this._session.set_isSyncSave(true);
									}else{
										// The queue is drained only when none of the prerequisites
										// above needs queuing: the head is taken if the slot is
										// free, then the slot is sent.
										handleServerCallQueue();	
										handleServerQuerying();
									}
								}else{
									// Without a session key, a login is queued only when a user
									// name is present; otherwise the pass ends with no action.
									if (this._session.get_userName() != null && !"".equals(this._session.get_userName())) {
										queueDataToSave(
												new DataToSave(
														52, null));
										this._session.set_isSyncSave(true);
									}
								}
							}
						}
					}
				}
			}
		} catch (ServiceException sEx) {
			sEx.printStackTrace();
			// Passes the exception's own solve flag to the two-argument alert.
			displayErrorMessage(sEx.get_message(), sEx.get_shouldBeSolved());
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other failure, such as a failed cast of _response, is shown with its message,
			// which may be null.
			displayErrorMessage(ex.getMessage());
		}
	}

	/**
	 * Fills a free slot from the queue head and marks a response as expected, or clears the sync
	 * flag when nothing is queued, which stops the progress alert on the next pass.
	 */
	private void handleServerCallQueue() {
		/* Checking if there are elements into dataToSave queue */
		if (this._dataToSaveQueue != null && this._dataToSaveQueue.size() > 0) {
			/* filling the dataToSave object with next element */
			if (this._dataToSave == null || this._dataToSave.get_actionToTake() == 0) {
				// A busy slot, such as a login set by the re-login path, keeps its action and the
				// head waits; the response flag is still set so the busy action gets dispatched.
				this.set_dataToSave(this._dataToSaveQueue.get(0));
				/* unqueueing the dataToSave element */
				this.unqueueDataToSave(0);
			}			
			this.set_awaitingServerResponse(true);
		}else if (this._dataToSaveQueue == null || this._dataToSaveQueue.size() == 0) {
			this._session.set_isSyncSave(false);
		}
	}

	public void queueDataToSave(DataToSave dataToSave) {
		// Duplicates are accepted here; only the contains checks in handleServerCalls keep 51, 4
		// and 5 from being queued twice, and the starter methods add 51 without checking.
		synchronized (this._dataToSaveQueue) {
			this._dataToSaveQueue.add(dataToSave);
		}
	}

	private void unqueueDataToSave(int position) {
		synchronized (this._dataToSaveQueue) {
			// Uses the int overload of ArrayList.remove; the only caller here passes 0 right after
			// reading the head.
			this._dataToSaveQueue.remove(position);
		}
	}

	/**
	 * Dispatches the current action to its starter. Action codes differ from worker action
	 * numbers, for example 52 starts worker action 1, 51 starts 2, 1 starts 3, 5 starts 14, 13
	 * starts 82 and 15 starts 83.
	 */
	private void handleServerQuerying() {
		if (this.get_dataToSave() != null) {
			switch (this.get_dataToSave().get_actionToTake()) {
			case 1:
				saveGameSettings();
				break;
			case 4:
				saveGameResult();
				break;
			case 5:
				saveDuelGameResult();
				break;
			case 2:
				saveStructureToolbar();
				break;
			case 3:
				saveSkillToolbar();
				break;
			case 11:
				saveBuildingPurchase();
				break;
			case 12:
				saveBuildingUpgrade();
				break;
			case 13:
				upgradeBuildingQuickFinish();
				break;
			case 14:
				purchaseResearch();
				break;
			case 15:
				purchaseResearchQuickFinish();
				break;
			case 21:
				findPvpDuelOpponent();
				break;
			case 22:
				findPvpArenaToJoin();
				break;
			case 31:
				updateDefenseLine();
				break;
			case 41:
				checkQuest();
				break;
			case 51:
				loadPlayerSettings();
				break;
			case 52:
				loginPlayer();
				break;
			case 91:
				saveBillingPurchaseRequest();
				break;
			case 92:
				saveBillingConsumptionRequest();
				break;
			case 93:
				checkBillingPayload();
				break;
			default:
				// Unknown codes, including 0, reset the slot to code 0 with no option, so
				// handleServerCallQueue treats it as free.
				if (this._dataToSave.get_actionToTake() != 0) {
					this._dataToSave.set_actionToTake(0);
				}
				if (this._dataToSave.get_option() != null)
					this._dataToSave.set_option(null);
				break;
			}
		}
	}

	/**
	 * Routes a received result to the handler for the current action, then frees the slot and the
	 * wait flag; a handler that throws skips that reset and leaves it to displayErrorMessage.
	 */
	private void handleServerResponses() throws ServiceException {
		try {
			if (_response != null) {
				switch (this.get_dataToSave().get_actionToTake()) {
				case 1:
					handleSaveGameSettings();
					break;
				case 4:
					handleSaveGameResult();
					break;
				case 5:
					handleSaveDuelGameResult();
					break;
				case 2:
					handleSaveStructureToolbar();
					break;
				case 3:
					handleSaveSkillToolbar();
					break;
				case 11:
					handleSaveBuildingPurchase();
					break;
				case 12:
					handleSaveBuildingUpgrade();
					break;
				case 13:
					handleSaveBuildingUpgradeQuickFinish();
					break;
				case 14:
					handlePurchaseResearch();
					break;
				case 15:
					handlePurchaseResearchQuickFinish();
					break;
				case 21:
					handleFindPvpDuelOpponent();
					break;
				case 22:
					handleFindPvpArenaToJoin();
					break;
				case 31:
					handleSaveDefenseLine();
					break;
				case 41:
					handleCheckQuest();
					break;
				case 51:
					handleLoadPlayerSettings();
					break;
				case 52:
					handleLoginPlayer();
					break;
				case 91:
					handleSaveBillingPurchaseRequest();
					break;
				case 92:
					handleSaveBillingConsumptionRequest();
					break;
				case 93:
					handleCheckBillingPayload();
					break;
				default:
					break;
				}	
				_awaitingServerResponse= false;
				_dataToSave= new DataToSave(0, null);
			}			
		}catch (ServiceException sEx) {
			// Clears the result held by the server caller that the main thread returns, then
			// rethrows so handleServerCalls displays the error.
			this._mainThread.get_serverCallerThread().set_response(null);
			throw sEx;
		}
	}

	private void loginPlayer() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			// A new worker per call, since a started Thread cannot be restarted; the transferring
			// flag is set before start so later passes skip their dispatch logic while it is set.
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(1);
			_dataTransferThread.start();
		}
	}

	private void loadPlayerSettings() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			// Worker action 2 loads player settings and needs no option.
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(2);
			_dataTransferThread.start();
		}
	}

	private void saveGameSettings() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			/* saving game settings */
			this._session.set_isTransferingData(true);
			// Worker action 3 saves the game settings.
			this._dataTransferThread.set_action(3);
			_dataTransferThread.start();
		}
	}

	private void saveGameResult() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(4);
			_dataTransferThread.start();
			// A settings reload (action 51) is queued right after start, so it runs after this
			// result save has been handled.
			this.queueDataToSave(
					new DataToSave(
							51, null));
		}
	}

	private void saveDuelGameResult() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Duel results use worker action 14, and a settings reload is queued as for normal
			// results.
			this._dataTransferThread.set_action(14);
			_dataTransferThread.start();
			this.queueDataToSave(
					new DataToSave(
							51, null));
		}
	}

	private void saveStructureToolbar() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Worker action 5; no option is passed to the worker for toolbars.
			this._dataTransferThread.set_action(5);
			_dataTransferThread.start();
		}
	}

	private void saveSkillToolbar() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(6);
			_dataTransferThread.start();
		}
	}

	private void saveBuildingPurchase() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(7);
			// The current action's option is forwarded unchanged to the worker.
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
			// Purchases queue a settings reload behind them.
			this.queueDataToSave(
					new DataToSave(
							51, null));
		}
	}
	
	private void saveBuildingUpgrade() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Plain upgrade orders use worker action 8 and, unlike quick finish, queue no reload.
			this._dataTransferThread.set_action(8);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}

	private void upgradeBuildingQuickFinish() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Quick finish maps to worker action 82 and queues a settings reload.
			this._dataTransferThread.set_action(82);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
			this.queueDataToSave(
					new DataToSave(
							51, null));
		}
	}
	
	private void purchaseResearch() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Research uses worker action 9 with no follow-up reload.
			this._dataTransferThread.set_action(9);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}
	
	private void purchaseResearchQuickFinish() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Research quick finish maps to worker action 83 and queues a settings reload.
			this._dataTransferThread.set_action(83);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
			this.queueDataToSave(
					new DataToSave(
							51, null));
		}
	}
	
	private void updateDefenseLine() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Defense line updates use worker action 10 with the current option.
			this._dataTransferThread.set_action(10);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}

	private void checkQuest() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Quest checks use worker action 11; the option is the quest reference id that
			// handleCheckQuest later reads back as an Integer.
			this._dataTransferThread.set_action(11);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}
	
	private void findPvpDuelOpponent() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Duel opponent search uses worker action 12 and no option.
			this._dataTransferThread.set_action(12);
			_dataTransferThread.start();
		}
	}
	
	private void findPvpArenaToJoin() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Arena search uses worker action 13 and no option.
			this._dataTransferThread.set_action(13);
			_dataTransferThread.start();
		}
	}

	private void saveBillingPurchaseRequest() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			// Billing actions keep the same number for the worker (91, 92, 93) and forward the
			// current option.
			this._dataTransferThread.set_action(91);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}
	
	private void saveBillingConsumptionRequest() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(92);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}
	
	private void checkBillingPayload() {
		/* checking that the dataTransferThread is not already instanced/used */
		if (_dataTransferThread != null && !_dataTransferThread.get_isWorking() && !_dataTransferThread.isAlive()) {
			_dataTransferThread = new DataTransferer(_panel, this, _mainThread);
			this._session.set_isTransferingData(true);
			this._dataTransferThread.set_action(93);
			this._dataTransferThread.set_option(get_dataToSave().get_option());
			_dataTransferThread.start();
		}
	}
	
	private void handleLoginPlayer() throws ServiceException {
		AuthenticationResponse response = (AuthenticationResponse) _response;
		// Fails on any error text or the literal result UNKNOWN; a null error message also fails,
		// since "".equals(null) is false. On success the result string becomes the session key,
		// which opens the session gate in handleServerCalls.
		if (!"".equals(response.get_errorMessage()) || "UNKNOWN".equals(response.get_result())) {
			throw new ServiceException("Error connecting to server, retry?", 3);
		}else{
			this._session.set_sessionKey(response.get_result());
		}
	}

	private void handleLoadPlayerSettings() throws ServiceException {
		PlayerSettings response = (PlayerSettings) _response;
		/* checking if data is valid */
		if (response == null) {
			throw new ServiceException("Error retrieving user data");
		}else{
			// Settings are stored in the session first, then the town data holder reloads, then
			// the town's hero and inventory are refreshed.
			this._session.set_playerSettings(response);
			this._mainThread.get_townDataProcessingThread().get_townDataHolder().loadData();
			if (this._mainThread.get_town() != null) {
				this._mainThread.get_town().set_hero(this._session.get_playerSettings().get_hero());
				this._mainThread.get_town().set_inventory(this._session.get_playerSettings().get_inventory());
			}
			/* updating current base */
			if (this._mainThread.get_town() != null) {
				Base curBase = null;
				// The loop does not break, so the last matching base wins; a current base id of 0
				// or less selects the home town. Example: curBaseId 0 with bases [A home, B] picks
				// A, curBaseId 7 picks the base with id 7, and with no match the town keeps its
				// base.
				for (int i = 0; i < this._session.get_playerSettings().get_bases().size(); i++) {
					if (this._session.get_playerSettings().get_bases().get(i).get_id() == this._mainThread.get_town().get_curBaseId() || 
							(this._mainThread.get_town().get_curBaseId() <= 0 && this._session.get_playerSettings().get_bases().get(i).get_isHomeTown())) {
						curBase = this._session.get_playerSettings().get_bases().get(i);
					}
				}
				if (curBase != null) {
					this._mainThread.get_town().set_base(curBase);
					// Base images and building positions are refreshed only when a base was found.
					this._mainThread.get_town().get_resourceHolder().loadBaseImages(this._panel, curBase);
					this._mainThread.get_town().defineBuildingLocationValues();
				}
			}
			/* checking quests and refreshing quest's timer (if needed) */
			this._townDataProcessingThread.checkQuestProgress();
		}
	}

	private void handleSaveGameSettings() throws ServiceException {
		// A null or non-Boolean response fails this unboxing cast and reaches the generic catch in
		// handleServerCalls, not the ServiceException path.
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error saving game settings");
	}

	private void handleSaveGameResult() throws ServiceException {
		boolean result = (Boolean) _response;
		// Unsaved data is dropped and the stored results overwritten with null only on success; on
		// failure it is kept, so the unsaved-result check in handleServerCalls can queue action 4
		// again.
		if (this._mainThread.get_unsavedNormalGameData() != null && result) {
			this._mainThread.set_unsavedNormalGameData(null);
			//renewing session's file
			DataService.saveLastGameResults(null, this._panel.getContext());
		}
		if (!result)
			throw new ServiceException("Error saving game results");
	}

	private void handleSaveDuelGameResult() throws ServiceException {
		boolean result = (Boolean) _response;
		// Resources are credited locally only on success, from the unsaved duel data when present
		// and otherwise from the session's duel result. Example: alpha 1000 plus 250 from the duel
		// gives 1250; the other three resources follow the same rule.
		if (this._mainThread.get_unsavedDuelGameData() != null) {
			if (result) {
				this._session.get_playerSettings().get_hero().set_resourceAlpha(this._session.get_playerSettings().get_hero().get_resourceAlpha() + this._mainThread.get_unsavedDuelGameData().get_alphaResources());
				this._session.get_playerSettings().get_hero().set_resourceBravo(this._session.get_playerSettings().get_hero().get_resourceBravo() + this._mainThread.get_unsavedDuelGameData().get_bravoResources());
				this._session.get_playerSettings().get_hero().set_resourceCharly(this._session.get_playerSettings().get_hero().get_resourceCharly() + this._mainThread.get_unsavedDuelGameData().get_charlyResources());
				this._session.get_playerSettings().get_hero().set_resourceDelta(this._session.get_playerSettings().get_hero().get_resourceDelta() + this._mainThread.get_unsavedDuelGameData().get_deltaResources());
				// Cleared after crediting, so the unsaved-duel check in handleServerCalls stops
				// queuing action 5.
				this._mainThread.set_unsavedDuelGameData(null);
				//renewing session's file
				DataService.saveLastDuelGameResults(null, this._panel.getContext());
			}
		}else if (result) {
			this._session.get_playerSettings().get_hero().set_resourceAlpha(this._session.get_playerSettings().get_hero().get_resourceAlpha() + this._session.get_duelGameResult().get_alphaResources());
			this._session.get_playerSettings().get_hero().set_resourceBravo(this._session.get_playerSettings().get_hero().get_resourceBravo() + this._session.get_duelGameResult().get_bravoResources());
			this._session.get_playerSettings().get_hero().set_resourceCharly(this._session.get_playerSettings().get_hero().get_resourceCharly() + this._session.get_duelGameResult().get_charlyResources());
			this._session.get_playerSettings().get_hero().set_resourceDelta(this._session.get_playerSettings().get_hero().get_resourceDelta() + this._session.get_duelGameResult().get_deltaResources());
		}
		if (!result)
			throw new ServiceException("Error saving duel game results");
	}
	
	private void handleSaveStructureToolbar() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error saving structure toolbar");
	}
	
	private void handleSaveSkillToolbar() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error saving skill toolbar");
	}
	
	private void handleSaveBuildingPurchase() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error saving building purchase");
	}
	
	private void handleSaveBuildingUpgrade() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error sending upgrade order");
	}

	private void handleSaveBuildingUpgradeQuickFinish() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error sending quick finish order");
	}
	
	private void handlePurchaseResearch() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error sending research order");
	}
	
	private void handlePurchaseResearchQuickFinish() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error sending quick finish order");
	}
	
	private void handleCheckQuest() {
		Quest response = (Quest) _response;
		// The option holds the quest reference id; a parent ref id of 0 in the response means the
		// quest is not complete, so only a message is shown.
		int questRefId = (Integer) this.get_dataToSave().get_option();
		if (response.get_parentRefId() == 0) {
			if (this._mainThread != null && this._mainThread.get_town() != null) {
				this._mainThread.get_town().get_questSelect().
				get_dataBlockContainer().get_messageTrigger().
				display("Quest not complete", 
						this._mainThread.get_panel().getResources(), 
						this._mainThread.get_mediaHandler());
			}
		}else if (this._mainThread != null && this._mainThread.get_town() != null) {
			/* flagging affected quest */
			Quest affectedQuest = null;
			// The last quest in the hero's list with a matching ref id is the one rewarded.
			for (int i = 0; i < this._mainThread.
					get_blewSession().get_playerSettings().get_hero().get_quests().size(); i++) {
				if (this._mainThread.
						get_blewSession().get_playerSettings().
						get_hero().get_quests().get(i).get_refId() == questRefId) {
					affectedQuest = this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_quests().get(i);
				}
			}
			/* checking if affected quest was found or not*/
			if (affectedQuest != null) {
				// Each positive reward is added to the hero and appended to the message. Example:
				// 500 alpha and 2 blew points give "Good job, you have been rewarded with 500 Rays
				// 2 Blew points " with a trailing space.
				String message = "Good job, you have been rewarded with ";
				/* adding rewards to current hero */
				if (affectedQuest.get_rewardResourceAlpha() > 0) {
					message += affectedQuest.get_rewardResourceAlpha() + " Rays ";
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().
					set_resourceAlpha(this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_resourceAlpha() +
							affectedQuest.get_rewardResourceAlpha());
				}
				if (affectedQuest.get_rewardResourceBravo() > 0) {
					message += affectedQuest.get_rewardResourceBravo() + " Plasmas ";
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().
					set_resourceBravo(this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_resourceBravo() +
							affectedQuest.get_rewardResourceBravo());
				}
				if (affectedQuest.get_rewardResourceCharly() > 0) {
					message += affectedQuest.get_rewardResourceCharly() + " Crystals ";
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().
					set_resourceCharly(this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_resourceCharly() +
							affectedQuest.get_rewardResourceCharly());
				}
				if (affectedQuest.get_rewardResourceDelta() > 0) {
					message += affectedQuest.get_rewardResourceDelta() + " Essences ";
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().
					set_resourceDelta(this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_resourceDelta() +
							affectedQuest.get_rewardResourceDelta());
				}
				if (affectedQuest.get_rewardBlewPoints() > 0) {
					message += affectedQuest.get_rewardBlewPoints() + " Blew points ";
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().
					set_blewPoints(this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_blewPoints() +
							affectedQuest.get_rewardBlewPoints());
				}
				/* alerting user from rewards */
				this._mainThread.get_town().
				get_questSelect().get_dataBlockContainer().get_messageTrigger().
				display(message, 
						this._mainThread.get_panel().getResources(), 
						this._mainThread.get_mediaHandler());
				/* removing affected quest from quest list */
				for (int i = 0; i < this._mainThread.
						get_blewSession().get_playerSettings().get_hero().get_quests().size(); i++) {
					// Removes the rewarded quest from the hero's list by its ref id.
					if (this._mainThread.
							get_blewSession().get_playerSettings().
							get_hero().get_quests().get(i).get_refId() == questRefId) {
						this._mainThread.
						get_blewSession().get_playerSettings().
						get_hero().get_quests().remove(i);
					}
				}
				/* adding subsequent quest to current quest list */
				if (response.get_parentRefId() != -1) {
					// A parent ref id of -1 ends the chain; any other value adds a copy of the
					// response as the hero's next quest.
					this._mainThread.
					get_blewSession().get_playerSettings().get_hero().get_quests().
					add(new Quest(response));
				}
			}
			/* reloading quest select information */
			if (this._mainThread.get_town().get_questSelect() != null && this._mainThread.get_town().get_questSelect().get_dataBlockContainer() != null)
				this._mainThread.get_town().get_questSelect().get_dataBlockContainer().loadTab(this._mainThread.get_blewSession().get_playerSettings().get_hero().get_quests());
		}
	}
	
	private void handleSaveDefenseLine() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error updating defense line");
	}
	
	private void handleFindPvpDuelOpponent() throws ServiceException {
		// A null result fails; a non-null one changes state only when the main thread, session and
		// town all exist, and is otherwise accepted with no change.
		DuelOpponent result = (DuelOpponent) _response;
		/* checking if data is valid */
		if (result == null) {
			throw new ServiceException("Error finding an opponent");
		}else if (this._mainThread != null && this._session != null && this._mainThread.get_town() != null) {
			/* storing opponent model into session */
			this._session.set_duelOpponent(result);
			/* updating session's resources to already calculate the duel outcome, subtracting resource costs */
			this._session.get_playerSettings().get_hero().set_resourceAlpha(this._session.get_playerSettings().get_hero().get_resourceAlpha() - 
					((this._session.get_playerSettings().get_hero().get_level() - 12) * 9000 + 25000));
			// Alpha and bravo costs are both (level - 12) * 9000 + 25000, so a level 15 hero pays
			// 52000 of each and a level 10 hero pays 7000.
			this._session.get_playerSettings().get_hero().set_resourceBravo(this._session.get_playerSettings().get_hero().get_resourceBravo() - 
					((this._session.get_playerSettings().get_hero().get_level() - 12) * 9000 + 25000));
			// Charly cost is level * cells * 5 + cells * (level - 10) * 40; a level 15 hero with 4
			// power cells pays 300 + 800 = 1100.
			this._session.get_playerSettings().get_hero().set_resourceCharly(this._session.get_playerSettings().get_hero().get_resourceCharly() - 
					(this._session.get_playerSettings().get_hero().get_level() * (this._mainThread.get_town().get_powerCellsAmount() * 5) + 
							this._mainThread.get_town().get_powerCellsAmount() * (this._session.get_playerSettings().get_hero().get_level() - 10) * 40));
			// Attack points are set to the town's power cell count, not added to the current
			// value.
			this._session.get_playerSettings().get_hero().set_attackPoints(this._mainThread.get_town().get_powerCellsAmount());
			/* moving to combat window */
			this._mainThread.set_step(141);
			// Both the current step and the step to load are set to 141.
			this._mainThread.set_stepToLoad(141);
		}
	}
	
	/**
	 * Ignores the result; handleServerResponses still frees the slot and the wait flag afterwards.
	 */
	private void handleFindPvpArenaToJoin() throws ServiceException {
		
	}

	private void handleSaveBillingPurchaseRequest() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error making purchase request");
	}
	
	private void handleSaveBillingConsumptionRequest() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error consuming purchase request");
	}
	
	private void handleCheckBillingPayload() throws ServiceException {
		boolean result = (Boolean) _response;
		if (!result)
			throw new ServiceException("Error purchasing. Authenticity verification failed.");
	}
	
	private void displayErrorMessage(String errorMessage, boolean shouldBeSolved) {
		// Remembers the failed action for a retry before the slot may be reset, and clears the
		// main thread's error so the next pass does not raise it again.
		this._lastDataToSave = this._dataToSave;
		this._mainThread.set_dataTransferError(null);
		this._mainThread.transferAlert(errorMessage, shouldBeSolved);
		/* keeping normal and duel game result saves for a retry */
		if (this._dataToSave == null || (!(this._dataToSave.get_actionToTake() == 4)) 
				&& (!(this._dataToSave.get_actionToTake() == 5))) {
			// Operator precedence makes the test null OR (not 4 AND not 5), so only normal and
			// duel result saves stay in the slot; every other action is reset to 0.
			this._dataToSave = new DataToSave(0, null);
		}
		/* setting to await for user response */
		this.set_awaitingUserResponse(true);
		/* no longer waiting server response */
		this.set_awaitingServerResponse(false);
	}
	
	private void displayErrorMessage(String errorMessage) {
		// Same sequence as the two-argument variant, for exceptions that carry no solve flag.
		this._lastDataToSave = this._dataToSave;
		this._mainThread.set_dataTransferError(null);
		this._mainThread.transferAlert(errorMessage);
		/* keeping normal and duel game result saves for a retry */
		if (this._dataToSave == null || (!(this._dataToSave.get_actionToTake() == 4)) 
				&& (!(this._dataToSave.get_actionToTake() == 5))) {
			this._dataToSave = new DataToSave(0, null);
		}
		/* setting to await for user response */
		this.set_awaitingUserResponse(true);
		/* no longer waiting server response */
		this.set_awaitingServerResponse(false);
	}
}
