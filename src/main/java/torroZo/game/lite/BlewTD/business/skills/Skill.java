package torroZo.game.lite.BlewTD.business.skills;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

/**
 * Skill class
 * 
 */
public class Skill {
	
	private int		_mana;						//Mana cost of the Skill
	private long	_coolDownWait;				//Delay between each launch (in MS)
	private long	_coolDownInterpolation;		//Total wait time of the current cool down (in MS)
	private boolean	_isOnCoolDown = false;		//Is the Skill on cool down?
	private boolean _isActivated = false;	    //Is the Skill currently activated?
	private int 	_level;						//Level of the Skill
	private int		_power;						//Skill power (as defined in the XML), if it doesn't apply to the Skill, 0 is set 
	private int		_duration;					//Skill duration (in MS)
 	private String	_effectLabel;				//Effect qualifier (SLOW / STUN / POISON / BLAST ), text representation
	private int		_effectId;					//Effect qualifier (SLOW / STUN / POISON / BLAST), numeric id
	private boolean _isDisplaying = false;		//Is the Skill currently displayed?
	private int		_type;						//Type of Skill (0 : wait for trigger; 1 : instant)
	private int		_bitmapCount;				//Number of iterations for all the visual effect images for this skill
	private int		_bitmapInterpolation;		//Time between each visual story effect animation
	private int		_bitmapWait;				//Wait time between each visual skill effect
	private int		_bitmapCur;					//Current Image in the Skill storyboard
	private ArrayList<Image> _bitmapEffect;		//Skill graphics
	private ArrayList<Location> _locations;		//Array of locations to display the Skill visual effects
	private int		_idClass;					//Associated ID
	private int		_idClassUpgrade;			//ID for the upgraded version of this Skill, if it exist (0 if no)
	private int		_timePerTrigger;			//Number of Milliseconds between effect contacts (continuous skill)
	private int		_soundId;					//Sound ID to play upon Skill activation
	
	/**
	 * The empty constructor leaves every numeric field at zero and the flags false. Only the two
	 * lists are created, so their getters return lists until unload or a setter replaces them.
	 */
	public Skill(){
		_bitmapEffect	= new ArrayList<Image>();
		_locations		= new ArrayList<Location>();
	}
	
