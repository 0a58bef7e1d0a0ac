package torroZo.game.lite.BlewTD.business.toolbar;

/**
 * What a toolbar or top bar tap asks for: an id (object or class), a type code and an optional
 * element carried along.
 */
public class ToolBarEvent
{
	private int _id;
	private int _typeId;
	private int _type;
	private Object _element;
//-------------------------------------------------------
	public ToolBarEvent(int id, int type)
	{
		_id = id;
		_type = type;
	}
	public ToolBarEvent(int id, int typeId, int type)
	{
		_id = id;
		_typeId = typeId;
		_type = type;
	}
	public ToolBarEvent(int id, int typeId, int type, Object element)
	{
		_id = id;
		_typeId = typeId;
		_type = type;
		_element = element;
	}
	public ToolBarEvent(Object element, int type)
	{
		_element = element;
		_type = type;
	}
	public ToolBarEvent(int id, int type, Object element)
	{
		_id = id;
		_type = type;
		_element = element;
	}
//-------------------------------------------------------
	public int get_id()
	{
		return _id;
	}
	public int get_typeId()
	{
		return _typeId;
	}
	public int get_type()
	{
		return _type;
	}
	public Object get_element()
	{
		return _element;
	}
//-------------------------------------------------------
}
