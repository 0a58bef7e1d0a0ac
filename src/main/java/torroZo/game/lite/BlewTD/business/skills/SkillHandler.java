package torroZo.game.lite.BlewTD.business.skills;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.World;
import torroZo.game.lite.BlewTD.business.creatures.Creature;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.Tower;

import java.util.ArrayList;

/**
 * SkillHandler class
 * 
 */
public class SkillHandler{
	
	/**
	 * Handler class
	 */
	public SkillHandler(){
	}
	
	/**
	 * A null skill does nothing. The top bar must hold a button for the skill's class id.
	 */
	public void deactivate(World world, Skill skill){
		if(skill!=null){
			world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff(); //Set current skill to undisplayed
			world.set_nextSkillId(0);
			skill.set_isActivated(false);
		}
	}
	
	/**
	 * The cool down is checked before mana. Either failure plays a sound, shows a message for 500
	 * and deactivates. Type 0 only arms the skill, and no mana is spent until triggerSkillLaunch.
	 * Type 1 spends mana through instantSkillLaunch. Any other type returns false.
	 */
	public boolean activate(World world, Skill skill, MediaHandler mediaHandler){
		boolean result=false;
		
		if(skill!=null){
			if(!skill.get_isOnCoolDown()){
				if(world.get_hero().get_mana() >= skill.get_mana()){
					result=true;

					switch(skill.get_type()){
						case 0: //'Skill wait for trigger' case
							skill.set_isActivated(true);
							break;
						case 1: //Current skill is a skill 'instant launch'
							skill.set_isActivated(true);
							result = instantSkillLaunch(world, skill, mediaHandler);
							break;
						default:
							result=false;
							break;
					}

				}
				else{
					mediaHandler.playSound(9); //Not enough mana sound
					world.displayMsg("NOT ENOUGH MANA!", Constants.GAME_INGAME_PAINT,500, true);
					deactivate(world, skill);
				}
			}
			else{
				mediaHandler.playSound(11); //Skill not ready sound
				world.displayMsg("NOT READY YET!", Constants.GAME_INGAME_PAINT,500, true);
				deactivate(world, skill);
			}
		}
		return result;
	}
	
	public boolean triggerSkillLaunch(World world, Skill skill, Creature creature, MediaHandler mediaHandler){
		boolean result = false;
		ArrayList<Location> locations = null;
		
		// The creature must be non-null whenever the skill is activated.
		if(skill!=null && skill.get_isActivated()){
			locations = new ArrayList<Location>();
			//Handle current skill
			switch(skill.get_effectId()){
				case 1: //Blast
					creature.setHealth(creature.getHealth()-skill.get_power());
					locations.add(creature.getLocation());
					skill.setData(locations);
					world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff(); //Set current skill to undisplayed
					world.get_hero().set_mana(world.get_hero().get_mana()-skill.get_mana()); //Remove mana
					deactivate(world, skill);
					mediaHandler.playSound(skill.get_soundId());
					result = true;
					break;
				default:
					break;
			}
		}
		return result;
	}

	public boolean triggerSkillLaunch(World world, Skill skill, Tower tower){
		//Placeholder
		return false;
	}
	