	/**
	 * Skill constructor
	 * @param textures
	 * @param idSkillClass
	 * @param enhancementsHandler
	 * @param resources
	 * @param context
	 * @param mediaHandler
	 * @param isOffensive
	 */
	public Skill(Textures textures, int idSkillClass, EnhancementsHandler enhancementsHandler, Resources resources, Context context, MediaHandler mediaHandler, boolean isOffensive)
	{
		_bitmapEffect	= new ArrayList<Image>();
		_locations		= new ArrayList<Location>();
		
		int[] attr=null;
		
		try {
			// The array is found by name through reflection: "skill_" plus the zero-encoded class
			// id. Any failure returns at once, leaving default fields and empty lists.
			attr = resources.getIntArray(R.array.class.getDeclaredField("skill_" + Utils.zero_encode(idSkillClass)).getInt(null));
		}catch(Exception ex){
			//Exception - Should not happen
			return;
		}

		// Array layout: 0 mana, 1 cool down, 2 power, 3 image count, 4 frame wait, 5 upgrade id, 8
		// duration, 9 type, 10 time per trigger, 11 image set. Slots 6 and 7 are read only by
		// SkillBase.
		set_mana(attr[0]);
		set_coolDownWait(attr[1]);
		set_power(attr[2]);
		set_bitmapCount(attr[3]);
		set_bitmapWait(attr[4]);
		set_idClassUpgrade(attr[5]);
		set_duration(attr[8]);
		set_type(attr[9]);
		set_timePerTrigger(attr[10]);
		
		set_coolDownInterpolation(0);
		set_bitmapInterpolation(0);
		set_level(1);
		set_idClass(idSkillClass);
		set_isActivated(true);
		set_isDisplaying(false);

		// The effect id and label come from the class id, not from the array.
		setEffectFromSkillNumber(idSkillClass);
		int[] sound_list;
		int sound_id;

		if(!isOffensive){			
			//Get skill sound
			sound_list=null;
			try{
				sound_list=resources.getIntArray(R.array.skill_sound_cast);
			}catch(Exception ex){} //Should never happen
			// The next free id from the sound handler is kept in _soundId so each launch can
			// replay the cast sound.
			sound_id=mediaHandler.get_soundHandler().get_nextAvailableId();
			// With isOffensive false the list index is the base id minus 1, so base id 1 reads
			// entry 0.
			mediaHandler.addSound(context, sound_id, "sound_skill_cast_" + Utils.zero_encode(sound_list[Utils.getSkillBaseId(idSkillClass)-1]), 5);
			set_soundId(sound_id);
		}
		else{
			//Get skill sound
			sound_list=null;
			try{
				sound_list=resources.getIntArray(R.array.offensive_skill_sound_cast);
			}catch(Exception ex){} //Should never happen
			sound_id=mediaHandler.get_soundHandler().get_nextAvailableId();
			// With isOffensive true the index is the base id minus 51, so base id 51 reads entry
			// 0.
			mediaHandler.addSound(context, sound_id, "sound_skill_cast_" + Utils.zero_encode(sound_list[Utils.getSkillBaseId(idSkillClass)-51]), 5);
			set_soundId(sound_id);
		}
		//Handle current available enhancements
		handleEnhancements(enhancementsHandler);

		//Add skill visual effect graphics
		Bitmap tmp=null;
		// Frames are numbered from 1 to _bitmapCount inclusive. A missing frame falls back to the
		// error drawable, so the list length still matches _bitmapCount.
		for (int i = 1; i <= _bitmapCount; i++){
			try{
				tmp = BitmapFactory.decodeResource(resources, R.drawable.class.getDeclaredField("skill_" + Utils.zero_encode(attr[11]) + "_" + Utils.zero_encode(i)).getInt(null));
			}catch(Exception ex){
				tmp = BitmapFactory.decodeResource(resources, R.drawable.error);
			}
			_bitmapEffect.add(new Image(textures, tmp));
		}
	}

	public void set_mana(int _mana) {
		this._mana = _mana;
	}

	public int get_mana() {
		return _mana;
	}

	public void set_coolDownWait(long _coolDownWait) {
		this._coolDownWait = _coolDownWait;
	}

	public long get_coolDownWait() {
		return _coolDownWait;
	}

	public void set_coolDownInterpolation(long _coolDownInterpolation) {
		this._coolDownInterpolation = _coolDownInterpolation;
	}

	public long get_coolDownInterpolation() {
		return _coolDownInterpolation;
	}
	
	public void set_isOnCoolDown(boolean _isOnCoolDown) {
		this._isOnCoolDown = _isOnCoolDown;
	}

	public boolean get_isOnCoolDown() {
		return _isOnCoolDown;
	}

	public void set_isActivated(boolean _isActivated) {
		this._isActivated = _isActivated;
	}

	public boolean get_isActivated() {
		return _isActivated;
	}

	public void set_isDisplaying(boolean _isDisplaying) {
		this._isDisplaying = _isDisplaying;
	}

