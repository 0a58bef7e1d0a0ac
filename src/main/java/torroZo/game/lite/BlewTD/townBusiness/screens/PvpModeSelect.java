/*
 * Offers three choices, duel, arena and back, and maps a click on one to a screen code. The
 * constructor only creates an empty button list; load decodes the background and the three
 * buttons, and until then handleEvent finds no button and returns 0. unload releases the textures
 * and nulls both fields, so it must come last.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class PvpModeSelect {

	private ArrayList<BaseSingleButton> _buttons;
	private Image _borderImage;
	private boolean _isVisible;
	private Context _context;
	
	public PvpModeSelect(Context context) {
		super();
		
		_buttons = new ArrayList<BaseSingleButton>();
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
	
	public void set_isVisible(final boolean isVisible){
		_isVisible = isVisible;
	}
	
	public boolean get_isVisible(){
		return _isVisible;
	}

	/**
	 * Load the component in graphic memory
	 * @param textures
	 */
	public void load(final Textures textures){
		
		_borderImage = new Image(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.background_pvpmode),
				0, 0);
		
		
		// Duel (id 51) and arena (id 52) share the row at y=701.
		BaseSingleButton duelMode = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_duelmode_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_duelmode_down),
				206,
				701,
				51,
				2);
		
		
		BaseSingleButton arenaMode = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_arenamode_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_arenamode_down),
				494,
				701,
				52,
				2);
		
		
		// Back has id 53, which handleEvent maps to 101.
		BaseSingleButton buttonBack = new BaseSingleButton(
				textures,
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpback_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.option_pvpback_down),
				291,
				518,
				53,
				3);
		
		// Each load call appends to the list, so a second load without unload leaves two sets of
		// buttons.
		_buttons.add(duelMode);
		_buttons.add(arenaMode);
		_buttons.add(buttonBack);
		
	}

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
	}
	
	public int handleEvent(final float x, final float y, final int event, final MediaHandler mediaHandler){
	
		int clickedItem = 0;
		int returnValue;
		
		// Every button is tested, so if several report a click the last one's id decides.
		for(BaseSingleButton button : _buttons){
			if(button.isClicked(x, y, event, mediaHandler)){
				clickedItem = button.get_id();
			}
		}
		
		// The ids map to the codes 144 for duel, 145 for arena and 101 for back. Any other id, and
		// 0 when nothing was clicked, returns 0.
		switch(clickedItem){
		
			case 51 : // duel mode
				returnValue = 144;
				break;
				
			case 52 : // arena mode
				returnValue = 145;
				break;
				
			case 53 : // return
				returnValue = 101;
				break;
				
			default :
				returnValue = 0;
		}
		
		return returnValue;
	}
}
