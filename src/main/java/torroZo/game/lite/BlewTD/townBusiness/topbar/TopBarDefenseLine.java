/*
 * Shows the defense line top bar: a background image plus six text fields for the hero's four
 * resource strings, the town main building's workers over its worker supply, and the hero's blew
 * points. load creates the texts and appends them to the inherited _baseTexts list in a fixed
 * order. update then rewrites each text, found by its position in that list, whenever its cached
 * previous value differs. load must run before update, or the lookups at positions 0 to 5 fail.
 */
package torroZo.game.lite.BlewTD.townBusiness.topbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.business.topbar.TopBarBase;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;

public class TopBarDefenseLine extends TopBarBase {
	
	/**
	 * Last values written to the texts, kept so update calls set_text only on a change; the
	 * strings start as null and the ints start at 0.
	 */
	private String        _resourceAlphaOld;
	private String        _resourceBravoOld;
	private String        _resourceCharlyOld;
	private String        _resourceDeltaOld;
	private String        _workersCountOld;
	private int           _workersSupplyOld;
	private int           _blewPointsOld;
	
	/**
	 * Decodes the background bitmap at the bar's current location and builds each text from the
	 * hero's and town base's values at load time, at fixed coordinates in three columns and two
	 * rows.
	 */
	public void load(Textures textures, Context context, Hero hero, Base townBase) {
		//load background image
		set_bgImage(new Image(textures,
				              BitmapFactory.decodeResource(context.getResources(), 
				            		                  R.drawable.topbar_defenseline), 
				              _curLocation.getLeft(), 
				              _curLocation.getTop()));
		
		//load text elements
		BaseText resourceAlphaText       = new BaseText(hero.get_resourceAlphaStr(), 
				                                        105, 
				                                        1533, 
				                                        Constants.TOPBAR_RESOURCE_ALPHA_PAINT);
		BaseText resourceBravoText       = new BaseText(hero.get_resourceBravoStr(), 
				                                        105, 
				                                        1483, 
				                                        Constants.TOPBAR_RESOURCE_BRAVO_PAINT);
		BaseText resourceCharlyText      = new BaseText(hero.get_resourceCharlyStr(), 
				                                        422, 
				                                        1533, 
				                                        Constants.TOPBAR_RESOURCE_CHARLY_PAINT);
		BaseText resourceDeltaText       = new BaseText(hero.get_resourceDeltaStr(), 
				                                        422, 
				                                        1483, 
				                                        Constants.TOPBAR_RESOURCE_DELTA_PAINT);
		BaseText resourceWorkersText  = new BaseText(townBase.get_mainBuilding().get_workersStr() + "/" + townBase.get_mainBuilding().get_workerSupply(), 
				                                     747, 
				                                     1533, 
				                                     Constants.TOPBAR_RESOURCE_WORKERS_PAINT);
		BaseText resourceBlewPointsText  = new BaseText(Integer.toString(hero.get_blewPoints()),
				                                     747,
				                                     1483,
				                                     Constants.TOPBAR_RESOURCE_BLEWPOINTS_PAINT);
		
		//insert text elements to baseTexts List
		_baseTexts.add(resourceAlphaText);
		// update reads these by index (Alpha 0, Bravo 1, Charly 2, Delta 3, workers 4, blew points
		// 5), so changing this order means changing every get() call there.
		_baseTexts.add(resourceBravoText);
		_baseTexts.add(resourceCharlyText);
		_baseTexts.add(resourceDeltaText);
		_baseTexts.add(resourceWorkersText);
		_baseTexts.add(resourceBlewPointsText);
	}
	
	public void update(Context context, Hero hero, Base townBase) {
		// The strings are compared with != by reference, not by content, so the text is rewritten
		// whenever the getter hands back a different String object; the null start value makes the
		// first call write whenever the getter returns non-null.
		if (_resourceAlphaOld != hero.get_resourceAlphaStr()) {
			_baseTexts.get(0).set_text(hero.get_resourceAlphaStr());
			_resourceAlphaOld = hero.get_resourceAlphaStr();
		}
		
		if (_resourceBravoOld != hero.get_resourceBravoStr()) {
			_baseTexts.get(1).set_text(hero.get_resourceBravoStr());
			_resourceBravoOld = hero.get_resourceBravoStr();
		}
		
		if (_resourceCharlyOld != hero.get_resourceCharlyStr()) {
			_baseTexts.get(2).set_text(hero.get_resourceCharlyStr());
			_resourceCharlyOld = hero.get_resourceCharlyStr();
		}
		
		if (_resourceDeltaOld != hero.get_resourceDeltaStr()) {
			_baseTexts.get(3).set_text(hero.get_resourceDeltaStr());
			_resourceDeltaOld = hero.get_resourceDeltaStr();
		}
		
		// Rebuilt when either the count string or the supply changes, e.g. going from "3" with
		// supply 10 to "4" with supply 10 writes "4/10"; both caches are updated together so the
		// next call sees no change.
		if (_workersCountOld != townBase.get_mainBuilding().get_workersStr() || 
				_workersSupplyOld != townBase.get_mainBuilding().get_workerSupply()) {
			_baseTexts.get(4).set_text(townBase.get_mainBuilding().get_workersStr() + "/" + townBase.get_mainBuilding().get_workerSupply());
			
			_workersCountOld = townBase.get_mainBuilding().get_workersStr();
			_workersSupplyOld = townBase.get_mainBuilding().get_workerSupply();
		}
		
		// _blewPointsOld starts at 0, so a hero with 0 points skips this on the first call and
		// keeps the text set in load.
		if (_blewPointsOld != hero.get_blewPoints()) {
			_baseTexts.get(5).set_text(Integer.toString(hero.get_blewPoints()));
			_blewPointsOld = hero.get_blewPoints();
		}
	}
	
	/**
	 * Ignores every touch and always returns null.
	 */
	public ToolBarEvent handleEvent(float e_x, float e_y, int motionEvent) {
		
		return null;
	}
	
	/**
	 * Nothing extra to release here; cleanup is left to the base class.
	 */
	public void unload(Textures textures) {
		super.unload(textures);
	}
}
