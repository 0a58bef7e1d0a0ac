/*
 * Holds a hero's state: the current, base and maximum values for lives, energy, mana and attack,
 * plus experience and level, points, and six resource amounts with cached display strings. It also
 * keeps references to enhancements, toolbar components, level progress and quests. makeBasicHero
 * sets up a new hero from the basic_hero_settings resource array and opens level 1.
 * applyHeroEnhancements resets the stats to fixed bases plus the enhancement handler's increments.
 * increment_experience advances the level against Constants.HERO_XP_CAPS. Being Serializable, its
 * non-transient fields take part in Java serialization.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Hero implements Serializable
{
	/**
	 * Java serialization compares this value when reading, so changing it makes objects written
	 * with the old value unreadable.
	 */
	private static final long serialVersionUID = 3L;
	
	/**
	 * Per-level progress records; makeBasicHero appends the entry for level 1 on each call.
	 */
	private ArrayList<LevelBase> _levelBases;
	/**
	 * Each stat has a base, a current value and a maximum; set_energy and set_mana cap the current
	 * value at the maximum, while lives and attack points are stored as given.
	 */
	private int _energyBase;
	private int _energy;
	private int _energyMax;
	private int _livesBase;
	private int _lives;
	private int _livesMax;
	private int _livesMaxBase;
	private int _manaBase;
	private int _mana;
	private int _manaMax;
	private int _attackPointsBase;
	private int _attackPoints;
	
	private int _blewPoints;
	private int _experience;
	/**
	 * The threshold for the next level; experience is cumulative and is not reset when a level is
	 * gained.
	 */
	private int _experienceMax;
	private int _experienceMultiplier;
	private int _level;
	private int _levelMax;
	
	private double _resourceAlpha;
	private double _resourceBravo;
	private double _resourceCharly;
	private double _resourceDelta;
	private double _resourceEcho;
	private double _resourceFoxtrot;
	
	/**
	 * Text forms of the resources, refreshed only by the matching setter, so each stays null until
	 * that setter has run.
	 */
	private String _resourceAlphaStr;
	private String _resourceBravoStr;
	private String _resourceCharlyStr;
	private String _resourceDeltaStr;
	private String _resourceEchoStr;
	private String _resourceFoxtrotStr;
	
	private EnhancementsHandler _enhancementsHandler;
	/**
	 * These stay null after the no-argument constructor until their setters assign them;
	 * makeBasicHero also creates the toolbar components.
	 */
	private int[] _enhancementIds;
	private GameComponents _toolbarComponents;
	private ArrayList<Quest> _quests;
	
//-------------------------------------------------------
	public Hero()
	{
		// The defaults equal what applyHeroEnhancements produces when every increment is 0.
		_levelBases = new ArrayList<LevelBase>();
		_enhancementsHandler = new EnhancementsHandler();
		_livesBase = 10;
		_lives = 10;
		_livesMax = 10;
		_livesMaxBase = 10;
		_energyBase = 65;
		_energy = 65;
		_energyMax = 75;
		_manaBase = 20;
		_mana = 20;
		_manaMax = 35;
		_attackPointsBase = 50;
		_attackPoints = 50;
	}
//-------------------------------------------------------
	public void set_level(int level)
	{
		_level = level;
	}
	public int get_level()
	{
		return _level;
	}
//-------------------------------------------------------
	public void set_levelMax(int levelMax)
	{
		_levelMax = levelMax;
	}
	public int get_levelMax()
	{
		return _levelMax;
	}
//-------------------------------------------------------
	public void set_experience(int experience)
	{
		_experience = experience;
	}
	/**
	 * Returns true when at least one level was gained. Each pass reads the next cap from
	 * HERO_XP_CAPS at the pre-increment level and then raises the level, so one large increment
	 * can gain several levels. Example: at level 1 with cap 100 and 90 experience, adding 50 gives
	 * 140. The cap becomes HERO_XP_CAPS[1] and the level becomes 2; if that cap were 250, the loop
	 * would stop with 140 kept.
	 */
	public boolean increment_experience(int incrementValue)
	{
		boolean levelUp = false;
		_experience += incrementValue;
		while((_experience >= _experienceMax) && (_level < _levelMax))
		{
			_experienceMax = Constants.HERO_XP_CAPS[_level];
			_level++;
			levelUp = true;
		}
		// The loop exits with experience above the cap only when levelMax is reached, so
		// experience is held at the last cap instead of growing past it.
		if(_experience > _experienceMax)
			_experience = _experienceMax;
		
		return levelUp;
	}
	public int get_experience()
	{
		return _experience;
	}
//-------------------------------------------------------
	public void set_experienceMax(int experienceMax)
	{
		_experienceMax = experienceMax;
	}
	public int get_experienceMax()
	{
		return _experienceMax;
	}
//-------------------------------------------------------
	public void set_experienceMultiplier(int experienceMultiplier)
	{
		_experienceMultiplier = experienceMultiplier;
	}
	public int get_experienceMultiplier()
	{
		return _experienceMultiplier;
	}
