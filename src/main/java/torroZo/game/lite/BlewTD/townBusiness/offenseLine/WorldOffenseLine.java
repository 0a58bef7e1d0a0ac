/*
 * Runs one offensive duel match. The player sends waves of their own creatures across the
 * opponent's defense map, and the opponent's stored towers are rebuilt there and fire at them. The
 * constructor builds the board, a fixed pool of 100 creature slots, the opponent's towers and the
 * hero's offensive skills. After that, update advances creatures, towers, skills, floating texts
 * and the wave counter by an elapsed time, and handleEvent routes each touch by screen band to the
 * skill bar, the board or the lower toolbars. Creatures that reach the base cost the opponent
 * lives, destroyed ones give back attack points and mana, and both feed the end-game tallies.
 * endGame runs once: it builds an OffenseGameResult, stores it in the session, asks the session to
 * sync and switches input to the score board, and unload releases everything afterwards.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import android.content.Context;
import android.view.MotionEvent;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.Wave;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.basicElements.Message;
import torroZo.game.lite.BlewTD.business.basicElements.MessageAnimatedTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.basicElements.TutorialPage;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.researches.CreatureResearchAll;
import torroZo.game.lite.BlewTD.business.skills.Skill;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar.ToolBarAmountSelectOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar.ToolBarCreatureOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar.ToolBarCreatureSelectOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar.ToolBarMainOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar.ToolBarTowerOffenseLine;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;
import torroZo.game.lite.BlewTD.townBusiness.topbar.TopBarOffenseLine;

import java.util.ArrayList;

/**
 * Owns every object of the match and exposes them through getters; the skill handler receives this
 * instance directly in activate, deactivate and triggerSkillLaunch and works on it from there.
 */
public class WorldOffenseLine
{
	private Textures _textures;
	private Context _context;
	private BlewTDThread _thread;
	private MediaHandler _mediaHandler;
	private Hero _hero;
	/**
	 * Id picked on the top bar; each new top bar event is compared with it to tell a toggle-off
	 * from a new pick, and a pick with id 0 changes only this value.
	 */
	private int _nextSkillId;
	/**
	 * True from the start of the constructor until everything is built, false afterwards.
	 */
	private boolean _isLoading;
	private DuelOpponent _duelOpponent;
	
	/**
	 * Built with the opponent's defense map id; supplies tile lookups by id and by touch position,
	 * plus the wave counter that sets wave cost and pacing.
	 */
	private OffenseLineBoard _board;
		
	//toolbars
	private ToolBarMainOffenseLine _toolbarMain;	
	/**
	 * The four toolbars here share the lower screen band. update and handleEvent serve only the
	 * first of them, in this order, whose location status is 3, and hideCurrentToolbar hides each
	 * one whose status is not 4.
	 */
	private ToolBarCreatureSelectOffenseLine _toolbarCreatureSelect;
	private ToolBarAmountSelectOffenseLine _toolbarAmountSelect;
	private ToolBarTowerOffenseLine _toolbarTower;
	private ToolBarCreatureOffenseLine _toolbarCreature;
	private TopBarOffenseLine _topBar;
	private OffenseLineScoreBoard _scoreBoard;
	/**
	 * Stays null unless a won match levels the hero up.
	 */
	private MessageAnimatedTrigger _messageLevelUp;
	private MessageTriggerOKCancel _messageConfirm;
	private TutorialPage _tutorialPage;
	
	//others
	private Skill _nextSkill;
	/**
	 * One skill per offensive skill id in the hero's toolbar, in the same order; findSkillById
	 * searches it by class id.
	 */
	private ArrayList<Skill> _skills;
	/**
	 * Opponent towers; every update hands each of them the whole creature list.
	 */
	private ArrayList<Tower> _towers;
	/**
	 * Floating texts for points, lives and mana; each is removed from the list as soon as it
	 * reports success.
	 */
	private ArrayList<BaseTextMotion> _baseTextMotions;
	/**
	 * Fixed pool of 100 reusable slots filled by loadCreatures. sendWave loads each wave into a
	 * run of slots that report dead, and only endGame empties the pool.
	 */
	private ArrayList<Creature> _creatures;
	private OffenseLineSkillHandler _skillHandler;
	private Message _message;
	
	//endgame scoring
	private int _curWave;
	/**
	 * Every creature loaded by sendWave over the match; shown as "Creatures sent" and reported as
	 * the total count.
	 */
	private int _ctrTotalCreature; 
	/**
	 * Creatures finished either way since the latest wave went out; sendWave resets it to 0.
	 */
	private int _ctrCreatureDead;
	/**
	 * Creatures destroyed before reaching the base; reported as the killed count.
	 */
	private int _ctrCreatureKilled;
	/**
	 * Creatures sent and not yet finished: sendWave adds one per creature, and each success or
	 * failure removes one. At 0 or below, update pushes the wave counter's elapsed time to 45001.
	 */
	private int _creatureCounter;
	/**
	 * Sum of the experience of every finished creature, whether it succeeded or failed; reported
	 * as the defender's gained XP.
	 */
	private int _xpGainDefender;
	/**
	 * Grows by 20 per creature that reaches the base; given to the hero and reported only on a
	 * win.
	 */
	private int _xpGainOffender;
	/**
	 * Sum of the wave counter's send cost over every wave that went out.
	 */
	private int _resourceDeltaUsedOffender;
	/**
	 * Taken when the constructor finishes and when endGame runs; the difference gives the attack
	 * duration and the score board time.
	 */
	private long _beginTimer;
	private long _endTimer;
	/**
	 * Set at the end of endGame. From then on, handleEvent feeds touches only to the score board
	 * (unless the tutorial page is visible), and sendWave refuses waves.
	 */
	private boolean _isOver;
	/**
	 * Set early in endGame so its body runs only once, even if it is requested again.
	 */
	private boolean _isFinalCalculations;
	
	//other
	private OffenseLineResourceHolder _resourceHolder;
	
	//input
	private Object _selectedObject; 
	
