/*
 * Runs the game loop on its own thread. run() builds the shared messages, the session, the server
 * caller and the town data thread, then repeats a frame every FRAME_MS. Each frame either plays
 * loop() or, while a LoaderThread swaps screens, only empties the touch queue. Screens are
 * identified by integer steps: a screen's handleEvent answer becomes _stepToLoad, and loop() then
 * starts a LoaderThread that unloads the old step's screen, builds the new one and sets _step and
 * _loadedStep when done. Touches arrive from other threads through addEvent() into a locked list,
 * while back, restart and pause are flags read on the next frame.
 */
package torroZo.game.lite.BlewTD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.SurfaceHolder;

import torroZo.game.lite.BlewTD.billing.BillingHelper;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.World;
import torroZo.game.lite.BlewTD.business.basicElements.Message;
import torroZo.game.lite.BlewTD.business.basicElements.MessageAnimatedTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageProgress;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.screens.Account;
import torroZo.game.lite.BlewTD.business.screens.ArsenalAchievements;
import torroZo.game.lite.BlewTD.business.screens.BlewPointsPurchase;
import torroZo.game.lite.BlewTD.business.screens.CtrlBoardSkills;
import torroZo.game.lite.BlewTD.business.screens.CtrlBoardTowers;
import torroZo.game.lite.BlewTD.business.screens.Loader;
import torroZo.game.lite.BlewTD.business.screens.LoaderThread;
import torroZo.game.lite.BlewTD.business.screens.Menu;
import torroZo.game.lite.BlewTD.business.screens.Skirmish;
import torroZo.game.lite.BlewTD.business.screens.StoryMode;
import torroZo.game.lite.BlewTD.business.screens.StoryModeMap;
import torroZo.game.lite.BlewTD.business.screens.StoryModeSkills;
import torroZo.game.lite.BlewTD.business.screens.StoryModeTowers;
import torroZo.game.lite.BlewTD.business.screens.Tutorial;
import torroZo.game.lite.BlewTD.data.TownDataProcessingThread;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.ServiceException;
import torroZo.game.lite.BlewTD.townBusiness.defenseLine.WorldDefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseGameResult;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.WorldOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.town.Town;

import java.util.ArrayList;

/**
 * The game thread. It owns the session and the server caller, takes the queued touches, turns
 * the screens' answers into steps and updates the current screen every frame. The renderer
 * draws the screen of get_step() on the GL thread.
 */
public class BlewTDThread extends Thread {
	// About 33 frames a second
	private static final long FRAME_MS = 30;

	private Textures _textures;
	private OpenGLSurface _panel;
	private Context _context;
	private Resources _resources;
	private String _appVersion;
	/**
	 * Written by setGameRunning from another thread. It starts false, so setGameRunning(true) must
	 * come before run() reaches its loop, or the thread ends at once. Setting it false lets the
	 * current frame finish, then stops the helper threads and unloads the sounds.
	 */
	private volatile boolean _isGameRunning;
	private boolean _isPaused;
	private boolean _isLoading;
	/**
	 * Set by restart() and consumed once by loop(), so two calls within one frame give a single
	 * restart.
	 */
	private boolean _isRestartRequested;
	/**
	 * Set by onBackPressed() and consumed once by loop(); two presses within one frame count as
	 * one.
	 */
	private boolean _isBackPressed;
	/**
	 * Touch queue filled by the threads that call addEvent(). Every access locks the list itself.
	 */
	private ArrayList<BlewEvent> _events = new ArrayList<BlewEvent>();

	/**
	 * _step is the screen on show, _stepToLoad the one asked for and _loadedStep the one built.
	 * ServerCallerThread writes both _step and _stepToLoad (141), so the built screen is kept
	 * apart.
	 */
	private int _step = 1000;
	private int _stepToLoad = 1000;
	/**
	 * Starts at 0 while _stepToLoad is 1000, so the first frame that finds player settings loads
	 * the Menu; unloadScreen(0) matches no case and frees nothing.
	 */
	private int _loadedStep = 0;
	/**
	 * Base used by the town and the defense line. It is saved from the town when the town unloads
	 * and reset to 0 whenever the Menu loads.
	 */
	private int _curBaseId = 0;
	/**
	 * Step the Account screen was opened from, so that back returns there; it starts at the Menu.
	 */
	private int _accountPreviousStep = 1000;
	private GameFullSettings _gameFullSettings;

