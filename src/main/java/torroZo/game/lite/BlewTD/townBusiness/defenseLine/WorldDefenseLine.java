/*
 * Runs the defense-line editing screen for one base. The constructor picks the base from the
 * player settings, builds the board, rebuilds Tower objects from the stored tower/tile pairs, and
 * creates the toolbars and top bar, plus a tutorial page when no towers are stored. update
 * advances the board, bars and message each frame once loading is over, while handleEvent turns
 * touches into selecting, placing, selling and upgrading towers. Two lists move together: _towers
 * holds the drawable towers and _towersToSave the id/tile pairs that a save sends to the server
 * and writes back to the base.
 */
package torroZo.game.lite.BlewTD.townBusiness.defenseLine;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Tile;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.Message;
import torroZo.game.lite.BlewTD.business.basicElements.TutorialPage;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.gameSettings.GameComponents;
import torroZo.game.lite.BlewTD.business.gameSettings.Hero;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.Tower;
import torroZo.game.lite.BlewTD.business.structures.TowerAll;
import torroZo.game.lite.BlewTD.business.toolbar.ToolBarEvent;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.bases.Base;
import torroZo.game.lite.BlewTD.townBusiness.bases.DefenseLine;
import torroZo.game.lite.BlewTD.townBusiness.bases.TowerIdAndTileNumber;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarDefenseLineMain;
import torroZo.game.lite.BlewTD.townBusiness.toolbar.ToolBarDefenseLineTower;
import torroZo.game.lite.BlewTD.townBusiness.topbar.TopBarDefenseLine;

import java.util.ArrayList;

public class WorldDefenseLine {
	private DefenseLine _defenseLine;
	private Base _base;
	private DefenseLineBoard _board;
	private Textures _textures;
	private DefenseLineResourceHolder _resourceHolder;

	/**
	 * most used elements!
	 */
	private MediaHandler _mediaHandler;
	private GameComponents _inventory;
	private Hero _hero;
	private BlewTDThread _thread;
	private Context _context;
	
	/**
	 * toolbar & topbar
	 */
	private ToolBarDefenseLineMain _toolbarMain;
	private ToolBarDefenseLineTower _toolbarTower;
	private TopBarDefenseLine _topBar;
	
	/**
	 * towers
	 */
	private ArrayList<TowerIdAndTileNumber> _towersToSave = new ArrayList<TowerIdAndTileNumber>();
	/**
	 * Kept beside _towersToSave: loading and placing add to both lists, and sell and upgrade find
	 * the matching pair by tile id rather than by assuming the same index.
	 */
	private ArrayList<Tower> _towers = new ArrayList<Tower>();
	/**
	 * Set when a tile holding a tower is tapped; the tower toolbar is filled from this tower's
	 * class.
	 */
	private Tower _selectedTower;
	/**
	 * Tower id chosen from the main toolbar (event 100); 0 means nothing is pending. It is reset
	 * after each placement attempt and whenever a tower gets selected.
	 */
	private int _towerToBuild;
	
	
	private TutorialPage _tutorialPage;
	/**
	 * True while the constructor runs; update does nothing while it is set.
	 */
	private boolean _isLoading;
	private Message _message = new Message();
	