	/**
	 * Build order matters here. The board must exist before towers are placed on its tiles. The
	 * resource holder must exist before towers and the creature select toolbar read its tables.
	 * The skill list must be filled before the top bar receives it.
	 */
	public WorldOffenseLine(OpenGLSurface panel, 
							Textures textures,
							Context context,
							BlewTDThread thread,
							MediaHandler mediaHandler)
	{
		set_isLoading(true);
		
		_skills = new ArrayList<Skill>();
		_skillHandler = new OffenseLineSkillHandler();
		_towers = new ArrayList<Tower>();
		_message = new Message();
		_toolbarMain = new ToolBarMainOffenseLine();
		_scoreBoard = new OffenseLineScoreBoard();
		_creatures = new ArrayList<Creature>();
		_baseTextMotions = new ArrayList<BaseTextMotion>();
		
		_curWave = 0;
		_ctrTotalCreature = 0; 
		_ctrCreatureDead = 0;
		_ctrCreatureKilled = 0;
		_creatureCounter = 0;
		_xpGainDefender = 0;
		_xpGainOffender = 0;
		_resourceDeltaUsedOffender = 0;
		
		_beginTimer = 0;		
		_endTimer  = 0;
		
		_isOver = false;
		_isFinalCalculations = false;
		
		_textures = textures;
		_context = context;
		_thread = thread;
		_mediaHandler = mediaHandler;
		// Hero and opponent both come from the session; the opponent's defense line supplies the
		// map id, the tower placements and the lives.
		_hero = _thread.get_blewSession().get_playerSettings().get_hero();
		_duelOpponent = _thread.get_blewSession().get_duelOpponent();
		
		_board = new OffenseLineBoard(panel, 
									  _textures, 
									  context, 
									  _duelOpponent.get_defenseLine().get_mapId(), 10000, 
									  _hero.get_toolbarComponents().get_offensiveSkillIds(),
									  _hero.get_level());
		
		_message.load(_textures, context.getResources(), new Location(65, 430));
		
		_curWave = 0;
		// Fills the 100 slots once; later waves reuse these objects instead of adding new ones.
		loadCreatures();
				
		_creatureCounter = 0;
		_ctrCreatureKilled = 0;
				
		// Given the player's inventory creature ids and the opponent; serves the tower and
		// creature class tables by id to the rest of the match.
		_resourceHolder = new OffenseLineResourceHolder(panel, 
													    thread,
													    textures, 
													    context,
														thread.get_mediaHandler(),
														_duelOpponent,
														_thread.get_blewSession().get_playerSettings().get_inventory().get_creatureIds());
		
		//load opponent towers
		Tile tile;
		// Each stored placement becomes a live tower at the top-left corner of its tile. It is
		// built with the opponent's enhancements handler and a level one less than
		// Utils.getTowerLevel of the tower id.
		for (TowerIdAndTileNumber towerIdAndTileNumber: _duelOpponent.get_defenseLine().get_towers())
		{
			tile = _board.findTileById(towerIdAndTileNumber.get_tileNumber());
			
			_towers.add(new Tower((TowerAll)_resourceHolder.get_towers().get(Integer.valueOf(towerIdAndTileNumber.get_towerId())),
								  tile.getLocation().getLeft(), 
								  tile.getLocation().getTop(),
								  _duelOpponent.get_enhancementsHandler(),
								  context.getResources(),
								  Utils.getTowerLevel(towerIdAndTileNumber.get_towerId())-1,
								  0,
								  _textures,
								  _context));
		}
		
		//load skills
		int tempSkillId;
		Skill skill;
		for (int i = 0; i < _hero.get_toolbarComponents().get_offensiveSkillIds().length; i++)
		{
			//ids below 100 are shifted up by 100 before the skill is created
			if (_hero.get_toolbarComponents().get_offensiveSkillIds()[i] < 100)
			{
				// For example, a stored id of 7 becomes skill 107, while an id of 107 stays 107.
				tempSkillId = _hero.get_toolbarComponents().get_offensiveSkillIds()[i] + 100;
			}
			else
			{
				tempSkillId = _hero.get_toolbarComponents().get_offensiveSkillIds()[i];
			}
				
			skill = new Skill(_textures,
							  tempSkillId, 
							  _hero.get_enhancementsHandler(), 
							  _context.getResources(),
							  _context,
							  _mediaHandler,
							  true);
			
			_skills.add(skill);
		}
		
		_toolbarMain.load(_textures, _hero, _context.getResources());
		_toolbarCreatureSelect = new ToolBarCreatureSelectOffenseLine(_textures, 
																	  _hero,
																	  _thread.get_blewSession().get_playerSettings().get_inventory().get_creatureIds(),
																	  _resourceHolder, 
																	  _context);
		_toolbarAmountSelect = new ToolBarAmountSelectOffenseLine(_textures, this, _context.getResources());
		_toolbarTower = new ToolBarTowerOffenseLine(_textures, _context.getResources());
		_toolbarCreature = new ToolBarCreatureOffenseLine(_textures, _context.getResources());
		
		_topBar = new TopBarOffenseLine();
		_topBar.load(_textures, _context.getResources(), _hero.get_toolbarComponents().get_offensiveSkillIds(), _skills, _hero);
		
		// Tutorial page 141 is created; if it does not come up visible, its textures are released
		// at once. While it is visible, it takes every touch in handleEvent.
		_tutorialPage = new TutorialPage(_textures, _context.getResources(),141);
		_tutorialPage.create(_context.getResources());
		if (!_tutorialPage.get_isVisible()) unloadTutorialPage();
	
		_messageConfirm = new MessageTriggerOKCancel();
		_messageConfirm.load(_textures, _context.getResources(), new Location(65, 430), true);
		
		//start timer when initialization complete
		_beginTimer = System.currentTimeMillis();
		
		// The start time is taken just before this point, after all loading, so construction time
		// is left out of the attack duration.
		set_isLoading(false);
	}

	///////////////////PROPERTIES////////////////////////////////////////////////
	public Context get_context()
	{
		return _context;
	}

	public BlewTDThread get_thread()
	{
		return _thread;
	}

	public Hero get_hero()
	{
		return _hero;
	}
	
	public ArrayList<Skill> get_skills()
	{
		return _skills;
	}
	
	public int get_nextSkillId()
	{
		return _nextSkillId;
	}

	/**
	 * Accessor named like the field; returns the handler, which unload later sets to null.
	 */
	public OffenseLineSkillHandler _skillHandler()
	{
		return _skillHandler;
	}
	
	public void set_nextSkillId(int nextSkillId)
	{
		_nextSkillId = nextSkillId;
	}
	
	public Skill get_nextSkill()
	{
		return _nextSkill;
	}

	public DuelOpponent get_duelOpponent()
	{
		return _duelOpponent;
	}
		
	public ArrayList<Tower> get_towers()
	{
		return _towers;
	}

	public OffenseLineBoard get_board()
	{
		return _board;
	}
	
	public ToolBarMainOffenseLine get_toolbarMain()
	{
		return _toolbarMain;
	}
	
	public ToolBarTowerOffenseLine get_toolbarTower()
	{
		return _toolbarTower;
	}
	
