package torroZo.game.lite.BlewTD.townBusiness.town;

import torroZo.game.lite.BlewTD.business.researches.ResearchAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingBase;

/**
 * What a town window hands back to the town: 0 nothing, 101 close, 102 building purchase or
 * upgrade, 103 research purchase, 104 quest submit, 1021 construction quick-finish, 1031 research
 * quick-finish. It carries the base, the building or research and how it is paid.
 */
public class ItemEvent {
	private int _eventId;
	private int _baseId;
	private int _questId;
	private BuildingBase _building;
	private ResearchAll _research;
	private boolean _isPayingWithBP;

	public ItemEvent(int eventId) {
		_eventId = eventId;
	}

	public ItemEvent(int eventId, int questId) {
		_eventId = eventId;
		_questId = questId;
	}

	public ItemEvent(int eventId, int baseId, BuildingBase building, boolean isPayingWithBP) {
		_eventId = eventId;
		_baseId = baseId;
		_building = building;
		_isPayingWithBP = isPayingWithBP;
	}

	public ItemEvent(int eventId, int baseId, ResearchAll research, boolean isPayingWithBP) {
		_eventId = eventId;
		_baseId = baseId;
		_research = research;
		_isPayingWithBP = isPayingWithBP;
	}

	public int get_eventId() {
		return _eventId;
	}

	public int get_baseId() {
		return _baseId;
	}

	public int get_questId() {
		return _questId;
	}

	public void set_building(BuildingBase building) {
		this._building = building;
	}

	public BuildingBase get_building() {
		return _building;
	}

	public ResearchAll get_research() {
		return _research;
	}

	public boolean get_isPayingWithBP() {
		return _isPayingWithBP;
	}
}
