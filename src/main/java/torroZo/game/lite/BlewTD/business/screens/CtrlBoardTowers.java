/*
 * Runs a screen where the player steps through the profile's structures one at a time, reads each
 * one's stats, and drags a structure onto a six-slot toolbar. load builds a Profile from the
 * thread's session, shows the first structure through loadTower or loadGenerator, fills the
 * toolbar, and creates the back, next, previous and confirm buttons. handleEvent then sends each
 * touch to one of these in turn: the message popup while it is visible, otherwise the buttons, the
 * drag image and the scrolling stats panel. Drops edit the hero's toolbar structure list in place,
 * and update redraws the toolbar icons from that list. unload releases textures and nulls the
 * fields.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageDrag;
import torroZo.game.lite.BlewTD.business.Image.ImageDrop;
import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.effects.Effect;
import torroZo.game.lite.BlewTD.business.gameSettings.Profile;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.GeneratorBase;
import torroZo.game.lite.BlewTD.business.structures.GeneratorGraph;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerBase;
import torroZo.game.lite.BlewTD.business.structures.TowerGraph;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

/**
 * Screen state lives in fields shared by load, handleEvent and the private builders, so those
 * builders depend on load having set _profile, _resources, _context and _textures first.
 */
public class CtrlBoardTowers  extends BaseScreen {
	
	/**
	 * Full-screen background placed at the origin by load.
	 */
	private Image _borderImage;
	/**
	 * Overlay drawn at the same spot as the structure image; its visibility follows
	 * _isCurStructLocked at the end of loadTower and loadGenerator.
	 */
	private Image _structLockedImage;
	
	/**
	 * Draggable picture of the structure on display; its id is the structure's class id, which the
	 * drop handling uses to build or rewrite toolbar entries.
	 */
	private ImageDrag _structImage;
	private BaseText _structName;
	/**
	 * Scrollable stats area; its x and y anchor every stat text, and its Scroll result shifts
	 * those texts.
	 */
	private ImageScroll _structStatImage;
	/**
	 * Texts inside the stats area, cleared and rebuilt each time a structure is loaded and moved
	 * together by updateStructure.
	 */
	private ArrayList<BaseText> _structStatTexts;
	/**
	 * The six toolbar slots rebuilt by updateToolbar; a filled slot carries its structure's class
	 * id, an empty slot a negative id.
	 */
	private ArrayList<ImageDrop> _toolbarImages;
	
	/**
	 * Index into the profile's structure list of the structure on display; clamped to the list's
	 * bounds by the next and previous helpers.
	 */
	private int _curStruct;
	
	/**
	 * True when the displayed structure is not acquired; while set, a drop shows a message instead
	 * of changing the toolbar.
	 */
	private boolean _isCurStructLocked;
	/**
	 * Held true for the whole of load so that handleEvent returns 0 without touching fields that
	 * are still being built.
	 */
	private boolean _isLoading;
	
	/**
	 * After load this holds back, next, previous and confirm, in that order; handleEvent matches
	 * them by id, not by position.
	 */
	private ArrayList<BaseSingleButton> _mainButtons;
	/**
	 * Holds the "TOWER n/m" counter, which update rebuilds.
	 */
	private ArrayList<BaseText> _mainTexts;

	/**
	 * Popup for short messages; while it is visible it receives every event and nothing else
	 * reacts.
	 */
	private MessageTrigger _messageTrigger;
	
	/**
	 * Set by the first drop that lands on a slot; the confirm button only makes the server call
	 * when it is true.
	 */
	private boolean _hasChangedSettings;
	
	private Resources _resources;
	private Context _context;
	private Textures _textures;
	private BlewTDThread _thread;
	private Profile _profile;
	
	/**
	 * The lists are created here so that load, loadTower and updateToolbar can add to them or
	 * clear them without null checks; images and the profile stay null until load.
	 */
	public CtrlBoardTowers(){
		
		_mainButtons = new ArrayList<BaseSingleButton>();
		_mainTexts = new ArrayList<BaseText>();
		_structures = new ArrayList<Structure>();
		_toolbarImages = new ArrayList<ImageDrop>();
		_structStatTexts = new ArrayList<BaseText>();
		_structName = new BaseText();
		_hasChangedSettings = false;
	}
	