//-------------------------------------------------------
	public void set_livesBase(int livesBase)
	{
		_livesBase = livesBase;
	}
	public int get_livesBase()
	{
		return _livesBase;
	}
//-------------------------------------------------------
	public void set_lives(int lives)
	{
		_lives = lives;
	}
	public int get_lives()
	{
		return _lives;
	}
//-------------------------------------------------------
	public int get_livesMaxBase()
	{
		return _livesMaxBase;
	}
	public void set_livesMaxBase(int livesMaxBase)
	{
		_livesMaxBase = livesMaxBase;
	}
//-------------------------------------------------------
	public void set_livesMax(int livesMax)
	{
		_livesMax = livesMax;
	}
	public int get_livesMax()
	{
		return _livesMax;
	}
//-------------------------------------------------------
	public void set_blewPoints(int blewPoints)
	{
		_blewPoints = blewPoints;
	}
	public int get_blewPoints()
	{
		return _blewPoints;
	}
//-------------------------------------------------------
	public void set_energyBase(int energyBase)
	{
		_energyBase = energyBase;
	}
	public int get_energyBase()
	{
		return _energyBase;
	}
//-------------------------------------------------------
	public void set_energy(int energy)
	{
		// Only the upper bound is enforced, using whatever _energyMax holds at call time; lowering
		// the maximum later does not reduce a stored value.
		if(energy > _energyMax)
			_energy = _energyMax;
		else
			_energy  = energy;
	}
	public int get_energy()
	{
		return _energy;
	}
//-------------------------------------------------------
	public void set_energyMax(int energyMax)
	{
		_energyMax = energyMax;
	}
	public int get_energyMax()
	{
		return _energyMax;
	}
//-------------------------------------------------------
	public void set_manaBase(int manaBase)
	{
		_manaBase = manaBase;
	}
	public int get_manaBase()
	{
		return _manaBase;
	}
//-------------------------------------------------------
	public void set_mana(int mana)
	{
		// Capped against _manaMax as it stands at call time, the same way as energy.
		if(mana > _manaMax)
			_mana = _manaMax;
		else
			_mana = mana;
	}
	public int get_mana()
	{
		return _mana;
	}
//-------------------------------------------------------
	public void set_manaMax(int manaMax)
	{
		_manaMax = manaMax;
	}
	public int get_manaMax()
	{
		return _manaMax;
	}
//-------------------------------------------------------
	public void set_attackPointsBase(int attackPointsBase)
	{
		_attackPointsBase = attackPointsBase;
	}
	public int get_attackPointsBase()
	{
		return _attackPointsBase;
	}
//-------------------------------------------------------
	public void set_attackPoints(int attackPoints)
	{
		_attackPoints = attackPoints;
	}
	public int get_attackPoints()
	{
		return _attackPoints;
	}
//-------------------------------------------------------
	public void set_enhancementsHandler(EnhancementsHandler enhancementsHandler)
	{
		_enhancementsHandler = enhancementsHandler;
	}
	public EnhancementsHandler get_enhancementsHandler()
	{
		return _enhancementsHandler;
	}
//-------------------------------------------------------
	public void set_enhancementIds(int[] enhancementIds)
	{
		_enhancementIds = enhancementIds;
	}
	public int[] get_enhancementIds()
	{
		return _enhancementIds;
	}
//-------------------------------------------------------
	public void set_toolbarComponents(GameComponents components)
	{
		_toolbarComponents = components;
	}
	public GameComponents get_toolbarComponents()
	{
		return _toolbarComponents;
	}
//-------------------------------------------------------
	public void set_levelBases(ArrayList<LevelBase> levelBases)
	{
		_levelBases = levelBases;
	}
	public ArrayList<LevelBase> get_levelBases()
	{
		return _levelBases;
	}
//-------------------------------------------------------
	public void set_resourceAlpha(double resourceAlpha)
	{
		_resourceAlpha = resourceAlpha;
		// Math.round rounds halves up, so 12.5 is shown as "13" and 12.4 as "12".
		_resourceAlphaStr = Long.toString(Math.round(resourceAlpha));
	}
	public double get_resourceAlpha()
	{
		return _resourceAlpha;
	}
//-------------------------------------------------------
	public void set_resourceBravo(double resourceBravo)
	{
		_resourceBravo = resourceBravo;
		_resourceBravoStr = Long.toString(Math.round(resourceBravo));
	}
	public double get_resourceBravo()
	{
		return _resourceBravo;
	}
//-------------------------------------------------------
	public void set_resourceCharly(double resourceCharly)
	{
		_resourceCharly = resourceCharly;
		_resourceCharlyStr = Long.toString(Math.round(resourceCharly));
	}
	public double get_resourceCharly()
	{
		return _resourceCharly;
	}
//-------------------------------------------------------
	public void set_resourceDelta(double resourceDelta)
	{
		_resourceDelta = resourceDelta;
		_resourceDeltaStr = Long.toString(Math.round(resourceDelta));
	}
	public double get_resourceDelta()
	{
		return _resourceDelta;
	}
