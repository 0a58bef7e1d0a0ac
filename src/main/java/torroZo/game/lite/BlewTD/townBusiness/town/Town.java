/*
 * Runs the home-town screen: it builds the board, the buildings of the selected base, the
 * toolbars, the top bar and the purchase windows, ticks them each frame and routes each touch to
 * whichever of them should get it. The constructor sets up the base and its parts. loadWindows
 * must then run before a touch opens the building-purchase or quest window, because those handlers
 * call display on fields that only loadWindows creates. handleEvent gives each touch to the first
 * visible overlay in a fixed order, then to the building area, and last to the toolbars. The
 * _purchaseEvent field carries a pending purchase, placement or quick-finish across touches until
 * the server call is made or it is cancelled. unload releases everything, and after it the other
 * methods must not run again.
 */
package torroZo.game.lite.BlewTD.townBusiness.town;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.basicElements.MessageAnimatedTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.basicElements.TutorialPage;
import torroZo.game.lite.BlewTD.business.gameSettings.GameComponents;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.researches.ResearchBase;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.data.TownDataHolder;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.service.XmlTransformer;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingBase;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.BuildingUpgradeWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.CtrlBoardOffensiveSkills;
import torroZo.game.lite.BlewTD.townBusiness.screens.NotificationsScreen;
import torroZo.game.lite.BlewTD.townBusiness.screens.PvpDuelModeConfirm;
import torroZo.game.lite.BlewTD.townBusiness.screens.PvpModeSelect;
import torroZo.game.lite.BlewTD.townBusiness.screens.QuestWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens.ArmoryPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens.MagicSchoolPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens.TechCenterPurchaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownBuilding;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownLoading;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownMain;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownPlaceBuilding;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarTownUpgradingBuilding;
import torroZo.game.lite.BlewTD.townBusiness.topbar.TopBarHomeTown;

/**
 * Holds every town-screen component as a field. Other screens and threads can reach and replace
 * them through the get_/set_ pairs, so a component set from outside is the one that update and
 * handleEvent then use.
 */
public class Town {
	private Textures _textures;
    private BlewTDThread _thread;
    private Context _context;
    private OpenGLSurface _panel;
    /**
     * True only while the constructor is building the screen; update does nothing while it is
     * true.
     */
    private boolean _isLoading;
    private Base _base;
    private Hero _hero;
    private GameComponents _inventory;
    private MediaHandler _mediaHandler;
    
    /**
     * The building most recently hit by a tap in the board area, even while a purchase is pending.
     * handleResearchPurchaseEvent ties a research purchase to this building, so the research goes
     * to whatever was tapped last.
     */
    private BuildingBase _lastSelectedBuilding;
    /**
     * Id of the base this screen shows, taken from the constructor's selectedBase.
     */
    private int _curBaseId;
    private TownResourceHolder _resourceHolder;
    private TownBoard _board;
    private ToolBarTownMain _toolbarMain;
    private ToolBarTownBuilding _toolbarBuilding;
    private ToolBarTownPlaceBuilding _toolbarPlaceBuilding;
    private ToolBarTownUpgradingBuilding _toolbarUpgradingBuilding;
    private ToolBarTownLoading _toolbarLoading;
    private TopBarHomeTown _topBar;
    private TutorialPage _tutorialPage;
    private TownDataHolder _townDataHolder;

    private BuildingPurchaseWindow _buildingPurchaseWindow;
    private NotificationsScreen _notificationsScreen;
    private BuildingUpgradeWindow _buildingUpgradeWindow;    
    private MagicSchoolPurchaseWindow _magicSchoolPurchaseWindow;
    private TechCenterPurchaseWindow _techCenterPurchaseWindow;
    private ArmoryPurchaseWindow _armoryPurchaseWindow;
    private QuestWindow _questSelect;
    private PvpModeSelect _pvpModeSelect;
    private PvpDuelModeConfirm _pvpDuelModeConfirm;    
    private CtrlBoardOffensiveSkills _ctrlBoardOffensiveSkills;
    
    /**
     * Number of power cells chosen on the duel-confirm screen; it is stored only once the duel
     * cost check passes.
     */
    private int _powerCellsAmount;
    
    private MessageAnimatedTrigger _message;
    private MessageTriggerOKCancel _confirmationMessage;
    /**
     * The one pending action at a time: a building bought and waiting for a tile, an upgrade, or a
     * quick-finish waiting for OK. While it is non-null, tapping a building only records it and
     * the toolbars are left unchanged, and tapping a free tile places the building.
     */
    private ItemEvent _purchaseEvent;
    
    public void set_context(Context context) { this._context = context; }
    public Context get_context() { return _context; }

    public void set_thread(BlewTDThread thread) { this._thread = thread; }
    public BlewTDThread get_thread() { return this._thread; }
    
    public void set_hero(Hero hero) { this._hero = hero; }
    public Hero get_hero() { return this._hero; }

    public void set_inventory(GameComponents inventory) { this._inventory = inventory; }
    public GameComponents get_inventory() { return this._inventory; }
    
    public void set_mediaHandler(MediaHandler mediaHandler) { this._mediaHandler = mediaHandler; }
    public MediaHandler get_mediaHandler() { return this._mediaHandler; }
    
    public void set_board(TownBoard board) { this._board = board; }
    public TownBoard get_board() { return _board; }

    public void set_base(Base base) { this._base = base; }
    public Base get_base() { return _base; }
    
    public void set_curBaseId(int baseId) { this._curBaseId = baseId; }
    public int get_curBaseId() { return this._curBaseId; }
    
	public void set_toolbarMain(ToolBarTownMain toolbar) { this._toolbarMain = toolbar; }
	public ToolBarTownMain get_toolbarMain(){ return this._toolbarMain; }

	public void set_toolbarBuilding(ToolBarTownBuilding toolbar) { this._toolbarBuilding = toolbar; }
	public ToolBarTownBuilding get_toolbarBuilding() { return _toolbarBuilding; }

	public void set_toolbarPlaceBuilding(ToolBarTownPlaceBuilding toolbar) { this._toolbarPlaceBuilding = toolbar; }
	public ToolBarTownPlaceBuilding get_toolbarPlaceBuilding() { return _toolbarPlaceBuilding; }

	public void set_toolbarUpgradingBuilding(ToolBarTownUpgradingBuilding toolbar) { this._toolbarUpgradingBuilding = toolbar; }
	public ToolBarTownUpgradingBuilding get_toolbarUpgradingBuilding() { return _toolbarUpgradingBuilding; }
	
	public ToolBarTownLoading get_toolbarLoading() { return _toolbarLoading;	}
	public void set_toolbarLoading(ToolBarTownLoading toolbar) { this._toolbarLoading = toolbar; }
	
	public TopBarHomeTown get_topBar() { return this._topBar; }
	public void set_topBar(TopBarHomeTown topBar) { this._topBar = topBar; }
	
