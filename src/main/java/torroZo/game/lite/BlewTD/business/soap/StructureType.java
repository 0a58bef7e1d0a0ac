package torroZo.game.lite.BlewTD.business.soap;

/**
 * One tower toolbar slot as the saveStructureToolbar request carries it (idClass 0 is an empty
 * slot): each field is sent as a child element of the same name without the underscore.
 */
public class StructureType {
	private int _idClass;
	private int _type;
	
	public StructureType(int idClass, int type) {
		this._idClass = idClass;
		this._type = type;
	}
}
