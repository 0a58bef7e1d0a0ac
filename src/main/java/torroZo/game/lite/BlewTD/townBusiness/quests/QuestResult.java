/*
 * Plain holder for whether a quest is done and how far it has got; the two values are set
 * independently, so nothing here forces progress 1 when completed.
 */
package torroZo.game.lite.BlewTD.townBusiness.quests;

import java.io.Serializable;

/**
 * Progress of a quest, 0 to 1, set by TownDataUpdater.checkQuestProgress.
 */
public class QuestResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean _isCompleted;
	private float _progress;

	public void set_isCompleted(boolean isCompleted) {
		this._isCompleted = isCompleted;
	}

	public boolean isCompleted() {
		return _isCompleted;
	}

	public void set_progress(float progress) {
		this._progress = progress;
	}

	public float get_progress() {
		return _progress;
	}

}