	public void set_resourceHolder(TownResourceHolder holder) { this._resourceHolder = holder; }
	public TownResourceHolder get_resourceHolder() { return this._resourceHolder; }

	public TownDataHolder get_townDataHolder() { return this._townDataHolder; }
	
	public void set_isLoading(boolean isLoading) { this._isLoading = isLoading; }
	public boolean get_isLoading() { return this._isLoading; }
	
	public BuildingPurchaseWindow get_buildingMainSelect() { return this._buildingPurchaseWindow; }
	
	public void set_notificationsScreen(NotificationsScreen screen) { this._notificationsScreen = screen; }
	public NotificationsScreen get_notificationsScreen() { return this._notificationsScreen; }
	
	public BuildingUpgradeWindow get_buildingUpgradeWindow() { return this._buildingUpgradeWindow; }
	
	public MagicSchoolPurchaseWindow get_magicSchoolPurchaseWindow() { return this._magicSchoolPurchaseWindow; }
	public ArmoryPurchaseWindow get_armoryPurchaseWindow() { return this._armoryPurchaseWindow; }
	public TechCenterPurchaseWindow get_techCenterPurchaseWindow() { return this._techCenterPurchaseWindow; }
    
	public void set_purchaseEvent(ItemEvent purchaseEvent) { this._purchaseEvent = purchaseEvent; }
	public ItemEvent get_purchaseEvent() { return this._purchaseEvent; }
	
	public QuestWindow get_questSelect() { return this._questSelect; }
	
	public void set_pvpModeSelect(PvpModeSelect pvpSelect) { this._pvpModeSelect = pvpSelect; }
	public PvpModeSelect get_pvpModeSelect() { return this._pvpModeSelect; }
	
	public void set_pvpModeConfirm(PvpDuelModeConfirm pvpConfirm) { this._pvpDuelModeConfirm = pvpConfirm; }
	public PvpDuelModeConfirm get_pvpModeConfirm() { return this._pvpDuelModeConfirm; }
	
	public void set_ctrlBoardOffensiveSkills(CtrlBoardOffensiveSkills ctrlBoard) { this._ctrlBoardOffensiveSkills = ctrlBoard; }
	public CtrlBoardOffensiveSkills get_ctrlBoardOffensiveSkills() { return _ctrlBoardOffensiveSkills; }

	public void set_tutorialPage(TutorialPage tutorialPage) { _tutorialPage = tutorialPage; }
	public TutorialPage get_tutorialPage() { return _tutorialPage; }

	public void set_message(MessageAnimatedTrigger message) { _message = message; }
    public MessageAnimatedTrigger get_message() { return _message; }
    
    public MessageTriggerOKCancel get_confirmationMessage() { return _confirmationMessage; }
    public void set_confirmationMessage(MessageTriggerOKCancel confirmationPage) { this._confirmationMessage = confirmationPage; }

    public int get_powerCellsAmount() { return _powerCellsAmount; } 
    public void set_powerCellsAmount(int cellsAmount) { this._powerCellsAmount = cellsAmount; } 

    
	/**
	 * Steps run in dependency order: the board must exist before defineBuildingLocationValues maps
	 * tile numbers to positions, and the base must be loaded before the resource holder, toolbars
	 * and top bar that read it. The purchase windows are not built here; loadWindows does that.
	 */
	public Town(OpenGLSurface panel, Textures textures, Context context, BlewTDThread thread, int selectedBase){
		this._textures = textures;
		_isLoading = true;
		_context = context;
		_thread = thread;
		_panel = panel;
		_purchaseEvent = null;
		_lastSelectedBuilding = null;
		// Hero and inventory are read from the session's player settings, so resource deductions
		// made here change that same hero object.
		_hero = _thread.get_blewSession().get_playerSettings().get_hero();
		_inventory = _thread.get_blewSession().get_playerSettings().get_inventory();
		
		_curBaseId = selectedBase;
		
        _board = new TownBoard(panel, textures, context);
		// Loads the base for the chosen id through TownUtils; every later step reads _base.
		_base = TownUtils.getBaseFromTown(_thread, selectedBase);
		// Gives each stored building a screen location from its tile number. Without this, hit
		// tests and drawing would use locations that were never set.
		defineBuildingLocationValues();

        // The resource holder takes the base and the thread's media handler; ToolBarTownMain below
        // is given this holder.
        _resourceHolder = new TownResourceHolder(panel, _textures, _context, _thread.get_mediaHandler(), _base);
        
        // Keeps the town data holder from the data-processing thread; handlers call loadData on it
        // after purchases so the shown data is reloaded.
        _townDataHolder = thread.get_townDataProcessingThread().get_townDataHolder();

        _toolbarMain = new ToolBarTownMain(this._textures, _resourceHolder, _context, this, _thread);
        
        _toolbarBuilding = new ToolBarTownBuilding(this._textures, _context);
        
        _toolbarPlaceBuilding = new ToolBarTownPlaceBuilding(this._textures, _context);

        _toolbarUpgradingBuilding = new ToolBarTownUpgradingBuilding(this._textures, _context);
        
        _toolbarLoading = new ToolBarTownLoading(this._textures, this._context);

        _topBar = new TopBarHomeTown();
        // The top bar loads from player settings, the base, the resource holder and the same town
        // data holder.
        _topBar.load(_textures, _thread.get_blewSession().get_playerSettings(), _base, _resourceHolder, _context, _thread.get_townDataProcessingThread().get_townDataHolder());  
        
        // The tutorial is offered only when the base has no resource buildings (null or empty
        // list); any other base gets no tutorial page.
        if (_base.get_resourceBuildings() == null || _base.get_resourceBuildings().size() == 0){
	        _tutorialPage = new TutorialPage(this._textures, this._context.getResources(), 130);
	        _tutorialPage.create(_context.getResources());
	        // If create leaves the page invisible, its textures are released straight away.
	        // handleEvent then skips it, because it only routes to a visible page.
	        if(_tutorialPage.get_isVisible() == false){
	        	unloadTutorialPage();
	        }
        }else{
        	_tutorialPage = null;
        }
        
        // Cleared last, so update starts ticking only after every component above exists.
        _isLoading = false;
	}
	
	/**
	 * Builds the general purchase window and the quest window, plus one research window per
	 * research building of type 11, 12 or 13, each sized to that building's level. Any other type
	 * gets no window here. If two buildings share a type, the later one in the list replaces the
	 * earlier window.
	 */
	public void loadWindows(){
        _buildingPurchaseWindow = new BuildingPurchaseWindow(_panel, _context, _thread);
        
        // Throws if the base's research list is null, since the for-each runs directly on it.
        for(ResearchBuildingAll building: _base.get_researchBuildings()){
        	switch(building.get_typeId()){
        		case 11: _armoryPurchaseWindow = new ArmoryPurchaseWindow(_panel, _context, building.get_level(), _thread); break;
        		case 12: _magicSchoolPurchaseWindow = new MagicSchoolPurchaseWindow(_panel, _context, building.get_level(), _thread); break;
        		case 13: _techCenterPurchaseWindow = new TechCenterPurchaseWindow(_panel, _context, building.get_level(), _thread); break;
        	}
        }
        // The quest window is created whatever buildings exist; the main toolbar's event 230
        // relies on it.
        _questSelect = new QuestWindow(_panel, _context, _thread);
	}
	