	private MediaHandler _mediaHandler = new MediaHandler();
	private BillingHelper _billingHelper;
	private BlewSession _blewSession;
	private ServerCallerThread _serverCallerThread;
	private TownDataProcessingThread _townDataProcessingThread;
	private ServiceException _dataTransferError;
	private GameResult _unsavedNormalGameData;
	private OffenseGameResult _unsavedDuelGameData;

	private Loader _loader;
	private LoaderThread _loaderThread;
	private Message _messagePause;
	private MessageTriggerOKCancel _messageExit;
	private MessageTriggerOKCancel _messageDataTransfer;
	private MessageAnimatedTrigger _messageConfirm;
	private MessageAnimatedTrigger _messageUpdate;
	private MessageProgress _messageProgress;
	/**
	 * Last status given to the progress message; startProgressAlert compares against it to skip
	 * rebuilding the same text.
	 */
	private String _progressStatus;

	private Menu _menu;
	private StoryMode _storyMode;
	private StoryModeMap _storyModeMap;
	private StoryModeTowers _storyModeTowers;
	private StoryModeSkills _storyModeSkills;
	private Tutorial _tutorial;
	private Skirmish _skirmish;
	private CtrlBoardTowers _ctrlBoardTowers;
	private CtrlBoardSkills _ctrlBoardSkills;
	private World _world;
	private Town _town;
	private WorldDefenseLine _worldDefenseLine;
	private WorldOffenseLine _worldOffenseLine;
	private ArsenalAchievements _arsenalAchievements;
	private Account _account;
	private BlewPointsPurchase _blewPointsPurchase;

	/**
	 * Only stores the textures and the panel. Everything that needs a Context is built later in
	 * run(), on this thread; surfaceHolder is not kept.
	 */
	public BlewTDThread(Textures textures, SurfaceHolder surfaceHolder, OpenGLSurface panel) {
		_textures = textures;
		_panel = panel;
	}

