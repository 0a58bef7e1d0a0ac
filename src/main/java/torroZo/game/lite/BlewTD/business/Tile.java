/*
 * Holds one map tile's location, selection flag, type, id and optional wall, with plain accessors;
 * unload is the only method with logic.
 */
package torroZo.game.lite.BlewTD.business;

import torroZo.game.lite.BlewTD.business.walls.Wall;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class Tile {
	
    private Location _location;
    private boolean _isSelected;
    private int _type;
    private int _id;
    private Wall _wall;
    
    public void setLocation(Location n)
    {
    	_location = n;
    }
    public Location getLocation()
    {
    	return _location;
    }
    public void setSelected(boolean n)
    {
    	_isSelected = n;
    }
    public boolean getSelected()
    {
    	return _isSelected;
    }
    
    public void setId(int n) {
    	_id = n;
    }
    
    public int getId() {
    	return _id;
    }
	public void set_type(int _type) {
		this._type = _type;
	}
	public int get_type() {
		return _type;
	}
	
	public Wall get_wall() {
		return _wall;
	}
	public void set_wall(Wall wall) {
		this._wall = wall;
	}
	
	public void unload(Textures textures) {
		
		// Releases the wall's textures and drops the reference, so a second call does nothing and
		// get_wall then returns null.
		if (_wall != null) {			
			_wall.unload(textures);
			_wall = null;
		}
	}
}
