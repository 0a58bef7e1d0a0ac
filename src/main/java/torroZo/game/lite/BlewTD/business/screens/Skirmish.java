/*
 * Runs the skirmish setup screen, where the player picks a map, a wave count and a difficulty
 * before starting a game. load builds a Profile from the session's player settings and a
 * GameFullSettings from the profile's basic settings. It then loads one image per map and creates
 * the buttons and texts. handleEvent turns touches into changes on both settings objects and
 * returns a code to the caller. update and applySettings then refresh the wave text, rewards, map
 * name, availability and the pressed difficulty button. set_resources must be called before load,
 * because load reads _resources straight away.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.levels.LevelBase;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public class Skirmish extends BaseScreen {

	private Resources _resources;
	private Context _context;
	private BlewTDThread _thread;
	private GameFullSettings _gameFullSettings;
	private Profile _profile;
	
	/**
	 * One image per map, in map order, so index k shows map id k+1.
	 */
	private ArrayList<Image> _mapImages = new ArrayList<Image>();
	private Image _mapUnavailable;
	private Image _bgImage;
	/**
	 * True only when the hero has a successful level on the current map; the confirm button checks
	 * it before starting a game.
	 */
	private boolean _isMapAvailable;
	/**
	 * Zero-based index of the selected map; map ids and resource suffixes use this value plus one.
	 */
	private int _mapImageCur;
	/**
	 * Number of maps, read from the first entry of the skirmish integer array.
	 */
	private int _mapImageCtr;
	
	/**
	 * Each button's id is matched in handleEvent: 31 and 32 step the map, 33 and 34 step the
	 * waves, 35 confirms and 39 goes back.
	 */
	private ArrayList<BaseSingleButton> _buttons = new ArrayList<BaseSingleButton>();
	/**
	 * Pressed state of these buttons is set by applySettings from the current difficulty, not by
	 * the touch itself.
	 */
	private ArrayList<BaseTriggerButton> _difficultyButtons = new ArrayList<BaseTriggerButton>();
	
	private BaseText _waveCountText = new BaseText();
	private BaseText _mapNameText = new BaseText();
	private ArrayList<BaseText> _pointEstimateTexts = new ArrayList<BaseText>();
	
	private MessageTrigger _messageTrigger;
	
    /**
     * Set by every accepted change; confirm sends the player settings to the server only when it
     * is true.
     */
    private boolean _hasChangedSettings = false;
    /**
     * While true, handleEvent ignores all input, so touches during load cannot reach half-built
     * buttons and settings.
     */
    private boolean _isLoading;
    
    
	public void set_resources(Resources resources) { _resources = resources; }
	public Resources get_resources() { return _resources; }

	public void set_bgImage(Image bgImage) { _bgImage = bgImage; }
	public Image get_bgImage() { return _bgImage; }

	public void set_mapImages(ArrayList<Image> mapImages) { _mapImages = mapImages; }
	public ArrayList<Image> get_mapImages() { return _mapImages; }

	public void set_mapUnavailable(Image mapUnavailable) { _mapUnavailable = mapUnavailable; }
	public Image get_mapUnavailable() { return _mapUnavailable; }
	
	public void set_isMapAvailable(boolean isMapAvailable) { _isMapAvailable = isMapAvailable; }
	public boolean get_isMapAvailable() { return _isMapAvailable; }
	
	public void set_mapImageCur(int mapImageCur) { _mapImageCur = mapImageCur; }
	public int get_mapImageCur() { return _mapImageCur; }

	public void set_mapImageCtr(int mapImageCtr) { _mapImageCtr = mapImageCtr; }
	public int get_mapImageCtr() { return _mapImageCtr; }
	
	public void set_buttons(ArrayList<BaseSingleButton> buttons) { _buttons = buttons; }
	public ArrayList<BaseSingleButton> get_buttons() { return _buttons; }

	public void set_difficultyButtons(ArrayList<BaseTriggerButton> difficultyButtons) { _difficultyButtons = difficultyButtons; }
	public ArrayList<BaseTriggerButton> get_difficultyButtons() { return _difficultyButtons; }

	public void set_waveCountText(BaseText waveCountText) { _waveCountText = waveCountText; }
	public BaseText get_waveCountText() { return _waveCountText; }

	public void set_mapNameText(BaseText mapNameText) { _mapNameText = mapNameText; }
	public BaseText get_mapNameText() { return _mapNameText; }
	
	public ArrayList<BaseText> get_pointEstimateTexts() { return _pointEstimateTexts; }
	public void set_pointEstimateTexts(ArrayList<BaseText> pointEstimateTexts) { _pointEstimateTexts = pointEstimateTexts; }

	public void set_gameFullSettings(GameFullSettings gameFullSettings) { _gameFullSettings = gameFullSettings; }
	public GameFullSettings get_gameFullSettings() { return _gameFullSettings; }

	public void set_context (Context context) { _context = context; }
	public Context get_context () { return _context; }
	
	public void set_profile (Profile profile) { _profile = profile; }
	public Profile get_profile () { return _profile; }
	
	public void set_messageTrigger(MessageTrigger messageTrigger) { _messageTrigger = messageTrigger;}
	public MessageTrigger get_messageTrigger() { return _messageTrigger;}
	
	/**
	 * Builds all screen state in a fixed order. The profile and settings come first because the
	 * wave text, path length and rewards read them. update runs only after _waveCountText exists.
	 * applySettings runs last so the stored difficulty appears pressed.
	 */
	public void load(Textures textures,Context context, BlewTDThread thread){	
		_isLoading = true;
		_context = context;
		_thread = thread;
		_profile = new Profile(this._thread.get_blewSession().get_playerSettings(), _resources);
		_gameFullSettings = new GameFullSettings(this._profile.get_gameBasicSettings());

		//how many maps exist?
		int[] intArray = null;
		try{
			// Looks up the resource id by field name through reflection; the first array entry is
			// taken as the map count.
			int iField=R.array.class.getDeclaredField("skirmish").getInt(null);
			intArray = _resources.getIntArray(iField);
		}
		catch(Exception e){} 		
		_mapImageCtr = intArray[0];
		
		//Load background
		_bgImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.skirmish_001), 0, 0);        
		

        //Load maps, special set for those not yet unlocked by end campaign
    	for (int i = 1; i <= _mapImageCtr ; i++){
    		Image im;
    		try{
    			im = new Image(textures,
       				BitmapFactory.decodeResource(_resources,
       						R.drawable.class.getDeclaredField("map_"+ Utils.zero_encode(i)).getInt(null)),
    				249,
    				916);
    		}catch(Exception e){
    			im = new Image(textures,
    				BitmapFactory.decodeResource(_resources, R.drawable.error),
    				249,
    				916);
    		}
    		_mapImages.add(im);
    	}
    	_mapUnavailable = new Image(textures,
           		BitmapFactory.decodeResource(_resources,R.drawable.map_unavailable),
				249,
				916);
		// The stored map id is 1-based; for example a saved map id of 3 gives index 2.
		_mapImageCur = this._profile.get_gameBasicSettings().get_mapId()-1;
		
		//Check if map truly unlocked
		_isMapAvailable = false;
		// Scans every level without stopping early; any one successful level on this map is enough
		// to make it available.
		for (LevelBase levelBase : _profile.get_hero().get_levelBases() ){
    		if(levelBase.get_idMap() == _mapImageCur+1 &&  levelBase.get_isSuccess()){
            	_isMapAvailable = true;
    		}
        }     	
        	
    	//Buttons
		BaseSingleButton btnMapBack = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_map_back_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_map_back_down),
			90, 1036,
			31,
			3
			);
		BaseSingleButton btnMapNext = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_map_next_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_map_next_down),
			730, 1036,
			32,
			2			
			);
		BaseSingleButton btnConfirm = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_confirm_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_confirm_down),
			368, 60,
			35,
			1			
			);
		BaseSingleButton btnWavesBack = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_waves_back_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_waves_back_down),
			370, 492,
			33,
			8
			);
		BaseSingleButton btnWavesNext = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_waves_next_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_waves_next_down),
			689, 492,
			34,
			7
			);
		BaseSingleButton btnBack = new BaseSingleButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up),
			BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down),
			146, 60,
			39,
			3
			);	
		_buttons.add(btnMapBack);
		_buttons.add(btnMapNext);
		_buttons.add(btnConfirm);
		_buttons.add(btnWavesBack);
		_buttons.add(btnWavesNext);
		_buttons.add(btnBack);
		
		
        //Difficulty buttons
		BaseTriggerButton btnEasy = new BaseTriggerButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_easy_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_easy_down),
			123, 653,
			36
			);
		BaseTriggerButton btnNormal = new BaseTriggerButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_normal_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_normal_down),
			370, 653,
			37
			);
		BaseTriggerButton btnHard = new BaseTriggerButton(textures,
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_hard_up),
			BitmapFactory.decodeResource(_resources, R.drawable.option_skirmish_difficulty_hard_down),
			613, 653,
			38
			);
		// All three difficulty buttons share sound id 1.
		btnEasy.set_soundId(1);
		btnNormal.set_soundId(1);
		btnHard.set_soundId(1);
		_difficultyButtons.add(btnEasy);
		_difficultyButtons.add(btnNormal);
		_difficultyButtons.add(btnHard);

		// Shows the starting wave count taken from the settings built above.
		_waveCountText = new BaseText(
			"" + _gameFullSettings.get_waveMax(),
			565, 
			530, 
			Constants.SKIRMISH_WAVES_TEXT_PAINT
			);
		
		//Get map path length
		int[] intArrayPath = null;
		// The path length stored in the settings is the number of entries in the path_standard
		// array for the selected map.
		try{
			intArrayPath = _resources.getIntArray(
				R.array.class.getDeclaredField("path_standard_" + Utils.zero_encode(_mapImageCur+1)).getInt(null));
		}
		catch(Exception e){}
		_gameFullSettings.set_mapId(_mapImageCur+1);
		_gameFullSettings.set_pathLength(intArrayPath.length);
		
		//Rewards
		update();

		//Map name
		try{
			_mapNameText = Utils.getCenteredText(new BaseText(
				_context.getString(R.string.class.getDeclaredField("map_"+ Utils.zero_encode(_mapImageCur+1)).getInt(null)),
				475,
				835,
				Constants.SKIRMISH_MAP_NAME_TEXT_PAINT
				));
		}catch(Exception e){
			_mapNameText = Utils.getCenteredText(new BaseText(
				"Error",
				475,
				835,
				Constants.SKIRMISH_MAP_NAME_TEXT_PAINT
				));
		}
		
		_messageTrigger = new MessageTrigger(textures, _resources,new Location(65, 430), 6);	
		applySettings();
		_isLoading = false;
	}	
	
	/**
	 * Releases each image and button through the shared texture store and drops every reference.
	 * Any exception is printed and stops the rest of the cleanup, so objects after the failing one
	 * keep their references.
	 */
	public void unload(Textures textures){	
		try{
			if (_bgImage != null) { 
				_bgImage.unload(textures); 
				_bgImage = null; 
			}
			if (_mapUnavailable != null) { 
				_mapUnavailable.unload(textures); 
				_mapUnavailable = null; 
			}
			if (_mapImages != null) {
				for (int i=0; i < _mapImages.size(); i++){
					_mapImages.get(i).unload(textures);
					_mapImages.set(i,null);
				}
				_mapImages = null;
			}
			if (_buttons != null) {
				for (int i=0; i < _buttons.size(); i++){
					_buttons.get(i).unload(textures);
					_buttons.set(i,null);
				}
				_buttons = null;
			}
			if (_difficultyButtons != null) {
				for (int i=0; i < _difficultyButtons.size(); i++){
					_difficultyButtons.get(i).unload(textures);
					_difficultyButtons.set(i,null);
				}
				_difficultyButtons = null;
			}
			if (_waveCountText != null) { 
				_waveCountText = null; 
			}
			if (_mapNameText != null) { 
				_mapNameText = null; 
			}
			if (_pointEstimateTexts != null) { 
				_pointEstimateTexts = null; 
			}	
			if (_messageTrigger != null) { 
				_messageTrigger.unload(textures);
				_messageTrigger = null; 
			}	
		} 
		catch (Exception ex) { ex.printStackTrace(); }		
	}	
	
	/**
	 * Re-derives everything shown from the current settings and map index. It rewrites the wave
	 * text and rebuilds the reward texts and the centred map name, with "Error" if the name string
	 * is missing. It also recomputes map availability and re-presses the difficulty button.
	 * handleEvent calls it after every input that reaches the buttons.
	 */
	public void update(){
		_waveCountText.set_text(""+_gameFullSettings.get_waveMax());
		updateRewards();

		//Map name
		try{
			_mapNameText = Utils.getCenteredText(new BaseText(
				_context.getString(R.string.class.getDeclaredField("map_"+ Utils.zero_encode(_mapImageCur+1)).getInt(null)),
				475,
				835,
				Constants.SKIRMISH_MAP_NAME_TEXT_PAINT
				));
		}catch(Exception e){
			_mapNameText = Utils.getCenteredText(new BaseText(
				"Error",
				475,
				835,
				Constants.SKIRMISH_MAP_NAME_TEXT_PAINT));
		}
		
		//Check if map truly unlocked
		_isMapAvailable = false;
		for (LevelBase levelBase : _profile.get_hero().get_levelBases() ){
    		if(levelBase.get_idMap() == _mapImageCur+1 &&  levelBase.get_isSuccess()){
            	_isMapAvailable = true;
    		}
        }         		
		applySettings();
	}
	
	/**
	 * Returns 61 when confirm is pressed on an unlocked map, 1000 for the back button, and 0
	 * otherwise. While the message box is visible, touches go only to it and none of the buttons
	 * react.
	 */
	public int handleEvent(float left, float top, int eventType, MediaHandler mediaHandler){
		int interactionCode = 0;

		if (!_isLoading){
			int eventIdSingle = 0;
			if (!_messageTrigger.get_isVisible()){
				// All buttons are tested, and if more than one reports a click, the last one in
				// list order wins.
				for (BaseSingleButton button: _buttons) {
					if (button.isClicked(left, top, eventType, mediaHandler)) {
						eventIdSingle = button.get_id();
					}
				}
				// Difficulty buttons are checked only when no single button was clicked, so one
				// touch changes at most one setting.
				if (eventIdSingle == 0) {
					int eventIdDiff = 0;
					for (BaseTriggerButton button: _difficultyButtons) {
						if (button.isClicked(left, top, eventType, mediaHandler)) {
							eventIdDiff = button.get_id();
						}
					}	
					switch(eventIdDiff) {
						// Ids 36, 37 and 38 map to difficulty 0, 1 and 2. The value is copied into
						// the profile's basic settings, which is the copy the confirm step sends
						// to the server.
						case 36:
							_gameFullSettings.set_difficulty(0);
							_profile.get_gameBasicSettings().set_difficulty(_gameFullSettings.get_difficulty());
							saveSettings();
							break;
						case 37:
							_gameFullSettings.set_difficulty(1);
							_profile.get_gameBasicSettings().set_difficulty(_gameFullSettings.get_difficulty());
							saveSettings();
							break;
						case 38:
							_gameFullSettings.set_difficulty(2);
							_profile.get_gameBasicSettings().set_difficulty(_gameFullSettings.get_difficulty());
							saveSettings();
							break;
					}
				} else {
					switch(eventIdSingle) {
						case 31:
							// Stepping back stops at index 0, and stepping forward stops at
							// _mapImageCtr - 1. With 5 maps, for example, the index stays within 0
							// to 4.
							if (_mapImageCur > 0){
								_mapImageCur--;

								//Get new map path length
								int[] intArrayPath = null;
								try{
									intArrayPath = _resources.getIntArray(
										R.array.class.getDeclaredField("path_standard_" + Utils.zero_encode(_mapImageCur+1)).getInt(null));
								}
								catch(Exception e){}
								// The map id and the path length of the newly selected map go into
								// both settings objects, so the game and the saved profile agree.
								_gameFullSettings.set_mapId(_mapImageCur+1);
								_gameFullSettings.set_pathLength(intArrayPath.length);
								_profile.get_gameBasicSettings().set_mapId(_gameFullSettings.get_mapId());
								_profile.get_gameBasicSettings().set_pathLength(_gameFullSettings.get_pathLength());	
								saveSettings();	
							}
							break;
						case 32:
							if (_mapImageCur < _mapImageCtr - 1){
								_mapImageCur++;

								//Get new map path length
								int[] intArrayPath = null;
								try{
									intArrayPath = _resources.getIntArray(
										R.array.class.getDeclaredField("path_standard_" + Utils.zero_encode(_mapImageCur+1)).getInt(null));
								}
								catch(Exception e){}
								_gameFullSettings.set_mapId(_mapImageCur+1);
								_gameFullSettings.set_pathLength(intArrayPath.length);
								_profile.get_gameBasicSettings().set_mapId(_gameFullSettings.get_mapId());
								_profile.get_gameBasicSettings().set_pathLength(_gameFullSettings.get_pathLength());	
								saveSettings();
							}
							break;
						case 33:
							// The wave count moves in steps of 5, down only while above 10 and up
							// only while below 40. Starting from a multiple of 5 keeps it between
							// 10 and 40; for example 15 goes down to 10, and at 10 the back button
							// does nothing.
							if (_gameFullSettings.get_waveMax() > 10){
								_gameFullSettings.set_waveMax(_gameFullSettings.get_waveMax()-5);
								_profile.get_gameBasicSettings().set_waveMax(_gameFullSettings.get_waveMax());	
								saveSettings();
							}
							break;	
						case 34:
							if (_gameFullSettings.get_waveMax() < 40){
								_gameFullSettings.set_waveMax(_gameFullSettings.get_waveMax()+5);
								_profile.get_gameBasicSettings().set_waveMax(_gameFullSettings.get_waveMax());	
								saveSettings();
							}
							break;	
						// A locked map shows a message instead of returning a code. That message
						// box then captures input until it is no longer visible.
						case 35:
							if(_isMapAvailable){
								if (_hasChangedSettings){
									//Save player settings
									this._thread.get_blewSession().asyncServerCall(1);
								}
								return 61;
							}else{						
								_messageTrigger.display(
									"You haven't unlocked this map yet",
									_resources);
							}
							break;
						case 39:
							return 1000;
					}
				}
				// Runs after any touch outside the message box, even one that hit no button, so
				// the display always matches the settings.
				update();
			} else {
				_messageTrigger.handleEvent(left, top, eventType);
			}
		}
		return interactionCode;
	}

