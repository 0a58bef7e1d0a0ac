/*
 * Runs one game session: it builds the board, the creature pool, skills and toolbars from
 * GameFullSettings and the player's hero, then advances and draws them each frame and turns
 * touches into building, selling, upgrading and skill use. The caller must call setResources
 * before load, because load reads _resources but never sets it. After that it should call
 * setDeltaTimeMs before each update, since every timer here grows by _deltaTimeMs. Hero energy,
 * mana and lives, the current selection, the pending build choice and the pending skill are shared
 * by update, handleEvent and endGame. endGame stores the result and shows the scoreboard. unload
 * then releases textures and nulls almost every field.
 */
package torroZo.game.lite.BlewTD.business;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.basicElements.IntroPage;
import torroZo.game.lite.BlewTD.business.basicElements.Message;
import torroZo.game.lite.BlewTD.business.basicElements.MessageAnimatedTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.ScoreBoard;
import torroZo.game.lite.BlewTD.business.basicElements.TutorialPage;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.skills.Skill;
import torroZo.game.lite.BlewTD.business.skills.SkillHandler;
import torroZo.game.lite.BlewTD.business.structures.Generator;
import torroZo.game.lite.BlewTD.business.structures.GeneratorAll;
import torroZo.game.lite.BlewTD.business.structures.PodTower;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarCreature;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarGenerator;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarMain;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarTower;
import torroZo.game.lite.BlewTD.business.topbar.TopBarWorld;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;
import java.util.Iterator;

public class World {
	/**
	 * Both time values are only stored for the caller; nothing in this class computes them, and
	 * update reads only _deltaTimeMs.
	 */
	private long _lastTimeMs;
	private long _deltaTimeMs;
	private Resources _resources;
	private Context _context;
	private BlewTDThread _thread;
	private MediaHandler _mediaHandler;
	private Hero _hero;
	private Board _board;
	/**
	 * A fixed pool of 100 creature slots filled by loadCreatures; waves reload dead slots in place
	 * rather than adding entries, so index positions 0 to 99 are assumed throughout.
	 */
	private ArrayList<Creature> _creatures;
	private ArrayList<Tower> _towers;
	private ArrayList<Generator> _generators;
	private ArrayList<BaseTextMotion> _baseTextMotions;
	private ArrayList<Skill> _skills;
	/**
	 * Receives this World in every activate, deactivate and triggerSkillLaunch call, so the skill
	 * logic can reach the world's state directly.
	 */
	private SkillHandler _skillHandler = new SkillHandler();
	private TopBarWorld _topBar = new TopBarWorld();
	private ToolBarMain _toolBarMain = new ToolBarMain();
	private ToolBarTower _toolBarTower = new ToolBarTower();
	private ToolBarGenerator _toolBarGenerator = new ToolBarGenerator();
	private ToolBarCreature _toolBarCreature = new ToolBarCreature();
	private Message _message;
	private ScoreBoard _scoreBoard;
	private TutorialPage _tutorialPage;
	private IntroPage _introPage;
	private MessageAnimatedTrigger _messageAchievement;
	private MessageAnimatedTrigger _messageLevelUp;
	private MessageAnimatedTrigger _messageMapUnlocked;
	private MessageAnimatedTrigger _messageInfoBoard;
	private ResourceHolder _resourceHolder;
	private GameFullSettings _gameFullSettings;
	private int _gameRules;
	private Textures _textures;
	private DamageDisplay _damageDisplay;
	/**
	 * Holds a Tower, Generator or Creature, whichever was tapped last. update and handleEvent cast
	 * it according to which toolbar is open, so it must match the open toolbar.
	 */
	private Object _selectedObject;	
	/**
	 * The skill picked in the top bar; update drops it once it is neither activated nor
	 * displaying. _nextSkillId 0 means no pick.
	 */
	private Skill _nextSkill;
	private int _nextSkillId;
	/**
	 * Class id of the structure chosen in the main toolbar; 0 means nothing is waiting to be built
	 * on the next tap of an empty pod.
	 */
	private int _nextTowerClassId = 0;
	/**
	 * Chooses what a pending build creates: 91 builds a Tower and 92 a Generator; any other value
	 * makes a pod tap clear the selection instead.
	 */
	private int _nextTowerDesc = 0;
	/**
	 * Only stored and returned through the accessors; no logic here reads it.
	 */
	private int _state;
	/**
	 * Set at the end of endGame; once true, touches that no message or tutorial page takes are
	 * routed to the scoreboard.
	 */
	private boolean _isOver = false;
	/**
	 * Reset when each wave starts and incremented once per creature that leaks or dies; nothing in
	 * this class reads it.
	 */
	private int _ctrCreatureDead = 0;
	/**
	 * Number of waves started so far, 0 before the first. It also serves as the 0-based index of
	 * the next wave in get_waves().
	 */
	private int _curWave;
	/**
	 * update does nothing while this is true; load clears it only as its last step, so update
	 * never sees half-built state.
	 */
	private boolean _isLoading = true;
	/**
	 * This field, _waitTime and _isReadyForWave are only reached through their accessors; no logic
	 * here uses them.
	 */
	private long _waitInterpolation = 0;
	private long _waitTime = 3000;
	private boolean _isReadyForWave = false;
	/**
	 * Sum of get_experience() over killed creatures. On victory in game type 2, endGame scales it
	 * by difficulty before awarding it.
	 */
	private int _xpGain = 0;
	/**
	 * Guard that makes endGame run its body at most once, even when several creatures empty the
	 * hero's lives in one frame.
	 */
	private boolean _isFinalCalculations = false;

	/**
	 * Feed the scoreboard's "Kill count: killed/spawned" line: each creature loaded by
	 * loadNextWave counts as spawned, and each creature reporting is_isFailed counts as killed.
	 */
	private int _creatureCounter = 0;
	private int _creatureKilledCounter = 0;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, taken at the end of load and at the
	 * start of endGame; their difference gives the time played.
	 */
	private long _beginTimer = 0;
	private long _endTimer = 0;

	/**
	 * Creates only the empty lists, the message and the scoreboard; everything that needs
	 * textures, resources or settings is built in load.
	 */
	public World () {
		_creatures = new ArrayList<Creature>();
		_towers = new ArrayList<Tower>();
		_generators = new ArrayList<Generator>();
		_baseTextMotions = new ArrayList<BaseTextMotion>();
		_skills = new ArrayList<Skill>();
		_message = new Message();
		_scoreBoard = new ScoreBoard();
		_isLoading = true;
	}
	
	/**
	 * Stored for the caller only; the frame step inside this class uses _deltaTimeMs, not this
	 * value.
	 */
	public void setLastTimeMs(long pLastTimeMs) {
		this._lastTimeMs = pLastTimeMs;
	}
	
	public long getLastTimeMs() {
		return _lastTimeMs;
	}
	
	/**
	 * Must be set before each update call; every interpolation timer, creature, tower, skill and
	 * message is advanced by this amount.
	 */
	public void setDeltaTimeMs(long pDeltaTimeMs) {
		this._deltaTimeMs = pDeltaTimeMs;
	}
		
	public long getDeltaTimeMs() {
		return _deltaTimeMs;
	}
		
	/**
	 * Has to be called before load, which passes _resources to nearly every component it builds.
	 */
	public void setResources(Resources resources) {
		this._resources = resources;
	}
	
	public Resources getResources() {
		return _resources;
	}
	
	public void set_board(Board pBoard) {
		this._board = pBoard;
	}
	
	public Board get_board() {
		return _board;
	}
	
	public void set_hero(Hero pHero) {
		this._hero = pHero;
	}
	
	public Hero get_hero() {
		return _hero;
	}
	
	/**
	 * Replacing the list changes the creature pool itself; loadNextWave and
	 * getFreeCreaturePosition index slots 0 to 99, so a replacement needs at least 100 entries.
	 */
	public void setCreatures(ArrayList<Creature> pCreatures) {
		this._creatures = pCreatures;
	}
	
	public ArrayList<Creature> getCreatures() {
		return _creatures;
	}
	
	/**
	 * The tower list is also handed to no one else here, but handleEvent finds towers in it by
	 * position and hash code, so a replacement must hold the towers standing on the board.
	 */
	public void setTowers(ArrayList<Tower> pTower) {
		this._towers = pTower;
	}
	
	public ArrayList<Tower> getTowers() {
		return _towers;
	}
	
	public void set_generators(ArrayList<Generator> pGenerators) {
		this._generators = pGenerators;
	}
	
	public ArrayList<Generator> get_generators() {
		return _generators;
	}
	
	public void set_baseTextMotion(ArrayList<BaseTextMotion> pBaseTextMotion) {
		this._baseTextMotions = pBaseTextMotion;
	}
	
	public ArrayList<BaseTextMotion> get_baseTextMotion() {
		return _baseTextMotions;
	}

	/**
	 * Returns the live list that update advances each frame and the top bar displays.
	 */
	public ArrayList<Skill> get_skills() {
		return _skills;
	}

	public void set_topBar(TopBarWorld pTopBar) {
		this._topBar = pTopBar;
	}
	
	public TopBarWorld get_topBar() {
		return _topBar;
	}
	
	public void setToolBar(ToolBarMain pToolBar) {
		this._toolBarMain = pToolBar;
	}
	
	public ToolBarMain getToolBar() {
		return _toolBarMain;
	}

	public void set_toolBarTower(ToolBarTower pToolBarTower) {
		this._toolBarTower = pToolBarTower;
	}
	
	public ToolBarTower get_toolBarTower() {
		return _toolBarTower;
	}

