package torroZo.game.lite.BlewTD.business.media;

/**
 * Hands out the ids of the sounds a game adds on top of the fixed ones.
 */
public class SoundHandler {
	private int _nextAvailableId;

	public SoundHandler(int firstId) {
		_nextAvailableId = firstId;
	}

	/**
	 * Each call returns a new id.
	 */
	public int get_nextAvailableId() {
		return _nextAvailableId++;
	}
}
