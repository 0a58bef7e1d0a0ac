/*
 * Groups the buildings of one player town, a main building, four lists of building types and a
 * defense line, and ticks their animations together. The lists start empty, and a setter replaces
 * the list reference it is given, so the list passed in is the one that update goes through.
 * Calling update once per frame forwards the elapsed time to the main building and then to every
 * building in each list.
 */
package torroZo.game.lite.BlewTD.townBusiness.bases;

import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;

import java.util.ArrayList;

public class Base{
    private int _id;
    /**
     * Only stored and returned here; no code in this class reads it.
     */
    private boolean _isHomeTown;

    private MainBuildingAll _mainBuilding;
    /**
     * Starts as an empty list rather than null, but a setter may replace it with null, which
     * update then skips.
     */
    private ArrayList<ResourceBuildingAll> _resourceBuildings = new ArrayList<ResourceBuildingAll>();
    private ArrayList<StorageBuildingAll> _storageBuildings = new ArrayList<StorageBuildingAll>();
    private ArrayList<ResearchBuildingAll> _researchBuildings = new ArrayList<ResearchBuildingAll>();
    private ArrayList<MiscBuildingAll> _miscBuildings = new ArrayList<MiscBuildingAll>();
    /**
     * Held for callers only: update does not tick the defense line.
     */
    private DefenseLine _defenseLine;
    
	public void set_id(int _id) {
		this._id = _id;
	}

	public int get_id() {
		return _id;
	}

	public void set_isHomeTown(boolean _isHomeTown) {
		this._isHomeTown = _isHomeTown;
	}

	public boolean get_isHomeTown() {
		return _isHomeTown;
	}

	public void set_mainBuilding(MainBuildingAll _mainBuilding) {
		this._mainBuilding = _mainBuilding;
	}

	public MainBuildingAll get_mainBuilding() {
		return _mainBuilding;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in
	 * get_resourceBuildings and in update; the other list setters do the same.
	 */
	public void set_resourceBuildings(ArrayList<ResourceBuildingAll> _resourceBuildings) {
		this._resourceBuildings = _resourceBuildings;
	}

	public ArrayList<ResourceBuildingAll> get_resourceBuildings() {
		return _resourceBuildings;
	}

	public void set_storageBuildings(ArrayList<StorageBuildingAll> _storageBuildings) {
		this._storageBuildings = _storageBuildings;
	}

	public ArrayList<StorageBuildingAll> get_storageBuildings() {
		return _storageBuildings;
	}

	public void set_researchBuildings(ArrayList<ResearchBuildingAll> _researchBuildings) {
		this._researchBuildings = _researchBuildings;
	}

	public ArrayList<ResearchBuildingAll> get_researchBuildings() {
		return _researchBuildings;
	}

	public void set_miscBuildings(ArrayList<MiscBuildingAll> _miscBuildings) {
		this._miscBuildings = _miscBuildings;
	}

	public ArrayList<MiscBuildingAll> get_miscBuildings() {
		return _miscBuildings;
	}
	
    public void set_defenseLine(DefenseLine _defenseLine) {
        this._defenseLine = _defenseLine;
    }

    public DefenseLine get_defenseLine() {
        return _defenseLine;
    }

    /**
     * Ticks the main building first, then the resource, storage, research and misc lists in that
     * order; only the sprite animation moves here, since upgrade countdowns run through
     * updateUpgradeTime.
     */
    public void update(long deltaTimeMs)
    {
        // Each null check lets a base run without that building group, for example before the main
        // building has been set.
        if(_mainBuilding != null)
            _mainBuilding.update(deltaTimeMs);

        int i;
        if(_resourceBuildings != null)
        {
            for(i = 0; i < _resourceBuildings.size(); i++)
                _resourceBuildings.get(i).update(deltaTimeMs);
        }

        if(_storageBuildings != null)
        {
            for(i = 0; i < _storageBuildings.size(); i++)
                _storageBuildings.get(i).update(deltaTimeMs);
        }

        if(_researchBuildings != null)
        {
            for(i = 0; i < _researchBuildings.size(); i++)
                _researchBuildings.get(i).update(deltaTimeMs);
        }

        if(_miscBuildings != null)
        {
            for(i = 0; i < _miscBuildings.size(); i++)
                _miscBuildings.get(i).update(deltaTimeMs);
        }
    }
}
