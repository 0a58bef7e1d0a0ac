/*
 * Holds one quest's definition: its rewards, the building type and level it requires, and a
 * QuestResult for its progress. The copy constructor builds a new instance with its own
 * QuestResult instead of sharing the source's, so changing the copy's progress leaves the original
 * alone. QuestResult is Serializable too, so a quest serializes together with its progress.
 */
package torroZo.game.lite.BlewTD.townBusiness.quests;

import java.io.Serializable;

/**
 * A hero quest: reach a building type at a level in the home town, then submit it for its rewards.
 * In a submit reply, parentRefId 0 means "not complete", -1 "no follow-up", else the reply is the
 * follow-up quest of quest parentRefId.
 */
public class Quest implements Serializable {
	/**
	 * Fixed at 1; fields added later read back as 0 or null from quests stored before.
	 */
	private static final long serialVersionUID = 1L;

	private int _refId;
	private int _parentRefId;
	private String _name;
	private String _description;
	private int _rewardResourceAlpha;
	private int _rewardResourceBravo;
	private int _rewardResourceCharly;
	private int _rewardResourceDelta;
	private int _rewardBlewPoints;
	/**
	 * Nothing in this class compares the required type and level with the town.
	 */
	private int _buildingTypeIdRequired;
	private int _buildingLevelRequired;
	/**
	 * Created with the quest and never replaced, since there is no setter, so get_questResult
	 * returns the same non-null object for the quest's whole life when it was built by these
	 * constructors.
	 */
	private QuestResult _questResult = new QuestResult();

	public Quest() {
	}

	/**
	 * quest must not be null. The strings are shared with the source, which is harmless because a
	 * String cannot change.
	 */
	public Quest(Quest quest) {
		_refId = quest.get_refId();
		_parentRefId = quest.get_parentRefId();
		_name = quest.get_name();
		_description = quest.get_description();
		_rewardResourceAlpha = quest.get_rewardResourceAlpha();
		_rewardResourceBravo = quest.get_rewardResourceBravo();
		_rewardResourceCharly = quest.get_rewardResourceCharly();
		_rewardResourceDelta = quest.get_rewardResourceDelta();
		_rewardBlewPoints = quest.get_rewardBlewPoints();
		_buildingTypeIdRequired = quest.get_buildingTypeIdRequired();
		_buildingLevelRequired = quest.get_buildingLevelRequired();
		// The values are copied into this quest's own result object, never the source's object
		// itself, so the two progress states stay separate.
		_questResult.set_isCompleted(quest.get_questResult().isCompleted());
		_questResult.set_progress(quest.get_questResult().get_progress());
	}

	public void set_refId(int refId) {
		this._refId = refId;
	}

	public int get_refId() {
		return _refId;
	}

	public void set_parentRefId(int parentRefId) {
		this._parentRefId = parentRefId;
	}

	public int get_parentRefId() {
		return _parentRefId;
	}

	public void set_name(String name) {
		this._name = name;
	}

	public String get_name() {
		return _name;
	}

	public void set_description(String description) {
		this._description = description;
	}

	public String get_description() {
		return _description;
	}

	public void set_rewardResourceAlpha(int rewardResourceAlpha) {
		this._rewardResourceAlpha = rewardResourceAlpha;
	}

	public int get_rewardResourceAlpha() {
		return _rewardResourceAlpha;
	}

	public void set_rewardResourceBravo(int rewardResourceBravo) {
		this._rewardResourceBravo = rewardResourceBravo;
	}

	public int get_rewardResourceBravo() {
		return _rewardResourceBravo;
	}

	public void set_rewardResourceCharly(int rewardResourceCharly) {
		this._rewardResourceCharly = rewardResourceCharly;
	}

	public int get_rewardResourceCharly() {
		return _rewardResourceCharly;
	}

	public void set_rewardResourceDelta(int rewardResourceDelta) {
		this._rewardResourceDelta = rewardResourceDelta;
	}

	public int get_rewardResourceDelta() {
		return _rewardResourceDelta;
	}

	public void set_rewardBlewPoints(int rewardBlewPoints) {
		this._rewardBlewPoints = rewardBlewPoints;
	}

	public int get_rewardBlewPoints() {
		return _rewardBlewPoints;
	}

	public void set_buildingTypeIdRequired(int buildingTypeIdRequired) {
		this._buildingTypeIdRequired = buildingTypeIdRequired;
	}

	public int get_buildingTypeIdRequired() {
		return _buildingTypeIdRequired;
	}

	public void set_buildingLevelRequired(int buildingLevelRequired) {
		this._buildingLevelRequired = buildingLevelRequired;
	}

	public int get_buildingLevelRequired() {
		return _buildingLevelRequired;
	}

	public QuestResult get_questResult() {
		return _questResult;
	}

}
