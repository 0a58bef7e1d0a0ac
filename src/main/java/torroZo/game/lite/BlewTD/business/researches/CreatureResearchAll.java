package torroZo.game.lite.BlewTD.business.researches;

import android.content.Context;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.graphics.Textures;

/**
 * A creature the player can send on an offense line; the id is the creature class.
 */
public class CreatureResearchAll extends ResearchAll
{
	private int _pointsCost;
//-------------------------------------------------------
	/**
	 * The points cost is creature_<id>[8].
	 */
	public CreatureResearchAll(int id, Context context, String name, int level)
	{
		_dbClientId = id;
		_name = name;
		try
		{
			_pointsCost = context.getResources().getIntArray(R.array.class.getDeclaredField("creature_" + Utils.zero_encode(id)).getInt(null))[8];
		}
		catch (Exception e) {}
	}
//-------------------------------------------------------
	public int get_pointsCost() { return _pointsCost; }
//-------------------------------------------------------
	// holds no texture of its own
	public void unload(Textures textures) {}
//-------------------------------------------------------
}
