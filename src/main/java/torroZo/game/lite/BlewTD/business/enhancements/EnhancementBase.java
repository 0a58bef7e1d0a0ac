/*
 * Pairs an enhancement id with a flag for whether the hero has acquired it. The id is set through
 * its setter in the constructor, and the flag starts false.
 */
package torroZo.game.lite.BlewTD.business.enhancements;

/**
 * One hero enhancement of the catalogue. The level is id / 100.
 */
public class EnhancementBase {

	protected int _idEnhancement;
	protected boolean _isAcquired;

	public void set_idEnhancement(int value)
	{ _idEnhancement = value; }
	public int get_idEnhancement()
	{ return _idEnhancement; }
	
	public void set_isAcquired(boolean value)
	{ _isAcquired = value; }
	public boolean get_isAcquired()
	{ return _isAcquired; }
	
	public EnhancementBase(int id)
	{
		this.set_idEnhancement(id);
	}
}
