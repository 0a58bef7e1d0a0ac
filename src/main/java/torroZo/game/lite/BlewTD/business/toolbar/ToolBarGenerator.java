/*
 * Builds the panel for one placed generator. setData records the generator's hashCode as the panel
 * id and builds texts for speed in seconds, level, produced resource, upgrade values and price,
 * and sell value. It also loads the generator image by resource name, and creates close, sell and
 * optional upgrade buttons. handleEvent turns a click into a ToolBarEvent holding that id and a
 * code of 200, 201 or 202, or returns null. update does nothing, so the texts change only when
 * setData runs again.
 */
package torroZo.game.lite.BlewTD.business.toolbar;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.structures.Generator;
import torroZo.game.lite.BlewTD.business.structures.GeneratorAll;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class ToolBarGenerator extends ToolBarBase {
	
	// Properties.
	private int _generatorId;

	public void set_generatorId(int generatorId) {
		_generatorId = generatorId;
	}

	public int get_generatorId() {
		return _generatorId;
	}
	
	/**
	 * Load data.
	 * 
	 * @param textures
	 * @param r
	 */
	public void load(Textures textures, Resources r) {
		_bgImage = new Image(textures, BitmapFactory.decodeResource(r, R.drawable.toolbar_off_001), 0, _curLocation.getTop());
	}
		
	/**
	 * Set data.
	 * 
	 * @param textures
	 * @param r
	 * @param generator
	 * @param generatorUpgrade
	 */
	public void setData(Textures textures, Resources r, Generator generator, GeneratorAll generatorUpgrade) {
		// This value goes into every ToolBarEvent that handleEvent returns, which ties clicks to
		// the generator shown.
		_generatorId = generator.hashCode();
		
		// Set texts.
		BaseText textSpeed = new BaseText(("SPEED: " + Double.valueOf(Utils.round(generator.get_generateTime() / 1000d))), _curLocation.getLeft() + 215, _curLocation.getTop() + 246, Constants.TOOLBAR_GENERATOR_TEXT_SPEED_PAINT);
		
		BaseText textLevel = new BaseText(("LVL: " + Integer.toString(generator.get_level())), _curLocation.getLeft() + 70, _curLocation.getTop() + 127, Constants.TOOLBAR_GENERATOR_TEXT_LEVEL_PAINT);
		
		BaseText textResource;
		// A positive energy shows energy. Zero or negative energy shows the mana value instead.
		if (generator.get_energy() > 0) {
			textResource = new BaseText(("ENERGY: " + Integer.toString(generator.get_energy())), _curLocation.getLeft() + 215, _curLocation.getTop() + 204, Constants.TOOLBAR_GENERATOR_TEXT_RESOURCE_PAINT);
		} else {
			textResource = new BaseText(("MANA: " + Integer.toString(generator.get_mana())), _curLocation.getLeft() + 215, _curLocation.getTop() + 204, Constants.TOOLBAR_GENERATOR_TEXT_RESOURCE_PAINT);
		}
		
		// The list is emptied first. It then holds speed, level and resource, the two upgrade
		// texts when an upgrade is given, then sell and price: seven entries with an upgrade, five
		// without.
		_baseTexts.removeAll(getBaseTexts());
		_baseTexts.add(textSpeed);
		_baseTexts.add(textLevel);
		_baseTexts.add(textResource);
		
		BaseText textGeneratorUpgradePrice;
		if (generatorUpgrade != null) {
			BaseText textGeneratorUpgradeSpeed = new BaseText(("--> " + Double.valueOf(Utils.round(generatorUpgrade.get_generateTime() / 1000d))), _curLocation.getLeft() + 485, _curLocation.getTop() + 246, Constants.TOOLBAR_GENERATOR_UPGRADE_TEXT_SPEED_PAINT);
			
			BaseText textGeneratorUpgradeResource;
			// The current generator's energy decides the upgrade line too, so both resource texts
			// show the same kind of resource.
			if (generator.get_energy() > 0) {
				textGeneratorUpgradeResource = new BaseText(("--> " + Integer.toString(generatorUpgrade.get_energy())), _curLocation.getLeft() + 485, _curLocation.getTop() + 204, Constants.TOOLBAR_GENERATOR_UPGRADE_TEXT_RESOURCE_PAINT);
			} else {
				textGeneratorUpgradeResource = new BaseText(("--> " + Integer.toString(generatorUpgrade.get_mana())), _curLocation.getLeft() + 485, _curLocation.getTop() + 204, Constants.TOOLBAR_GENERATOR_UPGRADE_TEXT_RESOURCE_PAINT);
			}
			
			_baseTexts.add(textGeneratorUpgradeSpeed);
			_baseTexts.add(textGeneratorUpgradeResource);
			textGeneratorUpgradePrice = new BaseText((Integer.toString(generatorUpgrade.get_price())), _curLocation.getLeft() + 680, _curLocation.getTop() + 52, Constants.TOOLBAR_GENERATOR_UPGRADE_TEXT_PRICE_PAINT);
		} else {
			// With no upgrade an empty price text is still added, so the price is always the last
			// entry.
			textGeneratorUpgradePrice = new BaseText(("" + ""), _curLocation.getLeft() + 680, _curLocation.getTop() + 52, Constants.TOOLBAR_GENERATOR_UPGRADE_TEXT_PRICE_PAINT);
		}
		
		// The sell value is half the total price using integer division, so 75 shows as 37.
		BaseText textGeneratorSell = new BaseText((Integer.toString(generator.get_totalPrice() / 2)), _curLocation.getLeft() + 820, _curLocation.getTop() + 52, Constants.TOOLBAR_GENERATOR_TEXT_SELL_PAINT);
		
		_baseTexts.add(textGeneratorSell);
		_baseTexts.add(textGeneratorUpgradePrice);
		
		// Set main image.
		Image imageGenerator;
		try {
			// The drawable id is found by reflection on R.drawable using "generator_idle_24x24_"
			// plus Utils.zero_encode of the generator id. Any failure, such as a missing field,
			// falls back to the error image at the same position.
			imageGenerator = new Image(textures, BitmapFactory.decodeResource(r, R.drawable.class.getDeclaredField("generator_idle_24x24_" + Utils.zero_encode(generator.get_id())).getInt(null)),
														_curLocation.getLeft() + 66, _curLocation.getTop() + 156);
		} catch(Exception e) {
			imageGenerator = new Image(textures, Utils.loadBitmap(r.getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
									_curLocation.getLeft() + 66, _curLocation.getTop() + 156);
		}
		
		// Old images give back their textures before the list is emptied. Otherwise those textures
		// would no longer be referenced by this panel.
		for (Image image: _baseImages) {
			image.unload(textures);
		}
		_baseImages.removeAll(getBaseImages());
		_baseImages.add(imageGenerator);
		
		// Set close button.
		BaseSingleButton buttonClose = new BaseSingleButton(textures, BitmapFactory.decodeResource(r, R.drawable.option_toolbar_close_up),
															BitmapFactory.decodeResource(r, R.drawable.option_toolbar_close_down),
															_curLocation.getLeft() + 775, _curLocation.getTop() + 175, 110);
		
		// Set sell generator button.
		BaseSingleButton buttonSellGenerator = new BaseSingleButton(textures, BitmapFactory.decodeResource(r, R.drawable.option_toolbar_sell_tower_up),
																BitmapFactory.decodeResource(r, R.drawable.option_toolbar_sell_tower_down),
																_curLocation.getLeft() + 775, _curLocation.getTop() + 57, 120);

		// Set upgrade generator button.
		BaseSingleButton buttonUpgradeGenerator = new BaseSingleButton(textures, BitmapFactory.decodeResource(r, R.drawable.option_toolbar_upgrade_tower_up),
																BitmapFactory.decodeResource(r, R.drawable.option_toolbar_upgrade_tower_down),
																_curLocation.getLeft() + 640, _curLocation.getTop() + 57, 121);
		
		// Old buttons are unloaded before being replaced.
		for (BaseSingleButton button: _singleButtons) {
			button.unload(textures);
		}
		_singleButtons.removeAll(get_singleButtons());
		_singleButtons.add(buttonClose);
		_singleButtons.add(buttonSellGenerator);	
		// The upgrade button is always created, so when there is no upgrade class (id 0) its
		// textures are released right away instead of being added.
		if (generator.get_idClassUpgrade() != 0) {
			_singleButtons.add(buttonUpgradeGenerator);
		} else {
			buttonUpgradeGenerator.unload(textures);
		}
	}
	
	/**
	 * Does nothing.
	 * 
	 * @param generator
	 */
	public void update(Generator generator, Resources r) {
		
	}
	
	/**
	 * Handle event.
	 * 
	 * @param cX
	 * @param cY
	 * @param event
	 * @return
	 */
	public ToolBarEvent handleEvent(float cX, float cY, int event) {
		// Ids 110, 120 and 121 (close, sell, upgrade) map to codes 200, 201 and 202. If several
		// buttons report a click, the last one wins.
		int toolBarButton = 0;
		
		for (BaseSingleButton button: _singleButtons) {
			if (button.isClicked(cX, cY, event)) {
				toolBarButton = button.get_id();
			}
		}

		// This stays null when no button was clicked or the id is unknown, so callers must check
		// for null.
		ToolBarEvent information = null;
		switch (toolBarButton) {
			case 110: {
				information = new ToolBarEvent(_generatorId, 200); 
				break;
			}
			case 120: {
				information = new ToolBarEvent(_generatorId, 201);
				break;
			}
			case 121: {
				information = new ToolBarEvent(_generatorId, 202);
				break;
			}
		}
		return information;
	}
	
	@Override
	public void unload(Textures textures) {
		super.unload(textures);
	}

}