	public void set_toolBarGenerator(ToolBarGenerator pToolBarGenerator) {
		this._toolBarGenerator = pToolBarGenerator;
	}
	
	public ToolBarGenerator get_toolBarGenerator() {
		return _toolBarGenerator;
	}
	
	public void set_toolBarCreature(ToolBarCreature pToolBarCreature) {
		this._toolBarCreature = pToolBarCreature;
	}
	
	public ToolBarCreature get_toolBarCreature() {
		return _toolBarCreature;
	}

	/**
	 * Setting the id alone does not change _nextSkill; handleEvent keeps both in step.
	 */
	public void set_nextSkillId(int _nextSkillId) {
		this._nextSkillId = _nextSkillId;
	}

	public int get_nextSkillId() {
		return _nextSkillId;
	}

	public void set_nextSkill(Skill _nextSkill) {
		this._nextSkill = _nextSkill;
	}

	public Skill get_nextSkill() {
		return _nextSkill;
	}
	
	public void set_nextTowerDesc(int pNextTowerDesc) {
		this._nextTowerDesc = pNextTowerDesc;
	}
	
	public int get_nextTowerDesc() {
		return _nextTowerDesc;
	}

	public int get_gameRules() {
		return _gameRules;
	}

	public void set_message(Message pMessage) {
		this._message = pMessage;
	}
	
	public Message get_message() {
		return _message;
	}
	
	public void set_scoreBoard(ScoreBoard pScoreBoard) {
		this._scoreBoard = pScoreBoard;
	}
	
	public ScoreBoard get_scoreBoard() {
		return _scoreBoard;
	}
	
	public void set_tutorialPage(TutorialPage pTutorialPage) {
		this._tutorialPage = pTutorialPage;
	}
	
	public TutorialPage get_tutorialPage() {
		return _tutorialPage;
	}

	public IntroPage get_introPage() {
		return _introPage;
	}

	public void set_introPage(IntroPage _introPage) {
		this._introPage = _introPage;
	}

	public void set_messageAchievement(MessageAnimatedTrigger pMessageAchievement) {
		this._messageAchievement = pMessageAchievement;
	}
	
	public MessageAnimatedTrigger get_messageAchievement() {
		return _messageAchievement;
	}
	
	public void set_messageLevelUp(MessageAnimatedTrigger pMessageLevelUp) {
		this._messageLevelUp = pMessageLevelUp;
	}
	
	public MessageAnimatedTrigger get_messageLevelUp() {
		return _messageLevelUp;
	}
	
	public void set_messageMapUnlocked(MessageAnimatedTrigger pMessageMapUnlocked) {
		this._messageMapUnlocked = pMessageMapUnlocked;
	}
	
	public MessageAnimatedTrigger get_messageMapUnlocked() {
		return _messageMapUnlocked;
	}
	
	public void set_messageInfoBoard(MessageAnimatedTrigger pMessageInfoBoard) {
		this._messageInfoBoard = pMessageInfoBoard;
	}
	
	public MessageAnimatedTrigger get_messageInfoBoard() {
		return _messageInfoBoard;
	}

	/**
	 * No code here reads the state; it is kept for the caller.
	 */
	public void set_state(int pState) {
		this._state = pState;
	}
	
	public int get_state() {
		return _state;
	}

	public void set_waitInterpolation(long pWaitInterpolation) {
		this._waitInterpolation = pWaitInterpolation;
	}
	
	public long get_waitInterpolation() {
		return _waitInterpolation;
	}
	
	public void set_waitTime(long pWaitTime) {
		this._waitTime = pWaitTime;
	}

	public long get_waitTime() {
		return _waitTime;
	}

	/**
	 * Only stored and returned; no wave logic here consults it.
	 */
	public void set_isReadyForWave(boolean pIsReadyForWave) {
		this._isReadyForWave = pIsReadyForWave;
	}
	
	public boolean is_isReadyForWave() {
		return _isReadyForWave;
	}

	public void set_resourceHolder(ResourceHolder pResourceHolder) {
		this._resourceHolder = pResourceHolder;
	}
	
	public ResourceHolder get_resourceHolder() {
		return _resourceHolder;
	}

	/**
	 * Setting this true makes handleEvent send touches to the scoreboard, which must already have
	 * been loaded by endGame.
	 */
	public void set_isOver(boolean pIsOver) {
		this._isOver = pIsOver;
	}
	
	public boolean get_isOver() {
		return _isOver;
	}

	public void set_xpGain(int pXpGain) {
		this._xpGain = pXpGain;
	}
	
	public int get_xpGain() {
		return _xpGain;
	}
	
	public void set_context(Context _context) {
		this._context = _context;
	}

	public Context get_context() {
		return _context;
	}
	
	/**
	 * Setting this true makes later endGame calls do nothing.
	 */
	public void set_isFinalCalculations(boolean _isFinalCalculations) {
		this._isFinalCalculations = _isFinalCalculations;
	}

	public boolean get_isFinalCalculations() {
		return _isFinalCalculations;
	}

	public void set_damageDisplay(DamageDisplay _damageDisplay) {
		this._damageDisplay = _damageDisplay;
	}

	public DamageDisplay get_damageDisplay() {
		return _damageDisplay;
	}
	
	/**
	 * Builds the whole session in dependency order: media, messages, resource holder and waves,
	 * skills, toolbars, board, creature pool, then the story-mode pages and rules. The hero comes
	 * from the thread's session, not from a parameter. update stays idle until the last line.
	 */
	public void load(OpenGLSurface panel, Textures textures, Context context, GameFullSettings pGameFullSettings, MediaHandler pMediaHandler, BlewTDThread pThread) {
		this._textures = textures;
		this._context = context;
		this._thread = pThread;
		this._hero = _thread.get_blewSession().get_playerSettings().get_hero();
		this._gameFullSettings = pGameFullSettings;
		this._mediaHandler = pMediaHandler;
		// Media must be loaded and given game sounds before any component built below can play
		// sounds through it.
		_mediaHandler.load(_context);
		_mediaHandler.addGameSounds(_context);
		
		// Both messages are placed at the same spot; the info board message is then reused
		// whenever a type 7 tile is tapped.
		this._message.load(_textures, _resources, new Location(65, 430));
		this._messageInfoBoard = new MessageAnimatedTrigger(_textures, _resources, 120, 1, "message_infoboard", false, new Location(65, 430), new Location(130, 478));
		
		// Game type 2 builds its waves from the holder's creature catalogue, so the holder must
		// exist first; other types build waves from resources and create the holder afterwards.
		if (_gameFullSettings.get_gameType() == 2) {
			_resourceHolder = new ResourceHolder(panel, textures, _context, _gameFullSettings, _resources, _hero.get_enhancementsHandler(), _mediaHandler);
			_gameFullSettings.buildWaves(_resourceHolder.get_creatures(), _resources);
		} else {
			_gameFullSettings.buildWaves(_resources);
			_resourceHolder = new ResourceHolder(panel, textures, _context, _gameFullSettings, _resources, _hero.get_enhancementsHandler(), _mediaHandler);
		}
		
		// Each non-zero entry of the toolbar's skill id array gives one Skill; zeros are empty
		// slots and are skipped.
		for (int i = 0; i < _gameFullSettings.get_toolbarComponents().get_skillIds().length; i++) {
			if (_gameFullSettings.get_toolbarComponents().get_skillIds()[i] != 0) {
				int tempSkillId;
				// Ids below 100 are shifted into the 100+ range, so 5 and 105 both give skill id
				// 105, while an id already at or above 100 is kept.
				if (_gameFullSettings.get_toolbarComponents().get_skillIds()[i] < 100) {
					tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[i] + 100;
				} else {
					tempSkillId = _gameFullSettings.get_toolbarComponents().get_skillIds()[i];
				}
				Skill skill = new Skill(_textures, tempSkillId, _hero.get_enhancementsHandler(), _resources, _context, _mediaHandler, false);
				_skills.add(skill);
			}
		}
		
		// The main toolbar gets the structures offered by this level, plus the resource holder to
		// look up their classes.
		_toolBarMain.load(_textures, _hero, _gameFullSettings.get_toolbarComponents().get_structures(), _resourceHolder, _resources);
		_toolBarTower.load(_textures, _resources);
		_toolBarCreature.load(_textures, _resources);
		_toolBarGenerator.load(_textures, _resources);
		_topBar.load(_textures, _resources, _gameFullSettings.get_toolbarComponents().get_skillIds(), _skills, _hero);
		
		// Cached once here; update and endGame still read the rules from _gameFullSettings
		// directly.
		_gameRules = _gameFullSettings.get_gameRules();

		// The board gets the map, waves, preparation time and rules. Its song name and track count
		// drive the music loaded on the next line.
		_board = new Board(panel, _textures, context, _resources, _gameFullSettings.get_mapId(), _gameFullSettings.get_waves(), _gameFullSettings.get_preparationTime(), _gameFullSettings.get_gameRules());
		_damageDisplay = new DamageDisplay();
		_mediaHandler.loadMusic(_context, _board.get_songName(), _board.get_songTrackCount());
		// Wave and spawn counters start at zero before the 100 empty creature slots are created;
		// load does not clear _creatures first.
		_curWave = 0;		
		loadCreatures();
		_creatureCounter = 0;
		_creatureKilledCounter = 0;
		
		// Game type 1 gets a tutorial page. If create leaves it hidden, it is unloaded at once and
		// set to null, so handleEvent skips it.
		if (_gameFullSettings.get_gameType() == 1) {
			_tutorialPage = new TutorialPage(_textures, _resources, 20, _gameFullSettings.get_tutorialPageCount(), _gameFullSettings.get_levelId());
			_tutorialPage.create(_resources);
			if (!_tutorialPage.get_isVisible()) {
				unloadTutorialPage();
			}
		} else {
			_tutorialPage = null;
		}

		// The intro page exists only in game type 1. handleEvent starts it only in that type, and
		// update guards it against null.
		if (_gameFullSettings.get_gameType() == 1) {
			_introPage = new IntroPage(_textures, _resources, _gameFullSettings);
		}

		// Rule 1 in game type 1 leaves the hero a single life, so the first leaking creature with
		// a positive life cost ends the game.
		if (_gameFullSettings.get_gameType() == 1) {
			switch (_gameFullSettings.get_gameRules()) {
			case 1: // hardcore rule
				_hero.set_lives(1);
				_hero.set_livesMax(1);
				break;
			}
		}
		// The play timer starts only after loading, so load time is not counted in the
		// scoreboard's time played.
		_beginTimer = System.currentTimeMillis();
		// Cleared last so update cannot run against components that are still null.
		_isLoading = false;
	}
	