	@Override
	public void run() {
		// This Context is later cast to Activity, so the panel must belong to an Activity.
		_context = _panel.getContext();
		_resources = _panel.getResources();
		_mediaHandler.load(_context);
		_mediaHandler.addGameSounds(_context);
		_loader = new Loader();
		_loader.load(_textures, _context, _resources, this);
		_messagePause = new Message();
		_messagePause.load(_textures, _resources, new Location(65, 430));
		// The pause message gets its text once here and is only shown or hidden later; the other
		// messages get their text each time they are displayed.
		_messagePause.display(_textures, "Paused", Constants.MESSAGE_ERROR_TEXT_PAINT, _resources);
		_messageExit = new MessageTriggerOKCancel();
		_messageExit.load(_textures, _resources, new Location(65, 430));
		_messageDataTransfer = new MessageTriggerOKCancel();
		_messageDataTransfer.load(_textures, _resources, new Location(65, 430));
		_messageConfirm = new MessageAnimatedTrigger(_textures, _resources, 130, 1, "message_hometown", false, new Location(65, 430), new Location(130, 478));
		_messageUpdate = new MessageAnimatedTrigger(_textures, _resources, 130, 1, "message_hometown", false, new Location(65, 430), new Location(130, 478));
		_messageProgress = new MessageProgress();
		_messageProgress.load(_textures, _resources, new Location(320, 800));

		_townDataProcessingThread = new TownDataProcessingThread(_context, this);
		_serverCallerThread = new ServerCallerThread(this, _textures, _panel, _townDataProcessingThread);
		_blewSession = new BlewSession(_serverCallerThread, this);
		// The session is built with the caller thread, and the caller gets the session back here;
		// start() comes only after this, so the session is in place when the caller thread begins.
		_serverCallerThread.set_session(_blewSession);
		_billingHelper = new BillingHelper(_context);
		_unsavedNormalGameData = DataService.loadLastGameResults(_context);
		_unsavedDuelGameData = DataService.loadLastDuelGameResults(_context);
		_serverCallerThread.start();

		// Without a stored name the player registers first; login starts once the name is set.
		String userName = DataService.loadUsername(_context);
		if (userName == null || "".equals(userName)) {
			((Activity)_context).runOnUiThread(new Runnable() {
				public void run() {
					((Activity)_context).startActivityForResult(new Intent(_context, BlewRegistration.class), 1);
				}
			});
		} else {
			_blewSession.set_userName(userName);
		}

		// elapsed is measured between the starts of two iterations, so it covers the 30 ms sleep
		// plus the frame's work: 8 ms of work gives about 38 ms.
		long lastTime = System.currentTimeMillis();
		while (_isGameRunning) {
			long now = System.currentTimeMillis();
			try {
				// While a LoaderThread is alive the screens are half built, so no update or touch
				// reaches them.
				if (_loaderThread == null || !_loaderThread.isAlive()) {
					loop(now - lastTime);
				} else {
					// touches made during a screen change are dropped
					takeEvents();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			lastTime = now;
			// A render is requested on every iteration, including during loading, so the Loader
			// keeps being drawn.
			_panel.requestRender();
			try {
				sleep(FRAME_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		_serverCallerThread.stopThread();
		_townDataProcessingThread.set_isRunning(false);
		_mediaHandler.unload();
	}

	/**
	 * One frame: back, touches, restart, the step asked for (the Menu waits for the player
	 * settings), then the update of the screen on show.
	 */
	private void loop(long elapsed) {
		// Back is handled before the touches of the same frame.
		if (_isBackPressed) {
			_isBackPressed = false;
			back();
		}
		for (BlewEvent event : takeEvents()) {
			// Touches taken while _isLoading is set are discarded, not kept for later.
			if (!_isLoading) {
				handleEvent(event.get_x(), event.get_y(), event.get_action());
			}
		}
		if (_isRestartRequested) {
			_isRestartRequested = false;
			// a story level is read again, so a level just won pays its rewards once
			if (_gameFullSettings.get_gameType() == 1) {
				_gameFullSettings = new GameFullSettings(_gameFullSettings.get_levelId(), _blewSession.get_playerSettings(), _context);
			}
			// From 20 to 20: the running World is unloaded and a new one is built from
			// _gameFullSettings.
			startLoader(20, 20);
		} else if (_stepToLoad != _loadedStep && _blewSession.get_playerSettings() != null) {
			startLoader(_loadedStep, _stepToLoad);
		} else {
			update(elapsed);
		}
	}

	/**
	 * Advances the screen on show by elapsed ms. Steps without a case, such as the menus and
	 * boards, get no per-frame update, while the two animated messages update on every step.
	 */
	private void update(long elapsed) {
		switch (_step) {
		case 20:
			// While paused the World gets no time; lastTime still moves each frame, so the paused
			// span is never handed to it later.
			if (!_isPaused && _world != null) {
				_world.setDeltaTimeMs(elapsed);
				_world.update();
			}
			break;
		case 90: _storyMode.update(elapsed); break;
		case 70: _tutorial.update(); break;
		case 130: _town.update(elapsed); break;
		case 140: _worldDefenseLine.update(elapsed); break;
		case 141: if (_worldOffenseLine != null) _worldOffenseLine.update(elapsed); break;
		}
		_messageConfirm.update(elapsed);
		_messageUpdate.update(elapsed);
	}

	/**
	 * The global messages take a touch first, then the screen on show.
	 */
	private void handleEvent(float x, float y, int action) {
		// While the data transfer message shows, every touch goes to it, even when it gives no
		// answer yet (0).
		if (_messageDataTransfer.get_isVisible()) {
			int answer = _messageDataTransfer.handleEvent(x, y, action);
			if (answer != 0) {
				_messageDataTransfer.set_isVisible(false);
				// OK replays the failed call; Cancel drops it and the wait for it.
				if (answer == 1) {
					_serverCallerThread.set_userRequestsRetry(true);
				} else {
					_blewSession.set_isSyncSave(false);
				}
				// In both cases the caller thread's awaiting flag is cleared.
				_serverCallerThread.set_awaitingUserResponse(false);
			}
			return;
		}
		if (_messageExit.get_isVisible()) {
			int answer = _messageExit.handleEvent(x, y, action);
			if (answer != 0) {
				_messageExit.set_isVisible(false);
			}
			// The game is left as lost, without a scoreboard.
			if (answer == 1) {
				_world.endGame(2);
				// A story game (type 1) returns to StoryMode (90), and any other game type returns
				// to Skirmish (30); the load starts on the next frame through loop().
				_stepToLoad = _gameFullSettings.get_gameType() == 1 ? 90 : 30;
			}
			return;
		}
		// The confirm and update messages take the touch, but their answers are not used here.
		if (_messageConfirm.get_isVisible()) {
			_messageConfirm.handleEvent(x, y, action, _mediaHandler);
			return;
		}
		if (_messageUpdate.get_isVisible()) {
			_messageUpdate.handleEvent(x, y, action, _mediaHandler);
			return;
		}
		// 0 means no change. It also stays 0 for a step without a case and for the World while
		// paused.
		int code = 0;
		switch (_step) {
		case 1000: code = _menu.handleEvent(x, y, action, _mediaHandler); break;
		case 90: code = _storyMode.handleEvent(x, y, action, _mediaHandler); break;
		case 91: code = _storyModeMap.handleEvent(x, y, action, _mediaHandler); break;
		case 92: code = _storyModeTowers.handleEvent(_textures, x, y, action, _mediaHandler); break;
		case 93: code = _storyModeSkills.handleEvent(_textures, x, y, action, _mediaHandler); break;
		case 70: code = _tutorial.handleEvent(x, y, action, _mediaHandler); break;
		case 30: code = _skirmish.handleEvent(x, y, action, _mediaHandler); break;
		case 61: code = _ctrlBoardTowers.handleEvent(_textures, x, y, action, _mediaHandler); break;
		case 62: code = _ctrlBoardSkills.handleEvent(_textures, x, y, action, _mediaHandler); break;
		case 20: if (!_isPaused) code = _world.handleEvent(x, y, action); break;
		case 130: code = _town.handleEvent(x, y, action, _mediaHandler); break;
		case 140: code = _worldDefenseLine.handleEvent(x, y, action, _mediaHandler); break;
		case 141: if (_worldOffenseLine != null) code = _worldOffenseLine.handleEvent(x, y, action); break;
		case 5: code = _arsenalAchievements.handleEvent(_textures, x, y, action, _mediaHandler); break;
		case 8000: code = _account.handleEvent(x, y, action, _mediaHandler); break;
		case 999: code = _blewPointsPurchase.handleEvent(x, y, action, _mediaHandler); break;
		}
		// Every nonzero code not listed below is taken as the step to load.
		switch (code) {
		case 0:
		case 110:
		case 120:
			// no screen for these
			break;
		// Only the screen on show drops its tutorial page; a step other than 20, 130, 140 or 141
		// ignores this code.
		case 73742:
			// the last tutorial page was closed
			if (_step == 20) _world.unloadTutorialPage();
			if (_step == 130) _town.unloadTutorialPage();
			if (_step == 140) _worldDefenseLine.unloadTutorialPage();
			if (_step == 141) _worldOffenseLine.unloadTutorialPage();
			break;
		case 99901:
		case 99902:
			// The purchase goes through the billing helper, which may refuse it.
			if (!_billingHelper.launchPurchaseFlow((Activity)_context, code == 99901 ? "blewpoints_100" : "blewpoints_500", _blewSession.get_userName())) {
				_blewPointsPurchase.get_messageTrigger().display("Purchase not completed", _resources);
			}
			break;
		default:
			// StoryMode answers with the id of the level picked.
			if (_step == 90 && code != 1000) {
				_gameFullSettings = new GameFullSettings(code, _blewSession.get_playerSettings(), _context);
				code = 91;
			}
			// A code equal to the step on show changes nothing, because _stepToLoad then matches
			// _loadedStep and loop() starts no load.
			_stepToLoad = code;
			break;
		}
	}

	/**
	 * Android back: each screen goes where its own back button goes; the game and the duel ask
	 * first.
	 */
	private void back() {
		switch (_step) {
		// The answer comes back through handleEvent; OK there ends the game.
		case 20: _messageExit.display("Do you want to leave the game?", _resources); break;
		// The offense line's own confirm message takes the answer.
		case 141: _worldOffenseLine.get_messageConfirm().display("Are you sure you wish to resign?", _resources); break;
		case 91: _stepToLoad = 90; break;
		case 92: _stepToLoad = 91; break;
		case 93: _stepToLoad = 92; break;
		case 61: _stepToLoad = 30; break;
		case 62: _stepToLoad = 61; break;
		case 140: _stepToLoad = 130; break;
		// Account returns to the step it was opened from, as stored by loadScreen.
		case 8000: _stepToLoad = _accountPreviousStep; break;
		// Every step without a case goes to the Menu. On the Menu itself _stepToLoad stays equal
		// to _loadedStep, so nothing reloads.
		default: _stepToLoad = 1000; break;
		}
	}

	/**
	 * The screen change runs on a LoaderThread, so the renderer shows the Loader meanwhile.
	 */
	private void startLoader(final int fromStep, final int toStep) {
		// _isLoading is set before the thread exists, so loop() drops touches from this point on.
		_isLoading = true;
		_loaderThread = new LoaderThread(_loader, new Runnable() {
			public void run() {
				// If unloading or loading throws, step stays toStep, and that step is still
				// recorded as shown and loaded.
				int step = toStep;
				try {
					unloadScreen(fromStep);
					step = loadScreen(fromStep, toStep);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// _step and _loadedStep are set together, so loop() finds _stepToLoad equal to
				// _loadedStep and starts no further load. The skills redirect keeps this true by
				// setting _stepToLoad to 20 as well.
				_step = step;
				_loadedStep = step;
				// Every screen change clears the pause.
				unpause();
				_isLoading = false;
			}
		});
		_loaderThread.start();
	}

	/**
	 * Frees the screen of a step and nulls its field. A step without a case, such as 0 on the
	 * first load, does nothing.
	 */
	private void unloadScreen(int step) {
		switch (step) {
		case 1000: _menu.unload(_textures); _menu = null; break;
		case 90: _storyMode.unload(_textures); _storyMode = null; break;
		case 91: _storyModeMap.unload(_textures); _storyModeMap = null; break;
		case 92: _storyModeTowers.unload(_textures); _storyModeTowers = null; break;
		case 93: _storyModeSkills.unload(_textures); _storyModeSkills = null; break;
		case 70: _tutorial.unload(_textures); _tutorial = null; break;
		case 30:
			// the settings picked here are played after the two control boards
			_gameFullSettings = _skirmish.get_gameFullSettings();
			_skirmish.unload(_textures);
			_skirmish = null;
			break;
		case 61: _ctrlBoardTowers.unload(_textures); _ctrlBoardTowers = null; break;
		case 62: _ctrlBoardSkills.unload(_textures); _ctrlBoardSkills = null; break;
		case 20: _world.unload(_textures); _world = null; break;
		// The base id is saved before the town goes, so the defense line and a later town open the
		// same base.
		case 130: _curBaseId = _town.get_curBaseId(); _town.unload(_textures); _town = null; break;
		case 140: _worldDefenseLine.unload(_textures); _worldDefenseLine = null; break;
		case 141: _worldOffenseLine.unload(_textures); _worldOffenseLine = null; break;
		case 5: _arsenalAchievements.unload(_textures); _arsenalAchievements = null; break;
		case 8000: _account.unload(_textures); _account = null; break;
		case 999: _blewPointsPurchase.unload(_textures); _blewPointsPurchase = null; break;
		}
	}

	/**
	 * Builds the screen of a step and returns the step shown: StoryModeSkills without skills goes
	 * straight to the game.
	 */
	private int loadScreen(int fromStep, int step) {
		switch (step) {
		case 1000:
			_curBaseId = 0;
			_menu = new Menu();
			_menu.load(_textures, _resources, _context, this);
			break;
		case 90:
			_storyMode = new StoryMode();
			_storyMode.load(_textures, _context, _resources, this, _panel);
			break;
		case 91:
			_storyModeMap = new StoryModeMap();
			_storyModeMap.load(_textures, _context, _resources, _gameFullSettings, this);
			break;
		case 92:
			_storyModeTowers = new StoryModeTowers();
			_storyModeTowers.load(_textures, _context, _resources, _gameFullSettings, this);
			break;
		case 93:
			_storyModeSkills = new StoryModeSkills();
			// When load returns false there are no skills to pick. _stepToLoad becomes 20 so that
			// loop() will not retry 93, the World is built in the same load, and 20 is returned as
			// the step shown.
			if (!_storyModeSkills.load(_textures, _context, _resources, _gameFullSettings, this)) {
				_storyModeSkills = null;
				_stepToLoad = 20;
				return loadScreen(fromStep, 20);
			}
			break;
		case 70:
			_tutorial = new Tutorial();
			_tutorial.set_resources(_resources);
			_tutorial.load(_textures);
			break;
		case 30:
			_skirmish = new Skirmish();
			_skirmish.set_resources(_resources);
			_skirmish.load(_textures, _context, this);
			break;
		case 61:
			_ctrlBoardTowers = new CtrlBoardTowers();
			_ctrlBoardTowers.load(_textures, _context, _resources, this);
			break;
		case 62:
			_ctrlBoardSkills = new CtrlBoardSkills();
			_ctrlBoardSkills.load(_textures, _context, _resources, this);
			break;
		case 20:
			// A skirmish plays with the toolbars the player just set
			if (_gameFullSettings.get_gameType() != 1) {
				// A story game (type 1) keeps the toolbar built by its own settings.
				_gameFullSettings.set_toolbarComponents(_blewSession.get_playerSettings().get_hero().get_toolbarComponents());
			}
			_world = new World();
			_world.setResources(_resources);
			_world.load(_panel, _textures, _context, _gameFullSettings, _mediaHandler, this);
			break;
		case 130:
			_town = new Town(_panel, _textures, _context, this, _curBaseId);
			_town.set_mediaHandler(_mediaHandler);
			// the windows reach the town through get_town()
			_town.loadWindows();
			break;
		case 140:
			_worldDefenseLine = new WorldDefenseLine(_textures, _context, this, _curBaseId);
			_worldDefenseLine.set_mediaHandler(_mediaHandler);
			break;
		case 141:
			_worldOffenseLine = new WorldOffenseLine(_panel, _textures, _context, this, _mediaHandler);
			break;
		case 5:
			_arsenalAchievements = new ArsenalAchievements();
			_arsenalAchievements.load(_textures, _context);
			break;
		case 8000:
			// fromStep is recorded so back returns there. For an Account opened from the Menu this
			// is 1000.
			_accountPreviousStep = fromStep;
			_account = new Account(fromStep);
			_account.load(_textures, _context, this);
			break;
		case 999:
			_blewPointsPurchase = new BlewPointsPurchase();
			_blewPointsPurchase.load(_textures, _resources, _context, this);
			break;
		}
		return step;
	}

	public void addEvent(BlewEvent event) {
		synchronized (_events) {
			_events.add(event);
		}
	}

	private ArrayList<BlewEvent> takeEvents() {
		synchronized (_events) {
			// The copy and the clear happen under one lock, so an event added in between is
			// neither lost nor handled twice.
			ArrayList<BlewEvent> events = new ArrayList<BlewEvent>(_events);
			_events.clear();
			return events;
		}
	}

	/**
	 * Android back, from the UI thread; handled on the next frame.
	 */
	public void onBackPressed() {
		_isBackPressed = true;
	}

	public void pause() {
		// While set, the World gets no update and no touches, and every screen change clears it
		// through unpause().
		_isPaused = true;
		_messagePause.set_isVisible(true);
	}

	public void unpause() {
		_isPaused = false;
		_messagePause.set_isVisible(false);
	}

	public boolean getGamePaused() {
		return _isPaused;
	}

	/**
	 * The current game starts again with the same settings, on the next frame.
	 */
	public void restart() {
		// A story game rebuilds its settings from the level id before the reload; any other game
		// reuses _gameFullSettings as it is.
		_isRestartRequested = true;
	}

	public void setGameRunning(boolean isGameRunning) {
		_isGameRunning = isGameRunning;
	}

	/**
	 * Called every 100 ms while a sync save runs, so it only rebuilds on a new status.
	 */
	public void startProgressAlert(String status) {
		// The same status on a visible message does nothing; a new status or a hidden message
		// rebuilds the text. status must not be null, since equals is called on it.
		if (!_messageProgress.get_isVisible() || !status.equals(_progressStatus)) {
			_progressStatus = status;
			_messageProgress.create(status, Constants.MESSAGE_ERROR_TEXT_PAINT, _resources);
			_messageProgress.set_isVisible(true);
		}
	}

	public void stopProgressAlert() {
		_messageProgress.set_isVisible(false);
	}

	/**
	 * The answer goes back to ServerCallerThread: OK retries, Cancel gives up.
	 */
	public void transferAlert(String message, boolean shouldBeSolved) {
		// The answer is read in handleEvent: OK asks the caller thread to retry and Cancel gives
		// up.
		_messageDataTransfer.set_shouldBeSolved(shouldBeSolved);
		_messageDataTransfer.display(message, _resources);
	}

	public void transferAlert(String message) {
		// Same as transferAlert(message, false).
		transferAlert(message, false);
	}

	public void set_appVersion(String appVersion) { _appVersion = appVersion; }
	public String get_appVersion() { return _appVersion; }

	public int get_step() { return _step; }
	/**
	 * Changes the screen on show without any load; _loadedStep and _stepToLoad are left as they
	 * were.
	 */
	public void set_step(int step) { _step = step; }
	/**
	 * The load starts on the next frame, once the session has player settings.
	 */
	public void set_stepToLoad(int stepToLoad) { _stepToLoad = stepToLoad; }
	public boolean get_isLoading() { return _isLoading; }
	public LoaderThread get_loaderThread() { return _loaderThread; }

	public MediaHandler get_mediaHandler() { return _mediaHandler; }
	public BillingHelper get_billingHelper() { return _billingHelper; }
	public void set_billingHelper(BillingHelper billingHelper) { _billingHelper = billingHelper; }
	public BlewSession get_blewSession() { return _blewSession; }
	public OpenGLSurface get_panel() { return _panel; }
	public Textures get_textures() { return _textures; }
	public TownDataProcessingThread get_townDataProcessingThread() { return _townDataProcessingThread; }
	public ServerCallerThread get_serverCallerThread() { return _serverCallerThread; }
	public ServiceException get_dataTransferError() { return _dataTransferError; }
	public void set_dataTransferError(ServiceException dataTransferError) { _dataTransferError = dataTransferError; }
	public GameResult get_unsavedNormalGameData() { return _unsavedNormalGameData; }
	public void set_unsavedNormalGameData(GameResult unsavedNormalGameData) { _unsavedNormalGameData = unsavedNormalGameData; }
	public OffenseGameResult get_unsavedDuelGameData() { return _unsavedDuelGameData; }
	public void set_unsavedDuelGameData(OffenseGameResult unsavedDuelGameData) { _unsavedDuelGameData = unsavedDuelGameData; }

	public Menu get_menu() { return _menu; }
	public StoryMode get_storyMode() { return _storyMode; }
	public StoryModeMap get_storyModeMap() { return _storyModeMap; }
	public StoryModeTowers get_storyModeTowers() { return _storyModeTowers; }
	public StoryModeSkills get_storyModeSkills() { return _storyModeSkills; }
	public Tutorial get_tutorial() { return _tutorial; }
	public Skirmish get_skirmish() { return _skirmish; }
	public World get_world() { return _world; }
	public Town get_town() { return _town; }
	public WorldDefenseLine get_worldDefenseLine() { return _worldDefenseLine; }
	public WorldOffenseLine get_worldOffenseLine() { return _worldOffenseLine; }
	public int get_curBaseId() { return _curBaseId; }
	public ArsenalAchievements get_arsenalAchievements() { return _arsenalAchievements; }
	public CtrlBoardTowers get_ctrlBoardTowers() { return _ctrlBoardTowers; }
	public CtrlBoardSkills get_ctrlBoardSkills() { return _ctrlBoardSkills; }
	public Account get_account() { return _account; }
	public BlewPointsPurchase get_blewPointsPurchase() { return _blewPointsPurchase; }

	public Message get_messagePause() { return _messagePause; }
	public MessageTriggerOKCancel get_messageExit() { return _messageExit; }
	public MessageTriggerOKCancel get_messageDataTransfer() { return _messageDataTransfer; }
	public MessageAnimatedTrigger get_messageConfirm() { return _messageConfirm; }
	public MessageAnimatedTrigger get_messageUpdate() { return _messageUpdate; }
	public MessageProgress get_messageProgress() { return _messageProgress; }
}
