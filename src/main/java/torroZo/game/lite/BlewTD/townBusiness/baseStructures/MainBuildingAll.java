package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

/**
 * The base's main building (type 1): trains workers up to its supply.
 */
public class MainBuildingAll extends BuildingAll {
	// Fractional: the part after the point is the progress of the next worker
	private double _workers;
	private String _workersStr;
	private int _workerSupply;
	private int _workersGeneratedPer10Hours;

	public void set_workers(double workers) {
		this._workers = workers;
		// A new string only when the whole count changes, so the top bar refreshes then
		String workersStr = Long.toString((long) Math.floor(workers));
		if (!workersStr.equals(_workersStr)) _workersStr = workersStr;
	}

	public double get_workers() {
		return _workers;
	}

	public String get_workersStr() {
		return _workersStr;
	}

	public void set_workerSupply(int workerSupply) {
		this._workerSupply = workerSupply;
	}

	public int get_workerSupply() {
		return _workerSupply;
	}

	public void set_workersGeneratedPer10Hours(int workersGeneratedPer10Hours) {
		this._workersGeneratedPer10Hours = workersGeneratedPer10Hours;
	}

	public int get_workersGeneratedPer10Hours() {
		return _workersGeneratedPer10Hours;
	}
}
