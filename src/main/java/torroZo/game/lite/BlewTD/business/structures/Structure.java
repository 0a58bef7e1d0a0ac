/*
 * Holds a serializable class id and type. The two-argument constructor sets both through the
 * setters, while the empty constructor leaves both at 0.
 */
package torroZo.game.lite.BlewTD.business.structures;

import java.io.Serializable;

public class Structure implements Serializable
{
	private static final long serialVersionUID = 4L;
	
	protected int _idClass;
	public void set_idClass(int _idClass) {this._idClass = _idClass; } 
	public int get_idClass() { return _idClass; } 
    
	protected int _type;
	public void set_type(int _type) {this._type = _type; } 
	public int get_type() { return _type; }

	public Structure()
	{
		
	}
	
	public Structure(final int idClass, final int type)
	{
		set_idClass(idClass);
		set_type(type);
	}
}
