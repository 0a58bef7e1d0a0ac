/*
 * Builds the defense-line main toolbar: the constructor copies each type-1 structure from the
 * player's inventory into a list of new towers, adds next, prev, back and save buttons, and shows
 * page 0. The towers appear three per page as trigger buttons with price texts. handleEvent maps
 * back and save to toolbar events, and moves the page for next and prev. It rolls the page back
 * when displayTowerButtons refuses it. It then reports a clicked tower button by its class id. A
 * page rebuild reads the textures, context and resource holder set by the full constructor.
 */
package torroZo.game.lite.BlewTD.townBusiness.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.defenseLine.DefenseLineResourceHolder;

import java.util.ArrayList;

public class ToolBarDefenseLineMain extends ToolBarBase{
	
	/**
	 * Holds new Structure objects carrying only the class id and type 1, not the inventory objects
	 * themselves.
	 */
	private ArrayList<Structure> _availableStructures = new ArrayList<Structure>();
	/**
	 * Cleared and refilled together with _triggerButtons on every accepted page, in the same
	 * order.
	 */
	private ArrayList<BaseText> _structPrices = new ArrayList<BaseText>();
	
	/**
	 * Zero-based page index: page p shows list entries 3p up to 3p+2.
	 */
	private int _towersPage; // Помощник для перемещения картинок с башнями
	private Context _context;
	private Textures _textures;
	private DefenseLineResourceHolder _resourceHolder;
	public void set_structPrices(ArrayList<BaseText> structPrices) {
		this._structPrices = structPrices;
	}
	public ArrayList<BaseText> get_structPrices() {
		return _structPrices;
	}
	/**
	 * Leaves textures, context and resource holder unset; with the empty list a
	 * displayTowerButtons call still accepts page 0 and builds nothing.
	 */
	public ToolBarDefenseLineMain(){
		
	}
	public ToolBarDefenseLineMain(Textures textures, PlayerSettings playerSettings, 
			DefenseLineResourceHolder resourceHolder, Context context){
		this._textures = textures;
		this._context = context;
		this._resourceHolder = resourceHolder;
		// Add towers
		
		for (Structure str : playerSettings.get_inventory().get_structures()){
			// Only type 1 entries are kept; every other inventory structure is skipped.
			if (str.get_type() == 1){
				Structure tower = new Structure();
				tower.set_idClass(str.get_idClass());
				tower.set_type(1);
				this._availableStructures.add(tower);
			}
		}
		this._bgImage = new Image(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.toolbar_defenseline_main),
				0, 0);
		
