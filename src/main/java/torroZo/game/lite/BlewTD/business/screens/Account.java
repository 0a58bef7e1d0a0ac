/*
 * Builds and tears down the account summary screen, which shows the hero's blew points, level,
 * experience within the current level, and owned-versus-total counts for towers with generators,
 * skills and enhancements as texts and progress bars. load reads the hero and inventory from the
 * thread's session, decodes the background and back button bitmaps and fills the screen's lists.
 * unload releases the textures of buttons, images and bars and nulls the lists. handleEvent reacts
 * only once load has finished, returning the step given to the constructor when the back button is
 * pressed. Totals are the lengths of resource integer arrays found by field name on R.array.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.AccountProgressBar;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Account extends BaseScreen{
	
	private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
	private Image _bgImage;
	
	private ArrayList<BaseText> _mainTexts = new ArrayList<BaseText>();
	private ArrayList<Image> _mainImages = new ArrayList<Image>();
	private ArrayList<AccountProgressBar> _progressBars = new ArrayList<AccountProgressBar>();
	
	/**
	 * Step value that handleEvent returns when the back button (id 1) is pressed, so the caller
	 * can go back to the screen given at construction.
	 */
	private int _previousStep;
	
	/**
	 * True only while load runs; handleEvent ignores touches while it is set.
	 */
	private boolean _isLoading;
	
	public Account(int previousStep){
		super();
		_previousStep = previousStep;
	}
	
	//set main buttons
	public void set_mainButtons(ArrayList<BaseSingleButton> object){
		_mainButtons = object;
	}
	
	//get main buttons
	public ArrayList<BaseSingleButton> get_mainButtons(){
		return _mainButtons;
	}
	//set background image
	public void set_bgImage(Image object){
		_bgImage = object;
	}
	//get background image
	public Image get_bgImage(){
		return _bgImage;
	}
	//set texts
	public void set_mainTexts(ArrayList<BaseText> object){
		_mainTexts = object;
	}
	
	//get texts
	public ArrayList<BaseText> get_mainTexts(){
		return _mainTexts;
	}
	
	//set main images
	public void set_mainImages(ArrayList<Image> object){
		_mainImages = object;
	}
	
	//get main images
	public ArrayList<Image> get_mainImages(){
		return _mainImages;
	}
	
	//set progressBar
	public void set_progressBars(ArrayList<AccountProgressBar> object){
		_progressBars = object;
	}
	
	//get progressBar
	public ArrayList<AccountProgressBar> get_progressBars(){
		return _progressBars;
	}
	
	//load resources
	public void load(Textures graphics, Context context, BlewTDThread thread){
		_isLoading = true;
		//get hero
		Hero hero = thread.get_blewSession().get_playerSettings().get_hero();
		
		// Experience total at which the current level began, so progress is shown within the level
		// rather than overall. Level 1 starts at 0; for level n above 1 it is HERO_XP_CAPS[n-2],
		// e.g. level 3 reads index 1, the cap of level 2.
		int previousLevelXpCap = 0;
		
		if(hero.get_level() > 1){
			previousLevelXpCap = Constants.HERO_XP_CAPS[hero.get_level() - 2];
		}
		
		//set main background
		Bitmap tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_account);
		_bgImage = new Image(graphics, tmpBitmap, 0, 0);
		
		//set main texts
		_mainTexts.add(new BaseText("Blew Points : " + Integer.toString(hero.get_blewPoints()), 135, 305, Constants.ACCOUNT_POINTS_TEXT_PAINT));
		// Both numbers are offset by previousLevelXpCap: with experience 150, a previous cap of
		// 100 and experienceMax 250, the text reads "EXP 50 / 150".
		_mainTexts.add(new BaseText("EXP " 
				+ (hero.get_experience() - previousLevelXpCap)  
				+ " / " 
				+ (hero.get_experienceMax() - previousLevelXpCap), 
				135, 1035, Constants.ACCOUNT_EXPERIENCE_TEXT_PAINT));
		// Owned structures against the combined count of basic profile towers and generators.
		_mainTexts.add(new BaseText("Towers " 
				+ thread.get_blewSession().get_playerSettings().get_inventory().get_structures().size() 
				+ " / " 
				+ (getTotalAmountOfStructures(context)),
				135, 856, Constants.ACCOUNT_TOWERS_TEXT_PAINT));
		_mainTexts.add(new BaseText("Enhancements " 
				+ thread.get_blewSession().get_playerSettings().get_hero().get_enhancementIds().length 
				+ " / " 
				+ (getTotalAmountOfEnhancements(context)), 
				135, 496, Constants.ACCOUNT_GENERATORS_TEXT_PAINT));
		_mainTexts.add(new BaseText("Skills " 
				+ thread.get_blewSession().get_playerSettings().get_inventory().get_skillIds().length 
				+ " / " 
				+ (getTotalAmountOfSkills(context)),
				135, 677, Constants.ACCOUNT_SKILLS_TEXT_PAINT));
		
		// The position given here is not final: Utils.getCenteredText returns the text that is
		// actually added, replacing this one.
		BaseText accountLevelText = new BaseText("Level "  
				+ hero.get_level()
				+ " / " 
				+ hero.get_levelMax(), 
				465, 1105, Constants.ACCOUNT_LEVEL_TEXT_PAINT);
		accountLevelText = Utils.getCenteredText(accountLevelText);
		_mainTexts.add(accountLevelText);
		
		//set back button
		tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_back_menu_up);
		Bitmap tmpBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_back_menu_down);
		// Id 1 is the value handleEvent switches on to return the previous step.
		BaseSingleButton tmpButton = new BaseSingleButton(graphics, tmpBitmap, tmpBitmap2, 146f, 70f, 1, 3);
		_mainButtons.add(tmpButton);
		
		//set progressBar
		_progressBars.add(new AccountProgressBar(108, 925, 742, 103, ((float)(hero.get_experience() - previousLevelXpCap) / (float)(hero.get_experienceMax() - previousLevelXpCap)), graphics, context));
		_progressBars.add(new AccountProgressBar(108, 745, 742, 103, (float)thread.get_blewSession().get_playerSettings().get_inventory().get_structures().size() / (float)getTotalAmountOfStructures(context), graphics, context));
		_progressBars.add(new AccountProgressBar(108, 565, 742, 103, (float)thread.get_blewSession().get_playerSettings().get_inventory().get_skillIds().length / (float)getTotalAmountOfSkills(context), graphics, context));
		_progressBars.add(new AccountProgressBar(108, 385, 742, 103, (float)thread.get_blewSession().get_playerSettings().get_hero().get_enhancementIds().length / (float)getTotalAmountOfEnhancements(context), graphics, context));
		
		// Cleared only after every list is filled, so handleEvent never walks the button list
		// while it is being built.
		_isLoading = false;
	}
	
	//unload resources
	public void unload(Textures graphics){
		// Each item is unloaded and its slot set to null before the list itself is nulled; null
		// fields are skipped, so a second call does nothing. Any exception is printed and ends the
		// remaining steps.
		try{
			if(_mainButtons != null){
				for(int i = 0; i < _mainButtons.size(); i++){
					_mainButtons.get(i).unload(graphics);
					_mainButtons.set(i, null);
				}
				_mainButtons = null;
			}
			
			//unload background image
			if(_bgImage != null){
				_bgImage.unload(graphics);
				_bgImage = null;
			}
			
			//unload main images
			if(_mainImages != null){
				for(int i = 0; i < _mainImages.size(); i++){
					_mainImages.get(i).unload(graphics);
					_mainImages.set(i, null);
				}
				_mainImages = null;
			}
			
			//unload texts
			if(_mainTexts != null){
				// Texts are only cleared, not unloaded.
				_mainTexts.clear();
				_mainTexts = null;
			}
			
			//unload progressBar
			if(_progressBars != null){
				for(int i = 0; i < _progressBars.size(); i++){
					_progressBars.get(i).unload(graphics);
					_progressBars.set(i, null);
				}
				_progressBars = null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//handle touch event
	public int handleEvent(float x, float y, int x_mode, MediaHandler mediaHandler){
		// Never changed, so a touch that misses the back button, or arrives while loading, returns
		// 0.
		int selectedItem = 0;
		
		if(_isLoading == false){
			int selectedButton = 0;
			
			// Every button is tested rather than stopping at the first hit; if several report a
			// click, the last one's id is used.
			for(BaseSingleButton button : _mainButtons){
				if(button.isClicked(x, y, x_mode, mediaHandler)){
					selectedButton = button.get_id();
				}
			}
			
			switch(selectedButton){
			case 1:{
				return _previousStep;
			}
			}
		}
		
		return selectedItem;
	}
	
	/**
	 * Reads the static value of each named R.array field with getInt(null) to get the resource id,
	 * loads that integer array and counts its elements; towers and generators are summed into one
	 * total.
	 */
	private int getTotalAmountOfStructures(Context context){
		//load towers
		Field towerProfileField = null;
		int[] towers = null;
		try{
			towerProfileField = R.array.class.getDeclaredField("basic_profile_towers");
			towers = context.getResources().getIntArray(towerProfileField.getInt(null));
		}
		catch(Exception e){}
		
		//load generators	
		Field generatorProfileField = null;
		int[] generators = null;
		try{
			generatorProfileField = R.array.class.getDeclaredField("basic_profile_generators");
			generators = context.getResources().getIntArray(generatorProfileField.getInt(null));
		}
		catch(Exception e){}
					
		//return total
		return (towers.length + generators.length);
	}
	
	/**
	 * Same name-based lookup for the skill profile array; its length is the skill total shown and
	 * used for the skill bar.
	 */
	private int getTotalAmountOfSkills(Context context){
		//load skills
		Field skillProfileField = null;
		int[] skills = null;
		try{
			skillProfileField = R.array.class.getDeclaredField("basic_profile_skills");
			skills = context.getResources().getIntArray(skillProfileField.getInt(null));
		}
		catch(Exception e){}
					
		//return total
		return (skills.length);
	}
	
	/**
	 * Same name-based lookup for the enhancement profile array; its length is the enhancement
	 * total.
	 */
	private int getTotalAmountOfEnhancements(Context context){
		//load enhancements
		Field enhancementProfileField = null;
		int[] enhancements = null;
		try{
			enhancementProfileField = R.array.class.getDeclaredField("basic_profile_enhancements");
			enhancements = context.getResources().getIntArray(enhancementProfileField.getInt(null));
		}
		catch(Exception e){}
					
		//return total
		return (enhancements.length);
	}
	
}
