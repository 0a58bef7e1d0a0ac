/*
 * Shows one achievement at a time from the player's profile: its image, name, objective,
 * description and whether it has been earned, plus a counter of its position in the list. load
 * stores the context and builds only the border background; the buttons and the stat scroll image
 * have setters and are not created by load. handleEvent maps button ids to return codes or moves
 * _curAchievement by one, after which loadAchievement rebuilds that achievement's image and texts
 * and update rebuilds the counter. An achievement's texts are found by building R.string field
 * names from its zero-encoded id.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.achievements.AchievementBase;
import torroZo.game.lite.BlewTD.business.achievements.AchievementGraph;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ArsenalAchievements extends BaseScreen{
	
	//default image, this includes only borders, not the text and signs
	private Image _borderImage;
	
	//achievement image
	private Image _achievementImage;
	
	//scroll image
	private ImageScroll _achievementStatImage;
	
	//control buttons
	private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
	
	//texts for achievement
	private ArrayList<BaseText> _achievementTexts = new ArrayList<BaseText>();
	
	//texts for achievement stats
	private ArrayList<BaseText> _achievementStatTexts = new ArrayList<BaseText>();
	
	//main texts
	private ArrayList<BaseText> _mainTexts = new ArrayList<BaseText>();
	
	/**
	 * Source of the achievement list walked by the arrow buttons; load resets it to null.
	 */
	private Profile _profile;
	
	/**
	 * Zero-based index into the profile's achievement list, kept within 0 to size - 1 by the
	 * bounds checks in handleEvent.
	 */
	private int _curAchievement;
	
	/**
	 * True only while load runs; handleEvent then returns 0 without testing buttons.
	 */
	private boolean _isLoading;
	
	/**
	 * Kept so loadAchievement can reach resources and strings after load has returned.
	 */
	private Context _context;
	
	private MessageTrigger _messageTrigger;
	
	//Getter and Setters
	public void set_context(Context object){
		_context = object;
	}
	
	public Context get_context(){
		return _context;
	}
	
	public void set_achievementImage(Image object){
		_achievementImage = object;
	}
	
	public Image get_achievementImage(){
		return _achievementImage;
	}
	
	public void set_mainButtons(ArrayList<BaseSingleButton> object){
		_mainButtons = object;
	}
	
	public ArrayList<BaseSingleButton> get_mainButtons(){
		return _mainButtons;
	}

	public void set_achievementTexts(ArrayList<BaseText> object){
		_achievementTexts = object;
	}
	
	public ArrayList<BaseText> get_achievementTexts(){
		return _achievementTexts;
	}

	public void set_mainTexts(ArrayList<BaseText> object){
		_mainTexts = object;
	}
	
	public ArrayList<BaseText> get_mainTexts(){
		return _mainTexts;
	}
	
	public void set_borderImage(Image object){
		_borderImage = object;
	}
	
	public Image get_borderImage(){
		return _borderImage;
	}
	
	public void set_achievementStatImage(ImageScroll object){
		_achievementStatImage = object;
	}
	
	public ImageScroll get_achievementStatImage(){
		return _achievementStatImage;
	}
	
	public void set_achievementStatTexts(ArrayList<BaseText> object){
		_achievementStatTexts = object;
	}
	
	public ArrayList<BaseText> get_achievementStatTexts(){
		return _achievementStatTexts;
	}

	public void set_curAchievement(int object){
		_curAchievement = object;
	}
	
	public int get_curAchievement(){
		return _curAchievement;
	}
	
	public void set_messageTrigger(MessageTrigger object){
		_messageTrigger = object;
	}
	
	public MessageTrigger get_messageTrigger(){
		return _messageTrigger;
	}
	
	//Load content
	public void load(Textures graphics, Context context){
		_isLoading = true;
		// Drops any profile held from an earlier load.
		_profile = null;
		_context = context;
		
		//bg image
		Bitmap tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_001_001);
		_borderImage = new Image(graphics, tmpBitmap , 0, 0);
		
		_isLoading = false;
	}
	
	//unload resources
	public void unload(Textures graphics){
		// Images and buttons release their textures before the fields are nulled. load builds only
		// the border image, so the others may be null.
		try{
			//Dispose main buttons
			for(BaseSingleButton button : _mainButtons){
				button.unload(graphics);
			}
			_mainButtons = null;
			
			//dispose achievement image
			if(_achievementImage != null){
				_achievementImage.unload(graphics);
			}
			_achievementImage = null;
			
			//dispose achievement texts
			_achievementTexts = null;
			
			//dispose main texts
			_mainTexts = null;
			
			//dispose border image
			_borderImage.unload(graphics);
			_borderImage = null;
			
			//dispose achievement stat image
			if(_achievementStatImage != null){
				_achievementStatImage.unload(graphics);
			}
			_achievementStatImage = null;
			
			//unload messageTrigger
			if(_messageTrigger != null){
				_messageTrigger.unload(graphics);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Button 52 returns 1000 and button 1115 returns 8000 to the caller; 54 and 55 step backward
	 * and forward through the achievements and return 0, as does any other touch.
	 */
	public int handleEvent(Textures graphics, float x, float y, int x_mode, MediaHandler mediaHandler){
		if(_isLoading == false){
			int selectedButton = 0;
			
			// All buttons are tested; if several report a click, the last one's id is used.
			for(BaseSingleButton button : _mainButtons){
				if(button.isClicked(x, y, x_mode, mediaHandler)){
					selectedButton = button.get_id();
				}
			}
			
			switch(selectedButton){
			case 52:{
				return 1000;
			}
			case 54:{
				// Steps back only when not already at the first entry, then rebuilds the
				// achievement display and the counter for the new index.
				if(_curAchievement > 0){
					_curAchievement--;
					loadAchievement(graphics,(AchievementBase)_profile.get_achievements().get(_curAchievement));
					update();
				}
				
				break;
			}
			case 55:{
				// Upper bound is size - 1: with 5 achievements the index stops at 4.
				if(_curAchievement < (_profile.get_achievements().size() - 1)){
					_curAchievement++;
					loadAchievement(graphics,(AchievementBase)_profile.get_achievements().get(_curAchievement));
					update();
				}
				
				break;
			}
			case 1115:{
				return 8000;
			}
			}
				
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * Both text lists are cleared first so entries from the previous achievement do not stack up.
	 * An AchievementGraph built from the achievement supplies the image, the id and the acquired
	 * flag; name and objective go into the achievement texts, the description into the stat texts,
	 * and the earned label last.
	 */
	private void loadAchievement(Textures graphics, AchievementBase achievementBase){
		BaseText tmpText;
		
		_achievementTexts.clear();
		_achievementStatTexts.clear();
		
		//display image;
		AchievementGraph achievementGraph = new AchievementGraph(achievementBase, _context.getResources());
		
		//achievement image;
		_achievementImage = new Image(graphics, achievementGraph.get_mainImage(), 140, 98);
		
		
		try{
			// Field name is "achievement_name_" plus the zero-encoded id; if the lookup or
			// getString throws, "Error" is shown at the same spot instead.
			Field achievementField = R.string.class.getDeclaredField("achievement_name_" + Utils.zero_encode(achievementGraph.get_idAchievement()));
			int textField = achievementField.getInt(null);
			tmpText = new BaseText(_context.getString(textField), 115, 150, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_NAME_TEXT_PAINT);			
		}
		catch(Exception e){
			tmpText = new BaseText("Error", 115, 150, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_NAME_TEXT_PAINT);
		}
		_achievementTexts.add(tmpText);
		
		try{
			Field achievementField = R.string.class.getDeclaredField("achievement_objective_" + Utils.zero_encode(achievementGraph.get_idAchievement()));
			int textField = achievementField.getInt(null);
			tmpText = new BaseText(_context.getString(textField), 65, 325, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_OBJECTIVE_TEXT_PAINT);
		}
		catch(Exception e){
			tmpText = new BaseText("Error", 65, 325, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_OBJECTIVE_TEXT_PAINT);
		}
		_achievementTexts.add(tmpText);
		
		try{
			Field achievementField = R.string.class.getDeclaredField("achievement_desc_" + Utils.zero_encode(achievementGraph.get_idAchievement()));
			int textField = achievementField.getInt(null);
			// Placed 10 right and 45 below the stat scroll image's origin so it follows that
			// image; it goes into the stat text list, which updateSkill shifts.
			tmpText = new BaseText(_context.getString(textField), _achievementStatImage.get_x() + 10, _achievementStatImage.get_y() + 45, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_DESC_TEXT_PAINT);			
		}
		catch(Exception e){
			tmpText = new BaseText("Error", _achievementStatImage.get_x() + 10, _achievementStatImage.get_y() + 45, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_DESC_TEXT_PAINT);
		}
		_achievementStatTexts.add(tmpText);
		
		boolean isAcquired = achievementGraph.get_isAcquired();
		
		// Both labels use the same point; only wording and paint differ.
		if(isAcquired){
			tmpText = new BaseText("EARNED", 190, 313, Constants.ARSENAL_ACHIEVEMENTS_EARNED_TEXT_PAINT);
			_achievementTexts.add(tmpText);
		}
		else{
			tmpText = new BaseText("NOT EARNED", 190, 313, Constants.ARSENAL_ACHIEVEMENTS_NOT_EARNED_TEXT_PAINT);
			_achievementTexts.add(tmpText);
		}
	}
	
	//shift achievement stat texts by the given offset
	private void updateSkill(Location location){
		// Subtracts the location's left and top from each stat text, so positive offsets move
		// texts left and up: a text at x 200 with left 30 moves to 170.
		for(BaseText text : _achievementStatTexts){
			text.set_x(text.get_x() - location.getLeft());
			text.set_y(text.get_y() - location.getTop());
		}
	}
	
	private void update(){
		BaseText tmpText;
		
		// Cleared so the counter is the only main text; it shows a one-based position, e.g. index
		// 0 of 12 reads "ACHIEVEMENT 1/12".
		_mainTexts.clear();
		
		tmpText = new BaseText("ACHIEVEMENT " + (_curAchievement + 1) + "/" + _profile.get_achievements().size(), 60, 77, Constants.ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_COUNT_TEXT_PAINT);
		_mainTexts.add(tmpText);
	}
	
}
