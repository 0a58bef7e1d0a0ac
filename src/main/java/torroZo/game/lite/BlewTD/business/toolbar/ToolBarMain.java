/*
 * Builds the main toolbar. load decodes the background at 0,0 and, when the hero's toolbar
 * components list structures, creates one trigger button and one price text for each entry of the
 * passed structures list. These are placed by index at the Constants TOWER_BUTTON_LEFT and
 * TOWER_BUTTON_TOP slots. Each button carries the structure class id and a desc of 91 for towers
 * or 92 for generators. handleEvent reports the clicked button as a three-int array, and
 * getTowerButtonByIdAndDesc finds a button by that same id and desc pair.
 */
package torroZo.game.lite.BlewTD.business.toolbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.ResourceHolder;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.structures.GeneratorAll;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class ToolBarMain extends ToolBarBase {
	
	// Properties.
	private ArrayList<BaseText> _structPrices = new ArrayList<BaseText>();	
	
	public void set_structPrices(ArrayList<BaseText> structPrices) {
		_structPrices = structPrices;
	}
	public ArrayList<BaseText> get_structPrices() {
		return _structPrices;
	}	
	
	/**
	 * Load data.
	 * 
	 * @param textures
	 * @param hero
	 * @param structures
	 * @param resourceHolder
	 * @param r
	 */
	public void load(Textures textures, Hero hero, ArrayList<Structure> structures, ResourceHolder resourceHolder, Resources r) {
		
		_bgImage = new Image(textures, BitmapFactory.decodeResource(r, R.drawable.toolbar_main_001), 0, 0);
		
		// This placeholder is replaced on every loop pass, so with an empty structures list
		// nothing is added.
		BaseTriggerButton towerButton = new BaseTriggerButton();
		// Starting at -1 makes the first increment give slot 0. The structures list must not be
		// longer than the TOWER_BUTTON arrays, or indexing them throws
		// ArrayIndexOutOfBoundsException.
		int structCount = -1;
		if (hero.get_toolbarComponents().get_structures() != null) {
			for (Structure structure: structures) {
				structCount++;
				
				int structPrice = 0;
				// Type 1 is a tower, anything else a generator.
				if (structure.get_type() == 1) {
					try {
						// Up and down bitmaps are found by reflection as "tower_idle_24x24_" plus
						// zero_encode(idClass) plus "_up" or "_down". Any failure uses the error
						// bitmap for both states.
						towerButton = new BaseTriggerButton(textures, BitmapFactory.decodeResource(r, R.drawable.class.getDeclaredField(("tower_idle_24x24_" + Utils.zero_encode(structure.get_idClass())) + "_up").getInt(null)),
																		BitmapFactory.decodeResource(r, R.drawable.class.getDeclaredField(("tower_idle_24x24_" + Utils.zero_encode(structure.get_idClass())) + "_down").getInt(null)), 
																		Constants.TOWER_BUTTON_LEFT[structCount],
																		Constants.TOWER_BUTTON_TOP[structCount], structure.get_idClass(), 91);
					} catch(Exception e) {
						towerButton = new BaseTriggerButton(textures, Utils.loadBitmap(r.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
																	  Utils.loadBitmap(r.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
																	  Constants.TOWER_BUTTON_LEFT[structCount], Constants.TOWER_BUTTON_TOP[structCount],
																	  structure.get_idClass(), 91);
					}
					
					// The price comes from the tower definition that resourceHolder holds for this
					// class id.
					structPrice = ((TowerAll) resourceHolder.get_towers().get(structure.get_idClass())).get_price();
					
				} else {
					try {
						towerButton = new BaseTriggerButton(textures, BitmapFactory.decodeResource(r, R.drawable.class.getDeclaredField(("generator_idle_24x24_" + Utils.zero_encode(structure.get_idClass())) + "_up").getInt(null)),
																		BitmapFactory.decodeResource(r, R.drawable.class.getDeclaredField(("generator_idle_24x24_" + Utils.zero_encode(structure.get_idClass())) + "_down").getInt(null)), 
																		Constants.TOWER_BUTTON_LEFT[structCount],
																		Constants.TOWER_BUTTON_TOP[structCount], structure.get_idClass(), 92);
					} catch(Exception e) {
						towerButton = new BaseTriggerButton(textures, Utils.loadBitmap(r.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
																	  Utils.loadBitmap(r.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
																	  Constants.TOWER_BUTTON_LEFT[structCount], Constants.TOWER_BUTTON_TOP[structCount],
																	  structure.get_idClass(), 92);
					}
					
					structPrice = ((GeneratorAll) resourceHolder.get_generators().get(structure.get_idClass())).get_price();
				}
				
				// The price is drawn at slot left+119, top+27. A slot at (10, 20) puts its price
				// at (129, 47).
				BaseText structPriceText = new BaseText(Integer.toString(structPrice), Constants.TOWER_BUTTON_LEFT[structCount] + 119, Constants.TOWER_BUTTON_TOP[structCount] + 27, Constants.TOOLBAR_TOWER_PRICES_PAINT);
				_structPrices.add(structPriceText);
				
				// Buttons and prices are added in the same order, so index i in both lists refers
				// to the same structure.
				_triggerButtons.add(towerButton);
			}
		}
	}
	
	/**
	 * Update data.
	 * 
	 * @param hero
	 */
	public void update(Hero hero, Resources r) {
		
	}
	
	/**
	 * Handle event.
	 * 
	 * @param cX
	 * @param cY
	 * @param event
	 * @return Int array with 3 params: [0] - 61 when a button was clicked, [1] - button id, [2] - button desc.
	 */
	public int[] handleEvent(float cX, float cY, int event) {
		// The array is all zeros when nothing is clicked. A 61 in slot 0 marks a click, and if
		// several buttons report a click the last one wins.
		int[] toolBarInfo = new int[3];
		
		for (BaseTriggerButton button: _triggerButtons) {
			if (button.isClicked(cX, cY, event)) {
				toolBarInfo[0] = 61;
				toolBarInfo[1] = button.get_id();
				toolBarInfo[2] = button.get_desc();
			}
		}
		
		return toolBarInfo;
	} 
	
	/**
	 * Returns the first button matching both id and desc, or null. Matching desc as well separates
	 * a tower and a generator that share a class id.
	 */
	public BaseTriggerButton getTowerButtonByIdAndDesc(int id, int desc) {
		BaseTriggerButton res = null;
		for (BaseTriggerButton button: _triggerButtons) {
			if (button.get_id() == id && button.get_desc() == desc) {
				res = button;
				break;
			}
		}
		return res;
	}
	
	@Override
	public void unload(Textures textures) {
		// Unload texts.
		if (_structPrices != null) {
			// The prices are owned by this subclass, so they are cleared here before the base
			// class releases the shared lists.
			_structPrices.clear();
			_structPrices = null;
		}
		
		super.unload(textures);
	}
}