	public ToolBarCreatureSelectOffenseLine get_toolbarCreatureSelect()
	{
		return _toolbarCreatureSelect;
	}
	
	public TopBarOffenseLine get_topBar()
	{
		return _topBar;
	}
	
	public ToolBarAmountSelectOffenseLine get_toolbarAmountSelect()
	{
		return _toolbarAmountSelect;
	}
		
	public ToolBarCreatureOffenseLine get_toolbarCreature()
	{
		return _toolbarCreature;
	}
	
	public OffenseLineScoreBoard get_scoreBoard()
	{
		return _scoreBoard;
	}
	
	/**
	 * Null unless a won match levelled the hero up.
	 */
	public MessageAnimatedTrigger get_messageLevelUp()
	{
		return _messageLevelUp ;
	}
	
	public MessageTriggerOKCancel get_messageConfirm()
	{
		return _messageConfirm;
	}
	
	/**
	 * Returns the pool list itself, free slots included, so callers see every change the match
	 * makes to it.
	 */
	public ArrayList<Creature> get_creatures()
	{
		return _creatures;
	}
	
	public ArrayList<BaseTextMotion> get_baseTextMotion()
	{
		return _baseTextMotions;
	}
	
	public Message get_message()
	{
		return _message;
	}
	
	public OffenseLineResourceHolder get_resourceHolder()
	{
		return _resourceHolder;
	}
	
	public void set_isLoading(boolean isLoading)
	{
		_isLoading = isLoading;
	}
	
	public boolean get_isLoading()
	{
		return _isLoading;
	}
	
	public boolean get_isOver()
	{
		return _isOver;
	}
	
	public void set_tutorialPage(TutorialPage tutorialPage)
	{
		_tutorialPage = tutorialPage;
	}
	
	public TutorialPage get_tutorialPage()
	{
		return _tutorialPage;
	}

	///////////////////EVENTS////////////////////////////////////////////////////
	