		// Ids 100 to 103 are the values handleEvent switches on; positions are offsets from
		// _curLocation.
		BaseSingleButton nextButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_defenseline_next_up),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_defenseline_next_down),
				_curLocation.getLeft() + 788,
				_curLocation.getTop() + 156,
				102);
		
		BaseSingleButton prevButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_defenseline_prev_up),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_defenseline_prev_down),
				_curLocation.getLeft() + 788,
				_curLocation.getTop() + 12,
				103);
		
		BaseSingleButton backButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_topbar_defenseline_back_up),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_topbar_defenseline_back_down),
				_curLocation.getLeft() + 27,
				_curLocation.getTop() + 12,
				100);
		
		BaseSingleButton saveButton = new BaseSingleButton(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_topbar_defenseline_save_up),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.option_topbar_defenseline_save_down),
				_curLocation.getLeft() + 27,
				_curLocation.getTop() + 156,
				101);
		
		this._singleButtons.add(nextButton);
		this._singleButtons.add(prevButton);
		this._singleButtons.add(backButton);
		this._singleButtons.add(saveButton);
		this._towersPage = 0;
		this.displayTowerButtons();
	}
	
	public void update(PlayerSettings playerSettings, Context context) {
	}
	public ToolBarEvent handleEvent(float x, float y, int event) {
		int idObject = 0;
		ToolBarEvent result = null;
		// If several buttons report a click, the last one in list order decides idObject.
		for (BaseSingleButton button : this._singleButtons){
			if (button.isClicked(x, y, event)){
				idObject = button.get_id();
			}
		}
		switch (idObject){
		case 100:
			// Back yields event code 101 and save yields 102, both with id 0, and the method
			// returns before tower buttons are checked.
			return new ToolBarEvent(0,101);
		case 101:
			return new ToolBarEvent(0,102);
		case 102:
			// With 7 towers on page 2, next tries page 3: 9 is not below 7, so it is refused, the
			// page returns to 2 and the shown buttons stay as they were.
			this._towersPage++;
			if (!this.displayTowerButtons())
				this._towersPage--;
			break;
		case 103:
			// Prev from page 0 tries -1, which displayTowerButtons rejects at once, so the page
			// goes back to 0.
			this._towersPage--;
			if (!this.displayTowerButtons())
				this._towersPage++;
			break;				
		default:
			break;
			
		}
		// Reached after a page button too; the first clicked tower gives its class id with code
		// 100, otherwise null is returned.
		for (BaseTriggerButton btButton : this._triggerButtons){
			if (btButton.isClicked(x, y, event)){
				result = new ToolBarEvent(btButton.get_id(), 100);
				break;
			}
		}
		return result;
	}
	
	public boolean displayTowerButtons(){
		boolean result = false;
		int nTowers = 0;
		if (this._availableStructures != null){
			// After unload the list is null, so paging returns false and changes nothing.
			if (this._towersPage < 0) return false;
			nTowers = this._towersPage*3;
			// Page 0 is always accepted, even with no towers; e.g. 5 towers on page 1 gives start
			// 3 and end min(6, 5) = 5, showing entries 3 and 4.
			if (this._availableStructures.size() > nTowers || nTowers == 0){
				int nTowers2 = 0;
				if (nTowers + 3 > this._availableStructures.size())
					nTowers2 = this._availableStructures.size();
				else
					nTowers2 = nTowers + 3;
				// Clearing happens only after the page is accepted, so a refused page keeps the
				// old buttons.
				this._triggerButtons.clear();
				this._structPrices.clear();
				// Slot index into the TOOLBAR_DEFENSELINE_TOWER_LEFT and TOP arrays, 0 to 2 on a
				// page.
				int size = 0;
				for (int i = nTowers; i < nTowers2; i++) {
					Structure tower = this._availableStructures.get(i);
					if (tower.get_type() == 1){
						// Tower images are looked up by resource name
						String resourceUpName = "tower_idle_24x24_"+Utils.zero_encode(tower.get_idClass())+"_up";
						String resourceDownName = "tower_idle_24x24_"+Utils.zero_encode(tower.get_idClass())+"_down";
						BaseTriggerButton towerButton;
						try {
							towerButton = new BaseTriggerButton(this._textures, 
									BitmapFactory.decodeResource(this._context.getResources(), 
											R.drawable.class.getDeclaredField(resourceUpName).getInt(null) ),
											BitmapFactory.decodeResource(this._context.getResources(), 
													R.drawable.class.getDeclaredField(resourceDownName).getInt(null) ),
													TownConstants.TOOLBAR_DEFENSELINE_TOWER_LEFT[size]
															+ this._curLocation.getLeft(),
															TownConstants.TOOLBAR_DEFENSELINE_TOWER_TOP[size]
																	+ this._curLocation.getTop(),
																	tower.get_idClass(),
																	91);
						}
						catch (Exception e) {
							// Any failure, such as a missing field, gives the error drawable for
							// both states, but the button keeps the tower's class id.
							towerButton = new BaseTriggerButton(this._textures, 
									Utils.loadBitmap(this._context.getResources().getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG ),
									Utils.loadBitmap(this._context.getResources().getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG ),
									TownConstants.TOOLBAR_DEFENSELINE_TOWER_LEFT[size]
											+ this._curLocation.getLeft(),
											TownConstants.TOOLBAR_DEFENSELINE_TOWER_TOP[size]
													+ this._curLocation.getTop(),
													tower.get_idClass(),
													91);
						}
						// Price comes from the resource holder's tower entry for this class id,
						// cast to TowerAll; the text sits 10 right of and 33 above the button
						// slot.
						int priceValue = ((TowerAll) this._resourceHolder.get_towers().get(tower.get_idClass())).get_defenseLinePrice();
						BaseText priceText = new BaseText(Integer.toString(priceValue), 
								TownConstants.TOOLBAR_DEFENSELINE_TOWER_LEFT[size] + 10 + this._curLocation.getLeft(),
								TownConstants.TOOLBAR_DEFENSELINE_TOWER_TOP[size] - 33 + this._curLocation.getTop(),
								TownConstants.TOOLBAR_DEFENSELINE_TOWER_PRICES_PAINT);
						this._structPrices.add(priceText);
						this._triggerButtons.add(towerButton);
						size++;
					}
				}
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Only the id is compared; returns null when the tower is not on the current page.
	 */
	public BaseTriggerButton getTowerButtonByIdAndDesc(int id){
		for (BaseTriggerButton button : this._triggerButtons){
			if (button.get_id() == id)
				return button;
		}
		return null;
	}
	@Override
	public void unload(Textures textures) {
		if (_structPrices != null){
			this._structPrices.clear();
			this._structPrices = null;
		}
		if (_availableStructures != null){
			this._availableStructures.clear();
			this._availableStructures = null;
		}
		super.unload(textures);
	}
	
}