	/**
	 * Per-frame tick. millis is passed on to the board, base, main toolbar, message and windows;
	 * the secondary toolbars and the top bar update without it.
	 */
	public void update(long millis){
		// Skipped entirely during construction, when the components may not exist yet.
		if(_isLoading == false){
			_board.update(millis);
			
			_base.update(millis);
			
			_toolbarMain.update(this._thread.get_blewSession().get_playerSettings(), _context, millis);
			
			// A secondary toolbar is updated only while its location status is 3, the same status
			// at which handleEvent sends it touches.
			if(this._toolbarBuilding.get_locationStatus() == 3) _toolbarBuilding.update(_textures, _context);

			if(this._toolbarPlaceBuilding.get_locationStatus() == 3) _toolbarPlaceBuilding.update(_context);

			if(this._toolbarUpgradingBuilding.get_locationStatus() == 3) _toolbarUpgradingBuilding.update(_textures, _context);
			
			if(this._toolbarLoading.get_locationStatus() == 3) _toolbarLoading.update(_context);
			
	        if(_topBar != null) _topBar.update(this._thread.get_blewSession().get_playerSettings(), _base, _context);
	        
			if(_message != null && _message.get_isVisible() == true) _message.update(millis);

			if(_buildingPurchaseWindow != null && _buildingPurchaseWindow.get_isVisible() == true) _buildingPurchaseWindow.update(millis);
			if(_armoryPurchaseWindow != null && _armoryPurchaseWindow.get_isVisible() == true) _armoryPurchaseWindow.update(millis);
			if(_techCenterPurchaseWindow != null && _techCenterPurchaseWindow.get_isVisible() == true) _techCenterPurchaseWindow.update(millis);
			if(_magicSchoolPurchaseWindow != null && _magicSchoolPurchaseWindow.get_isVisible() == true) _magicSchoolPurchaseWindow.update(millis);
			// The quest and upgrade windows also need get_isLoading to be false, so they are not
			// updated while still loading.
			if(_questSelect != null && _questSelect.get_isLoading() == false && _questSelect.get_isVisible() == true) _questSelect.update(millis); 
			if(_buildingUpgradeWindow != null && _buildingUpgradeWindow.get_isLoading() == false && _buildingUpgradeWindow.get_isVisible() == true) _buildingUpgradeWindow.update(millis);
		}
	}