	public boolean get_isDisplaying() {
		return _isDisplaying;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public int get_level() {
		return _level;
	}

	public void set_power(int _power) {
		this._power = _power;
	}

	public int get_power() {
		return _power;
	}

	public void set_duration(int _duration) {
		this._duration = _duration;
	}

	public int get_duration() {
		return _duration;
	}
	
	public void set_timePerTrigger(int _timePerTrigger) {
		this._timePerTrigger = _timePerTrigger;
	}

	public int get_timePerTrigger() {
		return _timePerTrigger;
	}

	public void set_effectId(int _effectId) {
		this._effectId = _effectId;
	}

	public int get_effectId() {
		return _effectId;
	}

	public void set_effectLabel(String _effectLabel) {
		this._effectLabel = _effectLabel;
	}

	public String get_effectLabel() {
		return _effectLabel;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

	public int get_type() {
		return _type;
	}

	public void set_bitmapCount(int _bitmapCount) {
		this._bitmapCount = _bitmapCount;
	}

	public int get_bitmapCount() {
		return _bitmapCount;
	}

	public void set_bitmapInterpolation(int _bitmapInterpolation) {
		this._bitmapInterpolation = _bitmapInterpolation;
	}

	public int get_bitmapInterpolation() {
		return _bitmapInterpolation;
	}

	public void set_bitmapWait(int _bitmapWait) {
		this._bitmapWait = _bitmapWait;
	}

	public int get_bitmapWait() {
		return _bitmapWait;
	}

	public void set_bitmapCur(int _bitmapCur) {
		this._bitmapCur = _bitmapCur;
	}

	public int get_bitmapCur() {
		return _bitmapCur;
	}

	public void set_bitmapEffect(ArrayList<Image> _bitmapEffect) {
		this._bitmapEffect = _bitmapEffect;
	}

	public ArrayList<Image> get_bitmapEffect() {
		return _bitmapEffect;
	}

	public void set_locations(ArrayList<Location> _locations) {
		this._locations = _locations;
	}

	public ArrayList<Location> get_locations() {
		return _locations;
	}
	
	public void set_idClass(int _idClass) {
		this._idClass = _idClass;
	}

	public int get_idClass() {
		return _idClass;
	}
	
	public void set_idClassUpgrade(int _idClassUpgrade) {
		this._idClassUpgrade = _idClassUpgrade;
	}

	public int get_idClassUpgrade() {
		return _idClassUpgrade;
	}
	
	public void set_soundId(int _soundId) {
		this._soundId = _soundId;
	}

	public int get_soundId() {
		return _soundId;
	}
	
	/*
	 * Set the state / data of the skill for instant visual stories
	 * @param Locations of the visual story
	 */
	public void setData(ArrayList<Location> locations){
		// The caller's list is kept as is, and unload clears that same list. Resetting the frame
		// index and timer restarts the animation at the first image.
		_locations=locations;
		_isDisplaying = true;
		_bitmapInterpolation=0;
		_bitmapCur=0;
		
		//Skill cool down
		_coolDownInterpolation = 0;
		// While this flag is set, SkillHandler.activate refuses the skill until update clears it.
		_isOnCoolDown = true;
	}
	
	/*
	 * Set the state / data of the skill for continuous visual stories
	 */
	public void setData(){
		//Skill cool down
		_coolDownInterpolation = 0;
		// For skills with no visual story, only the cool down starts and the display state is left
		// alone.
		_isOnCoolDown = true;
	}
	
	/*
	 * Update skill data
	 * @param Delta time (in ms)
	 */
	public void update(long delta, MediaHandler mediaHandler){
		
		//Handle current / running events
		if(_isDisplaying){
			//Update interpolation
			_bitmapInterpolation+=delta;

			//Check if current image is done
			if(_bitmapInterpolation >= _bitmapWait){
				//Check if more images to be played
				if(_bitmapEffect.size()- _bitmapCur > 1){
					// Advances while at least one image follows the current one. With 4 images the
					// index goes 0, 1, 2, 3, and display stops when frame 3 times out.
					_bitmapCur++;
				}
				else{
					// At most one frame changes per call. Leftover time is carried over, so a
					// delta of several waits catches up over later calls.
					_isDisplaying=false;
				}
				//Keep the time overflow for the next image
				_bitmapInterpolation-=_bitmapWait;
			}
		}
		
		//Handle cool down / reset
		if(_isOnCoolDown){
			//Update interpolation
			if(_coolDownInterpolation >= _coolDownWait){
				// The check runs before delta is added. With a wait of 1000 and a delta of 400,
				// the totals go 400, 800, 1200, and the skill becomes ready on the fourth call.
				_coolDownInterpolation = 0;
				_isOnCoolDown = false;
				mediaHandler.playSound(12); //Play skill ready sound
			}
			else{
				_coolDownInterpolation+=delta;
			}
		}
	}
	
	/* Individual skill effect id and name 
	* Offensive Skills definition (from 01 to 50)
	* 		01 - BLAST CREATURE
	* 		02 - SLOW CREATURE
	* 		03 - STUN CREATURE
	* 		04 - POISON CREATURE
	* 		05 - CONVERT
	* 		06 - BOOST TOWER
	* 		07 - BANISH CREATURE
	* 
	* Defensive Skills definition (from 51 to 100)
	* 		51 - HEAL
	* 		59 - IMMUNITY
	*/
	private void setEffectFromSkillNumber(int skillNumber){
		// Example: 203 becomes 3, which is stun. An unlisted remainder leaves _effectId at 0 and
		// the label null, and then no SkillHandler case matches.
		int skill_number = skillNumber % 100; //Transform 1xx skillNumber into xx number

		switch(skill_number){
			case 1:		
				_effectId = 1;
				_effectLabel ="BLAST CREATURE";
				break;
			case 2:
				_effectId = 2;
				_effectLabel ="SLOW CREATURES";
				break;
			case 3:
				_effectId = 3;
				_effectLabel ="STUN/DAMAGE CREATURES";
				break;
			case 4:
				_effectId = 4;
				_effectLabel ="POISON CREATURES";
				break;
			case 5:
				_effectId = 5;
				_effectLabel ="CONVERT";
				break;
			case 6:
				_effectId = 6;
				_effectLabel ="BOOST TOWER";
				break;
			case 7:
				_effectId = 7;
				_effectLabel ="BANISH CREATURES";
				break;				
			case 51:
				_effectId = 51;
				_effectLabel ="HEAL";
				break;
			case 59:
				_effectId = 59;
				_effectLabel ="INVULNERABLE";
				break;
			default:
				break;
		}
	}
	
	/*
	 * Handles current available enhancements
	 * @param skill enhancements information
	 */
	private void handleEnhancements(EnhancementsHandler enhancementsHandler){
		// These are percentage changes with truncation. A cool down of 10000 with a 20 decrease
		// gives 8000, and mana 15 with a 10 decrease gives 13, not 13.5. Duration only grows when
		// it is already above 0. If an exception occurs, the fields already scaled keep their new
		// values.
		try{
			//Decrease wait time
			_coolDownWait = (int) (_coolDownWait * ((100 - enhancementsHandler.get_skillWaitTimeDecr()) / 100.0));

			//Decrease mana usage
			_mana = (int) (_mana * ((100 - enhancementsHandler.get_skillManaDecr()) / 100.0));

			//Increase power
			_power = (int) (_power * ((enhancementsHandler.get_skillPowerIncr() + 100) / 100.0));

			//Increase Duration, if time based
			if(_duration > 0){
				_duration += enhancementsHandler.get_skillDurationIncr();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}		

	/*
	 * Unloads all OpenGL content from memory
	 */	
	public void unload(Textures textures){

		//Images storyboard from the skill
		if(_bitmapEffect!=null){
			// Each image releases its texture before the list is dropped. After this, update must
			// not run while _isDisplaying is true, because it reads the list size.
			for (int i=0;i < _bitmapEffect.size();i++)
			{
				_bitmapEffect.get(i).unload(textures);
				_bitmapEffect.set(i,null);
			}
			_bitmapEffect=null;
		}
		//Skill effect locations
		if(_locations!=null){
			// This also empties the list that was passed to setData, since it is the same object.
			_locations.clear();
			_locations=null;
		}
	}
}
