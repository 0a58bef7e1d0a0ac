package torroZo.game.lite.BlewTD.business.levels;

import torroZo.game.lite.BlewTD.business.Location;

/**
 * A story level as the story map shows it: progress, visibility and place on the map.
 */
public class Level extends LevelBase
{
	private static final long serialVersionUID = 1L;
	
	private boolean _isVisible;
	private Location _location;
//-------------------------------------------------------
	public void set_isVisible(boolean isVisible)
	{
		_isVisible = isVisible;
	}
	public boolean get_isVisible()
	{
		return _isVisible;
	}
//-------------------------------------------------------
	public void set_location(Location location)
	{
		_location = location;
	}
	public Location get_location()
	{
		return _location;
	}
//-------------------------------------------------------
}