	/**
	 * variables
	 */
	private int _curBaseId;
	
	
	/**
	 * baseId picks the base to edit; a value of 0 or less selects the home-town base instead.
	 */
	public WorldDefenseLine(Textures textures, Context context, BlewTDThread thread, int baseId) {
		_textures = textures;

		_isLoading = true;
		_context = context;
		_thread = thread;
		
		_hero = thread.get_blewSession().get_playerSettings().get_hero();
		_inventory = thread.get_blewSession().get_playerSettings().get_inventory();
		
		_curBaseId = baseId;
		
		_towerToBuild = 0;
		
		// The loop does not break, so if several bases match, the last one wins; for example,
		// baseId 0 with one home-town base edits that base.
		for (int i = 0; i < _thread.get_blewSession().get_playerSettings().get_bases().size(); i++)
			if ((_thread.get_blewSession().get_playerSettings().get_bases().get(i).get_id() == baseId)
					|| ((baseId <= 0) 
						&& (_thread.get_blewSession().get_playerSettings().get_bases().get(i).get_isHomeTown()))) {
				_base = _thread.get_blewSession().get_playerSettings().get_bases().get(i);
				_defenseLine = _thread.get_blewSession().get_playerSettings().get_bases().get(i).get_defenseLine();
			}
		
		// The board must exist before the towers are rebuilt below, because each stored pair is
		// placed by looking up its tile by number.
		_board = new DefenseLineBoard(_textures, context, _defenseLine.get_mapId());

		_message.load(_textures, context.getResources(), new Location(65,430));	
		
		// Created before the tower loop, which looks tower classes up in this holder by id.
		set_resourceHolder(new DefenseLineResourceHolder(textures, _context, _thread.get_mediaHandler(), _inventory));
		
		for (TowerIdAndTileNumber pair : _defenseLine.get_towers()) {
			Tile tile = _board.findTileById(pair.get_tileNumber());
			_towersToSave.add(pair);
			// The class is looked up by the stored id itself, the level argument is
			// Utils.getTowerLevel of that id minus one, and 0 fills the slot where an upgrade
			// passes the old tower's total price. The tower sits at its tile's left/top, which is
			// how taps find it later.
			_towers.add(new Tower(_resourceHolder.get_towers().get(pair.get_towerId()),
					tile.getLocation().getLeft(), tile.getLocation().getTop(),
					_hero.get_enhancementsHandler(), context.getResources(),
					Utils.getTowerLevel(pair.get_towerId()) - 1, 0, _textures, _context));
		}
		
		_toolbarMain = new ToolBarDefenseLineMain(textures,
				_thread.get_blewSession().get_playerSettings(),
				_resourceHolder, _context);
		_toolbarTower = new ToolBarDefenseLineTower(textures, _context);
		_topBar = new TopBarDefenseLine();
		_topBar.load(textures, _context, 
				_thread.get_blewSession().get_playerSettings().get_hero(),
				_base);
		
		// The tutorial appears only for an empty defense line; if create leaves it invisible, its
		// textures are released at once.
		if ((_defenseLine.get_towers() == null) || (_defenseLine.get_towers().size() == 0)) {
			_tutorialPage = new TutorialPage(_textures, _context.getResources(), 140);
			_tutorialPage.create(_context.getResources());
			if (!_tutorialPage.get_isVisible()) {
				this.unloadTutorialPage();
			}
		} else {
			_tutorialPage = null;
		}

		_isLoading = false;
	}
	
	public void set_context(Context _context) {
		this._context = _context;
	}

	public Context get_context() {
		return _context;
	}

	public void set_thread(BlewTDThread _thread) {
		this._thread = _thread;
	}

	public BlewTDThread get_thread() {
		return _thread;
	}

	public void set_hero(Hero _hero) {
		this._hero = _hero;
	}

	public Hero get_hero() {
		return _hero;
	}

	public void set_inventory(GameComponents _inventory) {
		this._inventory = _inventory;
	}

	public GameComponents get_inventory() {
		return _inventory;
	}

	public void set_mediaHandler(MediaHandler _mediaHandler) {
		this._mediaHandler = _mediaHandler;
	}

	public MediaHandler get_mediaHandler() {
		return _mediaHandler;
	}
	
	public void set_board(DefenseLineBoard _board) {
		this._board = _board;
	}

	public DefenseLineBoard get_board() {
		return _board;
	}
	
	public void set_defenseLine(DefenseLine _defenseLine) {
		this._defenseLine = _defenseLine;
	}

	public DefenseLine get_defenseLine() {
		return _defenseLine;
	}
	
	public ArrayList<Tower> get_towers() {
		return _towers;
	}

	public void set_towers(ArrayList<Tower> _towers) {
		this._towers = _towers;
	}
			
	public void set_toolbarMain(ToolBarDefenseLineMain _toolbarMain) {
		this._toolbarMain = _toolbarMain;
	}

	public ToolBarDefenseLineMain get_toolbarMain() {
		return _toolbarMain;
	}
	
	public void set_toolbarTower(ToolBarDefenseLineTower _toolbarTower) {
		this._toolbarTower = _toolbarTower;
	}

	public ToolBarDefenseLineTower get_toolbarTower() {
		return _toolbarTower;
	}
	
	public TopBarDefenseLine get_topBar() {
		return _topBar;
	}

	public void set_topBar(TopBarDefenseLine _topBar) {
		this._topBar = _topBar;
	}
	
	public void set_tutorialPage(TutorialPage _tutorialPage) {
		this._tutorialPage = _tutorialPage;
	}

	public TutorialPage get_tutorialPage() {
		return _tutorialPage;
	}
	
	public void set_resourceHolder(DefenseLineResourceHolder _resourceHolder) {
		this._resourceHolder = _resourceHolder;
	}

	public DefenseLineResourceHolder get_resourceHolder() {
		return _resourceHolder;
	}
	
	public void set_message(Message _message) {
		this._message = _message;
	}

	public Message get_message() {
		return _message;
	}
	