	/*
	 * Launch an Instant skill on its target (application)
	 */
	private boolean instantSkillLaunch(World world, Skill skill, MediaHandler mediaHandler){
		// Each case builds one Effect shared by all targets, and applyEffect wraps it in a
		// separate EffectOccuring per target.
		boolean result = false;
		ArrayList<Location> locations = null;
		Effect effect = null;
		
		if(skill!=null && skill.get_isActivated()){
			locations = new ArrayList<Location>();
			//Handle current skill
			switch(skill.get_effectId()){
				case 2: //Slow
					//Create / setup the effect
					effect = new Effect(skill.get_duration(), 1, skill.get_power(), "SLOW", 2, skill.get_level(),0);

					for(Creature creature : world.getCreatures()){
						applyEffect(creature, effect, locations);
					}
					skill.setData(locations);
					result = true;
					break;
				case 3: //Stun
					//Create / setup the effect
					effect = new Effect(skill.get_duration(), 2, 100, "STUN", 2, skill.get_level(),0);
					for(Creature creature : world.getCreatures()){
						applyEffect(creature, effect, locations);
						// This damage reaches every creature in the list, including those that
						// applyEffect skipped.
						creature.setHealth(creature.getHealth()-skill.get_power());
					}
					skill.setData(locations);
					result = true;
					break;
				case 4: //Poison
					//Create / setup the effect
					effect = new Effect(skill.get_duration(), 3, skill.get_power(), "POISON", skill.get_timePerTrigger(), 2, skill.get_level(),0);
					for(Creature creature : world.getCreatures()){
						applyEffect(creature, effect, locations);
					}
					skill.setData(locations);
					result = true;
					break;
				case 5: //Convert
					// Effect 5 has no visual story, so only the cool down starts.
					world.get_hero().set_energy(world.get_hero().get_energy() + skill.get_power());
					skill.setData();
					result = true;
					break;
				case 6: //Boost
					//Create / setup the effect
					effect = new Effect(skill.get_duration(), 6, skill.get_power(), "BOOST", 2, skill.get_level(),0);
					for(Tower tower : world.getTowers()){
						applyEffect(tower, effect, locations);
					}
					skill.setData(locations);
					result = true;
					break;
				case 7: //Banish
					//Create / setup the effect
					effect = new Effect(skill.get_duration(), 7, 100, "BANISH", 2, skill.get_level(),0);
					for(Creature creature : world.getCreatures()){
						applyEffect(creature, effect, locations);
					}
					skill.setData(locations);
					result = true;
					break;
				default:
					// This returns before mana is taken or deactivate runs, so the skill stays
					// activated.
					return false;
			}
			//If here, everything went well // Set up skill
			world.get_topBar().getSkillButtonById(skill.get_idClass()).triggerOff(); //Set current skill to undisplayed
			world.get_hero().set_mana(world.get_hero().get_mana()-skill.get_mana()); //Remove mana
			deactivate(world, skill);
			mediaHandler.playSound(skill.get_soundId());
		}
		return result;
	}
	
	private void applyEffect(Creature creature, Effect effect, ArrayList<Location> locations){
		EffectOccuring effectOccuring=null;
		
		// Dying or dead creatures get no effect and add no location.
		if(!creature.get_isDying() && !creature.is_isDead()){
			//Check if the creature has an id similair effect(s) occuring
			effectOccuring = getAppliedEffect(creature, effect);
			// A matching effect is reset rather than stacked. The immunity check below applies
			// only when a new entry is added.
			if(effectOccuring!=null){ //Refresh current effect
				effectOccuring.reset(); //Reset duration
				locations.add(creature.getLocation()); //Set where the bitmaps should be display (one occurence per different creature contaminated)
			}
			else{
				//Check that the current creature is not 'immune' towards the newly cast effect
				if(!Utils.isTargetImmune(creature, effect))
				{
					effectOccuring = new EffectOccuring(effect);
					creature.get_effectOccurings().add(effectOccuring);
					locations.add(creature.getLocation()); //Set where the bitmaps should be display (one occurence per different creature contaminated)
				}
			}
		}
	}

	private void applyEffect(Tower tower, Effect effect, ArrayList<Location> locations)
	{
		EffectOccuring effectOccuring=null;
		boolean effectIsSet=false;
		
		// Towers match on type alone, and every matching entry is reset. No location is added, so
		// the boost animation list stays empty.
		for(EffectOccuring effectOccured : tower.get_effectOccurings()){
			if(effectOccured.get_type() == effect.get_type()){
				effectOccured.reset();
				effectIsSet=true;
			}
		}
		
		if(!effectIsSet){
			effectOccuring = new EffectOccuring(effect);
			tower.get_effectOccurings().add(effectOccuring);
		}
	}
	
	private EffectOccuring getAppliedEffect(Creature creature, Effect effect){
		EffectOccuring result = null;
		
		//Slow (1) and poison (3) effects only match when they come from the same source type
		for(EffectOccuring effectOccured : creature.get_effectOccurings()){
			// Other types match on type alone. Types 1 and 3 also need the same source type, so
			// entries with different source types can exist side by side on one creature.
			if(effectOccured.get_type()==effect.get_type() && 
					((effect.get_type() != 1 && effect.get_type() != 3) || effectOccured.get_sourceType() == effect.get_sourceType()))
				{
				result=effectOccured;
				break;
				}
		}
		return result;
	}	
}