//-------------------------------------------------------
	public void set_resourceEcho(double resourceEcho)
	{
		_resourceEcho = resourceEcho;
		_resourceEchoStr = Long.toString(Math.round(resourceEcho));
	}
	public double get_resourceEcho()
	{
		return _resourceEcho;
	}
//-------------------------------------------------------
	public void set_resourceFoxtrot(double resourceFoxtrot)
	{
		_resourceFoxtrot = resourceFoxtrot;
		_resourceFoxtrotStr = Long.toString(Math.round(resourceFoxtrot));
	}
	public double get_resourceFoxtrot()
	{
		return _resourceFoxtrot;
	}
//-------------------------------------------------------
	public String get_resourceAlphaStr()
	{
		return _resourceAlphaStr;
	}
	public String get_resourceBravoStr()
	{
		return _resourceBravoStr;
	}
	public String get_resourceCharlyStr()
	{
		return _resourceCharlyStr;
	}
	public String get_resourceDeltaStr()
	{
		return _resourceDeltaStr;
	}
	public String get_resourceEchoStr()
	{
		return _resourceEchoStr;
	}
	public String get_resourceFoxtrotStr()
	{
		return _resourceFoxtrotStr;
	}
//-------------------------------------------------------
	public void set_quests(ArrayList<Quest> quests)
	{
		_quests = quests;
	}
	public ArrayList<Quest> get_quests()
	{
		return _quests;
	}
//-------------------------------------------------------
	public void applyHeroEnhancements()
	{
		// Rebuilds every stat from fixed bases plus the handler's increments, refilling current
		// lives, energy and mana and discarding earlier values. A life increment of 3 gives 13
		// lives with a maximum of 13. The energy and mana maxima use their own max increments, so
		// an energy increment of 5 with a max increment of 0 gives 70 of 75.
		_livesBase = _enhancementsHandler.get_baseLifeIncr() + 10;
		_lives = _enhancementsHandler.get_baseLifeIncr() + 10;
		_livesMax = _enhancementsHandler.get_baseLifeIncr() + 10;
		_livesMaxBase = _enhancementsHandler.get_baseLifeIncr() + 10;
		_energyBase = _enhancementsHandler.get_baseEnergyIncr() + 65;
		_energy = _enhancementsHandler.get_baseEnergyIncr() + 65;
		_energyMax = _enhancementsHandler.get_maxEnergyIncr() + 75;
		_manaBase = _enhancementsHandler.get_baseManaIncr() + 20;
		_mana = _enhancementsHandler.get_baseManaIncr() + 20;
		_manaMax = _enhancementsHandler.get_maxManaIncr() + 35;
		_attackPointsBase = _enhancementsHandler.get_baseAttackPointsIncr() + 50;
		_attackPoints = _enhancementsHandler.get_baseAttackPointsIncr() + 50;
	}
//-------------------------------------------------------
	public void makeBasicHero(Resources res)
	{
		// A new components object replaces any earlier toolbar before makeBasicComponents fills it
		// from the resources.
		_toolbarComponents = new GameComponents();
		_toolbarComponents.makeBasicComponents(res);
		
	// takie podstawowe rzeczy pobieramy z Resource
		int[] heroStart;
		LevelBase levelBase;
		// The settings array is found by name through reflection on R.array; a failed lookup
		// leaves heroStart null.
		try
		{
			Field Settings;
			Settings = R.array.class.getDeclaredField("basic_hero_settings");
			heroStart = res.getIntArray(Settings.getInt(null));
		}
		catch (Exception e)
		{
			heroStart = null;
		}
		
	// przypisywanie pobranych rzeczy
		_livesBase = heroStart[0];
		// Array positions: 0 lives, 1 energy, 2 mana, 3 first experience cap, 4 experience
		// multiplier, 5 maximum level, and 6 to 8 the maxima of lives, energy and mana. Attack
		// points are not read and keep their current values.
		_lives = heroStart[0];
		_livesMax = heroStart[6];
		_livesMaxBase = heroStart[6];
		_energyBase = heroStart[1];
		_energy = heroStart[1];
		_energyMax = heroStart[7];
		_manaBase = heroStart[2];
		_mana = heroStart[2];
		_manaMax = heroStart[8];
		_experienceMax = heroStart[3];
		_experienceMultiplier = heroStart[4];
		_levelMax = heroStart[5];
		// Level, experience and points are reset whatever the hero's previous state.
		_level = 1;
		_experience = 0;
		_blewPoints = 0;
		
	//poziom 1 jest dostepny, jeszcze niezaliczony
		levelBase = new LevelBase();
		levelBase.set_bestKillCount(0);
		levelBase.set_bestTime(0);
		levelBase.set_isSuccess(false);
		levelBase.set_tries(0);
		levelBase.set_idLevel(1);
		// Appended, not replaced, so each call adds another level 1 entry.
		_levelBases.add(levelBase);
		
		// The new handler drops any enhancements held before; applyHeroEnhancements is not called
		// here, so the stats keep the values just loaded.
		_enhancementsHandler = new EnhancementsHandler(); 
	}
//-------------------------------------------------------
}