	public void set_curBaseId(int _curBaseId) {
		this._curBaseId = _curBaseId;
	}

	public int get_curBaseId() {
		return _curBaseId;
	}

	public void set_isLoading(boolean _isLoading) {
		this._isLoading = _isLoading;
	}

	public boolean get_isLoading() {
		return _isLoading;
	}

	
	
	public void load() {}
	
	
	/**
	 * Elapsed time is added to the message's wait interpolation only while the message is visible,
	 * so a hidden message accumulates nothing.
	 */
	public void update(long diffTime) {
		if (!_isLoading) {
			_board.update(diffTime);
			
			_toolbarMain.update(_thread.get_blewSession().get_playerSettings(), _context);
			_topBar.update(_context, _thread.get_blewSession().get_playerSettings().get_hero(), _base);

			if ((_message != null) && (_message.get_isVisible())) {
				_message.set_waitInterpolation(_message.get_waitInterpolation() + diffTime);
				_message.update();
			}			
		}
	}
	
	
	/**
	 * Returns 0 when the screen stays open and 130 after the back or save buttons. The vertical
	 * position routes the touch: y of 1421 or more is ignored, 340 up to 1421 is the board, and
	 * below 340 goes to a toolbar.
	 */
	public int handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
		// A visible tutorial page takes every touch, and its own return value is passed straight
		// back.
		if ((_tutorialPage != null) && (_tutorialPage.get_isVisible())) {
			return _tutorialPage.handleEvent(x, y, event, _mediaHandler);
		}	
		
