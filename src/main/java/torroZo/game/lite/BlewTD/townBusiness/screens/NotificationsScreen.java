/*
 * Builds a read-only notifications screen that a renderer draws from the getters, and handles its
 * single back button. The constructor does all the work at once: it decodes the background and a
 * back button, then for each notification string it picks an icon by keyword and lays out the
 * wrapped text, one row every 150 units downward. handleEvent turns a back press into 101 and
 * ignores input while _isLoading is set. unload releases the textures and nulls the lists, so it
 * must be the last call on the instance.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class NotificationsScreen {
	
	private boolean _isVisible;
	/**
	 * While true, handleEvent tests no button and returns 0.
	 */
	private boolean _isLoading;
	
	private ArrayList<BaseSingleButton> _mainButtons;
	private Image _bgImage;
	private ArrayList<Image> _dynamicImages;
	private ArrayList<BaseText> _dynamicTexts;
	private Context _context;
	private Textures _textures;
	
	/**
	 * Kept by reference and read only in the constructor; later changes to the list are not shown.
	 */
	private ArrayList<String> _notifications;

	public NotificationsScreen(Context context, Textures textures,
			ArrayList<String> notifications) {
		_mainButtons = new ArrayList<BaseSingleButton>();
		_dynamicImages = new ArrayList<Image>();
		_dynamicTexts = new ArrayList<BaseText>();
		
		_context = context;
		_textures = textures;
		_notifications = notifications;
		_bgImage = new Image(textures, BitmapFactory.decodeResource(_context.getResources(), R.drawable.background_notifications), 0, 0);
		
		// Its id 46 is the one handleEvent turns into 101.
		BaseSingleButton buttonBack = new BaseSingleButton(textures, BitmapFactory.decodeResource(_context.getResources(), R.drawable.button_back_menu_up),
				BitmapFactory.decodeResource(_context.getResources(), R.drawable.button_back_menu_down), 146, 60, 46, 3);
		
		_mainButtons.add(buttonBack);
		
		// An empty list gives a single placeholder text at the first row's position and no icon,
		// so _dynamicImages stays empty.
		if(_notifications.size() == 0){
			_dynamicTexts.add(new BaseText(
					"No pending reports",
					190, 
					960,
					TownConstants.NOTIFICATION_TEXT_EVEN_PAINT));
		}else{
		
			// The keyword tests run in order and the first match wins. A string holding both "
			// tower " and " skill " gets the tower icon, and one that matches no keyword falls
			// back to the level-up icon. The surrounding spaces mean "towers" does not match "
			// tower ".
			Bitmap bitmap;
			for(int i = 0; i< _notifications.size(); i++){
				
				// INDICATOR
				
				if(_notifications.get(i).indexOf(" tower ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_tower);
				else if(_notifications.get(i).indexOf(" skill ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_skill);
				else if(_notifications.get(i).indexOf(" generator ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_generator);
				else if(_notifications.get(i).indexOf(" creature ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_creature);
				else if(_notifications.get(i).indexOf(" enhancement ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_enhancement);
				else if(_notifications.get(i).indexOf(" building ") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_building);
				else if(_notifications.get(i).indexOf("victorious") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_victory);
				else if(_notifications.get(i).indexOf("defeated") != -1)
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_defeat);
				else
					bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.notification_levelup);
				
				
				// The first row sits at y=960 with the even paint, which is what the general
				// branch also gives for i=0.
				if(i == 0){
					// One notification can split into several BaseText pieces (the width argument
					// is 585), so entries in _dynamicTexts do not line up by index with
					// _dynamicImages.
					for(BaseText temp : Utils.getPartitionnedText(
					new BaseText(
						_notifications.get(i),
						190, 
						960,
						TownConstants.NOTIFICATION_TEXT_EVEN_PAINT), 585)){
						_dynamicTexts.add(temp);
					}
					
					_dynamicImages.add(new Image(textures, bitmap, 50, 960));
				}else{
					
					// Rows step down 150 units each and alternate paints. For example i=1 gives
					// y=810 with the odd paint, and i=2 gives y=660 with the even paint. Nothing
					// limits i, so i=7 already lands at y=-90.
					for(BaseText temp : Utils.getPartitionnedText(
					new BaseText(
						_notifications.get(i),
						190, 
						960 - (i*150),
						((i)%2==0) ? TownConstants.NOTIFICATION_TEXT_EVEN_PAINT : TownConstants.NOTIFICATION_TEXT_ODD_PAINT),585)){
						_dynamicTexts.add(temp);
					}
					
					// The icon shares its row's y, at x=50 to the left of the text at x=190.
					_dynamicImages.add(new Image(textures, bitmap, 50, 960 - (i*150)));
				}
			}
		}
	}

	public ArrayList<BaseSingleButton> get_mainButtons() {
		return _mainButtons;
	}

	public void set_mainButtons(ArrayList<BaseSingleButton> _mainButtons) {
		this._mainButtons = _mainButtons;
	}

	public Image get_bgImage() {
		return _bgImage;
	}

	public void set_bgImage(Image _bgImage) {
		this._bgImage = _bgImage;
	}

	public ArrayList<Image> get_dynamicImages() {
		return _dynamicImages;
	}

	public void set_dynamicImages(ArrayList<Image> _dynamicImages) {
		this._dynamicImages = _dynamicImages;
	}

	public ArrayList<BaseText> get_dynamicTexts() {
		return _dynamicTexts;
	}

	public void set_dynamicTexts(ArrayList<BaseText> _dynamicTexts) {
		this._dynamicTexts = _dynamicTexts;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}

	public void set_isVisible(boolean _isVisible) {
		this._isVisible = _isVisible;
	}

	public boolean get_isLoading() {
		return _isLoading;
	}

	public void set_isLoading(boolean _isLoading) {
		this._isLoading = _isLoading;
	}
	
	/**
	 * Buttons and images give back their textures through unload(textures), while texts are only
	 * cleared. Every list ends up null, so the getters return null afterwards.
	 */
	public void unload(Textures textures){
		
		if(_mainButtons != null){
			for(int i = 0; i<_mainButtons.size(); i++){
				_mainButtons.get(i).unload(textures);
				_mainButtons.set(i, null);
			}
			
			_mainButtons = null;
		}
		
		if(_bgImage != null){
			_bgImage.unload(textures);
			_bgImage = null;
		}
		
		if(_dynamicImages != null){
			for(int i = 0; i<_dynamicImages.size();i++){
				_dynamicImages.get(i).unload(textures);
				_dynamicImages.set(i, null);
			}
			
			_dynamicImages = null;
		}
		
		if(_dynamicTexts != null){
			_dynamicTexts.clear();
			_dynamicTexts = null;
		}
	}
		
	/**
	 * Returns 101 when the back button (id 46) reports a click, otherwise 0. Every button is
	 * tested, so if several report a click the last one's id wins.
	 */
	public int handleEvent(final float x, final float y, final int event, final MediaHandler mediaHandler){
		
		if(!_isLoading){
			int clickedItem = 0;
			
			for(BaseSingleButton button : _mainButtons){
				if(button.isClicked(x, y, event, mediaHandler)){
					clickedItem = button.get_id();
				}
			}

			switch(clickedItem){
			
			case 46: // Back to menu
				return 101;
		
			default:
				return 0;
			}
		}else{
			return 0;
		}
	
	}
}
