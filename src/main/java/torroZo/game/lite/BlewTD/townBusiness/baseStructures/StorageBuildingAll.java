package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

/**
 * Storage building (type 6): raises the capacity of each resource by the amount it stores.
 */
public class StorageBuildingAll extends BuildingAll {
	private long _amountStored;

	public void set_amountStored(long amountStored) {
		this._amountStored = amountStored;
	}

	public long get_amountStored() {
		return _amountStored;
	}
}
