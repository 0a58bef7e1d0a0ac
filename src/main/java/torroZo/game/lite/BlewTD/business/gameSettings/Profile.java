package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.achievements.AchievementBase;
import torroZo.game.lite.BlewTD.business.enhancements.EnhancementBase;
import torroZo.game.lite.BlewTD.business.levels.Level;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.business.skills.SkillBase;
import torroZo.game.lite.BlewTD.business.structures.GeneratorBase;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerBase;

import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The player's settings seen against the game catalogues (basic_profile_* arrays and the story
 * levels): each entry knows whether the player owns it. Hero and skirmish settings are the
 * PlayerSettings' own objects.
 */
public class Profile
{
	private Hero _hero;
	private GameBasicSettings _gameBasicSettings;
	/**
	 * Towers then generators. get_towers() and get_generators() line up with it by position,
	 * holding an empty TowerBase / GeneratorBase where the structure is of the other type.
	 */
	private ArrayList<Structure> _structures = new ArrayList<Structure>();
	private ArrayList<TowerBase> _towers = new ArrayList<TowerBase>();
	private ArrayList<GeneratorBase> _generators = new ArrayList<GeneratorBase>();
	private ArrayList<SkillBase> _skills = new ArrayList<SkillBase>();
	private ArrayList<SkillBase> _offensiveSkills = new ArrayList<SkillBase>();
	private ArrayList<AchievementBase> _achievements = new ArrayList<AchievementBase>();
	private ArrayList<EnhancementBase> _enhancements = new ArrayList<EnhancementBase>();
	private ArrayList<Level> _levels = new ArrayList<Level>();
//-------------------------------------------------------
	public Profile(PlayerSettings playerSettings, Resources res)
	{
		_hero = playerSettings.get_hero();
		_gameBasicSettings = playerSettings.get_gameBasicSettings();
		GameComponents inventory = playerSettings.get_inventory();
		
		for(int id : res.getIntArray(R.array.basic_profile_towers))
		{
			TowerBase tower = new TowerBase(res, id);
			tower.set_isAcquired(hasStructure(inventory, id, 1));
			_structures.add(new Structure(id, 1));
			_towers.add(tower);
			_generators.add(new GeneratorBase());
		}
		for(int id : res.getIntArray(R.array.basic_profile_generators))
		{
			GeneratorBase generator = new GeneratorBase(res, id);
			generator.set_isAcquired(hasStructure(inventory, id, 2));
			_structures.add(new Structure(id, 2));
			_towers.add(new TowerBase());
			_generators.add(generator);
		}
		for(int id : res.getIntArray(R.array.basic_profile_skills))
		{
			SkillBase skill = new SkillBase(id, res);
			skill.set_isAcquired(contains(inventory.get_skillIds(), id));
			_skills.add(skill);
		}
		for(int id : res.getIntArray(R.array.basic_profile_offensive_skills))
		{
			SkillBase skill = new SkillBase(id, res);
			skill.set_isAcquired(contains(inventory.get_offensiveSkillIds(), id));
			_offensiveSkills.add(skill);
		}
		for(int id : res.getIntArray(R.array.basic_profile_achievements))
		{
			_achievements.add(new AchievementBase(id, res));
		}
		for(int id : res.getIntArray(R.array.basic_profile_enhancements))
		{
			EnhancementBase enhancement = new EnhancementBase(id);
			enhancement.set_isAcquired(contains(_hero.get_enhancementIds(), id));
			_enhancements.add(enhancement);
		}
		
		// story levels 1, 2, ... as long as level_info_<n> exists; level_info [0] map, [4] [5]
		// button left and top on the story map. Level 1 is always open, any other once the
		// level before it is won.
		boolean isPreviousSuccess = true;
		for(int n = 1; ; n++)
		{
			int[] info;
			try
			{
				info = res.getIntArray(R.array.class.getDeclaredField("level_info_" + Utils.zero_encode(n)).getInt(null));
			}
			catch (Exception e)
			{
				break;
			}
			Level level = new Level();
			level.set_idLevel(n);
			level.set_location(new Location(info[4], info[5]));
			level.set_isVisible(isPreviousSuccess);
			for(LevelBase levelBase : _hero.get_levelBases())
			{
				if(levelBase.get_idLevel() == n)
				{
					// skirmish unlocks maps by the map id of won levels
					levelBase.set_idMap(info[0]);
					level.set_isSuccess(levelBase.get_isSuccess());
					level.set_tries(levelBase.get_tries());
				}
			}
			isPreviousSuccess = level.get_isSuccess();
			_levels.add(level);
		}
	}
//-------------------------------------------------------
	private static boolean hasStructure(GameComponents inventory, int id, int type)
	{
		for(Structure structure : inventory.get_structures())
		{
			if(structure.get_idClass() == id && structure.get_type() == type)
				return true;
		}
		return false;
	}
	private static boolean contains(int[] ids, int id)
	{
		for(int i : ids)
		{
			if(i == id)
				return true;
		}
		return false;
	}
//-------------------------------------------------------
	public Hero get_hero()
	{
		return _hero;
	}
	public GameBasicSettings get_gameBasicSettings()
	{
		return _gameBasicSettings;
	}
	public ArrayList<Structure> get_structures()
	{
		return _structures;
	}
	public ArrayList<TowerBase> get_towers()
	{
		return _towers;
	}
	public ArrayList<GeneratorBase> get_generators()
	{
		return _generators;
	}
	public ArrayList<SkillBase> get_skills()
	{
		return _skills;
	}
	public ArrayList<SkillBase> get_offensiveSkills()
	{
		return _offensiveSkills;
	}
	public ArrayList<AchievementBase> get_achievements()
	{
		return _achievements;
	}
	public ArrayList<EnhancementBase> get_enhancements()
	{
		return _enhancements;
	}
	public ArrayList<Level> get_levels()
	{
		return _levels;
	}
//-------------------------------------------------------
	/**
	 * Catalogue skill (defensive or offensive) with this id, or null.
	 */
	public SkillBase findSkillById(int id)
	{
		for(SkillBase skill : _skills)
		{
			if(skill.get_idClass() == id)
				return skill;
		}
		for(SkillBase skill : _offensiveSkills)
		{
			if(skill.get_idClass() == id)
				return skill;
		}
		return null;
	}
//-------------------------------------------------------
	/**
	 * The player's own version of a level skill: an owned skill of the same base (id % 100),
	 * else the id as given. 0 stays 0.
	 */
	public int getRealSkill(int id)
	{
		for(SkillBase skill : _skills)
		{
			if(id != 0 && skill.get_isAcquired() && Utils.getSkillBaseId(skill.get_idClass()) == Utils.getSkillBaseId(id))
				return skill.get_idClass();
		}
		return id;
	}
//-------------------------------------------------------
	/**
	 * Keeps the hero in the private file "hero" until the server has it.
	 */
	public void saveHero(Context context)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("hero", Context.MODE_PRIVATE));
			try
			{
				out.writeObject(_hero);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
//-------------------------------------------------------
}
