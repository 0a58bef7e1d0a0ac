/*
 * Checks, arms and fires the hero's offense-line skills against a WorldOffenseLine. activate
 * rejects skills that are on cooldown or cost more mana than the hero has. It arms type-0 skills
 * to wait for a creature picked through triggerSkillLaunch, and fires type-1 skills at once
 * through instantSkillLaunch. A successful launch turns off the top-bar button, takes the skill's
 * mana and plays its sound. It also stores the affected locations on the skill with setData, then
 * disarms it through deactivate.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.skills.Skill;
import torroZo.game.lite.BlewTD.business.structures.Tower;

import java.util.ArrayList;

public class OffenseLineSkillHandler {

	public OffenseLineSkillHandler() {

	}
	
	/**
	 * Turns the skill off and clears the world's next skill id; a null skill leaves the world
	 * untouched.
	 */
	public void deactivate(WorldOffenseLine world, Skill skill)
	{
		if(skill == null) return;
		
		// The board is checked before the top-bar button is looked up, and a missing button is
		// skipped rather than dereferenced.
		if(world.get_board() != null && world.get_topBar().getSkillButtonById(skill.get_idClass()) != null)
			world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff();
		
		world.set_nextSkillId(0);
		skill.set_isActivated(false);
	}
	
	public boolean activate(WorldOffenseLine world, Skill skill, MediaHandler mediaHandler)
	{	
		boolean result = true;

		// A null skill fails silently, with no sound or message.
		if(skill == null) result = false;
		else if(skill.get_isOnCoolDown())
		{
			// NOT READY YET!
			mediaHandler.playSound(11);
			world.displayMsg("NOT READY YET!", Constants.GAME_INGAME_PAINT, 500L, true);
			
			// Failure paths deactivate so the skill's button does not stay pressed.
			this.deactivate(world, skill);
			result = false;
		}else if(world.get_hero().get_mana() < skill.get_mana())
		{
			// NOT ENOUGH MANA!
			mediaHandler.playSound(9);
			world.displayMsg("NOT ENOUGH MANA!", Constants.GAME_INGAME_PAINT, 500L, true);
			
			this.deactivate(world, skill);
			result = false;
		}else{
			// Type 0 is only armed here and returns true without spending mana, which is charged
			// later in triggerSkillLaunch. Type 1 returns whatever the instant launch returns. Any
			// other type fails without arming.
			switch(skill.get_type())
			{
			case 0:
				skill.set_isActivated(true);
				break;
			case 1:
				skill.set_isActivated(true);
				result = this.instantSkillLaunch(world, skill, mediaHandler);
				break;
			default:
				result = false;
				break;
			}
		}

		return result;
	}
	
	public boolean triggerSkillLaunch(WorldOffenseLine world, Skill skill, Creature target, MediaHandler mediaHandler)
	{
		boolean result = false;
		
		if(skill == null) return result;
		// Only a skill armed by activate can hit the chosen creature.
		if(skill.get_isActivated() == true)
		{
			ArrayList<Location> locations = new ArrayList<Location>();
			Effect effect;
			EffectOccuring eo;
			
			switch(skill.get_effectId())
			{
			case 51:
				// Healing is capped at max health: health 80, power 30, max 100 gives 100 rather
				// than 110.
				if(target.getHealth() + skill.get_power() > target.get_maxHealth()) target.setHealth(target.get_maxHealth());
				else target.setHealth((target.getHealth() + skill.get_power()));
				
				locations.add(target.getLocation());
				
				skill.setData(locations);
				break;

			case 59:
				// Unlike the area skills, this adds a fresh effect directly, with none of the
				// dying, duplicate or immunity checks that applyEffect makes.
				effect = new Effect(skill.get_duration(), skill.get_effectId(), skill.get_effectLabel());
				eo = new EffectOccuring(effect);
				target.get_effectOccurings().add(eo);
				
				locations.add(target.getLocation());
				
				skill.setData(locations);
				break;

			default:
				// An unknown effect id returns false early, so the skill stays armed and no mana
				// is taken.
				return result;
			}
			
			world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff();
			// Mana was compared with the cost in activate, so this subtraction follows that check.
			world.get_hero().set_mana(world.get_hero().get_mana() - skill.get_mana());
			
			this.deactivate(world, skill);
			mediaHandler.playSound(skill.get_soundId());
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Always returns false, so skills aimed at towers have no effect.
	 */
	@SuppressWarnings("unused")
	public boolean triggerSkillLaunch(WorldOffenseLine world, Skill skill, Tower target)
	{
		boolean result = false;
		
		return result;
	}
	
	private boolean instantSkillLaunch(WorldOffenseLine world, Skill skill, MediaHandler mediaHandler)
	{
		boolean result = true;
		// Only a skill already marked activated can fire; activate sets the flag just before the
		// call.
		if(skill == null || skill.get_isActivated() != true) result = false;
		else{
			
			ArrayList<Location> locations = new ArrayList<Location>();
			Effect effect;
			
			// Every case except 5 walks a world list and collects, in locations, the spots where
			// an effect was added or refreshed.
			switch(skill.get_effectId())
			{
			case 2:
				effect = new Effect(skill.get_duration(), 1, skill.get_power(), "SLOW", 2, skill.get_level(), 0);
				
				for (Creature creature : world.get_creatures())
				{
					applyEffect(creature, effect, locations);
				}
				
				skill.setData(locations);
				break;
			case 3:
				effect = new Effect(skill.get_duration(), 2, 100, "STUN", 2, skill.get_level(), 0);
				
				for (Creature creature : world.get_creatures())
				{
					applyEffect(creature, effect, locations);
					// The stun damage is subtracted from every creature in the list, including
					// those that applyEffect skipped as dying, dead or immune.
					creature.setHealth(creature.getHealth() - skill.get_power());
				}
				
				skill.setData(locations);
				break;
			case 4:
				effect = new Effect(skill.get_duration(), 3, skill.get_power(), "POISON", skill.get_timePerTrigger(), 2, skill.get_level(), 0);
				
				for (Creature creature : world.get_creatures())
				{
					applyEffect(creature, effect, locations);
				}
				
				skill.setData(locations);
				break;
			case 5:
				// Energy is added without any cap, and setData gets no locations.
				world.get_hero().set_energy(world.get_hero().get_energy() + skill.get_power());
				skill.setData();
				break;
			case 6:
				effect = new Effect(skill.get_duration(), 6, skill.get_power(), "BOOST", 2, skill.get_level(), 0);
				// Tower locations are never added, so case 6 stores an empty list.
				for (Tower tower : world.get_towers())
				{
					applyEffect(tower, effect, locations);
				}
				
				skill.setData(locations);
				break;
			case 7:
				effect = new Effect(skill.get_duration(), 7, 100, "BANISH", 2, skill.get_level(), 0);
				
				for (Creature creature : world.get_creatures())
				{
					applyEffect(creature, effect, locations);
				}
				
				skill.setData(locations);
				break;
			default:
				// Unknown effect ids fail without charging mana or disarming the skill.
				return false;
			}

			world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff();
			world.get_hero().set_mana(world.get_hero().get_mana() - skill.get_mana());
		
			this.deactivate(world, skill);
			mediaHandler.playSound(skill.get_soundId());
		}
		
		return result;
	}
	
	private void applyEffect(Creature creature, Effect effect, ArrayList<Location> locations)
	{
		// Dying or dead creatures get nothing and add no location.
		if(creature.get_isDying() == true || creature.is_isDead() == true) return;
		
		EffectOccuring eo;
		
		if((eo = getAppliedEffect(creature, effect)) != null)
		{//Effect is already applied, reset it
			eo.reset();
			locations.add(creature.getLocation());
			
		}else{//Effect is not applied, and we have to add it
			// An immune creature gets no effect and adds no location.
			if(!Utils.isTargetImmune(creature, effect))
			{
				EffectOccuring effectOccuring = new EffectOccuring(effect);
				creature.get_effectOccurings().add(effectOccuring);
				locations.add(creature.getLocation());
			}
		}
	}
	
	private void applyEffect(Tower tower, Effect effect, ArrayList<Location> locations)
	{
		boolean applied = false;
		// Matching is by effect type only, and every matching entry is reset rather than just the
		// first.
		for (EffectOccuring effectOccuring : tower.get_effectOccurings()) 
    	{
    		if(effectOccuring.get_type() == effect.get_type())
    		{//Effect is already applied, reset it
    			effectOccuring.reset();
    			applied = true;
    		}
    	}
		
		if(applied == false)
		{//Effect is not applied, and we have to add it
			
			EffectOccuring effectOccuring = new EffectOccuring(effect);
			tower.get_effectOccurings().add(effectOccuring);
		}
	}
	
	/**
	 * Returns the first matching effect on the creature, or null when none matches.
	 */
	private EffectOccuring getAppliedEffect(Creature creature, Effect effect)
	{
		EffectOccuring result = null;

		for (EffectOccuring eo : creature.get_effectOccurings())
		{
			// Effects of type 1 and 3 only match when they come from the same source type
			if(eo.get_type() == effect.get_type() &&
					(effect.get_type() != 1 && effect.get_type() != 3 ||
					eo.get_sourceType() == effect.get_sourceType()))
			{
				result = eo;
				break;
			}
		}

		return result;
	}

}