	/**
	 * One frame: board, creatures, towers, skills, generators, rule 1 walls, floating texts,
	 * messages, toolbars, damage flash, wave counter and intro page, each advanced by
	 * _deltaTimeMs. Creature outcomes are settled before towers fire, so a creature that leaked or
	 * died this frame is already dying when towers get the list.
	 */
	public void update() {
		if (!_isLoading) {
			// Skipped entirely until load has finished.
			_board.update(_deltaTimeMs);
			if (_creatures != null) {
				// Index loop over the fixed pool. Dead slots are skipped; dying ones only play
				// their death animation.
				for (int i = 0; i < _creatures.size(); i++) {
					Creature creature; 
					// If reading a slot throws, the whole update returns, so towers, generators
					// and the rest are not advanced in that frame.
					try {
						creature = _creatures.get(i);
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
					// A dying creature only advances its death sprite timer and is drawn; its
					// outcome was already counted when it was set dying.
					if (creature.get_isDying()) {
						creature.set_spriteDyingInterpolation(creature.get_spriteDyingInterpolation() + _deltaTimeMs);
						creature.draw();
					} else if (!creature.is_isDead()) {
						// Movement and sprite timers advance before creature.update, which may
						// return a floating effect text to show.
						creature.setMvtInterpolation(creature.getMvtInterpolation() + _deltaTimeMs);
						creature.setSpriteInterpolation(creature.getSpriteInterpolation() + _deltaTimeMs);

						BaseTextMotion effectMessage = creature.update(_deltaTimeMs, _mediaHandler);
						if (effectMessage != null) {
							try {
								_baseTextMotions.add(effectMessage);
							} catch (ArrayIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
						}
						creature.draw();
						
						// A creature reporting success costs the hero its life cost. In game type
						// 1 with non-zero rules, only rule 1 takes the penalty branch below; other
						// non-zero rules make no change here.
						if (creature.getIsSuccess()) {
							// The two penalty branches that follow run the same steps; they differ
							// only in which rule settings reach them.
							if (_gameFullSettings.get_gameType() == 1 && _gameFullSettings.get_gameRules() != 0) {
								if (_gameFullSettings.get_gameRules() == 1) { // Hardcore
									// Lives are reduced before the game-over test, so a hero with
									// 2 lives hit by a creature of cost 2 reaches 0 and endGame(0)
									// runs.
									_hero.set_lives(_hero.get_lives() - creature.get_lifeCost());
									// Sound 6 and the damage flash happen only for a positive
									// cost, while the "- cost" text is shown even for a cost of 0.
									if (creature.get_lifeCost() > 0) {
										_mediaHandler.playSound(6);
										_damageDisplay.start();
									}
									// Life lost notification
									BaseTextMotion healthText = new BaseTextMotion("- " + creature.get_lifeCost(), creature.getLocation().getLeft(), creature.getLocation().getTop(), Constants.PAINT_HEALTH);
									try {
										_baseTextMotions.add(healthText);
									} catch (ArrayIndexOutOfBoundsException e) {
										e.printStackTrace();
									}
									// Setting the creature dying moves it to the animation branch
									// from the next frame on, so its cost is taken only once.
									creature.set_isDying(true);
									
									// Check condition for game over
									if (_hero.get_lives() <= 0) {
										endGame(0);
									}
									_ctrCreatureDead++;
								}
							} else {
								// Same penalty as the rule 1 branch, applied in every game type
								// other than 1, and in type 1 when the rules are 0.
								_hero.set_lives(_hero.get_lives() - creature.get_lifeCost());
								if (creature.get_lifeCost() > 0) {
									_mediaHandler.playSound(6);
									_damageDisplay.start();
								}
								
								// Life lost notification
								BaseTextMotion healthText = new BaseTextMotion("- " + creature.get_lifeCost(), creature.getLocation().getLeft(), creature.getLocation().getTop(), Constants.PAINT_HEALTH);
								try {
									_baseTextMotions.add(healthText);
								} catch (ArrayIndexOutOfBoundsException e) {
									e.printStackTrace();
								}
								creature.set_isDying(true);
								
								// Check condition for game over
								if (_hero.get_lives() <= 0) {
									endGame(0);
								}
								_ctrCreatureDead++;
							}
						} else if (creature.is_isFailed()) {
							// A creature reporting is_isFailed counts as a kill: it adds its
							// energy, mana and experience, then is set dying.
							_creatureKilledCounter++;
							_hero.set_energy(_hero.get_energy() + creature.get_energy());
							// Mana is capped at manaMax: with mana 90, max 100 and a creature
							// worth 20, the sum 110 is over the cap and mana becomes 100.
							if (_hero.get_mana() + creature.get_mana() <= _hero.get_manaMax()) {
								_hero.set_mana(_hero.get_mana() + creature.get_mana());
							} else {
								_hero.set_mana(_hero.get_manaMax());
							}
							_xpGain += creature.get_experience();
							
							// Energy/Mana notification
							if (creature.get_energy() != 0) {
								// Energy text sits 120 above the creature's top and mana text 100
								// above it, so the two numbers do not overlap; zero amounts get no
								// text.
								BaseTextMotion energyText = new BaseTextMotion("+" + creature.get_energy(), creature.getLocation().getLeft(), creature.getLocation().getTop() + 120, Constants.PAINT_ENERGY);
								try {
									_baseTextMotions.add(energyText);
								} catch (ArrayIndexOutOfBoundsException e) {
									e.printStackTrace();
								}
							}
							if (creature.get_mana() != 0) {
								BaseTextMotion manaText = new BaseTextMotion("+" + creature.get_mana(), creature.getLocation().getLeft(), creature.getLocation().getTop() + 100, Constants.PAINT_MANA);
								try {
									_baseTextMotions.add(manaText);
								} catch (ArrayIndexOutOfBoundsException e) {
									e.printStackTrace();
								}
							}
							
							// The kill is counted once, because dying creatures never reach this
							// branch again.
							creature.set_isDying(true);
							_ctrCreatureDead++;
						}
					}
				}
			} 
			
			// Each tower gets the whole creature pool and picks its own targets; its effect text,
			// if any, joins the floating texts.
			if (_towers != null) {
				for (int i = 0; i < _towers.size(); i++) {
					try {
						Tower tower = _towers.get(i);
						if (tower != null) {
							BaseTextMotion effectMessage = tower.update(_creatures, _deltaTimeMs, _resources, _mediaHandler);
							if (effectMessage != null) {
								try {
									_baseTextMotions.add(effectMessage);
								} catch (ArrayIndexOutOfBoundsException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception ex) {
						// An exception from one tower is printed and the loop moves on to the next
						// tower.
						ex.printStackTrace();
					}
				}
			}
			
			// Skills advance their cooldown and effect timers every frame, whether or not one is
			// picked.
			if (_skills != null) {
				for (int i = 0; i < _skills.size(); i++) {
					_skills.get(i).update(_deltaTimeMs, _mediaHandler);
				}
			}
			// A picked skill that has finished, being neither activated nor displaying, is dropped
			// so the next tap does not try to launch it.
			if (_nextSkill != null) {
				if (!_nextSkill.get_isActivated() && !_nextSkill.get_isDisplaying()) {
					_nextSkill = null;
				}
			}
			
			// Generators produce on their own timers; each payout is read from the success flag
			// and then cleared so it is paid once.
			if (_generators != null) {
				for (int i = 0; i < _generators.size(); i++) {
					Generator generator = _generators.get(i);
					if (generator.get_isSuccess()) {
						// Unlike creature kills, generator mana is added without the manaMax cap.
						_hero.set_energy(_hero.get_energy() + generator.get_energy());
						_hero.set_mana(_hero.get_mana() + generator.get_mana());
						if (generator.get_energy() != 0) {
							BaseTextMotion energyText =	new BaseTextMotion("+" + generator.get_energy(),
									generator.get_location().getLeft() + 60, generator.get_location().getTop() + 120,
									Constants.PAINT_ENERGY);
							try {
								_baseTextMotions.add(energyText);
							} catch (ArrayIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
						}
						if (generator.get_mana() != 0) {
							BaseTextMotion manaText =	new BaseTextMotion("+" + generator.get_mana(),
									generator.get_location().getLeft() + 60, generator.get_location().getTop() + 120,
									Constants.PAINT_MANA);
							try {
								_baseTextMotions.add(manaText);
							} catch (ArrayIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
						}
						generator.set_isSuccess(false);
					}
					// Timers advance after the payout check, so a payout flagged by
					// generator.update is paid on the following frame.
					generator.set_generateInterpolation(generator.get_generateInterpolation() + _deltaTimeMs);
					generator.set_rotationInterpolation(generator.get_rotationInterpolation() + _deltaTimeMs);
					generator.update();
					generator.draw();
				}
			}
			// Walls on board tiles are updated only under rule 1.
			if (_gameFullSettings.get_gameRules() == 1) {
				for (int i = 0; i < _board.get_tiles().size(); i++) {
					if (_board.get_tiles().get(i).get_wall() != null) {
						_board.get_tiles().get(i).get_wall().update(_deltaTimeMs, _mediaHandler);
					}
				}
			}
			// Finished texts are removed in place; the i-- makes the next text, which shifts into
			// slot i, get checked rather than skipped.
			if (_baseTextMotions != null) {
				for (int i = 0; i < _baseTextMotions.size(); i++) {
					_baseTextMotions.get(i).update(_deltaTimeMs);
					if (_baseTextMotions.get(i).is_isSuccess()) {
						// With 3 texts where index 1 finishes: it is removed, i goes back to 1 and
						// the former index 2 is updated next.
						_baseTextMotions.remove(i);
						i--;
					}
				}
			}

			// The plain message has its own wait counter, which update advances before letting the
			// message decide whether to hide.
			if (_message != null && _message.get_isVisible()) {
				_message.set_waitInterpolation(_message.get_waitInterpolation() + _deltaTimeMs);
				_message.update();
			}
			
			// Each animated message is advanced only while visible; the level-up and map-unlocked
			// messages stay null until endGame creates them.
			if (_messageAchievement != null && _messageAchievement.get_isVisible()) {
				_messageAchievement.update(_deltaTimeMs);
			}
			if (_messageLevelUp != null && _messageLevelUp.get_isVisible()) {
				_messageLevelUp.update(_deltaTimeMs);
			}
			if (_messageMapUnlocked != null && _messageMapUnlocked.get_isVisible()) {
				_messageMapUnlocked.update(_deltaTimeMs);
			}
			if (_messageInfoBoard != null && _messageInfoBoard.get_isVisible()) {
				_messageInfoBoard.update(_deltaTimeMs);
			}
			
			// Both bars redraw from the hero's current energy, mana, lives and the skill states
			// after this frame's changes.
			_toolBarMain.update(_hero, _resources);
			_topBar.update(_hero, _skills, _resources);

			// locationStatus 3 is the shown state of a toolbar. The casts rely on _selectedObject
			// having the type of the toolbar that is shown.
			if (_toolBarTower.get_locationStatus() == 3) {
				_toolBarTower.update((Tower)_selectedObject, _resources);
			}
			if (_toolBarGenerator.get_locationStatus() == 3) {
				_toolBarGenerator.update((Generator)_selectedObject, _resources);
			}
			if (_toolBarCreature.get_locationStatus() == 3) {
				_toolBarCreature.update((Creature)_selectedObject, _resources);
				// The creature toolbar hides itself once the shown creature's health reaches 0 or
				// less.
				if (((Creature)_selectedObject).getHealth() <= 0) {
					_toolBarCreature.hide();
				}
			}
			// Advances the flash started when a creature costs lives.
			if (_damageDisplay != null) {
				_damageDisplay.update(_deltaTimeMs);
			}
			// The wave counter returns a wave number; any difference from _curWave asks for the
			// next wave. If loadNextWave cannot start one, _curWave stays the same and the request
			// repeats next frame.
			if (_board.get_waveCounter() != null) {
				if (_board.get_waveCounter().update(_deltaTimeMs) != _curWave) {
					loadNextWave();
				}
			}
			// The intro page, when present and visible, is animated after everything else.
			if (_introPage != null && _introPage.get_isVisible()) {
				_introPage.update(_deltaTimeMs);
			}
		}
	}
	
	/**
	 * Routes one touch and returns a screen code: 0 stays in the game, the tutorial status is
	 * passed through, and scoreboard button 1 gives 90 in game type 1 or 30 otherwise. Visible
	 * animated messages come first, then the tutorial, then the scoreboard once over. After that
	 * the Y band decides: 1421 and up for the top bar, above 340 for the board, the rest for the
	 * toolbars.
	 */
	public int handleEvent(float pX, float pY, int pEventType) {
		ToolBarEvent event;
		// Only the first visible message gets the touch, so a modal message blocks all board and
		// toolbar input.
		if (_messageAchievement != null && _messageAchievement.get_isVisible()) {
			_messageAchievement.handleEvent(pX, pY, pEventType, _mediaHandler);
		} else if (_messageLevelUp != null && _messageLevelUp.get_isVisible()) {
			_messageLevelUp.handleEvent(pX, pY, pEventType, _mediaHandler);
		} else if (_messageMapUnlocked != null && _messageMapUnlocked.get_isVisible()) {
			_messageMapUnlocked.handleEvent(pX, pY, pEventType, _mediaHandler);
		} else if (_messageInfoBoard != null && _messageInfoBoard.get_isVisible()) {
			_messageInfoBoard.handleEvent(pX, pY, pEventType, _mediaHandler);
		} else if (_tutorialPage != null && _tutorialPage.get_isVisible()) {
			// Ingame Tutorial page
			int status = _tutorialPage.handleEvent(pX, pY, pEventType, _mediaHandler);
			// This tutorial status starts the intro page in game type 1 and is still returned to
			// the caller.
			if (status == 73742) {
				if (_gameFullSettings.get_gameType() == 1) {
					_introPage.start();
				}
			}
			return status;
		} else if (_isOver) {
			// Ingame ScoreBoard
			int buttonOut = _scoreBoard.handleEvent(pX, pY, pEventType);
			// Button 1 plays sound 13 and returns the exit code. Button 2 restarts through the
			// thread and falls through to return 0. Any other value is ignored.
			switch (buttonOut) {
				case 1:
					_mediaHandler.playSound(13);
					if (_gameFullSettings.get_gameType() == 1) {
						return 90;
					} else {
						return 30;
					}
				case 2: // Replay button: restart current game
					_thread.restart();
					break;
			}
		} else if (pY >= 1421.0F) {
			// Pick or drop a skill: tapping the id already picked deactivates it, while a
			// different non-zero id looks the skill up and activates it.
			event = _topBar.handleEvent(pX, pY, pEventType);
			
			if (event != null) {
				if (event.get_id() == _nextSkillId) {
					_skillHandler.deactivate(this, _nextSkill);
				} else {
					// An id of 0 clears the remembered id but neither deactivates nor replaces
					// _nextSkill.
					_nextSkillId = event.get_id();
					if (_nextSkillId != 0) {
						_nextSkill = findSkillById(_nextSkillId);
						_skillHandler.activate(this, _nextSkill, _mediaHandler);
					}
				}
			}
			
		} else if (pY > 340.0F) {
			// findTileByPosition may return null, which sends the touch to the final branch that
			// clears selections for a press.
			Tile tile = _board.findTileByPosition(pX, pY);
			// Processing board events
			if (tile != null && pEventType == 0 && (tile.get_type() == 4 || tile.get_type() == 3)) { // if (tile is TOWERPOD or GENERATORPOD)
				// Pod tiles of type 3 or 4 with event type 0. A tower or generator is matched to
				// the tile by identical top-left coordinates.
				boolean hasSelectedTower = false;
				boolean hasSelectedGenerator = false;
				// Every structure is checked. If several share the tile, the last match becomes
				// _selectedObject.
				for (int i = 0; i < _towers.size(); i++) {
					Tower tower = _towers.get(i);
					if ((tower.getLocation().getLeft() == tile.getLocation().getLeft()) && (tower.getLocation().getTop() == tile.getLocation().getTop())) {
						hasSelectedTower = true;
						clearTowerSelection();						
						try {
							_selectedObject = tower;
						} catch (ClassCastException cce) {
							cce.printStackTrace();
							return 0;
						}
					}
				}
				for (int i = 0; i < _generators.size(); i++) {
					Generator generator = _generators.get(i);
					if ((generator.get_location().getLeft() == tile.getLocation().getLeft()) && (generator.get_location().getTop() == tile.getLocation().getTop())) {
						hasSelectedGenerator = true;
						clearTowerSelection();						
						try {
							_selectedObject = generator;
						} catch (ClassCastException cce) {
							cce.printStackTrace();
							return 0;
						}
					}
				}
				// An empty pod either builds the pending structure or, with nothing pending, hides
				// the toolbar and clears selections.
				if (!hasSelectedTower && !hasSelectedGenerator) { // Click on a pod, without a tower on it
					if (_nextTowerClassId != 0) { // if nextTowerId has been set, build desired tower
						if (_nextTowerDesc == 91) {
							// The build needs price no greater than energy: price 50 with energy
							// 50 builds and leaves 0 energy, while energy 49 plays sound 10 and
							// shows the message.
							if (((TowerAll)_resourceHolder.get_towers().get(_nextTowerClassId)).get_price() <= _hero.get_energy()) {
								Tower tower = new Tower((TowerAll)_resourceHolder.get_towers().get(_nextTowerClassId), tile.getLocation().getLeft(), tile.getLocation().getTop(), _hero.get_enhancementsHandler(), _resources, 0, 0, _textures, _context);
								_towers.add(tower);
								// The price is taken from the built tower, which is the price of
								// its class.
								_hero.set_energy(_hero.get_energy() - tower.get_price());
								_mediaHandler.playSound(3);
								
								// The pod under a new structure is set to speed 100; selling sets
								// it to 300.
								PodTower podTower = _board.findPodTowerByTile(tile);
								podTower.set_speedDest(100);
								
								// The toolbar button is switched off and unselectTower resets
								// _nextTowerClassId to 0, so the next tap on a pod does not build
								// again.
								BaseTriggerButton button = _toolBarMain.getTowerButtonByIdAndDesc(_nextTowerClassId, _nextTowerDesc);
								button.triggerOff();
								
								unselectTower();
							} else {
								_mediaHandler.playSound(10);
								displayMsg("NOT ENOUGH ENERGY!", Constants.GAME_INGAME_PAINT, 500, true);
							}
						} else if (_nextTowerDesc == 92) {
							// Same build flow for generators, using the generator class catalogue
							// and Generator.load instead of a constructor.
							if (((GeneratorAll) _resourceHolder.get_generators().get(_nextTowerClassId)).get_price() <= _hero.get_energy()) {
								Generator generator = new Generator();
								generator.load((GeneratorAll)_resourceHolder.get_generators().get(_nextTowerClassId), tile.getLocation().getLeft(), tile.getLocation().getTop(), 0, 0);
								_generators.add(generator);
								_hero.set_energy(_hero.get_energy() - generator.get_price());
								_mediaHandler.playSound(3);
								
								PodTower podTower = _board.findPodTowerByTile(tile);
								podTower.set_speedDest(100);

								BaseTriggerButton button = _toolBarMain.getTowerButtonByIdAndDesc(_nextTowerClassId, _nextTowerDesc);
								button.triggerOff();
								
								unselectTower();
							} else {
								_mediaHandler.playSound(10);
								displayMsg("NOT ENOUGH ENERGY!", Constants.GAME_INGAME_PAINT, 500, true);
							}
						} else {
							// A pending choice whose desc is neither 91 nor 92 acts like an empty
							// tap: toolbar hidden, selection cleared, skill dropped.
							hideCurrentToolBar();
							clearTowerSelection();
							_skillHandler.deactivate(this, _nextSkill);
						}
					} else {
						hideCurrentToolBar();
						clearTowerSelection();
						_skillHandler.deactivate(this, _nextSkill);
					}
				} else { // Click on a pod, with a tower on it
					// Tapping an occupied pod first cancels any pending build choice.
					unselectTower();
					if (hasSelectedTower) {
						// A picked skill gets the first chance to use the tapped tower. Only if
						// triggerSkillLaunch returns false is the tower selected and its toolbar
						// filled.
						if (_skillHandler.triggerSkillLaunch(this, _nextSkill, (Tower)_selectedObject)) {
							
						} else {
							((Tower)_selectedObject).set_isSelected(true);
								// Status 4 means the tower toolbar is hidden: other toolbars are
								// hidden and it is shown. Otherwise it is already up and only its
								// data changes.
								if (_toolBarTower.get_locationStatus() == 4) {
									hideCurrentToolBar();
									_toolBarTower.setData(_textures, _resources, (Tower)_selectedObject, (TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId()),
											(TowerAll)_resourceHolder.get_towers().get(((TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId())).get_idClassUpgrade()));
									_toolBarTower.show();
								} else {
									_toolBarTower.setData(_textures, _resources, (Tower)_selectedObject, (TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId()),
											(TowerAll)_resourceHolder.get_towers().get(((TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId())).get_idClassUpgrade()));
								}
							}
					} else if (hasSelectedGenerator) {
						// The generator toolbar gets the generator and the class named by the
						// upgrade id of its own class, found through get_id().
						clearTowerSelection();
						if (_toolBarGenerator.get_locationStatus() == 4) {
							hideCurrentToolBar();
							// As for towers, status 4 means hidden: it is filled and shown.
							// Otherwise its contents are refreshed in place.
							_toolBarGenerator.setData(_textures, _resources, (Generator)_selectedObject, (GeneratorAll) _resourceHolder.get_generators().get(((GeneratorAll)_resourceHolder.get_generators().get(((Generator)_selectedObject).get_id())).get_idClassUpgrade()));
							_toolBarGenerator.show();
						} else {
							_toolBarGenerator.setData(_textures, _resources, (Generator)_selectedObject, (GeneratorAll) _resourceHolder.get_generators().get(((GeneratorAll)_resourceHolder.get_generators().get(((Generator)_selectedObject).get_id())).get_idClassUpgrade()));
						}
					} else {
						// Reached only when neither flag is set, which the outer test has already
						// excluded.
						hideCurrentToolBar();
						_skillHandler.deactivate(this, _nextSkill);
					}
				}
			} else if (tile != null && tile.get_type() == 1 && pEventType == 0) { // if(tile is ROAD)
				// Road tile with event type 0: creatures are hit-tested against a 120 by 120 box
				// from their top-left corner.
				boolean hasSelectedACreature = false;
				for (int i = 0; i < _creatures.size(); i++) {
					unselectTower();
					if (!_creatures.get(i).is_isDead()) {
						Creature creature = _creatures.get(i);
						// A creature at left 200 and top 500 is hit by touches with x from 200 to
						// 320 and y from 500 to 620.
						if (creature.getLocation().getLeft() <= pX && creature.getLocation().getLeft() + 120 >= pX) {
							if (creature.getLocation().getTop() <= pY && creature.getLocation().getTop() + 120 >= pY) {
								hasSelectedACreature = true;
								// A dying creature under the finger counts as hit, so the toolbar
								// is not hidden, but it can be neither selected nor targeted.
								if (!_creatures.get(i).get_isDying()) {
									// A picked skill gets the first chance to hit the creature;
									// otherwise the creature becomes the selection and fills the
									// creature toolbar.
									if (_skillHandler.triggerSkillLaunch(this, _nextSkill, creature, _mediaHandler)) {
									} else {
										_selectedObject = creature;
										clearTowerSelection();
										
										if (_toolBarCreature.get_locationStatus() == 4) {
											hideCurrentToolBar();
											_toolBarCreature.setData(_textures, (Creature)_selectedObject, _resourceHolder.get_creatures().get(((Creature)_selectedObject).get_idClass()).get_mainImage(), _resources);
											_toolBarCreature.show();
										} else {
											_toolBarCreature.setData(_textures, (Creature)_selectedObject, _resourceHolder.get_creatures().get(((Creature)_selectedObject).get_idClass()).get_mainImage(), _resources);
										}
									}
								}
							}
						}
					}
				}
				// Tapping empty road hides the toolbar, clears tower selection and drops the
				// picked skill.
				if (!hasSelectedACreature) {
					hideCurrentToolBar();
					clearTowerSelection();
					_skillHandler.deactivate(this, _nextSkill);
				}
			} else if (tile != null && tile.get_type() == 6 && pEventType == 0) { // Board WaveCounter
				// Tapping the wave counter tile can start the next wave early, when the counter's
				// answer differs from _curWave.
				unselectTower();
				if (_board.get_waveCounter().handleEvent(pX, pY, pEventType) != _curWave) {
					loadNextWave();
				}
			} else if (tile != null && tile.get_type() == 7) {
				// The info board tile reacts to any event type, not just a press, and shows the
				// board's text in the info board message.
				unselectTower();
				_mediaHandler.playSound(13);
				_messageInfoBoard.display(_board.get_infoBoardText(), _resources);
			} else if (pEventType == 0) {
				// Any other press on the board resets every selection and pending choice.
				hideCurrentToolBar();
				clearTowerSelection();
				_skillHandler.deactivate(this, _nextSkill);
				unselectTower();
			}
		} else {
			// Processing skill deactivation
			_skillHandler.deactivate(this, _nextSkill);
			// Touches below the board always drop the picked skill first, then go to whichever
			// toolbar is shown, or else to the main toolbar.
			if (_toolBarTower.get_locationStatus() == 3) {
			// Processing tower toolbar events
				ToolBarEvent towerEvent = _toolBarTower.handleEvent(pX, pY, pEventType);
				// The tower toolbar event's id holds the hash code of the tower it was filled
				// with; the list is scanned from index 0 until that hash code matches.
				int foundPosition = 0;
				// The first tower is read before the event is known, so this branch expects
				// _towers to be non-empty while the tower toolbar is shown.
				Tower searchedTower = _towers.get(foundPosition);
				if (towerEvent != null) {
					// 200 closes, 201 sells and 202 upgrades; other event types are ignored.
					switch (towerEvent.get_type()) {
					case 200: // Button 1: Close toolbar
						clearTowerSelection();
						_toolBarTower.hide();
						break;
					case 201: // Button 2: Sell the tower, repay the half of its value
						// The scan has no bound and stops only on the matching hash code, so the
						// tower must still be in the list.
						for (; !(searchedTower.hashCode() == towerEvent.get_id()); searchedTower = _towers.get(foundPosition))
							foundPosition++;
						// Selling refunds half the total price by integer division, so a tower
						// worth 75 in total returns 37 energy.
						_hero.set_energy(_hero.get_energy() + (searchedTower.get_totalPrice() / 2));
						BaseTextMotion energyText = new BaseTextMotion("+" + (searchedTower.get_totalPrice() / 2), searchedTower.getLocation().getLeft(), searchedTower.getLocation().getTop() + 120, Constants.PAINT_ENERGY);
						try {
							_baseTextMotions.add(energyText);
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
						_mediaHandler.playSound(1);
						// The freed pod is set to speed 300 before the tower leaves the list.
						PodTower podTower = _board.findPodTowerByLocation(searchedTower.getLocation());
						podTower.set_speedDest(300);
						
						// After removal the toolbar is hidden, but _selectedObject still refers to
						// the sold tower.
						_towers.remove(foundPosition);
						_toolBarTower.hide();
						break;
					case 202:  // Button 3: Upgrade the tower, get his upgrade
						for (; !(searchedTower.hashCode() == towerEvent.get_id()); searchedTower = _towers.get(foundPosition))
							foundPosition++;
						// The upgrade class price is checked against energy; a cost equal to the
						// energy is allowed and leaves 0.
						if ((_hero.get_energy() - ((TowerAll)_resourceHolder.get_towers().get(searchedTower.get_idClassUpgrade())).get_price()) >= 0) {
							// The upgraded tower takes over the old tower's level and total price;
							// the price of the upgrade class is then charged.
							Tower upgradedTower = new Tower((TowerAll)_resourceHolder.get_towers().get(searchedTower.get_idClassUpgrade()), searchedTower.getLocation().getLeft(), searchedTower.getLocation().getTop(), _hero.get_enhancementsHandler(), _resources, searchedTower.get_level(), searchedTower.get_totalPrice(), _textures, _context);
							_hero.set_energy(_hero.get_energy() - upgradedTower.get_price());
							// Remove then insert at the same index keeps the other towers'
							// positions and order unchanged.
							_towers.remove(foundPosition);
							_towers.add(foundPosition, upgradedTower);
							// The toolbar is refilled from the new tower and the class named by
							// its own upgrade id, and the new tower becomes the selected one.
							_toolBarTower.setData(_textures, _resources, upgradedTower, (TowerAll)_resourceHolder.get_towers().get(upgradedTower.get_classId()), (TowerAll)_resourceHolder.get_towers().get(((TowerAll)_resourceHolder.get_towers().get(upgradedTower.get_classId())).get_idClassUpgrade()));
							_selectedObject = upgradedTower;
							((Tower)_selectedObject).set_isSelected(true);
							_mediaHandler.playSound(2);
						} else {
							_mediaHandler.playSound(10);
							displayMsg("NOT ENOUGH ENERGY!", Constants.GAME_INGAME_PAINT, 500, true);
						}
						break;
					}
				}
			} else if (_toolBarGenerator.get_locationStatus() == 3) {
			// Processing generator toolbar events
				ToolBarEvent generatorEvent = _toolBarGenerator.handleEvent(pX, pY, pEventType);
				// Same search as for towers, by hash code from the event id; the first generator
				// is read up front, so the list must be non-empty here.
				int foundPosition = 0;
				// 200 closes, 201 sells and 202 upgrades; other event types are ignored.
				Generator searchedGenerator = _generators.get(foundPosition);
				if (generatorEvent != null) {
					switch (generatorEvent.get_type()) {
					case 200: // Button 1: Close toolbar
						_toolBarGenerator.hide();
						break;
					case 201: // Button 2: Sell the Generator, repay the half of its value.
						// Unbounded scan, as for towers: the generator matching the event id must
						// still be in the list.
						for (; !(searchedGenerator.hashCode() == generatorEvent.get_id()); searchedGenerator = _generators.get(foundPosition))
							foundPosition++;
						// Half of the total price comes back by integer division; a total of 75
						// returns 37.
						_hero.set_energy(_hero.get_energy() + (searchedGenerator.get_totalPrice() / 2));
						BaseTextMotion energyText = new BaseTextMotion("+" + (searchedGenerator.get_totalPrice() / 2), searchedGenerator.get_location().getLeft(), searchedGenerator.get_location().getTop() + 120, Constants.PAINT_ENERGY);
						try {
							_baseTextMotions.add(energyText);
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
						PodTower podTower = _board.findPodTowerByLocation(searchedGenerator.get_location());
						podTower.set_speedDest(300);
						
						// The pod speed is changed before removal, and no sound is played for
						// selling a generator, unlike towers.
						_generators.remove(foundPosition);
						_toolBarGenerator.hide();
						break;
					case 202:  // Button 3: Upgrade the Generator, get his upgrade.
						for (; !(searchedGenerator.hashCode() == generatorEvent.get_id()); searchedGenerator = _generators.get(foundPosition))
							foundPosition++;
						// Affordable when the upgrade class price does not exceed the hero's
						// energy.
						if ((_hero.get_energy() - ((GeneratorAll)_resourceHolder.get_generators().get(searchedGenerator.get_idClassUpgrade())).get_price()) >= 0) {
							Generator upgradedGenerator = new Generator();
							// The new generator takes the old total price and level; note that
							// Generator.load gets them in the order total price then level.
							upgradedGenerator.load((GeneratorAll) _resourceHolder.get_generators().get(searchedGenerator.get_idClassUpgrade()), searchedGenerator.get_location().getLeft(), searchedGenerator.get_location().getTop(), searchedGenerator.get_totalPrice(), searchedGenerator.get_level());
							_hero.set_energy(_hero.get_energy() - upgradedGenerator.get_price());
							_generators.remove(foundPosition);
							_generators.add(foundPosition, upgradedGenerator);
							// The toolbar shows the new generator, but _selectedObject is left
							// pointing at the replaced one.
							_toolBarGenerator.setData(_textures, _resources, upgradedGenerator, (GeneratorAll) _resourceHolder.get_generators().get(((GeneratorAll)_resourceHolder.get_generators().get(upgradedGenerator.get_id())).get_idClassUpgrade()));
						} else {
							_mediaHandler.playSound(10);
							displayMsg("NOT ENOUGH ENERGY!", Constants.GAME_INGAME_PAINT, 500, true);
						}
						break;
					}
				}
			} else if (_toolBarCreature.get_locationStatus() == 3) {
			// Processing creature toolbar events
				int buttonOut = _toolBarCreature.handleEvent(pX, pY, pEventType);
					// The creature toolbar has only a close button; other return values are
					// ignored.
					switch (buttonOut) {
					case 200: // Button 1: Close toolbar
						_toolBarCreature.hide();
						break;
					}
			} else {
			// Processing hidden toolbar events
				int[] nextTowerId;
				// The main toolbar returns three ints: an action code, a structure class id and a
				// desc of 91 or 92.
				nextTowerId = _toolBarMain.handleEvent(pX, pY, pEventType);
					// Tapping the class already pending cancels it. Action 61 with a different
					// class makes it the pending build, with sound 4.
					if (nextTowerId[1] == _nextTowerClassId) {
						unselectTower();
					} else {
						if (nextTowerId[0] == 61) {
							unselectTower();
							_mediaHandler.playSound(4);
							_nextTowerClassId = nextTowerId[1];
							_nextTowerDesc = nextTowerId[2];
						}
				}
			}
		}
		// Every branch that does not return early keeps the player in the game with 0.
		return 0; //stay here
	}
	
	/**
	 * Cancels a pending build: switches its toolbar button off and resets the class id to 0, while
	 * leaving _nextTowerDesc as it was.
	 */
	private void unselectTower() {
		if (_nextTowerClassId != 0) {
			BaseTriggerButton button = _toolBarMain.getTowerButtonByIdAndDesc(_nextTowerClassId, _nextTowerDesc);
			button.triggerOff();
			// Resetting to 0 is what stops the next empty-pod tap from building.
			_nextTowerClassId = 0;
		}
	}
	
	/**
	 * Appends 100 placeholder creatures; a creature becomes active only when loadNextWave calls
	 * load on its slot.
	 */
	private void loadCreatures() {
		for (int i = 0; i <= 99; i++) {
			_creatures.add(new Creature(true, _gameFullSettings.get_gameRules()));
		}
	}

	/**
	 * Starts the next wave in a free run of slots, or ends the game with victory after the last
	 * wave once all 100 slots are dead. Exceptions are printed and ignored.
	 */
	private void loadNextWave() {
		try {
			if (!_isOver) {
				// After the last wave, any live slot means waiting, and the check runs again on
				// the next wave counter change.
				if (_curWave >= _gameFullSettings.get_waveMax()) {
					for (int i = 0; i <= 99; i++) {
						if (!_creatures.get(i).is_isDead()) {
							return;
						}
					}
					// endGame(1) records a victory.
					endGame(1);
					return;
				} else {
					// A result of -1 means no run of dead slots fits the next wave; the counters
					// then stay as they are.
					int loadPosition = getFreeCreaturePosition();
					if (loadPosition != -1) {
						// The board counter, the dead-creature count and _curWave are all moved
						// forward together, so the frame check in update stops firing.
						_board.get_waveCounter().NewWave();
						_ctrCreatureDead = 0;
						_curWave ++;
						_mediaHandler.update(_context, _curWave, _gameFullSettings.get_waves().size());
						_mediaHandler.playSound(5);
						// _curWave was just incremented, so _curWave - 1 is the 0-based index of
						// the wave being started.
						Wave nextWave = _gameFullSettings.get_waves().get(_curWave - 1);
						// Creatures fill consecutive slots: with loadPosition 81 and an amount of
						// 10, slots 81 to 90 are loaded with wave positions 1 to 10.
						for (int i = loadPosition; i < nextWave.get_amount() + loadPosition; i++) {
							// The creature class is looked up in the resource holder by the wave's
							// class id, and the wave level and game difficulty are passed to each
							// creature.
							_creatures.get(i).load(_resources, _board, _resourceHolder.get_creatures().get(Integer.valueOf(nextWave.get_creatureClassId())), nextWave.get_level(), _gameFullSettings.get_difficulty(), i - loadPosition + 1, _textures, _context);
							_creatureCounter++;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Status 0 is a defeat from update and 1 a victory from loadNextWave; status 2 skips the
	 * scoreboard. The guard flag makes the body run once.
	 */
	public void endGame(int pStatus) {
		if (!_isFinalCalculations) {
			boolean isLevelUp = false;
			boolean isMapUnlocked = false;
			_endTimer = System.currentTimeMillis();
			// The hero's energy, mana and lives go back to their base values before any rewards,
			// so no in-game amount carries over.
			_hero.set_energy(_hero.get_energyBase());
			_hero.set_mana(_hero.get_manaBase());
			_hero.set_lives(_hero.get_livesBase());
			_hero.set_livesMax(_hero.get_livesMaxBase());
			// Set before any further step, so a nested or later call returns at once.
			_isFinalCalculations = true;
			GameResult gameResult = new GameResult();
			gameResult.set_killCount(_creatureKilledCounter);
			// Time is whole seconds: 125400 ms of play is stored as 125.
			gameResult.set_time((int) ((_endTimer - _beginTimer) / 1000));
			// Only a victory grants resources, points and experience; a defeat records just the
			// kill count and time.
			if (pStatus == 1) {
				// FINAL CALCULATIONS
				gameResult.set_isSuccess(true);
				gameResult.set_gainedAlphaResource(_gameFullSettings.get_rewardAlphaResource());
				gameResult.set_gainedBravoResource(_gameFullSettings.get_rewardBravoResource());
				gameResult.set_gainedCharlyResource(_gameFullSettings.get_rewardCharlyResource());
				gameResult.set_gainedDeltaResource(_gameFullSettings.get_rewardDeltaResource());
				gameResult.set_gainedEchoResource(_gameFullSettings.get_rewardEchoResource());
				gameResult.set_gainedBlewPoints(_gameFullSettings.get_rewardBlewPoints());
				
				// Game type 2 scales experience by difficulty, rounded up: 10 experience at
				// difficulty 1 gives ceil(17.5) = 18. Other difficulty values leave it unscaled.
				if (_gameFullSettings.get_gameType() == 2) {
					switch (_gameFullSettings.get_difficulty()) {
					case 0:
						_xpGain = (int) Math.ceil((double)_xpGain * 1.25);
						break;
					case 1:
						_xpGain = (int) Math.ceil((double)_xpGain * 1.75);
						break;
					case 2:
						_xpGain = (int) Math.ceil((double)_xpGain * 2.25);
						break;
					}
				}
				gameResult.set_gainedXp(_xpGain);
				// increment_experience reports whether the hero gained a level, which decides
				// below whether the level-up message is shown.
				isLevelUp = _hero.increment_experience(_xpGain);
				_hero.set_blewPoints(_hero.get_blewPoints() + _gameFullSettings.get_rewardBlewPoints());
				_hero.set_resourceAlpha(_hero.get_resourceAlpha() + _gameFullSettings.get_rewardAlphaResource());
				_hero.set_resourceBravo(_hero.get_resourceBravo() + _gameFullSettings.get_rewardBravoResource());
				_hero.set_resourceCharly(_hero.get_resourceCharly() + _gameFullSettings.get_rewardCharlyResource());
				_hero.set_resourceDelta(_hero.get_resourceDelta() + _gameFullSettings.get_rewardDeltaResource());
				_hero.set_resourceEcho(_hero.get_resourceEcho() + _gameFullSettings.get_rewardEchoResource());
			} else {
				gameResult.set_isSuccess(false);
			}
			
			// In story mode the level being played gets one more try, and its first success marks
			// a new map unlocked.
			if (_gameFullSettings.get_gameType() == 1) {
				gameResult.set_isStoryMode(true);
				gameResult.set_levelId(_gameFullSettings.get_levelId());
				for (int i = 0; i < _hero.get_levelBases().size(); i++) {
					if (_hero.get_levelBases().get(i).get_idLevel() == _gameFullSettings.get_levelId()) {
						_hero.get_levelBases().get(i).set_tries(_hero.get_levelBases().get(i).get_tries() + 1);
						// A level that has already been won does not trigger the map-unlocked
						// message again.
						if (!_hero.get_levelBases().get(i).get_isSuccess() && pStatus == 1) {
							isMapUnlocked = true;
							_hero.get_levelBases().get(i).set_isSuccess(true);
						}
					}
				}
			}
			// The scoreboard is loaded and filled for any status except 2.
			if (pStatus != 2) {
				_scoreBoard.load(_textures, _resources, pStatus);
				displayScoreBoard(pStatus);
			}
			// The result goes into the shared session before the server sync call, which is given
			// the code 4.
			_thread.get_blewSession().set_gameResult(gameResult);
			_thread.get_blewSession().syncServerCall(4);

			// From here touches reach the scoreboard, unless an animated message is visible and
			// takes them first.
			_isOver = true; // endgame calculations are done, display the endgame overlay now
			if (pStatus == 1) {
				_mediaHandler.playSound(8);
				// Both messages may appear; handleEvent gives level-up priority over map-unlocked,
				// so the level-up one is handled first.
				if (isMapUnlocked) {
					_messageMapUnlocked = new MessageAnimatedTrigger(_textures, _resources, 52, 17, "message_unlocking_map", false, new Location(110, 500), new Location(305, 500));
					_messageMapUnlocked.display("You unlocked a new map!", _resources, 310, 730, Constants.MESSAGE_NEW_MAP_TEXT_PAINT, 255);
				}
				if (isLevelUp) {
					_messageLevelUp = new MessageAnimatedTrigger(_textures, _resources, 52, 16, "message_levelup", false, new Location(110, 500), new Location(305, 500));
					_messageLevelUp.display("You gained a new level!", _resources, 310, 730, Constants.MESSAGE_NEW_LEVEL_TEXT_PAINT, 255);
				}
			} else {
				// Any status other than 1 plays sound 7.
				_mediaHandler.playSound(7);
			}
		}
	}

	/**
	 * Finds where the next wave, waves[_curWave], can be loaded. It tries the dead run before the
	 * first live slot, which must hold more than amount + 1 slots, then the dead run after the
	 * last live slot, which must hold more than amount. It returns the start slot or -1.
	 */
	private int getFreeCreaturePosition() {
		int position = 0;
		boolean isFound = false;
		if (_creatures != null) {
			if (_creatures.size() != 0) {
				// Moves forward over dead slots and stops at the first live slot, or at 99 if
				// slots 0 to 98 are all dead.
				while (_creatures.get(position).is_isDead()) {
					if (position == 99) {
						break;
					} else {
						position++;
					}
				}
			}
		}
		// With the first live slot at 15 and an amount of 10, 14 > 10, so the wave starts at slot
		// 0. With all 100 slots dead, position is 99, 98 > 10, and it also starts at 0.
		if ((position - 1) > _gameFullSettings.get_waves().get(_curWave).get_amount()) {
			isFound = true;
			position = 0;
		}
		// Otherwise the search moves back from slot 99 over dead slots to the last live one.
		if (!isFound) {
			position = 99;
			if (_creatures != null) {
				if (_creatures.size() != 0) {
					while (_creatures.get(position).is_isDead()) {
						if (position == 0) {
							break;
						} else {
							position--;
						}
					}
				}
			}
			// With the last live slot at 80 and an amount of 10, 99 - 80 = 19 > 10, so the wave
			// starts at 81 and fills 81 to 90.
			if ((99 - position) > _gameFullSettings.get_waves().get(_curWave).get_amount()) {
				isFound = true;
				position++;
			}
		}
		// Neither run is large enough, so -1 tells loadNextWave to wait.
		if (!isFound) {
			position = -1;
		}
		return position;
	}

	/**
	 * Hides only the first shown toolbar, checking tower, then creature, then generator; status 4
	 * means already hidden.
	 */
	private void hideCurrentToolBar() {
		if (_toolBarTower.get_locationStatus() != 4) {
			_toolBarTower.hide();
		} else if (_toolBarCreature.get_locationStatus() != 4) {
			_toolBarCreature.hide();
		} else if (_toolBarGenerator.get_locationStatus() != 4) {
			_toolBarGenerator.hide();
		}
	}
	
	/**
	 * Linear search by class id; returns null when no loaded skill has that id.
	 */
	private Skill findSkillById(int pId) {
		for (int i = 0; i < _skills.size(); i++) {
			if (_skills.get(i).get_idClass() == pId) {
				return _skills.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Clears the selection highlight on every tower; _selectedObject is left unchanged.
	 */
	private void clearTowerSelection() {
		Iterator<Tower> iter = _towers.iterator();
		Tower tower;
		while (iter.hasNext()) {
			tower = iter.next();
			tower.set_isSelected(false);
		}
	}
	
	/**
	 * Shows the shared message with the given text and paint; update then advances its wait
	 * counter against pWaitTime.
	 */
	public void displayMsg(String pText, BasePaint pPaint, long pWaitTime, boolean pRepeat) { 
		_message.display(_textures, pText, pPaint, _resources);
		_message.set_isVisible(true);
		// The wait time is set after the message is made visible; update does not run between
		// these lines.
		_message.set_waitTime(pWaitTime);
	}
	
	/**
	 * Builds the scoreboard texts: status 0 gives the defeat layout, any other status the victory
	 * layout with experience and rewards.
	 */
	private void displayScoreBoard(int pStatus) {
		ArrayList<BaseText> scoreBoardTexts = new ArrayList<BaseText>();
		// Minutes and seconds come from the same difference, 125400 ms giving 2 and 5. Seconds are
		// not zero-padded, so it reads "2:5".
		int minutes = (int) ((this._endTimer - this._beginTimer) / 1000 / 60);
		int seconds = (int) (((this._endTimer - this._beginTimer) / 1000) % 60);
		// The defeat layout shows the wave reached out of the wave count, the time played and
		// kills out of creatures spawned.
		if (pStatus == 0) {
			BaseText title = new BaseText("DEFEAT", 320, 1300, Constants.SCOREBOARD_DEFEAT_TITLE_PAINT);
			scoreBoardTexts.add(title);
			BaseText curWave = new BaseText("Lost at wave: " + _curWave + "/" + _gameFullSettings.get_waveMax(), 125, 769, Constants.SCOREBOARD_DEFEAT_WAVE_COUNT_PAINT);
			scoreBoardTexts.add(curWave);
			BaseText timer = new BaseText("Time played: " + minutes + ":" + seconds, 125, 679, Constants.SCOREBOARD_DEFEAT_TIME_PAINT);
			scoreBoardTexts.add(timer);
			BaseText killCount = new BaseText("Kill count: " + _creatureKilledCounter + "/" + _creatureCounter, 125, 589, Constants.SCOREBOARD_DEFEAT_KILL_COUNT_PAINT);
			scoreBoardTexts.add(killCount);
		} else {
			BaseText title = new BaseText("VICTORY", 290, 1300, Constants.SCOREBOARD_VICTORY_TITLE_PAINT);
			scoreBoardTexts.add(title);
			BaseText xpCount = new BaseText("Experience: +" + _xpGain, 125, 855, Constants.SCOREBOARD_VICTORY_XP_COUNT_PAINT);
			scoreBoardTexts.add(xpCount);
			// i advances only for rewards above zero, so the rewards shown fill the position
			// arrays from slot 0 without gaps.
			int i = 0;
			if (_gameFullSettings.get_rewardAlphaResource() > 0) {
				BaseText pointCount = new BaseText("+" + _gameFullSettings.get_rewardAlphaResource(), Constants.SCOREBOARD_VICTORY_POINT_COUNT_LEFT[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_TOP[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_PAINT);
				scoreBoardTexts.add(pointCount);
				i++;
			}
			if (_gameFullSettings.get_rewardBravoResource() > 0) {
				BaseText pointCount = new BaseText("+" + _gameFullSettings.get_rewardBravoResource(), Constants.SCOREBOARD_VICTORY_POINT_COUNT_LEFT[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_TOP[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_PAINT);
				scoreBoardTexts.add(pointCount);
				i++;
			}
			if (_gameFullSettings.get_rewardCharlyResource() > 0) {
				BaseText pointCount = new BaseText("+" + _gameFullSettings.get_rewardCharlyResource(), Constants.SCOREBOARD_VICTORY_POINT_COUNT_LEFT[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_TOP[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_PAINT);
				scoreBoardTexts.add(pointCount);
				i++;
			}
			if (_gameFullSettings.get_rewardDeltaResource() > 0) {
				BaseText pointCount = new BaseText("+" + _gameFullSettings.get_rewardDeltaResource(), Constants.SCOREBOARD_VICTORY_POINT_COUNT_LEFT[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_TOP[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_PAINT);
				scoreBoardTexts.add(pointCount);
				i++;
			}
			if (_gameFullSettings.get_rewardBlewPoints() > 0) {
				BaseText pointCount = new BaseText("+" + _gameFullSettings.get_rewardBlewPoints(), Constants.SCOREBOARD_VICTORY_POINT_COUNT_LEFT[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_TOP[i], Constants.SCOREBOARD_VICTORY_POINT_COUNT_PAINT);
				scoreBoardTexts.add(pointCount);
				i++;
			}
			// Time and kill count appear in both layouts, but at different heights in each.
			BaseText timer = new BaseText("Time played: " + minutes + ":" + seconds, 125, 777, Constants.SCOREBOARD_VICTORY_TIME_PAINT);
			scoreBoardTexts.add(timer);
			BaseText killCount = new BaseText("Kill count: " + _creatureKilledCounter + "/" + _creatureCounter, 125, 705, Constants.SCOREBOARD_VICTORY_KILL_COUNT_PAINT);
			scoreBoardTexts.add(killCount);
		}
		// create receives every text at once, so the scoreboard is rebuilt from this list.
		_scoreBoard.create(scoreBoardTexts, _resources);
	}
	
	/**
	 * Releases component textures and nulls almost every field, logging each one that was already
	 * null. Afterwards update or handleEvent would hit null fields, so this instance must not be
	 * used again.
	 */
	public void unload(Textures pTextures) {
		if (_resourceHolder != null) {
			_resourceHolder.unload(pTextures);
			_resourceHolder = null;
		} else {
			Log.d("world unload", "_resourceHolder is null");
		}
		// The skill handler holds no textures, so it is only dropped.
		if (_skillHandler != null) {
			_skillHandler = null;
		} else {
			Log.d("world unload", "_skillHandler is null");
		}
		if (_damageDisplay != null) {
			_damageDisplay.unload(pTextures);
			_damageDisplay = null;
		} else {
			Log.d("world unload", "_damageDisplay is null");
		}
		if (_board != null) {
			_board.unload(pTextures);
			_board = null;
		} else {
			Log.d("world unload", "_board is null");
		}
		if (_topBar != null) {
			_topBar.unload(pTextures);
			_topBar = null;
		} else {
			Log.d("world unload", "_topBar is null");
		}
		if (_toolBarMain != null) {
			_toolBarMain.unload(pTextures);
			_toolBarMain = null;
		} else {
			Log.d("world unload", "_toolBarMain is null");
		}
		if (_toolBarTower != null) {
			_toolBarTower.unload(pTextures);
			_toolBarTower = null;
		} else {
			Log.d("world unload", "_toolBarTower is null");
		}
		if (_toolBarGenerator != null) {
			_toolBarGenerator.unload(pTextures);
			_toolBarGenerator = null;
		} else {
			Log.d("world unload", "_toolBarGenerator is null");
		}
		if (_toolBarCreature != null) {
			_toolBarCreature.unload(pTextures);
			_toolBarCreature = null;
		} else {
			Log.d("world unload", "_toolBarCreature is null");
		}
		// Each slot is unloaded and set to null before the list itself is dropped.
		if (_creatures != null) {
			for (int i = 0; i < _creatures.size(); i++) {
				_creatures.get(i).unload(pTextures);
				// Generators below are unloaded without the texture set, unlike the other objects.
				_creatures.set(i, null);
			}
			_creatures = null;
		} else {
			Log.d("world unload", "_creatures is null");
		}
		if (_towers != null) {
			for (int i = 0; i < _towers.size(); i++) {
				_towers.get(i).unload(pTextures);
				_towers.set(i, null);
			}
			_towers = null;
		} else {
			Log.d("world unload", "_towers is null");
		}
		if (_generators != null) {
			for (int i = 0; i < _generators.size(); i++) {
				_generators.get(i).unload();
				_generators.set(i, null);
			}
			_generators = null;
		} else {
			Log.d("world unload", "_generators is null");
		}
		if (_skills != null) {
			for (int i = 0; i < _skills.size(); i++) {
				_skills.get(i).unload(pTextures);
				_skills.set(i, null);
			}
			_skills = null;
		} else {
			Log.d("world unload", "_skills is null");
		}
		// Floating texts are only cleared; no textures are released for them.
		if (_baseTextMotions != null) {
			_baseTextMotions.clear();
			_baseTextMotions = null;
		} else {
			Log.d("world unload", "_baseTextMotions is null");
		}
		if (_nextSkill != null) {
			_nextSkill.unload(pTextures);
			_nextSkill = null;
		} else {
			Log.d("world unload", "_nextSkill is null");
		}
		if (_message != null) {
			_message.unload(pTextures);
			_message = null;
		} else {
			Log.d("world unload", "_message is null");
		}
		if (_scoreBoard != null) {
			_scoreBoard.unload(pTextures);
			_scoreBoard = null;
		} else {
			Log.d("world unload", "_scoreBoard is null");
		}
		if (_tutorialPage != null) {
			_tutorialPage.unload(pTextures);
			_tutorialPage = null;
		} else {
			Log.d("world unload", "_tutorialPage is null");
		}
		if (_introPage != null) {
			_introPage.unload(pTextures);
			_introPage = null;
		} else {
			Log.d("world unload", "_introPage is null");
		}
		if (_messageAchievement != null) {
			_messageAchievement.unload(pTextures);
			_messageAchievement = null;
		} else {
			Log.d("world unload", "_messageAchievement is null");
		}
		if (_messageLevelUp != null) {
			_messageLevelUp.unload(pTextures);
			_messageLevelUp = null;
		} else {
			Log.d("world unload", "_messageLevelUp is null");
		}
		if (_messageMapUnlocked != null) {
			_messageMapUnlocked.unload(pTextures);
			_messageMapUnlocked = null;
		} else {
			Log.d("world unload", "_messageMapUnlocked is null");
		}
		if (_messageInfoBoard != null) {
			_messageInfoBoard.unload(pTextures);
			_messageInfoBoard = null;
		} else {
			Log.d("world unload", "_messageInfoBoard is null");
		}
		
		// Only the reference is dropped; the selected object was unloaded with its own list above.
		if (_selectedObject != null) {
			_selectedObject = null;
		} else {
			Log.d("world unload", "_selectedObject is null");
		}
		// The media handler is unloaded, but the field keeps its reference.
		if (_mediaHandler != null) {
			_mediaHandler.unload();
		} else {
			Log.d("world unload", "_mediaHandler is null");
		}
	}
	
	/**
	 * Releases the tutorial page and nulls the field, so handleEvent stops routing touches to it;
	 * repeated calls do nothing.
	 */
	public void unloadTutorialPage() {
		if (_tutorialPage != null) {
			_tutorialPage.unload(_textures);
			_tutorialPage = null;
		}
	}
}
