/*
 * A serializable holder of a structure list and three id arrays. The arrays start empty rather
 * than null, and get_structures hands out the list itself, so callers edit it in place.
 * makeBasicComponents refills the structures and skills from the level 1 resource arrays.
 */
package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.structures.Structure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Structures, skills, offensive skills and creatures: a toolbar or the player's inventory.
 * A skill id 0 is an empty slot.
 */
public class GameComponents implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<Structure> _structures = new ArrayList<Structure>();
	private int[] _skillIds = new int[0];
	private int[] _offensiveSkillIds = new int[0];
	private int[] _creatureIds = new int[0];
//-------------------------------------------------------
	public ArrayList<Structure> get_structures()
	{
		return _structures;
	}
//-------------------------------------------------------
	public void set_skillIds(int[] skillIds)
	{
		_skillIds = skillIds;
	}
	public int[] get_skillIds()
	{
		return _skillIds;
	}
//-------------------------------------------------------
	public void set_offensiveSkillIds(int[] offensiveSkillIds)
	{
		_offensiveSkillIds = offensiveSkillIds;
	}
	public int[] get_offensiveSkillIds()
	{
		return _offensiveSkillIds;
	}
//-------------------------------------------------------
	public void set_creatureIds(int[] creatureIds)
	{
		_creatureIds = creatureIds;
	}
	public int[] get_creatureIds()
	{
		return _creatureIds;
	}
//-------------------------------------------------------
	/**
	 * A new hero starts with the structures and skills of story level 1.
	 */
	public void makeBasicComponents(Resources res)
	{
		// Ids and types are read side by side. The loop runs over the ids, so the types array
		// needs at least as many entries.
		int[] structureIds = res.getIntArray(R.array.level_structures_001);
		int[] structureTypes = res.getIntArray(R.array.level_structures_types_001);
		// Cleared first, so calling this again replaces the structures instead of adding a second
		// set.
		_structures.clear();
		for(int i = 0; i < structureIds.length; i++)
		{
			_structures.add(new Structure(structureIds[i], structureTypes[i]));
		}
		// Only _skillIds is replaced; the offensive skill and creature arrays keep whatever they
		// held.
		_skillIds = res.getIntArray(R.array.level_skills_001);
	}
//-------------------------------------------------------
}