	/*Events*/
	public int handleEvent(float xEvent, float yEvent, int typeEvent, MediaHandler mediaHandler){
		// A visible animated message takes every touch and returns 0, so an error message blocks
		// all other input until it goes away.
		if(_message != null && _message.get_isVisible() == true){
			_message.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			return 0;
		}else if(_tutorialPage != null && _tutorialPage.get_isVisible() == true){
			// The tutorial page's own return value becomes handleEvent's result, unlike the other
			// branches.
			return _tutorialPage.handleEvent(xEvent, yEvent, typeEvent, _mediaHandler);
		}else if(this._confirmationMessage != null && this._confirmationMessage.get_isVisible() == true){
			// 1 = OK, 2 = cancel
			int action = _confirmationMessage.handleEvent(xEvent, yEvent, typeEvent);
			// OK (1) finishes the pending quick-finish. Event 1031 comes from the research toolbar
			// and goes to server call 15. Event 1021 comes from the upgrading toolbar, goes to
			// server call 13 and reloads town data. Both clear the pending event.
			if(action == 1){
				if(_purchaseEvent != null){
					if(_purchaseEvent.get_eventId() == 1031){
						_confirmationMessage.set_isVisible(false);
						_thread.get_blewSession().syncServerCall(15, _purchaseEvent);
						this._toolbarBuilding.hide();
						_purchaseEvent = null;
					}else if(_purchaseEvent.get_eventId() == 1021){
						_confirmationMessage.set_isVisible(false);
						_thread.get_blewSession().syncServerCall(13, _purchaseEvent);
						this._toolbarUpgradingBuilding.hide();
						_thread.get_townDataProcessingThread().get_townDataHolder().loadData();
						_purchaseEvent = null;
					}else{
						// An unexpected event id keeps _purchaseEvent set; the new error message
						// then takes the next touches.
						this.displayErrorMessage("Quick-finish event not found");
					}
				}else{
					this.displayErrorMessage("Quick-finish event not created");
				}
			}else if(action == 2){
				_purchaseEvent = null;
			}
			
			// Closes the dialog only on OK or cancel; any other action leaves it open for the next
			// touch.
			if(action == 1 || action == 2) this._confirmationMessage.set_isVisible(false);
		}else if(this._notificationsScreen != null && this._notificationsScreen.get_isVisible() == true){
			// Only the returned value 101 closes it; every other value leaves the screen open.
			int selected = _notificationsScreen.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			if(selected == 101) unloadSubScreens();
			
		}else if(this._buildingPurchaseWindow != null && this._buildingPurchaseWindow.get_isVisible() == true){
			// Event 101 closes the window. Event 102 keeps the chosen building as the pending
			// purchase and switches to the place-building toolbar, so the next tap on a free tile
			// places it.
			ItemEvent event = this._buildingPurchaseWindow.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			if(event != null){
				switch(event.get_eventId()){
					case 101: unloadSubScreens(); break;
					case 102: 
						this._purchaseEvent = event;
						unloadSubScreens();
						this._toolbarPlaceBuilding.setData(this._textures, _context);
						this._toolbarPlaceBuilding.show();
						break;
				}
			}
			
		}else if(this._buildingUpgradeWindow != null && this._buildingUpgradeWindow.get_isVisible() == true){
			// Event 102 starts an upgrade: server call 12, close the toolbars, deduct the cost
			// from the hero, then reset the matching base building's remaining time to its full
			// upgrade time and mark it upgrading.
			ItemEvent event = this._buildingUpgradeWindow.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			if(event != null){
				switch(event.get_eventId()){
					case 101: unloadSubScreens(); break;
					case 102:
						_purchaseEvent = event;
						unloadSubScreens();
						_thread.get_blewSession().syncServerCall(12, _purchaseEvent);
						
						hideCurrentToolBar();
						updateHeroResourcesWithPurchase(this._purchaseEvent.get_building(), this._purchaseEvent.get_isPayingWithBP());
						if(_purchaseEvent.get_building() instanceof BuildingBase){
							// Looks up the building object held in _base, so the timer change
							// applies to the instance that is drawn and updated.
							BuildingAll b = TownUtils.getBuildingInBase(_base, (BuildingBase)_purchaseEvent.get_building());
				    		
							// Remaining time is reset to the totals, so the countdown starts from
							// the full duration.
							b.set_remainingDaysToUpgrade(b.get_totalDaysToUpgrade());
				    		b.set_remainingHoursToUpgrade(b.get_totalHoursToUpgrade());
				    		b.set_remainingMinutesToUpgrade(b.get_totalMinutesToUpgrade());
				    		b.set_remainingSecondsToUpgrade(b.get_totalSecondsToUpgrade());
				    		
				    		b.set_isUpgrading(true);
				    		_thread.get_townDataProcessingThread().get_townDataHolder().loadData();
						}
						
						_purchaseEvent = null;
						
						break;
				}
			}
		}else if(this._magicSchoolPurchaseWindow != null && _magicSchoolPurchaseWindow.get_isVisible() == true){
			// The three research windows share handleResearchPurchaseEvent, so they react to the
			// same event ids.
			ItemEvent event = this._magicSchoolPurchaseWindow.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			handleResearchPurchaseEvent(event);
		}else if(this._techCenterPurchaseWindow != null && _techCenterPurchaseWindow.get_isVisible() == true){
			ItemEvent event = this._techCenterPurchaseWindow.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			handleResearchPurchaseEvent(event);
		}else if(this._armoryPurchaseWindow != null && _armoryPurchaseWindow.get_isVisible() == true){
			ItemEvent event = this._armoryPurchaseWindow.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			handleResearchPurchaseEvent(event);
			
		}else if(this._questSelect != null && _questSelect.get_isVisible() == true){
			// Event 104 sends server call 41 with the quest id. The event is stored and cleared
			// within the same touch, so nothing is pending afterwards.
			ItemEvent event = this._questSelect.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			
			if(event != null){
				switch(event.get_eventId()){
					case 101: this.unloadSubScreens(); break;
					case 104:
						_purchaseEvent = event;
						_thread.get_blewSession().syncServerCall(41, _purchaseEvent.get_questId());
						this._purchaseEvent = null;
						break;
				}
			}
		}else if(this._pvpModeSelect != null && _pvpModeSelect.get_isVisible() == true){
			// The value 0 means no action. 144 opens the duel confirm, 145 needs pvp level 2 or
			// more before server call 22, and 101 closes.
			int selected = _pvpModeSelect.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			if(selected != 0){
				switch(selected){
					case 144:
						// A duel needs at least one creature id in the inventory; a null or empty
						// array shows an error instead.
						if(_inventory.get_creatureIds() != null && _inventory.get_creatureIds().length > 0){
							unloadSubScreens();
	        				// The duel confirm is created and loaded fresh each time, after
	        				// unloadSubScreens has released any earlier one.
	        				this._pvpDuelModeConfirm = new PvpDuelModeConfirm(_context);
	        				this._pvpDuelModeConfirm.load(_textures, _hero);
	        				this._pvpDuelModeConfirm.set_isVisible(true);
						}else{
							this.displayErrorMessage("Purchase at least one type of creature in order to be able to attack");
						}
						break;
					case 145:
						//pvp capture
						if(this.getPvpBuildingLevel() >= 2){
							_thread.get_blewSession().syncServerCall(22);
						}else{
							this.displayErrorMessage("Your pvp enabler must be level 2 before you can access this pvp mode");
						}
						break;
					case 101: unloadSubScreens(); break;
				}
			}
		}else if(this._pvpDuelModeConfirm != null && _pvpDuelModeConfirm.get_isVisible() == true){
			int selected = _pvpDuelModeConfirm.handleEvent(xEvent, yEvent, typeEvent, mediaHandler);
			if(selected != 0){
				switch(selected){
					case 106:
	        			// Power-cell cost depends on hero level L and chosen cells c: L*c*5 +
	        			// c*(L-10)*40. For example, L=20 and c=2 give 200 + 800 = 1000, compared
	        			// with resource charly.
	        			int totalCost = (_hero.get_level() * (_pvpDuelModeConfirm.get_scrollSelect().get_value() * 5)) + (_pvpDuelModeConfirm.get_scrollSelect().get_value() * ((_hero.get_level()-10)*40));
	        			
	        			if(totalCost <= _hero.get_resourceCharly()){
	        				
	        				// The entry fee depends only on level: (L-12)*9000 + 25000, so L=20
	        				// gives 97000. Both resource alpha and bravo must cover it.
	        				int totalCurrencyCost = (_hero.get_level()-12)*9000 + 25000;
	        				if(totalCurrencyCost <= _hero.get_resourceAlpha() && totalCurrencyCost <= _hero.get_resourceBravo()){
		        				// Nothing is deducted here; the cells amount is stored and the
		        				// offensive-skills board opens next.
		        				this.set_powerCellsAmount(_pvpDuelModeConfirm.get_scrollSelect().get_value());
		        				this.unloadSubScreens();
		        				
		        				// Replaces the sub-screens that unloadSubScreens just released, so
		        				// this board becomes the only visible overlay.
		        				this._ctrlBoardOffensiveSkills = new CtrlBoardOffensiveSkills();
		        				this._ctrlBoardOffensiveSkills.load(_textures, this._context, this._thread);
		        				this._ctrlBoardOffensiveSkills.set_isVisible(true);
	        				}else{
	        					this.displayErrorMessage("You need more resources to start a duel");
	        				}
	        			}else{
	        				this.displayErrorMessage("Cannot afford requested power cells for this duel");
	        			}
						break;
					case 145:
						if(this.getPvpBuildingLevel() >= 2){
							_thread.get_blewSession().syncServerCall(22);
						}else{
							this.displayErrorMessage("Your pvp enabler must be level 2 before you can access this pvp mode");
						}
						break;				
					case 101: unloadSubScreens(); break;
				}
			}
		}else if(this._ctrlBoardOffensiveSkills != null && this._ctrlBoardOffensiveSkills.get_isVisible() == true){
			int selected = this._ctrlBoardOffensiveSkills.handleEvent(_textures, xEvent, yEvent, typeEvent, mediaHandler);
			
			if(selected != 0){
				switch(selected){
					case 141:
						// Event 141 sends server call 21; event 130 closes the board.
						this._thread.get_blewSession().syncServerCall(21);
						break;
					case 130: this.unloadSubScreens(); break;					
				}
			}
		}else if(yEvent >= 1421){
			// touches at or below this line are ignored
		}else if(yEvent >= 340){
			
			// Hit tests run in order: main building, then resource, storage, research and misc
			// lists. A hit in one category skips the later categories.
			boolean found = false;
			if(_base.get_mainBuilding().isClicked(xEvent, yEvent, typeEvent) == true){
				_lastSelectedBuilding = _base.get_mainBuilding();
				
				// With a purchase pending, the tap only records the building and the toolbars stay
				// as they are.
				if(this._purchaseEvent == null){
					hideCurrentToolBar();
					if(_base.get_mainBuilding().get_isUpgrading() == true){
						_toolbarUpgradingBuilding.setData(this._textures, _context, _base.get_mainBuilding());
						_toolbarUpgradingBuilding.show();
					}else{
						_toolbarBuilding.setData(this._textures, _context, _base.get_mainBuilding());
						_toolbarBuilding.show();
					}
				}
				found = true;
			}
						
			if(found == false){
				// The loop has no break, so when several buildings in one list report a hit, the
				// last one decides _lastSelectedBuilding and the toolbar shown.
				for(int i=0; i<_base.get_resourceBuildings().size(); i++){
					if(_base.get_resourceBuildings().get(i).isClicked(xEvent, yEvent, typeEvent) == true){
						
						_lastSelectedBuilding = _base.get_resourceBuildings().get(i);
						
						if(_purchaseEvent == null){
							hideCurrentToolBar();
							if(_base.get_resourceBuildings().get(i).get_isUpgrading() == true){
								// An upgrading building whose dbId is 0 gets the loading toolbar
								// instead of the upgrade toolbar.
								if(_base.get_resourceBuildings().get(i).get_dbId() != 0){
									_toolbarUpgradingBuilding.setData(this._textures, _context, _base.get_resourceBuildings().get(i));
									_toolbarUpgradingBuilding.show();
								}else{
									_toolbarLoading.setData(this._textures, _context);
									_toolbarLoading.show();
								}
							}else{
								_toolbarBuilding.setData(this._textures, _context, _base.get_resourceBuildings().get(i));
								_toolbarBuilding.show();
							}
						}
						found = true;
					}
				}
			}
			
			if(found == false){
				// Same selection logic as the resource loop, applied to storage buildings.
				for(int i=0; i<_base.get_storageBuildings().size(); i++){
					if(_base.get_storageBuildings().get(i).isClicked(xEvent, yEvent, typeEvent) == true){

						_lastSelectedBuilding = _base.get_storageBuildings().get(i);

						if(_purchaseEvent == null){
							hideCurrentToolBar();
							if(_base.get_storageBuildings().get(i).get_isUpgrading() == true){
								if(_base.get_storageBuildings().get(i).get_dbId() != 0){
									_toolbarUpgradingBuilding.setData(this._textures, _context, _base.get_storageBuildings().get(i));
									_toolbarUpgradingBuilding.show();
								}else{
									_toolbarLoading.setData(this._textures, _context);
									_toolbarLoading.show();
								}
							}else{
								_toolbarBuilding.setData(this._textures, _context, _base.get_storageBuildings().get(i));
								_toolbarBuilding.show();
							}
						}

						found = true;
					}
				}
			}
			
			if(found == false){
				// Same selection logic, for research buildings.
				for(int i=0; i<_base.get_researchBuildings().size(); i++){
					if(_base.get_researchBuildings().get(i).isClicked(xEvent, yEvent, typeEvent) == true){
						_lastSelectedBuilding = _base.get_researchBuildings().get(i);
						
						if(this._purchaseEvent == null){
							hideCurrentToolBar();
							if(_base.get_researchBuildings().get(i).get_isUpgrading() == true){
								if(_base.get_researchBuildings().get(i).get_dbId() != 0){
									_toolbarUpgradingBuilding.setData(this._textures, _context, _base.get_researchBuildings().get(i));
									_toolbarUpgradingBuilding.show();
								}else{
									_toolbarLoading.setData(this._textures, _context);
									_toolbarLoading.show();
								}
							}else{
								_toolbarBuilding.setData(this._textures, _context, _base.get_researchBuildings().get(i));
								_toolbarBuilding.show();
							}
						}
						
						found = true;
					}
				}
			}
			
			if(found == false){
				// Same selection logic, for misc buildings.
				for(int i=0; i<_base.get_miscBuildings().size(); i++){
					if(_base.get_miscBuildings().get(i).isClicked(xEvent, yEvent, typeEvent) == true){
						_lastSelectedBuilding = _base.get_miscBuildings().get(i);
						
						if(this._purchaseEvent == null){
							hideCurrentToolBar();
							if(_base.get_miscBuildings().get(i).get_isUpgrading() == true){
								if(_base.get_miscBuildings().get(i).get_dbId() != 0){
									_toolbarUpgradingBuilding.setData(this._textures, _context, _base.get_miscBuildings().get(i));
									_toolbarUpgradingBuilding.show();
								}else{
									_toolbarLoading.setData(this._textures, _context);
									_toolbarLoading.show();
								}
							}else{
								_toolbarBuilding.setData(this._textures, _context, _base.get_miscBuildings().get(i));
								_toolbarBuilding.show();
							}
						}
						
						found = true;
					}
				}
			}
			//no building was clicked: place the building being purchased on a free buildable tile
			if(found == false){
				// Returns null when the touch is on no tile, and then nothing happens.
				Tile tile = this._board.findTileByPosition(xEvent, yEvent);
				// Placement needs a touch of type 0 on a tile of type 3 or 4 that no building of
				// the base occupies.
				if(tile != null && typeEvent == 0 && (tile.get_type() == 4 || tile.get_type() == 3) && TownUtils.isTileOccupied(_base, tile.getId()) == false){
					
					//purchase new building event
					if(this._purchaseEvent != null){
						// Sets the tile number on the purchased building before the server call,
						// so the request carries it.
						BuildingBase newBuilding = this._purchaseEvent.get_building();
						newBuilding.set_tileNumber(tile.getId());
						// This is the only asynchronous server call here; the building is added to
						// the base at once, without waiting for the server.
						_thread.get_blewSession().asyncServerCall(11, _purchaseEvent);
						
						hideCurrentToolBar();
						
						this.updateHeroResourcesWithPurchase(newBuilding, this._purchaseEvent.get_isPayingWithBP());
						// The new building is marked upgrading, placed at the tile's location,
						// filled from XML for its kind and added to the matching list. A type
						// outside the four kinds is not added.
						if(newBuilding instanceof ResourceBuildingAll){
							ResourceBuildingAll building = (ResourceBuildingAll)newBuilding;
							building.set_isUpgrading(true);
							building.set_location(tile.getLocation());
        					XmlTransformer.toResourceBuilding(building, this._context);
        					_base.get_resourceBuildings().add(building);
						}else if(newBuilding instanceof StorageBuildingAll){
							StorageBuildingAll building = (StorageBuildingAll)newBuilding;
							building.set_isUpgrading(true);
							building.set_location(tile.getLocation());
        					XmlTransformer.toStorageBuilding(building, this._context);
        					_base.get_storageBuildings().add(building);
						}else if(newBuilding instanceof ResearchBuildingAll){
							ResearchBuildingAll building = (ResearchBuildingAll)newBuilding;
							building.set_isUpgrading(true);
							building.set_location(tile.getLocation());
        					XmlTransformer.toResearchBuilding(building, this._context);
        					_base.get_researchBuildings().add(building);							
						}else if(newBuilding instanceof MiscBuildingAll){
							MiscBuildingAll building = (MiscBuildingAll)newBuilding;
							building.set_isUpgrading(true);
							building.set_location(tile.getLocation());
        					XmlTransformer.toMiscBuilding(building, this._context);
        					_base.get_miscBuildings().add(building);							
						}
						
						// Clears the pending purchase, reloads town data and resets the main
						// toolbar's counters so the new building shows.
						_purchaseEvent = null;
						_thread.get_townDataProcessingThread().get_townDataHolder().loadData();

						_toolbarMain.setupCounters();
					}
				}
			}
		}else{
			if(this._toolbarBuilding.get_locationStatus() == 3){
				// Only the first toolbar with location status 3 gets the touch. If none has it,
				// the main toolbar does.
				ToolBarEvent event = this._toolbarBuilding.handleEvent(xEvent, yEvent, typeEvent);
				if(event != null){
					switch(event.get_type()){
						case 200: hideCurrentToolBar(); break;
						case 210: 
							
							// Event 210 opens an upgrade window for the base building found by the
							// event's id and type id.
							this._buildingUpgradeWindow = new BuildingUpgradeWindow(_context, TownUtils.getBuildingInBase(_base, event.get_id(), event.get_typeId()), _thread); 
							this._buildingUpgradeWindow.set_isVisible(true);

							break;
						case 220:
							switch(event.get_id()){
								// These ids match the research building types used in loadWindows. A
								// building built since then gets its window here.
								case 11: if(_armoryPurchaseWindow == null) _armoryPurchaseWindow = new ArmoryPurchaseWindow(_panel, _context, (Integer)event.get_element(), _thread); _armoryPurchaseWindow.display(_thread); break;
								case 12: if(_magicSchoolPurchaseWindow == null) _magicSchoolPurchaseWindow = new MagicSchoolPurchaseWindow(_panel, _context, (Integer)event.get_element(), _thread); _magicSchoolPurchaseWindow.display(_thread); break;
								case 13: if(_techCenterPurchaseWindow == null) _techCenterPurchaseWindow = new TechCenterPurchaseWindow(_panel, _context, (Integer)event.get_element(), _thread); _techCenterPurchaseWindow.display(_thread); break;
								default: new Exception("Unknown screen type").printStackTrace(); break;
							}
							break;
						case 221:
							// Event 221 offers a quick-finish for a research. Its Blew-point cost
							// comes from the remaining research days, hours and minutes.
							ResearchBuildingAll building = (ResearchBuildingAll)event.get_element();
							
							int requiredBP = TownUtils.getObjectBPTimeCost(building.get_remainingDaysToResearch(), building.get_remainingHoursToResearch(), building.get_remainingMinutesToResearch());
							if(this._hero.get_blewPoints() >= requiredBP){
								// Stores event 1031 as pending; the OK branch of the confirmation
								// dialog then sends it.
								this._purchaseEvent = new ItemEvent(1031, this._base.get_id(), building, false);
								this.displayConfirmationMessage("Finish this research for " + Integer.toString(requiredBP) + " Blew points?");	
							}else{
								this.displayErrorMessage("Not enough blew points");
							}
							break;
					}
				}
			}else if(this._toolbarPlaceBuilding.get_locationStatus() == 3){
				// Event 211 cancels placement: the toolbar hides and the pending purchase is
				// dropped.
				ToolBarEvent event = this._toolbarPlaceBuilding.handleEvent(xEvent, yEvent, typeEvent);
				if(event != null){
					switch(event.get_type()){
						case 211:
							this._toolbarPlaceBuilding.hide();
							this._purchaseEvent = null;
							break;
					}
				}
			}else if(this._toolbarUpgradingBuilding.get_locationStatus() == 3){
				ToolBarEvent event = this._toolbarUpgradingBuilding.handleEvent(xEvent, yEvent, typeEvent);
				if(event != null){
					switch(event.get_type()){
						case 211:
							BuildingBase building = (BuildingBase)event.get_element();
							// The cost comes from the remaining upgrade days, hours and minutes. A
							// result under 1 is raised to 1, so even a nearly finished build costs
							// 1 point.
							int requiredBP = TownUtils.getObjectBPTimeCost(building.get_remainingDaysToUpgrade(), building.get_remainingHoursToUpgrade(), building.get_remainingMinutesToUpgrade());
							
							if(requiredBP < 1) requiredBP = 1;
							if(this._hero.get_blewPoints() >= requiredBP){
								// Stores event 1021 for the confirmation dialog's OK branch.
								this._purchaseEvent = new ItemEvent(1021, this._base.get_id(), (BuildingBase)event.get_element(), false);
								this.displayConfirmationMessage("Finish this construction for " + Integer.toString(requiredBP) + " Blew points?");
							}else{
								this.displayErrorMessage("Not enough blew points");
							}
							break;
						case 212:
							this._toolbarUpgradingBuilding.hide();
							this._purchaseEvent = null;
							break;
					}
				}
			}else if(this._toolbarLoading.get_locationStatus() == 3){
				ToolBarEvent event = this._toolbarLoading.handleEvent(xEvent, yEvent, typeEvent);
				if(event != null){
					switch(event.get_type()){
						case 212:
							this._toolbarLoading.hide();
							this._purchaseEvent = null;
							break;
					}
				}
			}else{
				// Main-toolbar results: 201 and 205 are passed to the caller as 1000 and 140, and
				// the other ids open screens.
				ToolBarEvent event = this._toolbarMain.handleEvent(xEvent, yEvent, typeEvent);
				if(event != null){
					switch(event.get_type()){
						case 201: return 1000;
						case 202: 
							// Loads buildings data before showing the purchase window. This fails
							// if loadWindows has not run, because the window would be null.
							_thread.get_townDataProcessingThread().get_townDataHolder().loadBuildingsData();
							_buildingPurchaseWindow.display(_thread); 
							break;
						case 203:
							// A new notifications screen is built from the player's notifications
							// each time; unloadSubScreens frees it.
							_notificationsScreen = new NotificationsScreen(_context, _textures, _thread.get_blewSession().get_playerSettings().get_notifications());
							_notificationsScreen.set_isVisible(true);
							break;
						case 204: 
							// The pvp menu needs a pvp enabler of any level above 0;
							// getPvpBuildingLevel returns 0 when there is none.
							if(this.getPvpBuildingLevel() > 0){
								this._pvpModeSelect = new PvpModeSelect(_context);
								this._pvpModeSelect.load(_textures);
								this._pvpModeSelect.set_isVisible(true);
							}else{
								this.displayErrorMessage("Build a pvp radar to access the PvP mode");
							}
							break;
						case 205:
							return 140;
							
						case 230:
							// Needs the quest window from loadWindows.
							_questSelect.display(_thread);
							break;
					}
				}
			}
		}
		return 0;
	}
  
