/*
 * Confirms a duel attack. It shows the resource requirements and the Charly cost for the attack
 * points chosen on a scroll selector, plus how many waves the hero's Delta resource allows. The
 * constructor only creates the lists; load(textures, hero) must run before handleEvent, because it
 * sets _hero and _scrollSelect and then fills the texts. Each time the selector consumes an event,
 * displayData rebuilds every text and writes the chosen value into the hero's attack points.
 * handleEvent returns 101 for back, 106 for confirm and 0 otherwise.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.ScrollSelect;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class PvpDuelModeConfirm {

	private ArrayList<BaseSingleButton> _buttons;
	private ArrayList<BaseText> _baseTexts;
	private Image _borderImage;
	private boolean _isVisible;
	private Context _context;
	private ScrollSelect _scrollSelect;
	
	/**
	 * displayData reads the hero's level and resources from this field and also writes its attack
	 * points, so it is shared and mutated state.
	 */
	private Hero _hero;
	
	
	public PvpDuelModeConfirm(Context context) {
		super();
		
		_buttons = new ArrayList<BaseSingleButton>();
		_baseTexts = new ArrayList<BaseText>();
		_context = context;
	}
	
	
	public void set_borderImage(final Image borderImage){
		_borderImage = borderImage;
	}
	
	public Image get_borderImage(){
		return _borderImage;
	}
	
	public void set_buttons(final ArrayList<BaseSingleButton> buttons){
		_buttons = buttons;
	}
	
	public ArrayList<BaseSingleButton> get_buttons(){
		return _buttons;
	}
	
	public void set_baseTexts(final ArrayList<BaseText> baseTexts){
		_baseTexts = baseTexts;
	}
	
	public ArrayList<BaseText> get_baseTexts(){
		return _baseTexts;
	}
	
	public void set_isVisible(final boolean isVisible){
		_isVisible = isVisible;
	}
	
	public boolean get_isVisible(){
		return _isVisible;
	}
	
	public void set_scrollSelect(final ScrollSelect scrollSelect){
		_scrollSelect = scrollSelect;
	}
	
	public ScrollSelect get_scrollSelect(){
		return _scrollSelect;
	}

	/**
	 * Load the component in graphic memory
	 * @param textures
	 */
	public void load(final Textures textures, final Hero hero){
		
		// It must be set before displayData runs at the end of load.
		_hero = hero;
		
		_borderImage = new Image(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.background_pvpconfirm),
				0, 0);
		
		
		BaseSingleButton buttonConfirm = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpconfirm_confirm_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpconfirm_confirm_down),
				436,
				347,
				58,
				2);
		
		
		BaseSingleButton buttonBack = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpconfirm_back_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpconfirm_back_down),
				133,
				347,
				57,
				3);
		
		_buttons.add(buttonConfirm);
		_buttons.add(buttonBack);
		
		_scrollSelect = new ScrollSelect(
				textures,
				_context.getResources(),
				108, 
				1037,
				50, 
				150);
		
		// Running it here pushes the selector's starting value into the hero, even if the player
		// never scrolls.
		displayData();
	}

	/**
	 * The border, buttons and selector release their textures, while texts are only cleared. After
	 * this call, handleEvent would dereference a null selector.
	 */
	public void unload(final Textures textures){
		
		if(_borderImage != null){
			_borderImage.unload(textures);
			_borderImage = null;
		}
		
		if(_buttons != null){
			for(int i = 0; i<_buttons.size(); i++){
				
				_buttons.get(i).unload(textures);
				_buttons.set(i, null);
			}
			
			_buttons = null;
		}
		
		if(_baseTexts != null){
			_baseTexts.clear();
			_baseTexts = null;
		}
		
		if(_scrollSelect != null){
			_scrollSelect.unload(textures);
			_scrollSelect = null;
		}
	}
	
	public int handleEvent(final float x, final float y, final int event, final MediaHandler mediaHandler){

		int clickedItem = 0;
		
		// The selector gets the event first. If it consumes the event, no button is tested, the
		// texts are rebuilt for the new value and 0 is returned.
		if(!_scrollSelect.handleEvent(x, y, event, mediaHandler)){
			
			for(BaseSingleButton button : _buttons){
				if(button.isClicked(x, y, event, mediaHandler)){
					clickedItem = button.get_id();
				}
			}
		}else{
			// handled by scroll bar
			
			displayData();
			
			return 0;
		}
		
		switch(clickedItem){
		
		case 57// BACK
				:
			
			return 101;
		
		case 58 // CONFIRM 
			   :
			
			return 106;
			
		default: 
			return 0;
		}
	}
	
	private void displayData(){
		
		// Removing the list's own contents empties it, so each call replaces rather than appends
		// the five texts.
		this.get_baseTexts().removeAll(this.get_baseTexts());
		
		// Requirement = 9000*(level-12)+25000; for level 15 that is 52000, and levels below 12
		// lower it. It is shown against the Alpha stock formatted with no decimals. Bravo uses the
		// same requirement.
		BaseText alphaResourcesRequired = new BaseText(
				Integer.toString((int) ((9000 * (_hero.get_level() - 12))+25000)) +" / "+ String.format("%.0f", _hero.get_resourceAlpha()),
				194, 
				695,
				TownConstants.PVPCONFIRM_ALPHA_RESOURCES_REQUIRED_PAINT);
		
		BaseText bravoResourcesRequired = new BaseText(
				Integer.toString((int) ((9000 * (_hero.get_level() - 12))+25000)) +" / "+ String.format("%.0f", _hero.get_resourceBravo()),
				194, 
				625,
				TownConstants.PVPCONFIRM_BRAVO_RESOURCES_REQUIRED_PAINT);
		
		BaseText attackPointsUsed = new BaseText(
				Integer.toString(_scrollSelect.get_value()),
				425, 
				920,
				TownConstants.PVPCONFIRM_ATTACKPOINTS_USED_PAINT);
		
		// Cost = level*5*v + (level-10)*40*v for selector value v. For example level 15 and v=3
		// gives 225+600=825.
		BaseText charlyResourcesCost = new BaseText(
				Integer.toString((int) ((_hero.get_level() * (5*_scrollSelect.get_value())) + ((_hero.get_level()-10)*40*_scrollSelect.get_value()))) +" / "+ String.format("%.0f", _hero.get_resourceCharly()),
				194, 
				555,
				TownConstants.PVPCONFIRM_CHARLY_RESOURCES_COST_PAINT);
		
		BaseText AmountOfWaves;
		
		{
			// Finds the smallest wave count whose cumulative cost reaches the Delta stock, with a
			// minimum of 1. Wave k costs floor(5*e^(level/4.5)) + 3.5*k*level. At level 9 the
			// first wave costs 67 and the second 99, so a Delta of 100 passes 67, stops at 166 and
			// reports 2.
			int deltaCounter = 1;
			int sum = (int) (Math.floor(5 * Math.exp(_hero.get_level()/4.5))+ 3.5 * _hero.get_level());
			
			while(sum < _hero.get_resourceDelta())
			{
				sum+= (int) (Math.floor(5 * Math.exp(_hero.get_level()/4.5))+ 3.5 *(deltaCounter+1) * _hero.get_level());
				deltaCounter++;
			}
			
			AmountOfWaves = new BaseText(
					"Current Essence allows to send "+(deltaCounter)+" waves.",
					120, 
					900,
					TownConstants.PVPCONFIRM_WAVE_AMOUNT_PAINT);
			
			
		}
		
		// This is a side effect on the hero: the confirm path carries the chosen attack points
		// through it.
		_hero.set_attackPoints(_scrollSelect.get_value());
		
		_baseTexts.add(AmountOfWaves);
		_baseTexts.add(alphaResourcesRequired);
		_baseTexts.add(bravoResourcesRequired);
		_baseTexts.add(attackPointsUsed);
		_baseTexts.add(charlyResourcesCost);
	}
}