	public void update(long elapsedTime)
	{
		//////UPDATE TOOLBARS, AND COSTS AND TIMERS
		if (_toolbarCreatureSelect.get_locationStatus() == 3)
			_toolbarCreatureSelect.update(_context);
		else if (_toolbarAmountSelect.get_locationStatus() == 3)
			_toolbarAmountSelect.update(elapsedTime);
		else if (_toolbarTower.get_locationStatus() == 3)
			_toolbarTower.update((Tower)_selectedObject, _context.getResources());
		else if (_toolbarCreature.get_locationStatus() == 3)
		{
			// The creature toolbar casts _selectedObject to Creature, so the selection must still
			// be the creature that opened it. The toolbar hides itself once that creature's health
			// drops to 0 or below.
			_toolbarCreature.update((Creature)_selectedObject, _context.getResources());
			if (((Creature)_selectedObject).getHealth() <= 0) _toolbarCreature.hide();
		}
		
		//repaint toolbars
		_toolbarMain.update(_hero, _duelOpponent, _context.getResources());
		// The main toolbar and top bar are refreshed every frame, whichever lower toolbar is open.
		_topBar.update(_hero, _skills, _context.getResources());
		
		//////UPDATE CREATURES & EFFECTS
		int i;
	
		// With no sent creature still counted, the wave counter's elapsed time is set to 45001
		// before the counter's own update runs later in this frame.
		if (_creatureCounter <= 0)
		{
			_board.get_waveCounter().set_elapsedTimeThisWave(45001);
		}
		
		BaseTextMotion temp;
		if (_creatures != null)
		{	
			// Walks every slot of the pool each frame, free ones included. A failed get ends the
			// whole update for this frame, so towers, skills and texts are skipped too.
			for (i = 0; i < _creatures.size(); i++)
			{
				Creature curCreature;
				try
				{
					curCreature = _creatures.get(i);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
								
				//if creature was set to 'dying', just update death animation
				if (curCreature.get_isDying())
				{
					// A dying creature only advances its dying animation timer and is drawn. It is
					// not moved, scored or checked again, which keeps a finished creature from
					// being scored twice.
					curCreature.set_spriteDyingInterpolation(curCreature.get_spriteDyingInterpolation() + elapsedTime);
					curCreature.draw();
					continue;
				}
				
				//if the creature is dead BUT not dying, then there is no animation to update
				//this creature is waiting to be sent
				if (!curCreature.is_isDead())
				{
						// Movement and sprite timers advance by the frame time; the creature's
						// update may return a floating text, which is queued for display.
						curCreature.setMvtInterpolation(curCreature.getMvtInterpolation() + elapsedTime);
						curCreature.setSpriteInterpolation(curCreature.getSpriteInterpolation() + elapsedTime);
						
						temp = curCreature.update(elapsedTime, _mediaHandler);
						if (temp != null)
							try
							{
								_baseTextMotions.add(temp);
							}
							catch (ArrayIndexOutOfBoundsException ae)
							{
								ae.printStackTrace();
							}
						curCreature.draw();
						
						if (curCreature.getIsSuccess())
						{
							// Reaching the base: the opponent loses the creature's life cost, the
							// hero gains its points cost in attack points plus 20 offender XP, and
							// the defender tally grows by the creature's experience.
							_duelOpponent.set_lives(_duelOpponent.get_lives() - curCreature.get_lifeCost());
							_creatureCounter--;
							_xpGainOffender += 20;
							_hero.set_attackPoints(_hero.get_attackPoints() + curCreature.get_pointsCost());
							_xpGainDefender = _xpGainDefender + curCreature.get_experience();
							
							// The attack points text is placed 120 units off the creature's top;
							// the life loss text below is placed at the creature itself.
							BaseTextMotion att = new BaseTextMotion("+" + curCreature.get_pointsCost(), 
																	curCreature.getLocation().getLeft(),
																	curCreature.getLocation().getTop() + 120,
																	Constants.PAINT_ATTACKPOINTS);
							try
							{
								_baseTextMotions.add(att);
							}
							catch (ArrayIndexOutOfBoundsException ae)
							{
								ae.printStackTrace();
							}
							
							// Sound 6 plays only when the creature actually cost the opponent a
							// life.
							if (curCreature.get_lifeCost() > 0) _mediaHandler.playSound(6);
							
							BaseTextMotion bas = new BaseTextMotion("- " + curCreature.get_lifeCost(), 
																	curCreature.getLocation().getLeft(),
																	curCreature.getLocation().getTop(),
																	Constants.PAINT_HEALTH);
							try
							{
								_baseTextMotions.add(bas);
							}
							catch (ArrayIndexOutOfBoundsException ae)
							{
								ae.printStackTrace();
							}
							
							//set to dying, so that we only update the death animation later on
							//the animation should show the creature disappearing, 
							//but it stays on the spot where it touched down the base
							curCreature.set_isDying(true);
							
							// Lives at 0 or below end the match as a win right away. endGame
							// empties the pool, so the size check then stops this loop.
							if (_duelOpponent.get_lives() <= 0) 
							{
								endGame(1);
							}
							
							_ctrCreatureDead++;
						}
						else if (curCreature.is_isFailed())
						{
							// A destroyed creature is worth its points cost plus a tenth of the
							// tiles it advanced, truncated. For example, a cost of 5 after 37
							// tiles gives 5 + (int)3.7 = 8 attack points.
							_ctrCreatureKilled++;
							_creatureCounter--;
							
							int aPoints = curCreature.get_pointsCost() + (int)(curCreature.get_tileAdvancementCount() * 0.1);
							_hero.set_attackPoints(_hero.get_attackPoints() + aPoints);
							_xpGainDefender = _xpGainDefender + curCreature.get_experience();
							if (aPoints != 0)
							{
								BaseTextMotion att = new BaseTextMotion("+" + aPoints, 
										curCreature.getLocation().getLeft() ,
										curCreature.getLocation().getTop() + 120,
										Constants.PAINT_ATTACKPOINTS);
								
								try
								{
									_baseTextMotions.add(att);
								}
								catch (ArrayIndexOutOfBoundsException ae)
								{
									ae.printStackTrace();
								}
							}
							
							// Mana is capped at the hero's maximum: with 90 of 100 and a creature
							// worth 15, the hero ends at 100, not 105.
							if (_hero.get_mana() + curCreature.get_mana() <= _hero.get_manaMax())
							{
								_hero.set_mana(_hero.get_mana() + curCreature.get_mana());
							}
							else
							{
								_hero.set_mana(_hero.get_manaMax());
							}
							
							if (curCreature.get_mana() != 0)
							{
								BaseTextMotion ma = new BaseTextMotion("+" + curCreature.get_mana(), 
																	   curCreature.getLocation().getLeft() ,
																	   curCreature.getLocation().getTop() + 100,
																	   Constants.PAINT_MANA);
								
								try
								{
								_baseTextMotions.add(ma);
								}
								catch (ArrayIndexOutOfBoundsException ae)
								{
									ae.printStackTrace();
								}
							}
							
							curCreature.set_isDying(true);
							_ctrCreatureDead++;
						}
				}
			}
		}
		
		//////UPDATE TOWERS
		BaseTextMotion tempTower;
		if (_towers != null)
		{
			// Each tower may return a floating text. Any exception is printed, and only that tower
			// is skipped for this frame.
			for (i = 0; i < _towers.size(); i++)
			{
				try
				{
					Tower curTower;
					curTower = _towers.get(i);
					if (curTower != null)
					{
						tempTower = curTower.update(_creatures, elapsedTime, _context.getResources(), _mediaHandler);
						if (tempTower != null)
						{
							try
							{
								_baseTextMotions.add(tempTower);
							}
							catch (ArrayIndexOutOfBoundsException ae)
							{
								ae.printStackTrace();
							}
						}
							
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		//////UPDATE SKILLS
		if (_skills != null)
		{
			for (i = 0; i < _skills.size(); i++)
			{
				_skills.get(i).update(elapsedTime, _mediaHandler);
			}
		}
		
		// The chosen skill is dropped once it is neither activated nor displaying; _nextSkillId
		// keeps its value.
		if ((_nextSkill != null) && (!_nextSkill.get_isActivated()) && (!_nextSkill.get_isDisplaying()))
		{
			_nextSkill = null;
		}
			
		//////UPDATE EFFECT TEXTS
		if (_baseTextMotions != null)
		{
			// After a removal, the next text slides into slot i, so i is stepped back to avoid
			// skipping it.
			for (i = 0; i < _baseTextMotions.size(); i++)
			{
				_baseTextMotions.get(i).update(elapsedTime);
				if (_baseTextMotions.get(i).is_isSuccess())
				{
					_baseTextMotions.remove(i);
					i--;
				}
			}
		}
		
		//////UPDATE BOARD
		_board.update(elapsedTime);
		
		
		//////CHECK IF GAME OVER
		//game over: all creatures are dead, and either 40 waves were sent
		//OR hero does not have enough resource delta to send more creatures
		if (!_isOver && 
			((_hero.get_resourceDelta() < _board.get_waveCounter().get_costToSendWave()) || _curWave >= 40) 
			&& allCreaturesAreDead())
		{
			// Only a running match can end here, and only as a defeat. It ends once the hero
			// cannot afford a wave or 40 waves have gone out, and no slot is alive; for example, a
			// resource delta of 3 against a send cost of 5. The lives check keeps a defeat from
			// being recorded when the opponent has no lives left.
			if (_duelOpponent.get_lives() >0)
				endGame(0);
		}
		
		//////CHECK IF CAN SEND MORE CREATURES WAVES AND INCREMENT WAVE COUNT
		if (_board.get_waveCounter() != null) _board.get_waveCounter().update(elapsedTime, _hero.get_level());
		
		//////UPDATE MESSAGES
		//message is currently displaying something
		if (_message != null && _message.get_isVisible())
		{
			//accumulate the wait time for it
				_message.set_waitInterpolation(_message.get_waitInterpolation() + elapsedTime);
				// While visible, the message accumulates frame time as its wait, which its own
				// update uses together with the wait time set in displayMsg.
				_message.update();
		}
	}
	
	/**
	 * Returns the screen to switch to, or 0 to stay: the tutorial page's result while that page is
	 * visible, and 130 after an OK on the score board. Otherwise the y coordinate picks the band:
	 * 1421 and up for the top bar, 340 up to 1421 for the board, and below 340 for the lower
	 * toolbars.
	 */
	public int handleEvent(float x, float y, int action)
	{
		int goToScreen = 0;
		
		ToolBarEvent event;
		Tile tile;
		
		if (_tutorialPage != null && _tutorialPage.get_isVisible() == true)
		{
			goToScreen = _tutorialPage.handleEvent(x, y, action, _mediaHandler);
		}
		else if (_isOver)
		{
			//scoreboard event happens (only out is with an OK clic)
			if (_scoreBoard.handleEvent(x, y, action) == 1)
			{
				_mediaHandler.playSound(13);
				goToScreen = 130;
			}
		}
		else 
		{
			//message confirm event happens (if you resign)
			if (_messageConfirm !=  null & _messageConfirm.get_isVisible())
			{
				// Result 1 confirms the resignation and ends the match as a defeat; result 2 only
				// closes the dialog. Either way, the same touch still goes on to the band checks
				// below.
				int messageResults = _messageConfirm.handleEvent(x, y, action);
				if (messageResults == 1)
				{
					_mediaHandler.playSound(13);
					_messageConfirm.set_isVisible(false);
					endGame(0);
				}
				else if (messageResults == 2)
					_messageConfirm.set_isVisible(false);
			}
			
			//skills toolbar event happens
			if (y >= 1421.0F)
			{
				//triggering or desactivating a skill
				event = _topBar.handleEvent(x, y, action);
				// Picking the active skill again deactivates it. Picking another one replaces the
				// id and, unless that id is 0, looks up the skill and activates it.
				if (event != null)
				{
					//is the selected skill the same as the skill now in use?
					if (event.get_id() == _nextSkillId)
					{
						//clear skill (reset it to null)
						_skillHandler.deactivate(this, _nextSkill);
					}
					else
					{	
						//selected skill is set
						_nextSkillId = event.get_id();
						//unless user clears it, test for tower and creature selection priority after that
						if (_nextSkillId != 0)
						{
							_nextSkill = findSkillById(_nextSkillId);
							_skillHandler.activate(this, _nextSkill, _mediaHandler);
						}
					}
				}
			}
			//board events happen
			else if (y >= 340.0F)
			{
				//is a tile selected?
				tile = _board.findTileByPosition(x, y);
				// On tile types 4 and 3, towers are matched to the touched tile by exact top-left
				// corner. The loop does not stop at a match, so if several match, the last one
				// becomes the selection.
				if ((tile != null) && (action == MotionEvent.ACTION_DOWN) && ((tile.get_type() == 4) || (tile.get_type() == 3)))
				{
					boolean isTileATower = false;
					int i = 0;
					while (i < _towers.size())
					{
						Tower temp = _towers.get(i);
						if (temp.getLocation().getLeft() == tile.getLocation().getLeft() && temp.getLocation().getTop() == tile.getLocation().getTop()) 
						{
							//is a tower selected?
							isTileATower = true;
							//clear tower selection
							clearTowerSelection();
							//select tower
							
							try
							{
								_selectedObject = temp; 
							}
							catch (ClassCastException cce)
							{
								cce.printStackTrace();
								return 0;
							}
						}
						i++;
					}
					// Touching such a tile without a tower closes the toolbars, unselects every
					// tower and deactivates the chosen skill.
					if (!isTileATower)
					{
						//hide any opened toolbars
						hideCurrentToolbar();
						clearTowerSelection();
						_skillHandler.deactivate(this, _nextSkill);
					}
					else
					{	
						//no skill was launched on the tower
						if (!_skillHandler.triggerSkillLaunch(this, _nextSkill, (Tower)_selectedObject))
						{
							//show tower toolbar		
							((Tower)_selectedObject).set_isSelected(true);
							// The tower is selected only when the handler did not launch the
							// chosen skill on it. The toolbar then gets the tower's class and its
							// upgrade class from the resource holder. At status 4 the other
							// toolbars are hidden and it is shown; otherwise only its data is
							// refreshed in place.
							if (_toolbarTower.get_locationStatus() == 4)
							{
								hideCurrentToolbar();
								_toolbarTower.setData(_textures,
													  _context.getResources(),
													  (Tower)_selectedObject,
													  (TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId()),
													  (TowerAll)_resourceHolder.get_towers().get
													  (((TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId())).get_idClassUpgrade()));
								
								_toolbarTower.show();
							}
							else _toolbarTower.setData(_textures,
													   _context.getResources(),
													   (Tower)_selectedObject, 
													   (TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId()),
													   (TowerAll)_resourceHolder.get_towers().get(((TowerAll)_resourceHolder.get_towers().get(((Tower)_selectedObject).get_classId())).get_idClassUpgrade()));
						}
					}
				}
				
				else if ((tile != null) && (tile.get_type() == 1) && (action == MotionEvent.ACTION_DOWN))
				{
					//check if a creature was clicked
					boolean isCreatureObject = false;
					// Each live creature has a 120 by 120 hit box measured from its location. The
					// loop does not stop at a hit, so with overlapping boxes every hit creature is
					// tried and the last one selected wins.
					for (int i = 0; i < _creatures.size(); i++)
					{
						if (!_creatures.get(i).is_isDead())
						{
							Creature temp = _creatures.get(i);
							
							if ((temp.getLocation().getLeft() <= x && temp.getLocation().getLeft() + 120 >= x) &&
								(temp.getLocation().getTop() <= y && temp.getLocation().getTop() + 120 >= y))
							{
								// A dying creature still counts as a hit, which keeps the toolbars
								// open, but it is not selected. For any other hit, the chosen
								// skill is tried first, and the creature is selected only when no
								// skill launches.
								isCreatureObject = true;
								//creature is dying or a skill has been triggered anyways
								if (!_creatures.get(i).get_isDying() && !_skillHandler.triggerSkillLaunch(this, _nextSkill, temp, _mediaHandler))
								{
									//creature selected - show creature toolbar
									_selectedObject = temp;
									
									//set all towers to false
									clearTowerSelection();
									
									// Follows the same show-or-refresh rule as the tower toolbar,
									// using the main image of the creature's class from the
									// resource holder.
									if (_toolbarCreature.get_locationStatus() == 4)
									{
										hideCurrentToolbar();
										_toolbarCreature.setData(_textures, 
																 (Creature)_selectedObject,
																 ((CreatureAll)_resourceHolder.get_creatures().get(((Creature)_selectedObject).get_idClass())).get_mainImage(),
																 _context.getResources());
										
										_toolbarCreature.show();
									}
									else _toolbarCreature.setData(_textures,
																  (Creature)_selectedObject,
																  ((CreatureAll)_resourceHolder.get_creatures().get(((Creature)_selectedObject).get_idClass())).get_mainImage(),
																  _context.getResources());
								}
							}
						}
					}
					
					//if click was empty, close creature toolbar
					if (!isCreatureObject)
					{
						hideCurrentToolbar();
						clearTowerSelection();
						_skillHandler.deactivate(this, _nextSkill);
					}
				}	
				else if (action == MotionEvent.ACTION_DOWN)
				{
					//hide any opened toolbars
					hideCurrentToolbar();
					// A touch on any other tile, or outside every tile, closes the toolbars and
					// drops the skill; moves and releases in the board band are ignored.
					clearTowerSelection();
					_skillHandler.deactivate(this, _nextSkill);
				}
			}
		
			//toolbar events happen
			else
			{
				// Below 340 only one toolbar takes the touch, in the same order as in update; the
				// main toolbar gets it only when none of the four has status 3.
				if (_toolbarCreatureSelect.get_locationStatus() == 3)
				{
					event = _toolbarCreatureSelect.handleEvent(x, y,action);
					if (event != null)
					{
						hideCurrentToolbar();
						switch (event.get_type())
						{
							case 4:
								CreatureResearchAll idClass = ((CreatureResearchAll)event.get_element());
								// Event type 4 carries the chosen creature research, which is
								// handed to the amount toolbar before it is shown; the other
								// toolbars were already hidden above.
								_toolbarAmountSelect.setData(_textures, idClass);
								_toolbarAmountSelect.show();
								break; 
						}
					}
				}
				else if (_toolbarAmountSelect.get_locationStatus() == 3)
				{
					event = _toolbarAmountSelect.handleEvent(x, y,action);
					if(event != null)
					{
						switch (event.get_type())
						{
							case 1:
								hideCurrentToolbar();
								break;
							case 5:
								
								//send wave and get wave properties!
								int amountToSend = event.get_id();
								
								// An amount of 0 sends nothing and only shows the message.
								if (amountToSend == 0)
								{
									displayMsg("Must have at least 1 creature in wave",
											   Constants.GAME_INGAME_PAINT, 
											   500, 
											   true);
								}
								else
								{
									// The wave number is raised before sending, so both the wave's
									// level and the 40 limit in sendWave see the new value; a
									// refused wave puts it back. Points are amount times the
									// creature's points cost, so 6 creatures at 15 points cost 90
									// attack points.
									_curWave++;
									CreatureResearchAll cFlat = (CreatureResearchAll)event.get_element();
									Wave wave = new Wave();
									wave.set_creatureClassId(Integer.valueOf(cFlat.get_dbClientId()));
									wave.set_level(_curWave);
									wave.set_amount(amountToSend);
									wave.set_points(wave.get_amount() * cFlat.get_pointsCost());
									wave.set_isEligible(true);
									
									boolean sent = sendWave(wave);
									//if wave was successfully sent, take away its cost 
									//and then update wave counter current wave and resource delta goal
									if (sent)
									{							
										// On success, the hero pays the wave's points and the
										// counter's send cost in resource delta, and the same cost
										// is added to the used total. Both are read before
										// NewWave, so the charge is the cost in force when the
										// wave went out.
										_hero.set_attackPoints(_hero.get_attackPoints() - wave.get_points());
										
												//note: hero attempted to send wave BUT
												//could be that couldn't send wave due to additional constraints
												//like 'can't send more than 40 waves' for instance
												_hero.set_resourceDelta(_hero.get_resourceDelta() - _board.get_waveCounter().get_costToSendWave());
												_resourceDeltaUsedOffender += _board.get_waveCounter().get_costToSendWave();
										
										_board.get_waveCounter().NewWave(_hero.get_level());
										hideCurrentToolbar();
									}
									//if wave was not sent, decrement cur wave
									else
									{
										_curWave--;
									}
								}
								break;
						}
					}
				}
				else if (_toolbarTower.get_locationStatus() == 3)
				{
					event = _toolbarTower.handleEvent(x, y,action);
					if(event != null)
					{
						switch (event.get_type())
						{
							// Event 200 unselects every tower and closes this toolbar.
							case 200:
								//clear tower selection and close toolbar
								clearTowerSelection();
								_toolbarTower.hide();
								break;
						}
					}
				}
				else if (_toolbarCreature.get_locationStatus() == 3)
				{
					switch (_toolbarCreature.handleEvent(x, y,action))
					{
						case 200:
							_toolbarCreature.hide();
							break;
					}
				}
				else
				{
					// Main toolbar result 2 asks to confirm the resignation; result 3 hides the
					// other toolbars and opens the creature picker with fresh data; other results
					// do nothing here.
					int goTo = _toolbarMain.handleEvent(x, y, action);
					switch(goTo)
					{
						case 2:
							_messageConfirm.display("Are you sure you wish to resign?", _context.getResources());
							break;
						case 3:
							hideCurrentToolbar();
							
							_toolbarCreatureSelect.setData();
							_toolbarCreatureSelect.show();
							break;
					}	
				}
			}
		}
		
		return goToScreen;
	}
	
	//load the wave's creatures into free creature slots
	private boolean sendWave(Wave wave)
	{
		// Returns false when the match is over, when the wave number is past 40, or when no run of
		// free slots fits the wave. Otherwise each slot in the run is loaded with the creature
		// class, the wave level and its 1-based position in the wave.
		try
		{
			if (_isOver)
			{
				return false;
			}
			else if (_curWave > 40) //can only send 40 waves
			{
				// Reached when _curWave is 41 or more; handleEvent then takes the increment back.
				displayMsg("Cannot send more than 40 waves",
						   Constants.GAME_INGAME_PAINT, 
						   500, 
						   true);
				return false;
			}
			else
			{
				int loadPosition = getFreeCreaturePosition(wave.get_amount());
				
				if (loadPosition == -1) 
				{
					return false;
				}
								
				// Reset on each send, so this counts only finishes since the latest wave.
				_ctrCreatureDead = 0;
				
				// For example, a start of 81 with 10 creatures fills slots 81 to 90, numbered 1 to
				// 10 in the wave.
				for (int i = loadPosition; i < loadPosition + wave.get_amount(); i++)
				{
					_creatures.get(i).load(_context.getResources(), 
							_board, 
							(CreatureAll)_resourceHolder.get_creatures().get(Integer.valueOf(wave.get_creatureClassId())), 
							wave.get_level(), 
							0, 
							(i-loadPosition)+1, 
							_textures, 
							_context);
					
					_creatureCounter++;
					_ctrTotalCreature++;
				}	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Finds where a wave of amount creatures can go in the 100-slot pool. It tries the run of dead
	 * slots at the front first, then the run after the highest live slot, and returns -1 when
	 * neither passes its length test.
	 */
	private int getFreeCreaturePosition(int amount)
	{
		int i = 0;
		if (_creatures != null && _creatures.size() != 0)
		{
			// Counts dead slots from the front; i stops at the first live slot, or at 99.
			while (_creatures.get(i).is_isDead()
				   && i < 99)
			{
				i++;
			}
		}
		// For example, slots 0 to 9 dead and slot 10 alive give i = 10. A wave of 5 passes (9 > 5)
		// and goes to slot 0; a wave of 9 does not.
		if (i-1 > amount)
		{
			return 0;
		}
		else
		{
			i = 99;
			if (_creatures != null && _creatures.size() != 0)
			{
				// Scans down from slot 99 to the highest live slot, or to 0.
				while (_creatures.get(i).is_isDead()
					   && i > 0)
				{
					i--;
				}
			}
			
			// For example, a highest live slot of 80 leaves 99 - 80 = 19 > 10, so a wave of 10
			// starts at slot 81.
			if (99 - i > amount)
			{
				return i + 1;
			}
			else
			{
				return -1;
			}	
		}
	}
		
	/**
	 * A gameState of 1 records a win: duel result 1, offender XP, the opponent's full base lives
	 * and its four resource amounts. Any other value records a defeat: result 2, no XP or
	 * resources, and lives taken as base lives minus remaining lives. The session gets the result
	 * and syncServerCall(5) before _isOver is set.
	 */
	public void endGame(int gameState)
	{
		//final calculations to be done only once (e.g. in multi-threading, endGame is somehow requested multiple times)
		if (!_isFinalCalculations)
		{
			_endTimer = System.currentTimeMillis();
		
			boolean isLevelUp = false;
			// With the pool and towers emptied here, later update frames find empty lists, and
			// allCreaturesAreDead returns true.
			_creatures.clear();
			_towers.clear();
			_resourceHolder.clear(_textures);
			
			//re-load energy
			_hero.set_energy(_hero.get_energyBase());
			// The hero's energy, mana and lives return to their base values whatever the outcome.
			_hero.set_mana(_hero.get_manaBase());
			_hero.set_lives(_hero.get_livesBase());
			
			_isFinalCalculations = true;
			

			//load score board
			_scoreBoard.load(_textures, _context.getResources(), gameState);
			// The score board is loaded first, then filled with the texts built for this result.
			displayScoreBoard(gameState);
			
			//create duel result object
			OffenseGameResult duelResult;
			duelResult = new OffenseGameResult();
			duelResult.set_startTime(_duelOpponent.get_startTime());
			duelResult.set_defenderGainedXp(_xpGainDefender);
			duelResult.set_attackerUsedDeltaResources(_resourceDeltaUsedOffender);
			duelResult.set_killedCreatureCount(_ctrCreatureKilled);
			duelResult.set_totalCreatureCount(_ctrTotalCreature);
			// Whole seconds; for example, 125,400 ms gives 125.
			duelResult.set_attackDuration((_endTimer - _beginTimer) / 1000);
			
			duelResult.set_defenderId(_thread.get_blewSession().get_duelOpponent().get_id());
			duelResult.set_wavesCount(_curWave);
			
			if (gameState == 1)
			{
				duelResult.set_duelResult(1);
			
				duelResult.set_attackerGainedXp(_xpGainOffender);
			
				duelResult.set_livesTaken(_duelOpponent.get_baseLives());
				duelResult.set_alphaResources(_duelOpponent.get_resourceAlpha());
				duelResult.set_bravoResources(_duelOpponent.get_resourceBravo());
				duelResult.set_charlyResources(_duelOpponent.get_resourceCharly());
				duelResult.set_deltaResources(_duelOpponent.get_resourceDelta());
				
				// Only a win adds experience, and its return decides whether the level-up message
				// is built below.
				isLevelUp = _hero.increment_experience(_xpGainOffender);
			}
			else
			{
				duelResult.set_duelResult(2);
				
				duelResult.set_attackerGainedXp(0);
			
				// For example, 20 base lives with 14 left reports 6 taken.
				duelResult.set_livesTaken(_duelOpponent.get_baseLives() - _duelOpponent.get_lives());
				duelResult.set_alphaResources(0);
				duelResult.set_bravoResources(0);
				duelResult.set_charlyResources(0);
				duelResult.set_deltaResources(0);
			}
			_thread.get_blewSession().set_duelGameResult(duelResult);
			_thread.get_blewSession().syncServerCall(5);
		
			// Set only after the result is stored and the sync is requested; from here on,
			// handleEvent sends touches to the score board.
			_isOver = true;
			if (gameState == 1) 
			{
				_mediaHandler.playSound(8);
				//show message if level up   
				if (isLevelUp)
				{
					_messageLevelUp = new MessageAnimatedTrigger(_textures, 
																 _context.getResources(),
																 52,
																 16,
																 "message_levelup",
																 false,
																 new Location(110, 500), new Location(305, 500));
					
					_messageLevelUp.display("You gained a new level!", _context.getResources());
				}
			}
			else	
			{
				_mediaHandler.playSound(7);	
			}
		}
	}

	/**
	 * Adds 100 slots, 0 to 99, the size getFreeCreaturePosition relies on when it scans up to
	 * index 99.
	 */
	private void loadCreatures()
	{
		for (int i = 0; i <= 99; i++)
		{
			_creatures.add(new Creature(true, 0)); 	
		}
	}
	
	/**
	 * Unselects every tower, so at most the tower handleEvent picks next is marked selected.
	 */
	private void clearTowerSelection()
	{
		for (Tower tower: _towers)
		{
			tower.set_isSelected(false);
		}
	}
	
	/**
	 * Returns the first skill whose class id matches, or null when none does; that null then goes
	 * to the skill handler's activate.
	 */
	private Skill findSkillById(int skillId)
	{
		for (int i = 0; i < _skills.size(); i++)
		{
			if (_skills.get(i).get_idClass() == skillId)
			{
				return _skills.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Shows msg in the given paint and sets how long it waits; update accumulates the wait each
	 * frame while the message is visible.
	 */
	public void displayMsg(String msg, BasePaint paint, long waitTime, boolean keepRunning)
	{
		_message.display(_textures, msg, paint, _context.getResources());
		_message.set_isVisible(true);
		_message.set_waitTime(waitTime);
	}
	
	private void displayScoreBoard(int gameResult)
	{
		ArrayList<BaseText> texts = new ArrayList<BaseText>();
		// Uses the same span as the attack duration; for example, 125,000 ms gives 2 and 5, shown
		// as 2:5 because no padding is added.
		int mins = (int)(((_endTimer - _beginTimer)/1000)/60);
		int secs = (int)((_endTimer - _beginTimer)/1000%60);
		
		// A result of 0 shows the defeat layout; any other value shows the victory layout with XP
		// and the opponent's four resource amounts.
		if (gameResult == 0)
		{
			
			BaseText text1 = new BaseText("DEFEAT", 320,
											1300,
											TownConstants.OFFENSELINE_SCOREBOARD_DEFEAT_TITLE_PAINT);
			texts.add(text1);
			
			BaseText text2 = new BaseText("Waves sent: " + _curWave,
										   125,
										   789-20,
										   TownConstants.OFFENSELINE_SCOREBOARD_DEFEAT_WAVE_COUNT_PAINT);
			texts.add(text2);

			BaseText text3 = new BaseText("Time played: " + String.valueOf(mins) + ":" + String.valueOf(secs),
					                      125,
				                          699-20,
				                          TownConstants.OFFENSELINE_SCOREBOARD_DEFEAT_TIME_PAINT);
			texts.add(text3);

			BaseText text4 = new BaseText("Creatures sent: " + String.valueOf(_ctrTotalCreature),
										  125,
										  609-20,
										  TownConstants.OFFENSELINE_SCOREBOARD_DEFEAT_CREATURES_SENT_COUNT_PAINT);
			texts.add(text4);
		}
		else
		{
			BaseText text1 = new BaseText("VICTORY", 290,
											1300,
											TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_TITLE_PAINT);
			texts.add(text1);
			
			BaseText text2 = new BaseText("Experience: " + _xpGainOffender,
										   125,
										   875-20,
										   TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_XP_COUNT_PAINT);
			texts.add(text2);

			BaseText text3 = new BaseText(String.valueOf(_duelOpponent.get_resourceAlpha()),
					                      225,
					                      425-10,
					                      TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_ALPHARESOURCES_GAINED_PAINT);
			texts.add(text3);
			
			BaseText text4 = new BaseText(String.valueOf(_duelOpponent.get_resourceBravo()),
				                          225,
				                          330-10,
				                          TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_BRAVORESOURCES_GAINED_PAINT);
			texts.add(text4);
			
			BaseText text5 = new BaseText(String.valueOf(_duelOpponent.get_resourceCharly()),
				                          605,
				                          425-10,
				                          TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_CHARLYRESOURCES_GAINED_PAINT);
			texts.add(text5);
			
			BaseText text6 = new BaseText(String.valueOf(_duelOpponent.get_resourceDelta()),
				                          605,
				                          330-10,
				                          TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_DELTARESOURCES_GAINED_PAINT);
			texts.add(text6);
			
			BaseText text7 = new BaseText("Time played: " + String.valueOf(mins) + ":" + String.valueOf(secs), 
				                          125,
				                          699-20,
				                          TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_TIME_PAINT);
			texts.add(text7);
			
			BaseText text8 = new BaseText("Waves sent: " + _curWave,
										   125,
										   789-20,
										   TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_WAVE_COUNT_PAINT);
			texts.add(text8);
			
			BaseText text9 = new BaseText("Creatures sent: " + String.valueOf(_ctrTotalCreature),
										  125,
										  609-20,
										  TownConstants.OFFENSELINE_SCOREBOARD_VICTORY_CREATURES_SENT_COUNT_PAINT);
			texts.add(text9);
		}
		
		_scoreBoard.create(texts, _context.getResources());
	}
	
	/**
	 * Hides each toolbar whose status is not 4, so several can be closed by one call.
	 */
	private void hideCurrentToolbar()
	{
		if (_toolbarCreatureSelect.get_locationStatus() != 4)
			_toolbarCreatureSelect.hide();
		if (_toolbarAmountSelect.get_locationStatus() != 4)
			_toolbarAmountSelect.hide();
		if (_toolbarTower.get_locationStatus() != 4)
			_toolbarTower.hide();
		if (_toolbarCreature.get_locationStatus() != 4)
			_toolbarCreature.hide();
	}
	
	public void unloadTutorialPage()
	{
		// Releases the page's textures when a page exists; the reference itself is kept.
		if (_tutorialPage != null) _tutorialPage.unload(_textures);
	}
	
	/**
	 * Releases the textures of every owned object and nulls the fields. update and handleEvent
	 * dereference several of these without checks, so neither may run afterwards. The calling
	 * thread then sleeps for one second.
	 */
	public void unload(Textures textures)
	{
		unloadTutorialPage();
		
		if (_skills != null)
		{
			for (int i = 0; i < _skills.size(); i++)
			{
				_skills.get(i).unload(textures);
				// Each slot is nulled before the list itself is dropped; the towers and creatures
				// below follow the same pattern.
				_skills.set(i, null);
			}
			_skills = null;
		}
		
		if (_nextSkill != null)
		{
			_nextSkill.unload(textures);
			_nextSkill = null;
		}
		
		if (_skillHandler != null)
		{
			_skillHandler = null;
		}
		
		if (_towers != null)
		{
			for (int i = 0; i < _towers.size(); i++)
			{
				_towers.get(i).unload(textures);
				_towers.set(i, null);
			}
			_towers = null;
		}
		
		if (_resourceHolder != null)
		{
			_resourceHolder.unload(textures);
			_resourceHolder = null;
		}
		
		if (_message != null)
		{
			_message.unload(textures);
			_message = null;
		}
		
		if (_board != null)
		{
			_board.unload(textures);
			_board = null;
		}
		
		if (_toolbarMain != null)
		{
			_toolbarMain.unload(textures);
			_toolbarMain = null;
		}
		
		if (_toolbarCreatureSelect != null)
		{
			_toolbarCreatureSelect.unload(textures);
			_toolbarCreatureSelect = null;
		}
		
		if (_toolbarAmountSelect != null)
		{
			_toolbarAmountSelect.unload(textures);
			_toolbarAmountSelect = null;
		}

		if (_toolbarTower != null)
		{
			_toolbarTower.unload(textures);
			_toolbarTower = null;
		}
		
		if (_toolbarCreature != null)
		{
			_toolbarCreature.unload(textures);
			_toolbarCreature= null;
		}
		
		if (_topBar != null)
		{
			_topBar.unload(textures);
			_topBar = null;
		}
		
		if (_scoreBoard != null)
		{
			_scoreBoard.unload(textures);
			_scoreBoard = null;
		}
		
		if (_messageLevelUp != null)
		{
			_messageLevelUp.unload(textures);
			_messageLevelUp = null;
		}
	
		if (_messageConfirm != null)
		{
			_messageConfirm.unload(textures);
			_messageConfirm = null;
		}
		
		if (_creatures != null)
		{
			for (int i = 0; i < _creatures.size(); i++)
			{
				_creatures.get(i).unload(textures);
				_creatures.set(i, null);
			}
			_creatures = null;
		}
		
		if (_baseTextMotions != null)
		{
			_baseTextMotions.clear();
			_baseTextMotions = null;
		}
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
	}
	
	/**
	 * True when every non-null slot is dead, and also for a null or empty list, which is the case
	 * after endGame clears the pool.
	 */
	private boolean allCreaturesAreDead()
	{
		if (_creatures != null)
		{
			for (int i = 0; i < _creatures.size(); i++)
			{
				if (_creatures.get(i) != null && ! _creatures.get(i).is_isDead())
				{
					return false;
				}
			}
		}
		return true;
	}
}