	public void set_resources(Resources resources) {
		this._resources = resources;
	}
	public Resources get_resources() {
		return _resources;
	}
	public void set_context(Context context) {
		this._context = context;
	}
	public Context get_context() {
		return _context;
	}
	public void set_structImage(ImageDrag structImage) {
		this._structImage = structImage;
	}
	public ImageDrag get_structImage() {
		return _structImage;
	}
	public void set_mainButtons(ArrayList<BaseSingleButton> mainButtons) {
		this._mainButtons = mainButtons;
	}
	public ArrayList<BaseSingleButton> get_mainButtons() {
		return _mainButtons;
	}
	public void set_structName(BaseText towerName) {
		this._structName = towerName;
	}
	public BaseText get_structName() {
		return _structName;
	}
	public void set_toolbarImages(ArrayList<ImageDrop> toolbarImages) {
		this._toolbarImages = toolbarImages;
	}
	public ArrayList<ImageDrop> get_toolbarImages() {
		return _toolbarImages;
	}
	public void set_borderImage(Image borderImage) {
		this._borderImage = borderImage;
	}
	public Image get_borderImage() {
		return _borderImage;
	}
	public void set_mainTexts(ArrayList<BaseText> mainTexts) {
		this._mainTexts = mainTexts;
	}
	public ArrayList<BaseText> get_mainTexts() {
		return _mainTexts;
	}
	public void set_structLockedImage(Image towerLockedImage) {
		this._structLockedImage = towerLockedImage;
	}
	public Image get_structLockedImage() {
		return _structLockedImage;
	}
	public void set_isCurStructLocked(boolean isCurTowerLocked) {
		this._isCurStructLocked = isCurTowerLocked;
	}
	public boolean get_isCurStructLocked() {
		return _isCurStructLocked;
	}
	public void set_structStatImage(ImageScroll structStatImage) {
		this._structStatImage = structStatImage;
	}
	public ImageScroll get_structStatImage() {
		return _structStatImage;
	}
	public void set_structStatTexts(ArrayList<BaseText> structStatTexts) {
		this._structStatTexts = structStatTexts;
	}
	public ArrayList<BaseText> get_structStatTexts() {
		return _structStatTexts;
	}
	public void set_curStruct(int curStruct) {
		this._curStruct = curStruct;
	}
	public int get_curStruct() {
		return _curStruct;
	}
	public void set_messageTrigger(MessageTrigger messageTrigger) {
		this._messageTrigger = messageTrigger;
	}
	public MessageTrigger get_messageTrigger() {
		return _messageTrigger;
	}
	/**
	 * Receives the hero's toolbar structure list each time the toolbar is rebuilt, so it follows
	 * the same data the drop handling edits.
	 */
	private ArrayList<Structure> _structures;
	public void set_structures(ArrayList<Structure> structures) {
		this._structures = structures;
	}
	public ArrayList<Structure> get_structures() {
		return _structures;
	}
	public void set_thread(BlewTDThread thread) {
		this._thread = thread;
	}
	public BlewTDThread get_thread() {
		return _thread;
	}
	