//Management methods	
	private void unselectButtons(){
		for(BaseTriggerButton button : _difficultyButtons){
			button.set_isDown(false);
		}
	}

	/**
	 * Converts difficulty 0, 1 or 2 to button id 36, 37 or 38 and presses only that button. Any
	 * other value leaves idToLookFor at 0, so no button matches and the previous pressed state is
	 * kept.
	 */
	private void applySettings(){
		int idToLookFor = 0;
		
		//Difficulty
		switch (_gameFullSettings.get_difficulty()){
			case 0:
				idToLookFor = 36;
				break;
			case 1:
				idToLookFor = 37;
				break;
			case 2:
				idToLookFor = 38;
				break;
		}
		for (BaseTriggerButton button: _difficultyButtons) {
			if (button.get_id() == idToLookFor) {
				unselectButtons();
				button.set_isDown(true);
			}
		}
	}
	
	/**
	 * Only marks the settings as changed; the actual send happens when confirm is pressed.
	 */
	private void saveSettings(){
		this._hasChangedSettings = true;
	}
	
	/**
	 * Rebuilds the reward texts from scratch each time. Four resource rewards are always shown,
	 * and a fifth points entry is added only when the points reward is above zero. The counter i
	 * picks each text's position from the Constants reward left and top arrays. Those arrays
	 * therefore need four entries, and five when points are shown.
	 */
	private void updateRewards(){
		this._pointEstimateTexts.clear();
		int i=0;
		
		BaseText currentEstimate = new BaseText(
			"+" + _gameFullSettings.get_rewardAlphaResource(), 
			Constants.SKIRMISH_REWARD_TEXT_LEFT[i],
			Constants.SKIRMISH_REWARD_TEXT_TOP[i],
			Constants.SKIRMISH_REWARD_TEXT_PAINT
			);	
		this._pointEstimateTexts.add(currentEstimate);
		i++;
		
		currentEstimate = new BaseText(
			"+" + _gameFullSettings.get_rewardBravoResource(), 
			Constants.SKIRMISH_REWARD_TEXT_LEFT[i],
			Constants.SKIRMISH_REWARD_TEXT_TOP[i],
			Constants.SKIRMISH_REWARD_TEXT_PAINT
			);	
		this._pointEstimateTexts.add(currentEstimate);
		i++;
	
		currentEstimate = new BaseText(
			"+" + _gameFullSettings.get_rewardCharlyResource(), 
			Constants.SKIRMISH_REWARD_TEXT_LEFT[i],
			Constants.SKIRMISH_REWARD_TEXT_TOP[i],
			Constants.SKIRMISH_REWARD_TEXT_PAINT
			);	
		this._pointEstimateTexts.add(currentEstimate);			
		i++;
		
		currentEstimate = new BaseText(
			"+" + _gameFullSettings.get_rewardDeltaResource(), 
			Constants.SKIRMISH_REWARD_TEXT_LEFT[i],
			Constants.SKIRMISH_REWARD_TEXT_TOP[i],
			Constants.SKIRMISH_REWARD_TEXT_PAINT
			);	
		this._pointEstimateTexts.add(currentEstimate);			
		i++;

		if(_gameFullSettings.get_rewardBlewPoints() > 0){	
			currentEstimate = new BaseText(
				"+" + _gameFullSettings.get_rewardBlewPoints(), 
				Constants.SKIRMISH_REWARD_TEXT_LEFT[i],
				Constants.SKIRMISH_REWARD_TEXT_TOP[i],
				Constants.SKIRMISH_REWARD_TEXT_PAINT
				);
			this._pointEstimateTexts.add(currentEstimate);						
			i++;			
		}		
	}
}
