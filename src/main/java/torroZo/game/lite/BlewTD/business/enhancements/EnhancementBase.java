package torroZo.game.lite.BlewTD.business.enhancements;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

/**
 * One hero enhancement of the catalogue. The level is id / 100.
 */
public class EnhancementBase {

	protected int _idEnhancement;
	protected int _idEnhancementUpgrade;
	protected int _level;
	protected boolean _isAcquired;

	public void set_idEnhancement(int value)
	{ _idEnhancement = value; }
	public int get_idEnhancement()
	{ return _idEnhancement; }
	
	public void set_idEnhancementUpgrade(int value)
	{ _idEnhancementUpgrade = value; }
	public int get_idEnhancementUpgrade()
	{ return _idEnhancementUpgrade; }
	
	public void set_level(int level)
	{ _level = level; }
	public int get_level()
	{ return _level; }
	
	public void set_isAcquired(boolean value)
	{ _isAcquired = value; }
	public boolean get_isAcquired()
	{ return _isAcquired; }
	
	/**
	 * Reads the array "enhancement_" plus Utils.zero_encode(id): element 0 is the upgrade id.
	 */
	public EnhancementBase(int id, Resources res)
	{
		int[] enhancementArray = null;
		try {
			enhancementArray = res.getIntArray(R.array.class.getDeclaredField("enhancement_"+ Utils.zero_encode(id)).getInt(null));
		} catch (Exception e) {}
		this.set_idEnhancement(id);
		this.set_idEnhancementUpgrade(enhancementArray[0]);
		this.set_level(id / 100);
		this.set_isAcquired(false);
	}
}