	/**
	 * Order matters in this method: _profile must exist before any lookup, and both
	 * _structStatImage and _structLockedImage must exist before loadTower or loadGenerator runs,
	 * because those methods reset the first, place texts relative to it, and set the second's
	 * visibility.
	 */
	@Override
    public void load(Textures textures, Context context, Resources resources, BlewTDThread thread){
		
		_isLoading = true;
		
		// A new Profile is built from the session's current player settings on every load.
		_profile = new Profile(thread.get_blewSession().get_playerSettings(), resources);
		_thread = thread;
		_resources = resources;
		_context = context;
		_textures = textures;
		
		// Points the screen's structure list at the hero's toolbar components before anything is
		// drawn.
		this.set_structures(_profile.get_hero().get_toolbarComponents().get_structures());
		
		//chargement de l'image qui décrit un building verrouille
		_structLockedImage = new Image(textures, 
				BitmapFactory.decodeResource(_resources, R.drawable.structure_locked), 420, 1194);
		
		//chargement de l'image qui décrit les statistiques relatives a la tour courante
		_structStatImage = new ImageScroll(
				textures, 
				BitmapFactory.decodeResource(resources, R.drawable.scrollable_zone), 
				34, 
				266,
				700, 
				403, 
				890,
				825,
				1,
				true);
		
		// Starting from -1, getNextStructFromArsenal returns 0 whenever the profile has at least
		// one structure, so the first structure is the one shown.
		_curStruct = -1;
		_curStruct = this.getNextStructFromArsenal(_curStruct);
		
		//chargement des datas relatif à la premiere structure
		if(((Structure)_profile.get_structures().get(_curStruct)).get_type() == 1){
			this.loadTower(textures, (TowerBase)_profile.get_towers().get(_curStruct));
		}
		else{
			this.loadGenerator(textures, (GeneratorBase)_profile.get_generators().get(_curStruct));
		}
		
		//updateToolbar remplit le toolbar avec les icones des tours actuellement possedees
		this.updateToolbar();
		
		//chargement du bouton permettant de changer la tour courante (tour precedente)
		BaseSingleButton buttonPreviousTower = new BaseSingleButton(
				textures, 
				BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up),
    			BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down), 
    			142.0F,
    			1190.0F, 
    			54,
    			3);
    	
		//chargement du bouton permettant de changer la tour courante (tour suivante)
		BaseSingleButton buttonNextTower = new BaseSingleButton(
				textures, 
				BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up),
    			BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down), 
    			666.0F,
    			1190.0F, 
    			55,
    			2);
		
		//chargement du bouton retour menu
		BaseSingleButton buttonBack = new BaseSingleButton(
				textures, 
				BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up),
    			BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down), 
				146.0F, 
				60.0F, 
				52,
				3);
		
		//chargement du bouton de confirmation des changements
		BaseSingleButton buttonConfirm = new BaseSingleButton(
				textures, 
				BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_towers_confirm_up),
    			BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_towers_confirm_down), 
    			368.0F,
    			60.0F, 
    			56,
    			1);
		
		// handleEvent looks for the ids 52, 54, 55 and 56, so these four buttons must keep them.
		_mainButtons.add(buttonBack);
		_mainButtons.add(buttonNextTower);
		_mainButtons.add(buttonPreviousTower);
		_mainButtons.add(buttonConfirm);
		
		_borderImage = new Image(
				textures, 
				BitmapFactory.decodeResource(resources, R.drawable.background_ctrlboardtowers),
				0, 
				0);
		
		// The counter is one-based: with _curStruct 0 and five structures it reads "TOWER 1/5".
		BaseText textTowerCount = new BaseText(
				"TOWER "+(_curStruct+1)+"/"+
				_profile.get_structures().size(), 
				355, 
				1335, 
				Constants.CONTROLBOARD_TOWERS_TOWER_COUNT_TEXT_PAINT);
		
		_mainTexts.add(textTowerCount);
		
		_messageTrigger = new MessageTrigger(textures, _resources, new Location(65,430), 6);
		
		// From this point handleEvent stops ignoring input.
		_isLoading = false;
    }
    
	/**
	 * Unloads the texture of every button and image and nulls the fields and lists, so after this
	 * call the screen holds none of them.
	 */
	@Override
    public void unload(Textures textures){
    	
		int c;
		
		if(_mainButtons != null){
			for(c =0; c < _mainButtons.size(); c++){
				// Each button is unloaded and its slot set to null before the list itself is
				// dropped.
				BaseSingleButton button = _mainButtons.get(c);
				button.unload(textures);
				button = null;
				_mainButtons.set(c, button);
			}
			_mainButtons = null;
		}
		
		if(_mainTexts != null){
			// Texts hold no textures here, so clearing the list is enough.
			_mainTexts.clear();
			_mainTexts = null;
		}
		
		if(_structLockedImage != null){
			_structLockedImage.unload(textures);
			_structLockedImage = null;
		}
		
		if(_structImage != null){
			_structImage.unload(textures);
			_structImage = null;
		}
		
		if(_toolbarImages != null){
			for(c =0; c < _toolbarImages.size(); c++){
				// Toolbar slots own textures, so each one is unloaded individually, in the same
				// way as the buttons.
				ImageDrop towerImage = _toolbarImages.get(c);
				towerImage.unload(textures);
				towerImage = null;
				_toolbarImages.set(c, towerImage);
			}
			_toolbarImages = null;
		}
		
		if(_borderImage != null){
			_borderImage.unload(textures);
			_borderImage = null;
		}
		
		if(_structStatImage != null){
			_structStatImage.unload(textures);
			_structStatImage = null;
		}
		
		if(_structStatTexts != null){
			_structStatTexts.clear();
			_structStatTexts = null;
		}
		
		// The name text has no texture to release and is simply dropped.
		if(_structName != null){
			_structName = null;
		}
		
		if(_messageTrigger != null){
			_messageTrigger.unload(textures);
			_messageTrigger = null;
		}
    }
	
    /**
     * Returns 0 to stay on this screen, 30 when back is pressed and 62 when confirm is pressed.
     * After next or previous, the switch breaks rather than returning, so the same event still
     * goes through drag and scroll handling.
     */
    public int handleEvent(final Textures textures, 
    		final float x,
    		final float y,
    		final int event,
    		final MediaHandler mediaHandler){
    	
    	ArrayList<BaseSingleButton> buttons;
    	int c;
    	
    	// Events that arrive while load is still building the screen are dropped.
    	if(_isLoading == true) return 0;
    	
    	//gestion des evenements relatifs au message trigger
    	if(_messageTrigger.get_isVisible()){
    		// A visible message takes the event and stops all other handling.
    		_messageTrigger.handleEvent(x, y, event);
    		return 0;
    	}
    	
    	//gestion des évènements relatifs aux boutons du panel principal ("back", "next", "previous", "confirm")
		
		int clickedButtonId = 0;
		buttons = _mainButtons;
       
		// Every button is checked without stopping early; if more than one reports a click, the
		// last one in the list sets the id.
		for (BaseSingleButton button : buttons)
	    {
	    	if(button.isClicked(x, y, event, mediaHandler)){
	    		clickedButtonId = button.get_id();
	    	}
	    }
		
		switch(clickedButtonId){
		case 52 : return 30;
		// At index 0 nothing reloads, but update still runs and redraws the toolbar and counter.
		case 54 : if(_curStruct > 0){
		    		  _curStruct = this.getPreviousStructFromArsenal(_curStruct);
		    		  if(((Structure)_profile.get_structures().get(_curStruct)).get_type() == 1){
		    			  this.loadTower(textures, (TowerBase)_profile.get_towers().get(_curStruct));
		    		  }
		    		  else{
		    			  this.loadGenerator(textures, (GeneratorBase)_profile.get_generators().get(_curStruct));
		    		  }
		    	  }
		          this.update(textures);
		          break;
		// Mirror of the previous case: at the last index nothing reloads, but update still runs.
		case 55 : if(_curStruct < _profile.get_structures().size()-1){
		    		  _curStruct = this.getNextStructFromArsenal(_curStruct);
		    		  if(((Structure)_profile.get_structures().get(_curStruct)).get_type() == 1){
		    			  this.loadTower(textures, (TowerBase)_profile.get_towers().get(_curStruct));
		    		  }
		    		  else{
		    			  this.loadGenerator(textures, (GeneratorBase)_profile.get_generators().get(_curStruct));
		    		  }
		    	  }
		          this.update(textures);
		          break;
		// The server call only happens after a drop has changed the toolbar; the screen returns 62
		// either way.
		case 56 : if(_hasChangedSettings){
					  _thread.get_blewSession().asyncServerCall(2);
				  }
				  return 62;
		default : break;
		}
       
		//gestion des évènements relatifs à l'image principale de la tour (gestion du drag)
       Location dropItem = _structImage.Drag(x, y, event);
       
       if(dropItem != null){
    	   
    	   // Compares class ids, so the same structure cannot appear in two toolbar entries
    	   // through a drop.
    	   if(this.isTowerInToolBar(_structImage.get_id())){
    		   _messageTrigger.display("You already added this structure to your toolbar", _resources, mediaHandler);
    	   }
    	   else{
    		   if(!_isCurStructLocked){
    			   // Only the first slot that contains the drop point is used, because of the
    			   // break after update.
    			   for(c = 0; c < _toolbarImages.size(); c ++){
    				   if(_toolbarImages.get(c).containsLocation(dropItem.getLeft(), dropItem.getTop())){
    					   //on joue un son a chaque impact réussi de la tour dans un slot
    					   mediaHandler.playSound(1);
    					   // The flag and the sound happen only once a slot is matched.
    					   _hasChangedSettings = true;
    					   //si le slot contient déjà une tour, le match se fait grace à l'id du slot en question
    						   int idToReplace = _toolbarImages.get(c).get_id();
    						   int curStructureType = this.getStructureType(_structImage.get_id());
    						   // Builds the new entry from the dragged image's class id and its
    						   // type as worked out by getStructureType.
    						   Structure structToReplaceWith = new Structure(_structImage.get_id(), curStructureType);
    						   
    						   //si le slot contient une structure on remplace les informations sur la structure,
    						   //sur la base de la correspondance d'id du slot (idToReplace) et classId de la structure, 
    						   //sinon il faut ajouter une structure dans la liste en argument de la requete ajout tour
    						   
    						   if(idToReplace >= 0){
    							   // Every toolbar entry with the slot's class id is rewritten in
    							   // place, not only the first match.
    							   for(int i = 0; i < _profile.get_hero().get_toolbarComponents().get_structures().size(); i ++){
        							   if(((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(i)).get_idClass() == idToReplace){
        								   ((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(i)).set_idClass(structToReplaceWith.get_idClass());
    									   ((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(i)).set_type(structToReplaceWith.get_type());
        							   }
        						   }
    						   }
    						   else{
    							   // The new entry goes at the end of the list, so it shows in the
    							   // first empty slot when the toolbar is redrawn. For example,
    							   // with two entries, a drop on the fifth slot (id -5) becomes
    							   // the third entry and appears in the third slot.
    							   _profile.get_hero().get_toolbarComponents().get_structures().add(structToReplaceWith);
    						   }
    						   //on met à jour l'ui en fonction des nouvelles données(rechargement des images, retexturage)
    						   update(textures);
    						   break;
    				   }
    			   }
    		   }
    		   else{
    			   _messageTrigger.display("You haven't unlocked this structure yet", _resources, mediaHandler);
    		   }
    	   }
       }
       
       //gestion des événements relatifs au scrolling du texte décrivant les statistiques de la tour courante
       Location alphaLocation = _structStatImage.Scroll(x, y, event);
       
       if(alphaLocation != null){
    	   updateStructure(alphaLocation);
       }
       
		
		return 0;
    }
    
    /**
     * Replaces the drag image, the name and every stats text with the given tower's values, then
     * sets the locked state. Labels sit at x+35 and values at x+650 of the stats area, with rows
     * at y+300 (description), 210 (range), 150 (price), 90 (damage) and 30 (speed).
     */
    private void loadTower(final Textures textures, TowerBase tower){
    	
    	int i;
    	
    	// Old texts are removed and the stats area reset before any positions are read from its
    	// get_x and get_y.
    	_structStatTexts.clear();
    	_structStatImage.reset();
    	
    	TowerGraph towerGraph = new TowerGraph(textures, tower, _resources);
    	
    	// This is null on the first call from load; after that, the previous image's texture is
    	// released before a new image replaces it.
    	if(_structImage != null){
    		_structImage.unload(textures);
    	}
    	
		// The image is placed at the same point as the locked overlay, so the overlay covers it.
		_structImage = new ImageDrag(
				towerGraph.get_mainImage(), 
				420, 
				1194,
				towerGraph.get_classId());
		
		BaseText textTowerDesc = null;
		
		try{
			// The name is found by reflection on the R.string field "tower_name_" followed by
			// zero_encode of the class id. If that field cannot be found or read, the catch shows
			// "Error" for both the name and the description. The name is centred on the image's
			// horizontal middle.
			_structName = Utils.getCenteredText(new BaseText(_context.getString(R.string.class.getDeclaredField("tower_name_"+Utils.zero_encode(
					tower.get_classId())).getInt(null)), 
					(_structImage.get_x()+(_structImage.get_width()/2)), 1140, Constants.CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT));
			
			textTowerDesc = new BaseText(_context.getString(R.string.class.getDeclaredField("tower_desc_"+Utils.zero_encode(
					tower.get_classId())).getInt(null)), 
					(_structStatImage.get_x()+35), 
					(_structStatImage.get_y()+300),
					Constants.SCROLL_TEXT_TOWER_DESC_TEXT_PAINT);
		}
		catch(Exception e){
			_structName = Utils.getCenteredText(new BaseText("Error", 
					(_structImage.get_x()+(_structImage.get_width()/2)), 
					1140, 
					Constants.CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT));
			
			textTowerDesc = new BaseText("Error", 
					(_structStatImage.get_x()+35), 
					(_structStatImage.get_y()+300),
					Constants.SCROLL_TEXT_TOWER_DESC_TEXT_PAINT);
		}

		BaseText textTowerRangeLabel = new BaseText("RANGE", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+210), 
				Constants.SCROLL_TEXT_TOWER_RANGE_LABEL_TEXT_PAINT);
		
		BaseText textTowerRangeValue = new BaseText(towerGraph.get_range()+"", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+210),
				Constants.SCROLL_TEXT_TOWER_RANGE_VALUE_TEXT_PAINT);
		
		BaseText textTowerPriceLabel = new BaseText("PRICE", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+150), 
				Constants.SCROLL_TEXT_TOWER_PRICE_LABEL_TEXT_PAINT);
		
		// The price is reduced by a percentage and truncated: a price of 200 with a decrease of 25
		// gives (int)(200*0.75) = 150.
		BaseText textTowerPriceValue = new BaseText((int)((towerGraph.get_price())*((100-this._profile.get_hero().get_enhancementsHandler().get_towerBasePriceDecr())/100.0))+"", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+150),
				Constants.SCROLL_TEXT_TOWER_PRICE_VALUE_TEXT_PAINT);
		
		BaseText textTowerSpeedLabel = new BaseText("SPEED", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+30), 
				Constants.SCROLL_TEXT_TOWER_SPEED_LABEL_TEXT_PAINT);
		
		// The speed value is in milliseconds, scaled down by the speed increase and shown in
		// seconds: 1500 with an increase of 20 gives 1500*0.8/1000 = 1.2 before Utils.round.
		BaseText textTowerSpeedValue = new BaseText(Utils.round((towerGraph.get_speed())*((100-this._profile.get_hero().get_enhancementsHandler().get_speedIncr())/100.0)/1000.0)+" sec.", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+30),
				Constants.SCROLL_TEXT_TOWER_SPEED_VALUE_TEXT_PAINT);
		
		BaseText textTowerDamageLabel = new BaseText("DAMAGE", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+90), 
				Constants.SCROLL_TEXT_TOWER_DAMAGE_LABEL_TEXT_PAINT);
		
		// The damage is raised by a percentage: 40 with an increase of 25 gives 40*125/100 = 50.
		BaseText textTowerDamageValue = new BaseText((towerGraph.get_damage()*(this._profile.get_hero().get_enhancementsHandler().get_dmgIncr()+100)/100)+"", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+90),
				Constants.SCROLL_TEXT_TOWER_DAMAGE_VALUE_TEXT_PAINT);
		
		// Splits the description into several texts that fit within the base width of the stats
		// area.
		ArrayList<BaseText> towerDescTexts = 
				Utils.getPartitionnedText(textTowerDesc, _structStatImage.get_baseWidth(), tower);
		
		for(BaseText temptextDesc : towerDescTexts){
			_structStatTexts.add(temptextDesc);
		}
		
		_structStatTexts.add(textTowerRangeLabel);
		_structStatTexts.add(textTowerRangeValue);
		
		_structStatTexts.add(textTowerPriceLabel);
		_structStatTexts.add(textTowerPriceValue);
		
		_structStatTexts.add(textTowerSpeedLabel);
		_structStatTexts.add(textTowerSpeedValue);
		
		_structStatTexts.add(textTowerDamageLabel);
		_structStatTexts.add(textTowerDamageValue);

		//ajout au conteneur des textes decrivant les effets de la tour
		if(towerGraph.get_effects() != null && towerGraph.get_effects().size() != 0){
			i = 0;
			for(Effect effect : towerGraph.get_effects()){
			    
				BaseText textTowerEffectLabel = new BaseText("EFFECT", 
						Constants.SCROLL_TEXT_TOWER_EFFECT_NAME_LABEL_TEXT_LEFT[i]+
						_structStatImage.get_x(), 
						Constants.SCROLL_TEXT_TOWER_EFFECT_NAME_LABEL_TEXT_TOP[i]+
						_structStatImage.get_y(), 
						Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				
				_structStatTexts.add(textTowerEffectLabel);
				
				BaseText textTowerEffectValue = new BaseText(effect.get_label()+"", 
						Constants.SCROLL_TEXT_TOWER_EFFECT_NAME_VALUE_TEXT_LEFT[i]+
						_structStatImage.get_x(), 
						Constants.SCROLL_TEXT_TOWER_EFFECT_NAME_VALUE_TEXT_TOP[i]+
						_structStatImage.get_y(), 
						Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				
			    _structStatTexts.add(textTowerEffectValue);
			    
			    // Each effect type shows up to two rows, a duration-style row and a power-style
			    // row, and a row only appears when its value is non-zero.
			    switch(effect.get_type()){
			    case 1 : if(effect.get_timeFull()!=0){ //slow
			    		 BaseText textEffectDurationLabel = new BaseText("DURATION", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectDurationLabel);
			    		 
			    		 // The duration is in milliseconds and is shown in seconds: 2500 shows as
			    		 // 2.5 sec.
			    		 BaseText textEffectDurationValue = new BaseText(Utils.round(effect.get_timeFull()/1000.0)+" sec.", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectDurationValue);
			    	 }
			    	 if(effect.get_rate()!=0){
			    		 BaseText textEffectPowerLabel = new BaseText("POWER", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectPowerLabel);
			    		 
			    		 // The numbers are added before "%" is appended, because the expression is
			    		 // evaluated left to right: a rate of 30 with a slow increase of 10 shows
			    		 // "40%".
			    		 BaseText textEffectRateValue = new BaseText(
			    				 effect.get_rate()+
			    				 this._profile.get_hero().get_enhancementsHandler().get_slowEffectIncr()+"%", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectRateValue);
			    	 }
			    	 break;
			    case 2 : if(effect.get_timeFull()!=0){ //stun
			    		 BaseText textEffectDurationLabel = new BaseText("DURATION", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectDurationLabel);
			    		 
			    		 BaseText textEffectDurationValue = new BaseText(Utils.round(effect.get_timeFull()/1000.0)+" sec.", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectDurationValue);
			    	 }
			    	 if(effect.get_rate()!=0){
			    		 BaseText textEffectPowerLabel = new BaseText("CHANCE", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectPowerLabel);
			    		 
			    		 BaseText textEffectRateValue = new BaseText(
			    				 effect.get_rate()+"%", 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT[i]+
			    				 _structStatImage.get_x(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP[i]+
			    				 _structStatImage.get_y(), 
			    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
			    		 
			    		 _structStatTexts.add(textEffectRateValue);
			    	 }
			    	 break;
			    case 3 : if(effect.get_timeFull()!=0){ //poison
			    		 BaseText textEffectDurationLabel = new BaseText("DURATION", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationLabel);
				    		 
				    		 // The poison duration is scaled by its percentage increase: 3000 ms
				    		 // with an increase of 50 gives 3000*150/100/1000.0 = 4.5 sec.
				    		 BaseText textEffectDurationValue = new BaseText(
				    				 Utils.round(effect.get_timeFull()*(this._profile.get_hero().get_enhancementsHandler().get_poisonTimeIncr()+100)/100/1000.0)+" sec.", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationValue);
			    		 }
			    		 if(effect.get_rate()!=0){
				    		 BaseText textEffectPowerLabel = new BaseText("DAMAGE", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectPowerLabel);
				    		 
				    		 BaseText textEffectRateValue = new BaseText(
				    				 effect.get_rate()*(this._profile.get_hero().get_enhancementsHandler().get_poisonDmgIncr()+100)/100+"", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectRateValue);
				    	 }
			    		 break;
			    // For critical effects, the trigger value is the chance and is drawn in the
			    // duration row, while the rate is the damage and is drawn in the power row; each
			    // has its enhancement added as percentage points.
			    case 4 : if(effect.get_trigger()!=0){ //critical
			    		 BaseText textEffectDurationLabel = new BaseText("CHANCE", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationLabel);
				    		 
				    		 BaseText textEffectDurationValue = new BaseText(
				    				 effect.get_trigger()+this._profile.get_hero().get_enhancementsHandler().get_critRateIncr()+"%", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationValue);
			    		 }
			    		 if(effect.get_rate()!=0){
				    		 BaseText textEffectPowerLabel = new BaseText("DAMAGE", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectPowerLabel);
				    		 
				    		 BaseText textEffectRateValue = new BaseText(
				    				 effect.get_rate()+this._profile.get_hero().get_enhancementsHandler().get_critDmgIncr()+"%", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectRateValue);
				    	}
			    		 break;
			    // The splash rate plus the splash increase is shown under "RANGE" in the duration
			    // row; splash effects have no second row.
			    case 5 : if(effect.get_rate()!=0){ //splash
			    		 BaseText textEffectDurationLabel = new BaseText("RANGE", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationLabel);
				    		 
				    		 BaseText textEffectDurationValue = new BaseText(
				    				 (effect.get_rate()+this._profile.get_hero().get_enhancementsHandler().get_splashDmgIncr())+"", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationValue);
			    		 }
			    		 break;
			    // Any other effect type shows its duration and rate with no enhancement applied.
			    default : if(effect.get_timeFull()!=0){
				    		 BaseText textEffectDurationLabel = new BaseText("DURATION", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationLabel);
				    		 
				    		 BaseText textEffectDurationValue = new BaseText(Utils.round(effect.get_timeFull()/1000.0)+" sec.", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectDurationValue);
			    		 }
			    		 if(effect.get_rate()!=0){
				    		 BaseText textEffectPowerLabel = new BaseText("POWER", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectPowerLabel);
				    		 
				    		 BaseText textEffectRateValue = new BaseText(effect.get_rate()+"%", 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT[i]+
				    				 _structStatImage.get_x(), 
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP[i]+
				    				 _structStatImage.get_y(),
				    				 Constants.SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT);
				    		 
				    		 _structStatTexts.add(textEffectRateValue);
			    		 }
			    		 break;
			    }
			    // Advances to the next layout slot for the next effect.
			    i++;
			}
		}
		
		// A structure that is not acquired counts as locked, which shows the overlay and blocks
		// drops.
		_isCurStructLocked = towerGraph.get_isAcquired() == true ? false : true;
		_structLockedImage.set_isVisible(_isCurStructLocked);
    }
    
    /**
     * Same flow as loadTower, for a generator. Rows at y+210 (price), 150 (speed) and 90
     * (resource) are added first, and the description texts are added last.
     */
    private void loadGenerator(final Textures textures, GeneratorBase generator){
    	
    	_structStatTexts.clear();
    	_structStatImage.reset();
    	
    	GeneratorGraph generatorGraph = new GeneratorGraph(textures, generator, _resources);
    	
    	if(_structImage != null){
    		_structImage.unload(textures);
    	}
    	
		_structImage = new ImageDrag(
				generatorGraph.get_mainImage(), 
				420, 
				1194,
				generatorGraph.get_idClass());
		
		BaseText textGeneratorDesc = null;
		
		try{
			// The name and description come from R.string fields that start with "generator_name_"
			// and "generator_desc_"; on any failure both show "Error".
			_structName = Utils.getCenteredText(new BaseText(_context.getString(R.string.class.getDeclaredField("generator_name_"+Utils.zero_encode(
					generator.get_idClass())).getInt(null)), 
					(_structImage.get_x()+(_structImage.get_width()/2)), 1140, Constants.CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT));
			
			textGeneratorDesc = new BaseText(_context.getString(R.string.class.getDeclaredField("generator_desc_"+Utils.zero_encode(
					generator.get_idClass())).getInt(null)), 
					(_structStatImage.get_x()+35), 
					(_structStatImage.get_y()+300),
					Constants.SCROLL_TEXT_GENERATOR_DESC_TEXT_PAINT);
		}
		catch(Exception e){
			_structName = Utils.getCenteredText(new BaseText("Error", 
					(_structImage.get_x()+(_structImage.get_width()/2)), 
					1140, 
					Constants.CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT));
			
			textGeneratorDesc = new BaseText("Error", 
					(_structStatImage.get_x()+35), 
					(_structStatImage.get_y()+300),
					Constants.SCROLL_TEXT_GENERATOR_DESC_TEXT_PAINT);
		}

		BaseText textGeneratorPriceLabel = new BaseText("PRICE", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+210), 
				Constants.SCROLL_TEXT_GENERATOR_PRICE_LABEL_TEXT_PAINT);
		
		BaseText textGeneratorPriceValue = new BaseText(generatorGraph.get_price()+"", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+210),
				Constants.SCROLL_TEXT_GENERATOR_PRICE_VALUE_TEXT_PAINT);
		
		BaseText textGeneratorSpeedLabel = new BaseText("SPEED", 
				(_structStatImage.get_x()+35), 
				(_structStatImage.get_y()+150), 
				Constants.SCROLL_TEXT_GENERATOR_SPEED_LABEL_TEXT_PAINT);
		
		// The generation time is in milliseconds and is shown in seconds: 4000 shows as 4.0 before
		// rounding.
		BaseText textGeneratorSpeedValue = new BaseText((Utils.round(generatorGraph.get_generateTime()/1000.0))+" sec.", 
				(_structStatImage.get_x()+650), 
				(_structStatImage.get_y()+150),
				Constants.SCROLL_TEXT_GENERATOR_SPEED_VALUE_TEXT_PAINT);
		
		// A generator with positive energy shows ENERGY; any other generator, including one where
		// both values are zero, shows MANA.
		if(generatorGraph.get_energy() > 0){
			BaseText textGeneratorResourceLabel = new BaseText("ENERGY", (_structStatImage.get_x()+35), (_structStatImage.get_y()+90), 
					Constants.SCROLL_TEXT_GENERATOR_RESOURCE_LABEL_TEXT_PAINT);
			
			BaseText textGeneratorResourceValue = new BaseText(generatorGraph.get_energy()+"", (_structStatImage.get_x()+650), (_structStatImage.get_y()+90), 
					Constants.SCROLL_TEXT_GENERATOR_RESOURCE_VALUE_TEXT_PAINT);
			
			_structStatTexts.add(textGeneratorResourceLabel);
			_structStatTexts.add(textGeneratorResourceValue);
		}
		else{
			BaseText textGeneratorResourceLabel = new BaseText("MANA", (_structStatImage.get_x()+35), (_structStatImage.get_y()+90), 
					Constants.SCROLL_TEXT_GENERATOR_RESOURCE_LABEL_TEXT_PAINT);
			
			BaseText textGeneratorResourceValue = new BaseText(generatorGraph.get_mana()+"", (_structStatImage.get_x()+650), (_structStatImage.get_y()+90), 
					Constants.SCROLL_TEXT_GENERATOR_RESOURCE_VALUE_TEXT_PAINT);
			
			_structStatTexts.add(textGeneratorResourceLabel);
			_structStatTexts.add(textGeneratorResourceValue);
		}
		
		_structStatTexts.add(textGeneratorPriceLabel);
		_structStatTexts.add(textGeneratorPriceValue);
		
		_structStatTexts.add(textGeneratorSpeedLabel);
		_structStatTexts.add(textGeneratorSpeedValue);
		
		ArrayList<BaseText> generatorDescTexts = 
				Utils.getPartitionnedText(textGeneratorDesc, _structStatImage.get_baseWidth(), generator);
		
		for(BaseText temptextDesc : generatorDescTexts){
			_structStatTexts.add(temptextDesc);
		}

		// Same lock rule as for towers.
		_isCurStructLocked = generatorGraph.get_isAcquired() == true ? false : true;
		_structLockedImage.set_isVisible(_isCurStructLocked);
    }
    
    /**
     * Called after navigation and after drops. It releases each slot's texture before the slots
     * are rebuilt from the current toolbar list, then rebuilds the counter because _curStruct may
     * have changed.
     */
    private void update(final Textures textures){
    	
    	for(ImageDrop toolbarImage : _toolbarImages){
    		toolbarImage.unload(textures);
    	}
    	_toolbarImages.clear();
    	updateToolbar();
    	_mainTexts.clear();
    	// The counter text is built exactly as in load so both show the same format.
    	BaseText textTowerCount = new BaseText(
				"TOWER "+(_curStruct+1)+"/"+
				_profile.get_structures().size(), 
				355, 
				1335, 
				Constants.CONTROLBOARD_TOWERS_TOWER_COUNT_TEXT_PAINT);
		_mainTexts.add(textTowerCount);
		this.set_structures(_profile.get_hero().get_toolbarComponents().get_structures());
    }
    
    /**
     * Subtracts the offset from every text: an offset of (0, 20) lowers each text's y by 20 and
     * leaves x unchanged.
     */
    private void updateStructure(Location alphaLocation){
    	
    	for(BaseText temptextDesc : _structStatTexts){
    		temptextDesc.set_x(temptextDesc.get_x()-alphaLocation.getLeft());
    		temptextDesc.set_y(temptextDesc.get_y()-alphaLocation.getTop());
    	}
    }
    
    /**
     * Clamped to the last index: with three structures, calling it with 2 returns 2.
     */
    private int getNextStructFromArsenal(int curStruct){
    	
    	if(curStruct < _profile.get_structures().size()-1){
    		curStruct = curStruct+1;
    	}
    	
    	return curStruct;
    }
    
    /**
     * Clamped at 0: calling it with 0 returns 0.
     */
    private int getPreviousStructFromArsenal(int curStruct){
    	
    	if(curStruct > 0){
    		curStruct = curStruct-1;
    	}
    	
    	return curStruct;
    }
    
    /**
     * Linear scan of the hero's toolbar entries by class id.
     */
    private boolean isTowerInToolBar(int id){
    	
    	for(int i = 0; i < _profile.get_hero().get_toolbarComponents().get_structures().size(); i ++){
			
			if(((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(i)).get_idClass() == id){
				return true;
			}
		}
    	
    	return false;
    }
    
    /**
     * Returns 1 if any tower in the profile has this class id; every other id, even an unknown
     * one, is treated as a generator (2).
     */
    private int getStructureType(int id){
    	
    	for(int i = 0; i < _profile.get_towers().size(); i ++){
			
			if(((TowerBase)_profile.get_towers().get(i)).get_classId() == id){
				return 1;
			}
		}
    	
    	return 2;
    }
    
    /**
     * Always builds exactly six slots. Toolbar entries past the sixth are not shown, and slots
     * past the last entry are shown empty.
     */
    private void updateToolbar(){
    	
    	_toolbarImages.clear();
    	
    	int c, structNumber = -1;
    	
    	for(c = 0; c < 6; c++){
			
			ImageDrop toolbarImage;
			
			if(c < _profile.get_hero().get_toolbarComponents().get_structures().size()){
				
				// Filled slots come before empty ones and structNumber rises once for each filled
				// slot starting from -1, so here it equals c; the position arrays need six
				// entries.
				structNumber++;
				
				if(((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_type() == 1){
				
					try{
						// The icon is found by reflection on the R.drawable field
						// "tower_idle_24x24_" + zero_encode(class id) + "_up". If that lookup
						// fails, the error image is used and the slot keeps the same class id.
						toolbarImage = new ImageDrop(
								_textures, 
								BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField("tower_idle_24x24_"+Utils.zero_encode(
										((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass())+"_up").getInt(null)), 
										Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[structNumber], 
										Constants.CONTROLBOARD_TOWER_BUTTON_TOP[structNumber],
										((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass());
					}
					catch(Exception e){
						toolbarImage = new ImageDrop(
							_textures, 
							BitmapFactory.decodeResource(_resources, R.drawable.error),
							Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[structNumber], 
							Constants.CONTROLBOARD_TOWER_BUTTON_TOP[structNumber],
							((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass());
					}
				}
				else{
					
					try{
						// Same lookup for generators, using the "generator_idle_24x24_" prefix.
						toolbarImage = new ImageDrop(
								_textures, 
								BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField("generator_idle_24x24_"+Utils.zero_encode(
										((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass())+"_up").getInt(null)), 
										Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[structNumber], 
										Constants.CONTROLBOARD_TOWER_BUTTON_TOP[structNumber],
										((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass());
					}
					catch(Exception e){
						toolbarImage = new ImageDrop(
							_textures, 
							BitmapFactory.decodeResource(_resources, R.drawable.error),
							Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[structNumber], 
							Constants.CONTROLBOARD_TOWER_BUTTON_TOP[structNumber],
							((Structure)_profile.get_hero().get_toolbarComponents().get_structures().get(c)).get_idClass());
					}
				}
			}
			else{
				
				try{
					// Empty slot c gets id -(c+1), from -1 to -6, so it can never match a class id
					// of 0 or more in the drop handling.
					toolbarImage = new ImageDrop(
							_textures, 
							BitmapFactory.decodeResource(_resources, R.drawable.tower_empty_up),
							Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[c], 
							Constants.CONTROLBOARD_TOWER_BUTTON_TOP[c],
							-(c + 1));
				}
				catch(Exception e){
					toolbarImage = new ImageDrop(
							_textures, 
							BitmapFactory.decodeResource(_resources, R.drawable.error),
							Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[c], 
							Constants.CONTROLBOARD_TOWER_BUTTON_TOP[c],
							-(c + 1));
				}
			}
			
			_toolbarImages.add(toolbarImage);
		}
    	
    	// Keeps the screen's structure list pointing at the toolbar data the icons were just built
    	// from.
    	this.set_structures(_profile.get_hero().get_toolbarComponents().get_structures());
    }
}
