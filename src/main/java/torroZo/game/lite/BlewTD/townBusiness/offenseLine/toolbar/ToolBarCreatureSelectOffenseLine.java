/*
 * Drives the offense-line toolbar where the player picks which creature to send, three at a time.
 * The constructor builds one research entry per given id, the static back, confirm, next and
 * previous buttons, and the first page. displayCreatureButtons rebuilds the per-page creature
 * buttons and price labels. handleEvent routes touches to paging, selection or an outgoing
 * ToolBarEvent. displayCreatureInfo keeps the single "Max" label in step with the current
 * selection and the hero's attack points.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine.toolbar;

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
import torroZo.game.lite.BlewTD.business.creatures.CreatureAll;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.researches.CreatureResearchAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseLineResourceHolder;

import java.util.ArrayList;

public class ToolBarCreatureSelectOffenseLine extends ToolBarBase {
	private ArrayList<CreatureResearchAll> _availableCreatures = new ArrayList<CreatureResearchAll>();
	private ArrayList<BaseText> _creaturePrices = new ArrayList<BaseText>();
	private ArrayList<BaseText> _creatureInfo = new ArrayList<BaseText>();
	private Textures _textures;
	private Context _context;
	private CreatureResearchAll _selectedCreature;
	private Hero _hero;
	private OffenseLineResourceHolder _resourceHolder;
	private int _creaturesPage;

	/**
	 * Leaves every field except the initialised lists unset, so the creature-page and info methods
	 * need the other constructor's textures, context, hero and resource holder.
	 */
	public ToolBarCreatureSelectOffenseLine() {
		
	}
	
	
	public ToolBarCreatureSelectOffenseLine(Textures textures,
			Hero hero, int[] creatureIds, OffenseLineResourceHolder resourceHolder, Context context) {
		
		_textures = textures;
		_context = context;
		_hero = hero;
		_resourceHolder = resourceHolder;
		
		for (Integer id : creatureIds) {
			CreatureResearchAll towerToAdd = new CreatureResearchAll(id, _context, "", 0);
    		_availableCreatures.add(towerToAdd);
		}
		
		// Index 0 of _creatureInfo is the label displayCreatureInfo rewrites, so it must be added
		// before any selection. Unlike the buttons, its position is absolute rather than offset by
		// _curLocation.
		_creatureInfo.add(new BaseText("Max ",
				580, 190, TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_MAXAMOUNT_PAINT));
		
		_bgImage = new Image(textures, 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.toolbar_offline_creatureselect), 0, (int)_curLocation.getTop()); 
		
		BaseSingleButton buttonBack = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_back_up), 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_back_down), 
						(int)_curLocation.getLeft() + 30, (int)_curLocation.getTop() + 12, 100);
		
		BaseSingleButton buttonConfirm = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_confirm_up), 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_confirm_down), 
						(int)_curLocation.getLeft() + 30, (int)_curLocation.getTop() + 156, 101);
		
		BaseSingleButton buttonNext = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_next_up), 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_next_down), 
						(int)_curLocation.getLeft() + 775, (int)_curLocation.getTop() + 156, 102);
		
		BaseSingleButton buttonPrev = new 
				BaseSingleButton(textures, 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_prev_up), 
						BitmapFactory.decodeResource(context.getResources(), R.drawable.option_toolbar_offenseline_creatureselect_prev_down), 
						(int)_curLocation.getLeft() + 775, (int)_curLocation.getTop() + 12, 103);

		// The ids 100 to 103 given above are what handleEvent switches on: back, confirm, next and
		// previous.
		_singleButtons.add(buttonBack);
		_singleButtons.add(buttonConfirm);
		_singleButtons.add(buttonNext);
		_singleButtons.add(buttonPrev);
		
		_creaturesPage = 0;
		
		// Fills _triggerButtons and _creaturePrices for page 0. With an empty id array it still
		// succeeds and just leaves both lists empty.
		displayCreatureButtons();
	}
	
	public void set_creaturePrices(ArrayList<BaseText> _creaturePrices) {
		this._creaturePrices = _creaturePrices;
	}

	public ArrayList<BaseText> get_creaturePrices() {
		return _creaturePrices;
	}
	
	public void set_creatureInfo(ArrayList<BaseText> _creatureInfo) {
		this._creatureInfo = _creatureInfo;
	}

	public ArrayList<BaseText> get_creatureInfo() {
		return _creatureInfo;
	}
	
	/**
	 * The "Max" label keeps the old count until update or a click calls displayCreatureInfo again.
	 */
	public void setData() {
		_selectedCreature = null; //deselect creature
	}
	
	/**
	 * Recomputes the max count on every call, so changes to the hero's attack points show without
	 * a new selection.
	 */
	public void update(Context context) {
		displayCreatureInfo();
	}
	
	public ToolBarEvent handleEvent(float x, float y, int event) {
		// Stays 0 when no static button reports a click. If several report one, the last in list
		// order wins.
		int clickedItemId = 0;
		
		for (BaseSingleButton button : _singleButtons) {
			if (button.isClicked(x, y, event)) { 
				clickedItemId = button.get_id();
			}
		}
		
		ToolBarEvent result = null;
		
		switch (clickedItemId) {
		case 100:
			// Back and confirm return at once, so the creature buttons below are not checked on
			// those clicks.
			return new ToolBarEvent(0, 1);
		case 101:
			if (_selectedCreature != null) {
				return new ToolBarEvent(_selectedCreature.get_dbClientId(), 4, _selectedCreature);
			}
			break;
		case 102:
			// The page is advanced first and rolled back if displayCreatureButtons rejects it. The
			// current buttons and prices are untouched on rejection, because the method returns
			// before clearing them.
			_creaturesPage++;
			displayCreatureInfo();
			if (!displayCreatureButtons()) {
				_creaturesPage--;
			}
			break;
		case 103:
			_creaturesPage--;
			displayCreatureInfo();
			if (!displayCreatureButtons()) {
				_creaturesPage++;
			}
			break;
		}
		
		// Runs even after a paging click, and selects through the creature's db client id stored
		// as the button id. Paging and selection clicks fall through to return the still-null
		// result.
		for (BaseTriggerButton button : _triggerButtons) {
			if (button.isClicked(x, y, event)) {
				_selectedCreature = getCreatureById(button.get_id());
				displayCreatureInfo();
				break;
			}
		}
		
		return result;
	}
	
	public boolean displayCreatureButtons() {
		if (_availableCreatures == null || _creaturesPage < 0) {
			return false;
		}
		// Pages hold three creatures. For example, with 7 creatures page 2 starts at index 6, and
		// the end is capped at the list size, so it runs from 6 to 7 and shows one creature.
		int startCreaturesOnPage = _creaturesPage * 3;
		// Page 0 is never rejected here, so an empty list still clears the page and returns true.
		if (startCreaturesOnPage > 0 && _availableCreatures.size() <= startCreaturesOnPage) {
			return false;
		}
		int endCreaturesOnPage = startCreaturesOnPage + 3 > _availableCreatures.size() ? _availableCreatures.size() : startCreaturesOnPage + 3;
		
		BaseTriggerButton buttonToAdd = null;
		_triggerButtons.clear();
		_creaturePrices.clear();
		
		int creatureNumber = 0;
		for (int i = startCreaturesOnPage; i < endCreaturesOnPage; i++) {
			CreatureResearchAll creature = _availableCreatures.get(i);
			
		try {
	        buttonToAdd = new 
		        BaseTriggerButton(_textures, 
		        		BitmapFactory.decodeResource(
		        				_context.getResources(),
		        				R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(creature.get_dbClientId()) + "_idle_24x24_up").getInt(null)), 
		        		BitmapFactory.decodeResource(
		        				_context.getResources(),
		        				R.drawable.class.getDeclaredField("creature_" + Utils.zero_encode(creature.get_dbClientId()) + "_idle_24x24_down").getInt(null)), 
	        			TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_LEFT[creatureNumber] + (int)_curLocation.getLeft(), 
	        			TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_TOP[creatureNumber] + (int)_curLocation.getTop(), creature.get_dbClientId(), 90);
			}
			catch (Exception ex) {
				buttonToAdd = new 
				        BaseTriggerButton(_textures, 
			        			Utils.loadBitmap(_context.getResources().getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG),
			        			Utils.loadBitmap(_context.getResources().getDrawable(R.drawable.error), Constants.FAST_BITMAP_CONFIG), 
			        			TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_LEFT[creatureNumber] + (int)_curLocation.getLeft(), 
			        			TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_TOP[creatureNumber] + (int)_curLocation.getTop(), creature.get_dbClientId(), 90);
			}

		    // The price is read from the resource holder's creature entry for this db client id,
		    // not from the research object, and is cast to CreatureAll.
		    int creaturePrice = ((CreatureAll) _resourceHolder.get_creatures().get(creature.get_dbClientId())).get_pointsCost();
            BaseText towerText = new BaseText(Integer.toString(creaturePrice),
            		TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_LEFT[creatureNumber] + 45 + (int)_curLocation.getLeft(),
            		TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_TOP[creatureNumber] - 10 + (int)_curLocation.getTop(),
    				TownConstants.TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_PRICES_PAINT);
            
            _creaturePrices.add(towerText);
            _triggerButtons.add(buttonToAdd);
            creatureNumber++;
		}
		
		return true;
	}

	/**
	 * Only searches the current page, since _triggerButtons holds just that page's buttons. It
	 * matches on the creature db client id alone.
	 */
	public BaseTriggerButton getTowerButtonByIdAndDesc(int id) {
		for (BaseTriggerButton button : _triggerButtons) {
			if (button.get_id() == id) {
				return button;
			}
		}
		return null;
	}
	
	private CreatureResearchAll getCreatureById(int id) {
		// Id 0 is the "nothing clicked" value, so it maps to no selection.
		if (id == 0) return null;
		for (CreatureResearchAll creature : _availableCreatures) {
			if (creature.get_dbClientId() == id) return creature;
		}
		
		return null;
	}
	
	private void displayCreatureInfo() {
		if (_selectedCreature == null) {
			_creatureInfo.get(0).set_text("Max");
		}
		else {
			// Integer division floors the count; for example, 250 attack points and a cost of 40
			// give "Max: 6". A points cost of 0 would throw ArithmeticException.
			_creatureInfo.get(0).set_text("Max: " + Integer.toString(_hero.get_attackPoints()/_selectedCreature.get_pointsCost()));
		}
	}
	
	@Override
	public void unload(Textures textures) {
		if (_availableCreatures != null) {
			for (int i = 0; i < _availableCreatures.size(); i++) {
				_availableCreatures.get(i).unload(textures);
				// Each research entry is unloaded against the given textures before its slot and
				// the list are dropped. The null checks keep a repeated unload from touching these
				// fields again.
				_availableCreatures.set(i, null);
			}
			
			_availableCreatures = null;
		}
		
		if (_creaturePrices != null) {
			_creaturePrices.clear();
			_creaturePrices = null;
		}
		if (_creatureInfo != null) {
			_creatureInfo.clear();
			_creatureInfo = null;
		}
		
		super.unload(textures);
	}
}
