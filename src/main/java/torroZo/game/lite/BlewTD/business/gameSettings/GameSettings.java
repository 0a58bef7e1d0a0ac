/*
 * Produces the wave list for a game. Story mode copies fixed waves from per-level resource arrays,
 * and skirmish mode generates waves from the available creature classes and a growing points
 * budget. buildWaves picks the mode from get_gameType(): 1 means story, 2 means skirmish, and any
 * other type leaves the list untouched. Both builders clear _waves first, so a rebuild replaces
 * the waves rather than adding to them.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.Wave;
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameSettings extends GameBasicSettings
{
	/**
	 * Ordered by wave, with index 0 holding the first wave.
	 */
	private ArrayList<Wave> _waves = new ArrayList<Wave>();
//-------------------------------------------------------
	protected GameSettings() {}
	protected GameSettings(GameBasicSettings gameBasicSettings)
	{
		super(gameBasicSettings);
	}
	protected GameSettings(int idLevel, Resources res)
	{
		super(idLevel, res);
	}
	/**
	 * Copies the settings through the accessors; the wave list is assigned by reference, so both
	 * objects then share one list.
	 */
	protected GameSettings(GameSettings gameSettings)
	{
		set_difficulty(gameSettings.get_difficulty());
		set_gameType(gameSettings.get_gameType());
		
		set_rewardBlewPoints(gameSettings.get_rewardBlewPoints());
		set_rewardAlphaResource(gameSettings.get_rewardAlphaResource());
		set_rewardBravoResource(gameSettings.get_rewardBravoResource());
		set_rewardCharlyResource(gameSettings.get_rewardCharlyResource());
		set_rewardDeltaResource(gameSettings.get_rewardDeltaResource());
		set_rewardEchoResource(gameSettings.get_rewardEchoResource());
		
		set_mapId(gameSettings.get_mapId());
	
		set_creatureClassIds(gameSettings.get_creatureClassIds());
	
		set_waveMax(gameSettings.get_waveMax());
		set_pathLength(gameSettings.get_pathLength());
		set_wavePoints(gameSettings.get_wavePoints());
	
		set_waves(gameSettings.get_waves());
	}
//-------------------------------------------------------

	public GameSettings(GameBasicSettings gameBasicSettings, final HashMap<Integer, CreatureAll> creatures,
			Resources res)
	{
		// The base settings are applied first because buildWaves reads the game type, the wave
		// count and the points through the inherited getters.
		super(gameBasicSettings);
		buildWaves(creatures, res);
	}
//-------------------------------------------------------
	public void set_waves(ArrayList<Wave> waves)
	{
		_waves = waves;
	}
	public ArrayList<Wave> get_waves()
	{
		return _waves;
	}
//-------------------------------------------------------
	protected void buildWaves(final HashMap<Integer, CreatureAll> creatures, Resources res)
	{
		switch(get_gameType())
		{
		case 1:
			buildModeStory(res);
			break;
		case 2:
			buildModeSkrimish(creatures);
			break;
		default:
			break;
		}
	}
//-------------------------------------------------------
	protected void buildWaves(Resources res)
	{
		// With no creature map only story waves can be built; a skirmish type produces nothing
		// here.
		switch(get_gameType())
		{
		case 1:
			buildModeStory(res);
			break;
		default:
			break;
		}
	}
