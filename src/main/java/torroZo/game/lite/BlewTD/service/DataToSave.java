package torroZo.game.lite.BlewTD.service;

/**
 * One queued server call: the action code and its option. Two entries are equal when their
 * action codes are, so the queue can be probed with a null option.
 */
public class DataToSave {
	private int _actionToTake;
	private Object _option;
	
	public DataToSave(int actionToTake, Object option) {
		this._actionToTake = actionToTake;
		this._option = option;
	}
	
	public void set_actionToTake(int actionToTake) {
		this._actionToTake = actionToTake;
	}
	public int get_actionToTake() {
		return _actionToTake;
	}
	
	public void set_option(Object option) {
		this._option = option;
	}
	public Object get_option() {
		return _option;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof DataToSave && ((DataToSave) o).get_actionToTake() == _actionToTake;
	}
	
	@Override
	public int hashCode() {
		return _actionToTake;
	}
}