	/**
	 * Event 101 closes. Event 103 buys a research: server call 14, deduct the research cost, then
	 * start the research timer on the matching research building and close the windows.
	 */
	private void handleResearchPurchaseEvent(ItemEvent event){
		if(event != null){
			switch(event.get_eventId()){
				case 101: unloadSubScreens(); break;
				case 103:
					this._purchaseEvent = event;
					// Attaches the last tapped building before the server call, so the request and
					// the lookup below use it.
					this._purchaseEvent.set_building(this._lastSelectedBuilding);
					_thread.get_blewSession().syncServerCall(14, _purchaseEvent);
					
					updateHeroResourcesWithPurchase(_purchaseEvent.get_research(), _purchaseEvent.get_isPayingWithBP());
					if(_purchaseEvent.get_building() instanceof ResearchBuildingAll){
						ResearchBuildingAll building = null;
						// Matches by dbId. With no match, nothing on the base changes, though the
						// cost has already been deducted.
						for(ResearchBuildingAll curBuilding: _base.get_researchBuildings()){
							if(curBuilding.get_dbId() == _purchaseEvent.get_building().get_dbId()){
								building = curBuilding;
							}
						}
						
						if(building != null){
				    		// Remaining time and total time are both set from the research's
				    		// totals, so the countdown starts full.
				    		building.set_remainingDaysToResearch(_purchaseEvent.get_research().get_totalDaysToUpgrade());
							building.set_remainingHoursToResearch(_purchaseEvent.get_research().get_totalHoursToUpgrade());
							building.set_remainingMinutesToResearch(_purchaseEvent.get_research().get_totalMinutesToUpgrade());
							building.set_remainingSecondsToResearch(_purchaseEvent.get_research().get_totalSecondsToUpgrade());
				    		
							building.set_totalDaysToResearch(_purchaseEvent.get_research().get_totalDaysToUpgrade());
							building.set_totalHoursToResearch(_purchaseEvent.get_research().get_totalHoursToUpgrade());
							building.set_totalMinutesToResearch(_purchaseEvent.get_research().get_totalMinutesToUpgrade());
							building.set_totalSecondsToResearch(_purchaseEvent.get_research().get_totalSecondsToUpgrade());
							
							building.set_isResearching(true);
							// The research dbId and client id both take the research's
							// get_dbClientId value.
							building.set_researchDbId(_purchaseEvent.get_research().get_dbClientId());
							building.set_researchClientId(_purchaseEvent.get_research().get_dbClientId());
							// the research type is the building's, so the toolbar names the research
							building.set_researchTypeId(building.get_typeId());
						}
					}
					// Hides the windows and clears the pending event, so the next touch starts
					// with nothing pending.
					unloadSubScreens();
					this._purchaseEvent = null;
					
					break;
			}
		}
	}