//-------------------------------------------------------
	private void buildModeStory(Resources res)
	{
		int[] level_creatures_id;
		try
		{
			Field level_creatures_ids;
			// The three arrays are matched by index: wave i uses creature id i, amount i and timer
			// i, and the length of the id array sets the wave count.
			level_creatures_ids = R.array.class.getDeclaredField("level_creatures_id_" + Utils.zero_encode(_levelId));
			level_creatures_id = res.getIntArray(level_creatures_ids.getInt(null));
		}
		catch (Exception e)
		{
			level_creatures_id = null;
		}

		int[] level_creatures_amount;
		try
		{
			Field level_creatures_amounts;
			level_creatures_amounts = R.array.class.getDeclaredField("level_creatures_amount_" + Utils.zero_encode(_levelId));
			level_creatures_amount = res.getIntArray(level_creatures_amounts.getInt(null));
		}
		catch (Exception e)
		{
			level_creatures_amount = null;
		}

		int[] level_timers;
		try
		{
			Field level_timer;
			level_timer = R.array.class.getDeclaredField("level_timers_" + Utils.zero_encode(_levelId));
			level_timers = res.getIntArray(level_timer.getInt(null));
		}
		catch (Exception e)
		{
			level_timers = null;
		}
		
		_waves.clear();
		for(int i = 0; i < level_creatures_id.length; i++)
		{
			// The third argument is the zero-based index, while skirmish waves store a level
			// starting at 1.
			_waves.add(new Wave(level_creatures_id[i], level_creatures_amount[i], i, level_timers[i]));
		}
	}
//-------------------------------------------------------
	private void buildModeSkrimish(final HashMap<Integer, CreatureAll> creatures)
	{
		// A percentage: a wave qualifies only when its points reach at least (100 - margin)% of
		// the budget. It is declared outside the wave loop, so any widening carries into later
		// waves.
		int margin = 15;
		int wavePoints = get_wavePoints();
		CreatureAll creature;
		ArrayList<Wave> eligible_vector = new ArrayList<Wave>();
		int previous_class_id = -1;
		Wave wave;
		
		Set<Map.Entry<Integer, CreatureAll>> set = creatures.entrySet();
		_waves.clear();
		
		for(int i = 1; i <= get_waveMax(); i++)
		{
			// The budget grows by 9% before each wave and is truncated to an int: 100 becomes 109,
			// then 118, then 128.
			wavePoints = (int)(wavePoints * 1.09);
			
			// the margin widens until at least one creature class fits the wave
			while (eligible_vector.size() == 0)
			{
				Iterator<Map.Entry<Integer, CreatureAll>> iterator = set.iterator();
				while(iterator.hasNext())
				{
					Map.Entry mapEntry = (Map.Entry)iterator.next();
					creature = (CreatureAll)mapEntry.getValue();
					
					wave = new Wave();
					// The map key serves both as the class id stored on the wave and as the value
					// compared with the previous wave's class.
					wave.set_creatureClassId(Integer.valueOf(mapEntry.getKey().toString()));
					wave.set_level(i);
					// Integer division. With a 200-point budget, a cost of 30 gives 6 creatures,
					// which is rejected below 7. A cost of 6 gives 33, capped to 25, for 150
					// points. That fails the 170-point threshold at margin 15 and passes once the
					// margin reaches 25.
					wave.set_amount(wavePoints / creature.get_pointsCost());
					if(wave.get_amount() < 7)
					{
						wave.set_isEligible(false);
					}
					else
					{
						if(wave.get_amount() > 25)
						{
							wave.set_amount(25);
							wave.set_points(25 * creature.get_pointsCost());
						}
						else
							wave.set_points(wave.get_amount() * creature.get_pointsCost());
						
						if(wave.get_points() < wavePoints * ((double)(100 - margin) / 100.0) ||
								previous_class_id == Integer.valueOf(mapEntry.getKey().toString()))
						{
							wave.set_isEligible(false);
						}
						else
						{
							// On every seventh wave only bonus creatures qualify, and on all other
							// waves only non-bonus ones.
							if((i %  7 == 0 && creature.get_isBonusCreature()) ||
								(i %  7 != 0 && !creature.get_isBonusCreature()))
							{
								wave.set_isEligible(true);
							}
							else
								wave.set_isEligible(false);
						}
					}
					
					if(wave.get_isEligible())
						eligible_vector.add(wave);
				}
				margin += 1;
			}
			
			Random generator = new Random();
			// Uniform pick among eligible classes, and the chosen class is excluded from the next
			// wave.
			_waves.add(eligible_vector.get(generator.nextInt(eligible_vector.size())));
			previous_class_id = _waves.get(_waves.size() - 1).get_creatureClassId();
			eligible_vector.clear();
		}
	}
//-------------------------------------------------------
}