		/**
		 * touches below the board are ignored
		 */
		if (y >= 1421) {

		} else {
			/**
			 * if the touch belongs to the board
			 */
			if (y >= 340) {
				Tile pressedTile = _board.findTileByPosition(x, y);
				// Only event 0 on tiles of type 3 or 4 acts here; any other board touch falls to
				// the else branch, which cancels a pending build.
				if (((pressedTile != null) && (event == 0)) && ((pressedTile.get_type() == 4) || (pressedTile.get_type() == 3))) {
					boolean isTowerFound = false;
					// Towers are matched to the tile by equal left and top coordinates, since each
					// tower is created at its tile's top-left corner.
					for (int i = 0; i < _towers.size(); i += 1) {
						Tower tower = _towers.get(i);
						if ((tower.getLocation().getLeft() == pressedTile.getLocation().getLeft()) 
								&& (tower.getLocation().getTop() == pressedTile.getLocation().getTop())) {
							isTowerFound = true;
							
							clearTowerSelection();
							
							try {
								_selectedTower = (Tower)tower;
								((Tower)tower).set_isSelected(true);
							} catch (ClassCastException e) {
								e.printStackTrace();
								return 0;
							}
						}
					}
					
					// Selecting a tower cancels any pending build. The toolbar is filled with the
					// tower, its class, and the class named by that class's idClassUpgrade. A
					// status of 4 means the toolbar is hidden, so it is shown; otherwise only its
					// data is refreshed.
					if (isTowerFound) {
						unselectTowerFromToolbar();
						
						_selectedTower.set_isSelected(true);
						/**
						 * If the tower toolbar is hidden
						 */
						if (_toolbarTower.get_locationStatus()==4) {							
							hideCurrentToolBar();
							_toolbarTower.setData(_textures, _context.getResources(),
									_selectedTower,
									_resourceHolder.get_towers().get(_selectedTower.get_classId()),
									_resourceHolder.get_towers().get(_resourceHolder.get_towers().get(_selectedTower.get_classId()).get_idClassUpgrade()));
							
							_toolbarTower.show();
						} else {
							_toolbarTower.setData(_textures, _context.getResources(),
									(Tower)_selectedTower,
									_resourceHolder.get_towers().get(_selectedTower.get_classId()),
									_resourceHolder.get_towers().get(_resourceHolder.get_towers().get(_selectedTower.get_classId()).get_idClassUpgrade()));
						}
					}
					
					// An empty buildable tile deselects everything and hides the tower toolbar,
					// then builds only if a tower id is pending.
					if (!isTowerFound) {
						clearTowerSelection();
						hideCurrentToolBar();

						if (((pressedTile != null) && (event == 0))
								&& ((pressedTile.get_type() == 4) || (pressedTile.get_type() == 3))
								&& (_towerToBuild != 0)){
							
							TowerIdAndTileNumber towerPair = new TowerIdAndTileNumber(pressedTile.getId(), _towerToBuild);
							
							// Unlike loading, the class here comes from Utils.getTowerBaseId of
							// the chosen id, while the level still comes from Utils.getTowerLevel
							// minus one.
							Tower tower = new Tower(
									_resourceHolder.get_towers().get(Utils.getTowerBaseId(towerPair.get_towerId())),
									pressedTile.getLocation().getLeft(), pressedTile.getLocation().getTop(),
									_hero.get_enhancementsHandler(), _context.getResources(),
									Utils.getTowerLevel(towerPair.get_towerId()) - 1, 0, _textures, _context);
							// With a price of 50, a resourceDelta of 80 buys the tower and leaves
							// 30. A resourceDelta of 40 shows the message, and neither list
							// changes.
							if (tower.get_defenseLinePrice() <= _hero.get_resourceDelta()) {
								_towersToSave.add(towerPair);
								_towers.add(tower);
								updateHeroResourcesWithPurchase(tower);
							} else {
								displayMsg("NOT ENOUGH RESOURCES!", Constants.GAME_INGAME_PAINT, 500, true);
							}
							// Cleared whether or not the purchase succeeded, so each tap builds at
							// most one tower.
							_towerToBuild = 0;
						}
					}					
				} else {
					unselectTowerFromToolbar();
				}
			} else {
				/**
				 * If the touch belongs to the tower_toolbar!
				 */
				if (_toolbarTower.get_locationStatus()==3) {
					ToolBarEvent toolBarEvent = _toolbarTower.handleEvent(x, y, event);
					// Both searches start at index 0 and walk forward. The tower is the one whose
					// hashCode equals the event id, and the pair is the one whose tile number
					// matches that tower's tile.
					int towerIndex = 0;
					int towerPairIndex = 0;
					Tower tower = _towers.get(towerIndex);
					TowerIdAndTileNumber towerPair = _towersToSave.get(towerPairIndex);
					if (toolBarEvent!=null) {
						switch (toolBarEvent.get_type()) {
							case 200: {//back
								clearTowerSelection();
								_toolbarTower.hide();
								break;
							}
							case 201: {//sell
								while(tower.hashCode() != toolBarEvent.get_id()) {
									towerIndex += 1;
									tower = _towers.get(towerIndex);
								}
								int tileNumber = _board.findTileByPosition(tower.getLocation().getLeft(), tower.getLocation().getTop()).getId();
								while (towerPair.get_tileNumber()!=tileNumber) {
									towerPairIndex += 1;
									towerPair = _towersToSave.get(towerPairIndex);
								}
								// Both indices are found before either removal, so removing from
								// one list does not shift the other search.
								_towers.remove(towerIndex);
								_towersToSave.remove(towerPairIndex);
								
								_toolbarTower.hide();
								break;
							}
							case 202: {//upgrade
								while(tower.hashCode() != toolBarEvent.get_id()) {
									towerIndex += 1;
									tower = _towers.get(towerIndex);
								}
								int tileNumber = _board.findTileByPosition(tower.getLocation().getLeft(), tower.getLocation().getTop()).getId();
								while (towerPair.get_tileNumber()!=tileNumber) {
									towerPairIndex += 1;
									towerPair = _towersToSave.get(towerPairIndex);
								}
								// The cost is the upgrade class's defense-line price. For example,
								// a resourceDelta of 100 and a price of 60 leaves 40, which is at
								// least 0, so the upgrade goes ahead.
								if ((_hero.get_resourceDelta() - _resourceHolder.get_towers().get(tower.get_idClassUpgrade()).get_defenseLinePrice()) >= 0.0) {
									// The replacement keeps the old tower's position, level and
									// total price but takes the upgrade class.
									Tower newTower = new Tower(_resourceHolder.get_towers().get(tower.get_idClassUpgrade()),
											tower.getLocation().getLeft(), tower.getLocation().getTop(),
											_hero.get_enhancementsHandler(), _context.getResources(),
											tower.get_level(),
											tower.get_totalPrice(), _textures, _context);
									
									// The pair at the same position is replaced with the new class
									// id on the same tile, so both lists stay in step.
									_towersToSave.set(towerPairIndex, 
											new TowerIdAndTileNumber(_board.findTileByPosition(newTower.getLocation().getLeft(),
															newTower.getLocation().getTop()).getId(), newTower.get_classId()));
									updateHeroResourcesWithPurchase(newTower);
										
									_towers.set(towerIndex, newTower);
									
									// The toolbar is refilled so that it now offers the next
									// upgrade after the new class.
									_toolbarTower.setData(_textures, _context.getResources(), newTower,
											_resourceHolder.get_towers().get(((Tower)newTower).get_classId()),
											_resourceHolder.get_towers().get(_resourceHolder.get_towers().get(((Tower)newTower).get_classId()).get_idClassUpgrade()));
									newTower.set_isSelected(true);

									_mediaHandler.playSound(2);
									
								} else {
									displayMsg("NOT ENOUGH RESOURCES!", Constants.GAME_INGAME_PAINT, 500, true);
								}
								break;
							}
						}
					}
				} else {
					/**
					 * If the touch belongs to the main_toolbar!
					 */
					ToolBarEvent toolBarEvent = _toolbarMain.handleEvent(x, y, event);
					if (toolBarEvent!=null) {
						switch (toolBarEvent.get_type()) {
							case 100: {//tower button click
								// The event id becomes the tower to place on the next tap on an
								// empty buildable tile.
								_towerToBuild = (int)toolBarEvent.get_id();
								break;
							}
							case 101: {//back button click
								// Leaves without saving; _towersToSave is not sent, and the base
								// keeps its previous towers.
								return 130;
							}
							case 102: {//save button click
								// The pair list is sent with call code 31, and the same list
								// object then becomes the base's defense-line towers before the
								// screen closes with 130.
								_thread.get_blewSession().asyncServerCall(
										31,
										_towersToSave);					
								_base.get_defenseLine().set_towers(_towersToSave);
								return 130;
							}
						}
					}
				}
			}
		}
		return 0;
	}
	
	
	/**
	 * Each component is released through its own unload and its field is set to null; the null
	 * checks skip anything already cleared.
	 */
	public void unload(Textures textures) {
		unloadTutorialPage();
		
		if (_board != null) {
			_board.unload(textures);
			_board = null;
		}
		if (_towers!=null) {
			for (int i = 0; i < _towers.size(); i += 1) {
				_towers.get(i).unload(textures);
				_towers.set(i, null);
			}
			_towers = null;
		}
		if (_selectedTower != null) {
			_selectedTower.unload(textures);
			_selectedTower = null;
		}
		if (_toolbarMain != null) {
			_toolbarMain.unload(textures);
			_toolbarMain = null;
		}
		if (_toolbarTower != null) {
			_toolbarTower.unload(textures);
			_toolbarTower = null;
		}
		if (_topBar != null) {
			_topBar.unload(textures);
			_topBar = null;
		}
		if (_message!=null) {
			_message.unload(textures);
			_message = null;
		}

		if (_resourceHolder != null) {
			_resourceHolder.unload(textures);
			_resourceHolder = null;
		}
	}
	
	
	/**
	 * Only a TowerAll instance lowers resourceDelta, by its defense-line price; any other object
	 * leaves the hero's resources unchanged.
	 */
	private void updateHeroResourcesWithPurchase(Object object) {
		if (object instanceof TowerAll) {
			_hero.set_resourceDelta(_hero.get_resourceDelta() - ((TowerAll)object).get_defenseLinePrice());
		}
	}
	
	/**
	 * Clears only the selected flag on each tower; the _selectedTower field keeps its value.
	 */
	private void clearTowerSelection () {
		for (Tower tower: _towers) {
			tower.set_isSelected(false);
		}
	}
	
	/**
	 * Displays the corresponding message through the permanent Message object, 
	 * setting it visible and setting its wait time.
	 * @param string - message to display
	 * @param paint - message paint style
	 * @param waitTime - time to close the message
	 * @param async - unused
	 */
	public void displayMsg(String string, BasePaint paint, long waitTime, boolean async) {
		_message.display(_textures, string, paint, _context.getResources());
		_message.set_isVisible(true);
		_message.set_waitTime(waitTime);
	}

	/**
	 * Hides the tower toolbar unless it is already hidden.
	 * */
	private void hideCurrentToolBar() {
		if (_toolbarTower.get_locationStatus()!=4)
			_toolbarTower.hide();
	}
	
	/**
	 * Releases the pressed tower button of the main toolbar and clears the tower to build.
	 * */
	private void unselectTowerFromToolbar(){
		// Called when a tower gets selected and on board touches outside the buildable-tile case,
		// so a half-chosen build is dropped and its button is released.
		if (_towerToBuild != 0) {
			BaseTriggerButton pressedButton = _toolbarMain.getTowerButtonByIdAndDesc(_towerToBuild);
			if (pressedButton != null) {
				pressedButton.triggerOff();
			}
			_towerToBuild = 0;
		}
	}
	
	/**
	 * Releases the page's textures but keeps the reference, so handleEvent still checks the page's
	 * visibility afterwards.
	 */
	public void unloadTutorialPage() {
		if (_tutorialPage != null)
			_tutorialPage.unload(_textures);
	}
}