	/**
	 * Frees the sub-screens, windows, board, toolbars, bars, messages and resource holder, and
	 * nulls each field. Windows are freed with the _textures field, the rest with the textures
	 * argument. update and handleEvent must not run afterwards.
	 */
	public void unload(Textures textures){
		unloadSubScreens();
		
		// unloadSubScreens only hid these windows, so they are unloaded here.
		if(_magicSchoolPurchaseWindow != null){ 
			_magicSchoolPurchaseWindow.set_isVisible(false);
			_magicSchoolPurchaseWindow.unload(_textures);
			_magicSchoolPurchaseWindow = null;	
		}
		if(_techCenterPurchaseWindow != null){ 
			_techCenterPurchaseWindow.set_isVisible(false);
			_techCenterPurchaseWindow.unload(_textures);
			_techCenterPurchaseWindow = null;	
		}
		if(_armoryPurchaseWindow != null){ 
			_armoryPurchaseWindow.set_isVisible(false);
			_armoryPurchaseWindow.unload(_textures);
			_armoryPurchaseWindow = null;	
		}
		if(_buildingPurchaseWindow != null){ 
			_buildingPurchaseWindow.set_isVisible(false);
			_buildingPurchaseWindow.unload(_textures);
			_buildingPurchaseWindow = null;	
		}
		if(_questSelect != null){ 
			_questSelect.set_isVisible(false);
			_questSelect.unload(this._textures);
			_questSelect = null;	
		}
		if(this._board != null){ 
			_board.unload(textures); 
			_board = null; 
		}		
		if(this._toolbarMain != null){ 
			_toolbarMain.unload(textures);
			_toolbarMain = null; 
		}			
		if(this._toolbarBuilding != null){ 
			_toolbarBuilding.unload(textures);
			_toolbarBuilding = null; 
		}			
		if(this._toolbarPlaceBuilding != null){ 
			_toolbarPlaceBuilding.unload(textures);
			_toolbarPlaceBuilding = null; 
		}
		if(this._toolbarUpgradingBuilding != null){ 
			_toolbarUpgradingBuilding.unload(textures);
			_toolbarUpgradingBuilding = null; 
		}

		if(this._toolbarLoading != null){ 
			_toolbarLoading.unload(textures);
			_toolbarLoading = null; 
		}
		if(_topBar != null){
			_topBar.unload(textures);
			_topBar = null;
		}
        if(_tutorialPage != null){
    		_tutorialPage.unload(textures);
    		_tutorialPage = null;
        }
		if(_message != null){ 
			_message.unload(textures);
			_message = null; 
		}
		if(this._confirmationMessage != null){ 
			_confirmationMessage.unload(this._textures);
			_confirmationMessage = null; 
		}
		// Only drops the reference; the building itself stays in the base.
		if(this._lastSelectedBuilding != null){
			_lastSelectedBuilding = null;
		}
		if(this._resourceHolder != null){
			this._resourceHolder.unload(textures);
			this._resourceHolder = null;
		}
		//wait one second before returning
		try {
			// Blocks the calling thread for one second before returning; an interrupt is printed
			// and the method returns early.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies each building's tile location from the board. A building whose tile number matches no
	 * tile keeps its current location.
	 */
	public void defineBuildingLocationValues(){
		Tile tile = this._board.findTileById(_base.get_mainBuilding().get_tileNumber());
		if(tile != null){
			_base.get_mainBuilding().set_location(tile.getLocation());
		}
		for(ResourceBuildingAll building: _base.get_resourceBuildings()){
			tile = this._board.findTileById(building.get_tileNumber());
			if(tile != null){
				building.set_location(tile.getLocation());
			}
		}
		for(StorageBuildingAll building: _base.get_storageBuildings()){
			tile = this._board.findTileById(building.get_tileNumber());
			if(tile != null){
				building.set_location(tile.getLocation());
			}
		}
		for(ResearchBuildingAll building: _base.get_researchBuildings()){
			tile = this._board.findTileById(building.get_tileNumber());
			if(tile != null){
				building.set_location(tile.getLocation());
			}
		}
		for(MiscBuildingAll building: _base.get_miscBuildings()){
			tile = this._board.findTileById(building.get_tileNumber());
			if(tile != null){
				building.set_location(tile.getLocation());
			}
		}
	}

	/**
	 * Returns the level of the first misc building of type 20, or 0 when the base has none.
	 * Callers need 0 or more to open the pvp menu and 2 or more for mode 145.
	 */
	private int getPvpBuildingLevel(){
		for(MiscBuildingAll building: _base.get_miscBuildings()){
			// type 20: pvp enabler
			if(building.get_typeId() == 20){
				return building.get_level();
			}
		}
		return 0;
	}
	
	/**
	 * Checks all four secondary toolbars, not only the open one, and hides each whose location
	 * status is anything other than 4.
	 */
	private void hideCurrentToolBar(){
		if(this._toolbarBuilding.get_locationStatus() != 4){
			this._toolbarBuilding.hide();
		}
		if(this._toolbarPlaceBuilding.get_locationStatus() != 4){
			this._toolbarPlaceBuilding.hide();
		}
		if(this._toolbarUpgradingBuilding.get_locationStatus() != 4){
			this._toolbarUpgradingBuilding.hide();
		}
		if(this._toolbarLoading.get_locationStatus() != 4){
			this._toolbarLoading.hide();
		}
	}
	
	/**
	 * Purchase and quest windows are only hidden, so they keep their state and are reused. The
	 * notifications, upgrade, pvp, duel and skills screens are unloaded and nulled, and are
	 * rebuilt next time they open.
	 */
	public void unloadSubScreens(){
		if(_buildingPurchaseWindow != null) this._buildingPurchaseWindow.set_isVisible(false);
        if(_notificationsScreen != null){
        	_notificationsScreen.set_isVisible(false);
        	_notificationsScreen.unload(this._textures);
        	_notificationsScreen = null;
        }
        if(_buildingUpgradeWindow != null){
        	_buildingUpgradeWindow.set_isVisible(false);
        	_buildingUpgradeWindow.unload(this._textures);
        	_buildingUpgradeWindow = null;
        }
        if(_magicSchoolPurchaseWindow != null) this._magicSchoolPurchaseWindow.set_isVisible(false);
        if(_techCenterPurchaseWindow != null) this._techCenterPurchaseWindow.set_isVisible(false);
        if(_armoryPurchaseWindow != null) this._armoryPurchaseWindow.set_isVisible(false);
        if(_questSelect != null) this._questSelect.set_isVisible(false);
        if(_pvpModeSelect != null){
        	_pvpModeSelect.set_isVisible(false);
        	_pvpModeSelect.unload(this._textures);
        	_pvpModeSelect = null;
        }

        if(_ctrlBoardOffensiveSkills != null){
        	_ctrlBoardOffensiveSkills.set_isVisible(false);
        	_ctrlBoardOffensiveSkills.unload(_textures);
        	_ctrlBoardOffensiveSkills = null;
        }
        if(_pvpDuelModeConfirm != null){
        	_pvpDuelModeConfirm.set_isVisible(false);
        	_pvpDuelModeConfirm.unload(_textures);
        	_pvpDuelModeConfirm = null;
        }
	}
	
	/**
	 * Charges the hero for a building or a research. With Blew points, the prices become one point
	 * total through TownUtils.getObjectBPCost. Otherwise each resource price is subtracted one by
	 * one. Any other item type changes nothing.
	 */
	private void updateHeroResourcesWithPurchase(Object item, boolean isPayingWithBP){
		if(item instanceof BuildingBase){
			BuildingBase building = (BuildingBase)item;
		
			if(isPayingWithBP == true){
				// For buildings the worker count is part of the Blew-point price, so workers are
				// not taken when paying with points.
				int requiredBP = TownUtils.getObjectBPCost(building.get_alphaPriceToUpgrade(), 
						building.get_bravoPriceToUpgrade(), 
						building.get_charlyPriceToUpgrade(), 
						building.get_deltaPriceToUpgrade(), 
						building.get_echoPriceToUpgrade(), 
						building.get_workersToUpgrade());
				_hero.set_blewPoints(_hero.get_blewPoints() - requiredBP);
			}else{
				// Paying with resources subtracts each price in full, with no check against the
				// current amounts.
				_hero.set_resourceAlpha(_hero.get_resourceAlpha() - building.get_alphaPriceToUpgrade());
				_hero.set_resourceBravo(_hero.get_resourceBravo() - building.get_bravoPriceToUpgrade());
				_hero.set_resourceCharly(_hero.get_resourceCharly() - building.get_charlyPriceToUpgrade());
				_hero.set_resourceDelta(_hero.get_resourceDelta() - building.get_deltaPriceToUpgrade());
				_hero.set_resourceEcho(_hero.get_resourceEcho() - building.get_echoPriceToUpgrade());
				// Workers for a building are taken from the main building's worker count.
				_base.get_mainBuilding().set_workers(_base.get_mainBuilding().get_workers() - building.get_workersToUpgrade());
			}
		}else if(item instanceof ResearchBase){
			ResearchBase research = (ResearchBase)item;
			
			if(isPayingWithBP == true){
				// A research has no worker price, so only the five resource prices feed the point
				// cost.
				int requiredBP = TownUtils.getObjectBPCost(research.get_alphaPriceToResearch(), 
						research.get_bravoPriceToResearch(), 
						research.get_charlyPriceToResearch(), 
						research.get_deltaPriceToResearch(), 
						research.get_echoPriceToResearch());
				_hero.set_blewPoints(_hero.get_blewPoints() - requiredBP);
			}else{
				_hero.set_resourceAlpha(_hero.get_resourceAlpha() - research.get_alphaPriceToResearch());
				_hero.set_resourceBravo(_hero.get_resourceBravo() - research.get_bravoPriceToResearch());
				_hero.set_resourceCharly(_hero.get_resourceCharly() - research.get_charlyPriceToResearch());
				_hero.set_resourceDelta(_hero.get_resourceDelta() - research.get_deltaPriceToResearch());
				_hero.set_resourceEcho(_hero.get_resourceEcho() - research.get_echoPriceToResearch());
			}
		}
	}
	
	/**
	 * Builds a new message each time, replacing the previous one. While it is visible, handleEvent
	 * sends every touch to it.
	 */
	private void displayErrorMessage(String message){
		_message = new MessageAnimatedTrigger(_textures, this._context.getResources(), 130, 1, "message_hometown", false, new Location(65, 430),new Location(130, 478));
		_message.display(message, this._context.getResources());
	}
	
	/**
	 * Replaces any earlier dialog. Callers set _purchaseEvent first, because the OK branch in
	 * handleEvent reads it.
	 */
	private void displayConfirmationMessage(String message){
		_confirmationMessage = new MessageTriggerOKCancel();
		_confirmationMessage.load(_textures, this._context.getResources(), new Location(65, 430));
		_confirmationMessage.display(message, this._context.getResources());
	}
	
	/**
	 * Releases the page's textures but keeps the field.
	 */
	public void unloadTutorialPage(){
		if(_tutorialPage != null) this._tutorialPage.unload(_textures);
	}
}
