/*
 * Shows the home town top bar with the same six text fields as the defense line bar, but each of
 * the four resources is shown as its whole amount followed by its share of the town's available
 * storage. load stores the TownDataHolder and builds the texts. update compares cached values and
 * rewrites changed texts by their position in _baseTexts. A change in available storage
 * invalidates the four resource caches so their percentages are recomputed. load must run before
 * update, since update reads _townDataHolder and positions 0 to 5.
 */
package torroZo.game.lite.BlewTD.townBusiness.topbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.business.topbar.TopBarBase;
import torroZo.game.lite.BlewTD.data.TownDataHolder;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.town.TownResourceHolder;

public class TopBarHomeTown extends TopBarBase {

	private String        _resourceAlphaOld;
	private String        _resourceBravoOld;
	private String        _resourceCharlyOld;
	private String        _resourceDeltaOld;
	private String        _workersCountOld;
	private int           _workersSupplyOld;
	private int           _blewPointsOld;
	/**
	 * Starts at 0.0, so the first update with a non-zero storage amount clears the resource
	 * caches.
	 */
	private double        _availableStorageOld;

	private TownDataHolder _townDataHolder; //used to show each resource as a percentage of the available storage

	public TopBarHomeTown() {
		super(true);
	}

	public void load(Textures textures, PlayerSettings playerSettings, Base playerBase, TownResourceHolder townResources, Context context, TownDataHolder townDataHolder) {
		// Must be set before the texts below are built, because getResourceForDisplay reads it;
		// update also depends on it being non-null.
		_townDataHolder = townDataHolder;

		//load background image
		set_bgImage(new Image(textures,
				BitmapFactory.decodeResource(context.getResources(), 
						R.drawable.topbar_hometown), 
						_curLocation.getLeft(), 
						_curLocation.getTop()));

		//load text elements
		Hero hero = playerSettings.get_hero();
		// Built from the numeric resource value rather than the string getter, so the text carries
		// the percentage.
		BaseText resourceAlphaText       = new BaseText(getResourceForDisplay(hero.get_resourceAlpha()),
				105, 
				1533, 
				Constants.TOPBAR_RESOURCE_ALPHA_PAINT);
		BaseText resourceBravoText       = new BaseText(getResourceForDisplay(hero.get_resourceBravo()), 
				105, 
				1483, 
				Constants.TOPBAR_RESOURCE_BRAVO_PAINT);
		BaseText resourceCharlyText      = new BaseText(getResourceForDisplay(hero.get_resourceCharly()), 
				422, 
				1533, 
				Constants.TOPBAR_RESOURCE_CHARLY_PAINT);
		BaseText resourceDeltaText       = new BaseText(getResourceForDisplay(hero.get_resourceDelta()), 
				422, 
				1483, 
				Constants.TOPBAR_RESOURCE_DELTA_PAINT);
		BaseText resourceWorkersText     = new BaseText(playerBase.get_mainBuilding().get_workersStr() + "/" + 
				playerBase.get_mainBuilding().get_workerSupply(), 
				747, 
				1533, 
				Constants.TOPBAR_RESOURCE_WORKERS_PAINT);
		BaseText resourceBlewPointsText  = new BaseText(Integer.toString(hero.get_blewPoints()),
				747,
				1483,
				Constants.TOPBAR_RESOURCE_BLEWPOINTS_PAINT);

		//insert text elements to baseTexts List
		_baseTexts.add(resourceAlphaText);
		// Order fixes the indexes update uses: Alpha 0, Bravo 1, Charly 2, Delta 3, workers 4,
		// blew points 5.
		_baseTexts.add(resourceBravoText);
		_baseTexts.add(resourceCharlyText);
		_baseTexts.add(resourceDeltaText);
		_baseTexts.add(resourceWorkersText);
		_baseTexts.add(resourceBlewPointsText);
	}

	public void update(PlayerSettings playerSettings, Base playerBase, Context context) {
		Hero hero = playerSettings.get_hero();
		// A change is detected on the string form, while the text is built from the numeric value.
		// A change in available storage alone clears the cached strings so every percentage is refreshed.
		if (_availableStorageOld != _townDataHolder.get_availableStorageAmount()) {
			_resourceAlphaOld = null;
			_resourceBravoOld = null;
			_resourceCharlyOld = null;
			_resourceDeltaOld = null;
			_availableStorageOld = _townDataHolder.get_availableStorageAmount();
		}
		// The cached string is compared by reference only to decide whether to redraw; the text
		// itself comes from the numeric value, so the percentage uses the current storage.
		if (_resourceAlphaOld != hero.get_resourceAlphaStr()) {
			_baseTexts.get(0).set_text(getResourceForDisplay(hero.get_resourceAlpha()));
			_resourceAlphaOld = hero.get_resourceAlphaStr();
		}

		if (_resourceBravoOld != hero.get_resourceBravoStr()) {
			_baseTexts.get(1).set_text(getResourceForDisplay(hero.get_resourceBravo()));
			_resourceBravoOld = hero.get_resourceBravoStr();
		}

		if (_resourceCharlyOld != hero.get_resourceCharlyStr()) {
			_baseTexts.get(2).set_text(getResourceForDisplay(hero.get_resourceCharly()));
			_resourceCharlyOld = hero.get_resourceCharlyStr();
		}

		if (_resourceDeltaOld != hero.get_resourceDeltaStr()) {
			_baseTexts.get(3).set_text(getResourceForDisplay(hero.get_resourceDelta()));
			_resourceDeltaOld = hero.get_resourceDeltaStr();
		}

		// Rewritten when either the workers string or the supply changes; both caches are saved
		// together afterwards.
		if (_workersCountOld != playerBase.get_mainBuilding().get_workersStr() || 
				_workersSupplyOld != playerBase.get_mainBuilding().get_workerSupply()) {
			_baseTexts.get(4).set_text(playerBase.get_mainBuilding().get_workersStr() + "/" + playerBase.get_mainBuilding().get_workerSupply());

			_workersCountOld = playerBase.get_mainBuilding().get_workersStr();
			_workersSupplyOld = playerBase.get_mainBuilding().get_workerSupply();
		}

		// The int cache starts at 0, so 0 points on the first call keeps the text from load.
		if (_blewPointsOld != hero.get_blewPoints()) {
			_baseTexts.get(5).set_text(Integer.toString(hero.get_blewPoints()));
			_blewPointsOld = hero.get_blewPoints();
		}
	}

	/**
	 * Truncates both parts to int: 250.7 with storage 1000 gives 250 and 250.7/1000*100 = 25.07,
	 * so "250 /25%". With storage 0 the double division gives Infinity, cast to Integer.MAX_VALUE,
	 * or NaN for a zero resource, cast to 0.
	 */
	private String getResourceForDisplay(double _resource) {
		return (
				(int)_resource + " /" + (int)(_resource/(double)_townDataHolder.get_availableStorageAmount() * 100) + "%"
				);
	}
	
	/**
	 * Ignores every touch and always returns null.
	 */
	public ToolBarEvent handleEvent(float e_x, float e_y, int motionEvent) {

		return null;
	}

	public void unload(Textures textures) {
		super.unload(textures);
	}
}
