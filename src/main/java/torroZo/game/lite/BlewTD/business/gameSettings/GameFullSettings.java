/*
 * Holds the per-level settings a full game session needs on top of the wave settings: the toolbar
 * of skills and structures, the preparation time, the required enhancement points, the rule and
 * tutorial values, and whether the story level was already won. The level constructor loads
 * integer arrays from the app resources by name. Each name is a fixed prefix plus
 * Utils.zero_encode(idLevel), and the constructor fills the toolbar and the fields from those
 * arrays. The reward setters run only for a level the profile has not yet completed. Wave building
 * is passed straight to GameSettings.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.Context;
import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.levels.Level;
import torroZo.game.lite.BlewTD.business.structures.Structure;

import java.lang.reflect.Field;
import java.util.HashMap;

public class GameFullSettings extends GameSettings
{
	/**
	 * Skills and structures offered on the level's toolbar; every constructor assigns a fresh
	 * instance.
	 */
	private GameComponents _toolbarComponents;
	/**
	 * Set to 10000 by the constructor that takes basic settings and read from index 6 of the level
	 * info array by the level constructor; the no-argument constructor leaves it 0.
	 */
	private int _preparationTime;
	/**
	 * True when the profile records this level as won; stays false when no profile level has the
	 * matching id.
	 */
	private boolean _isSuccessStoryModeLevel;
	private int _requiredEnhancementPoints;
	private int _gameRules;
	private int _tutorialPageCount;
//-------------------------------------------------------
	public GameFullSettings()
	{
		super();
		_toolbarComponents = new GameComponents();
	}
//-------------------------------------------------------
	public GameFullSettings(GameBasicSettings gameBasicSettings)
	{
		super(gameBasicSettings);
		_toolbarComponents = new GameComponents();
		_preparationTime = 10000;
		_gameRules = 0;
	}
//-------------------------------------------------------
	public GameFullSettings(int idLevel, PlayerSettings playerSettings, Context context)
	{
		// Each lookup uses reflection: the name selects a static R.array field, getInt(null) reads
		// its id, and getIntArray loads the values. Any failure in that chain leaves the array
		// null.
		super(idLevel, context.getResources());
		int[] skillIds;
		Profile profile = new Profile(playerSettings, context.getResources());
		
		try
		{
			Field Skill; 
			Skill = R.array.class.getDeclaredField("level_skills_" + Utils.zero_encode(idLevel));
			skillIds = context.getResources().getIntArray(Skill.getInt(null)); 
		}
		catch (Exception e)
		{
			skillIds = null;
		}
		
		// The toolbar stores, index for index, what profile.getRealSkill returns for each
		// configured skill id rather than the raw resource value.
		int[] tmpSkillIds;
		tmpSkillIds = new int[skillIds.length];
		for(int i = 0; i < skillIds.length; i++)
		{
			tmpSkillIds[i] = profile.getRealSkill(skillIds[i]);
		}
		
		_toolbarComponents = new GameComponents();
		_toolbarComponents.set_skillIds(tmpSkillIds);
		
	// pobranie zaleznych od poziomu struktur ID oraz ich skoroszytu
		int[] structureIds;
		try
		{
			Field Structure;
			Structure = R.array.class.getDeclaredField("level_structures_" + Utils.zero_encode(idLevel));
			structureIds = context.getResources().getIntArray(Structure.getInt(null));
		}
		catch (Exception e)
		{
			structureIds = null;
		}
		
		int[] structureTypes;
		try
		{
			Field Structure;
			Structure = R.array.class.getDeclaredField("level_structures_types_" + Utils.zero_encode(idLevel));
			structureTypes = context.getResources().getIntArray(Structure.getInt(null));
		}
		catch (Exception e)
		{
			structureTypes = null;
		}
		
	// po ID i skoroszycie dodanie odpowiednich struktur
		for(int i = 0; i < structureIds.length; i++)
		{
			// Ids and types are paired by index; a type of 1 stays 1 and any other value, such as
			// 0 or 3, becomes 2.
			_toolbarComponents.get_structures().add(new Structure(structureIds[i],
					(structureTypes[i] == 1) ? 1 : 2));
		}
	
	// pobieranie niektorych ustawien
		int[] tempArray;
		try
		{
			Field levels_info;
			levels_info = R.array.class.getDeclaredField("level_info_" + Utils.zero_encode(idLevel));
			tempArray = context.getResources().getIntArray(levels_info.getInt(null));
		}
		catch (Exception e)
		{
			tempArray = null;
		}
		// The level info array is read by fixed position: 6 is the preparation time, 11 the
		// enhancement points, 3 and 12 to 16 the rewards, 17 the rules and 18 the tutorial pages.
		_preparationTime = tempArray[6];
		_requiredEnhancementPoints = tempArray[11];
		
		// Every profile level with this id is visited, so with duplicate ids the last match
		// decides the success flag.
		for(Level level : profile.get_levels())
		{
			if(level.get_idLevel() == idLevel)
			{
				if(!(level.get_isSuccess()))
				{
					set_rewardBlewPoints(tempArray[3]);
					set_rewardAlphaResource(tempArray[12]);
					set_rewardBravoResource(tempArray[13]);
					set_rewardCharlyResource(tempArray[14]);
					set_rewardDeltaResource(tempArray[15]);
					set_rewardEchoResource(tempArray[16]);
				}
				_isSuccessStoryModeLevel = level.get_isSuccess();
			}
		}
	
		// Rules and tutorial count are set whether or not the level was found in the profile.
		set_gameRules(tempArray[17]);
		set_tutorialPageCount(tempArray[18]);
	}
//-------------------------------------------------------
	public void set_toolbarComponents(GameComponents toolbarComponents)
	{
		_toolbarComponents = toolbarComponents;
	}
	public GameComponents get_toolbarComponents()
	{
		return _toolbarComponents;
	}
//-------------------------------------------------------
	public void set_preparationTime(int preparationTime)
	{
		_preparationTime = preparationTime;
	}
	public int get_preparationTime()
	{
		return _preparationTime;
	}
//-------------------------------------------------------
	public void set_isSuccessStoryModeLevel(boolean isSuccess)
	{
		_isSuccessStoryModeLevel = isSuccess;
	}
	public boolean get_isSuccessStoryModeLevel()
	{
		return _isSuccessStoryModeLevel;
	}
//-------------------------------------------------------
	public void set_requiredEnhancementPoints(int requiredEnhancementPoints)
	{
		_requiredEnhancementPoints = requiredEnhancementPoints;
	}
	public int get_requiredEnhancementPoints()
	{
		return _requiredEnhancementPoints;
	}
//-------------------------------------------------------
	public int get_gameRules()
	{
		return _gameRules;
	}
	public void set_gameRules(int gameRules)
	{
		this._gameRules = gameRules;
	}
	public int get_tutorialPageCount()
	{
		return _tutorialPageCount;
	}
	public void set_tutorialPageCount(int tutorialPageCount)
	{
		this._tutorialPageCount = tutorialPageCount;
	}
//-------------------------------------------------------
	@Override
	public void buildWaves(final HashMap<Integer, CreatureAll> creatures, Resources res)
	{
		// The override only widens buildWaves from protected to public; the behaviour is the
		// parent's.
		super.buildWaves(creatures, res);
	}
//-------------------------------------------------------
	@Override
	public void buildWaves(Resources res)
	{
		// Same widening for the resources-only variant, which builds story waves only.
		super.buildWaves(res);
	}
//-------------------------------------------------------
}
