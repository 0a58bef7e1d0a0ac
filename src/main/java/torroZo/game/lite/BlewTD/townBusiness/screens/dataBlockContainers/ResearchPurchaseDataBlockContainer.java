/*
 * Shows the researches the player can start as a scrollable column of data blocks, laid out and
 * scrolled in the same way as the quest container. handleEvent works as a small state machine over
 * two popups: an information message and a purchase confirmation whose code is 0 for paying with
 * resources or 1 for paying with Blew Points. A tap on a block finds the research by client id,
 * checks the level and max-level rules, and then asks for confirmation. Confirming either returns
 * item event 103 carrying the base id, the research and a payment flag, or offers to pay in points
 * instead. _selectedResearch carries the choice from the tap to the confirmation.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers;

import android.content.Context;
import android.widget.Scroller;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.researches.ResearchAll;
import torroZo.game.lite.BlewTD.townBusiness.screens.BaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.ResearchDataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

import java.util.ArrayList;

public class ResearchPurchaseDataBlockContainer extends DataBlockContainer<ResearchAll> {
    
    private ArrayList<ResearchAll> _displayedResearches = new ArrayList<ResearchAll>();
    /**
     * Set when a block is tapped and read when the confirmation is answered; cleared before each
     * lookup.
     */
    private ResearchAll _selectedResearch;
    
    public ResearchPurchaseDataBlockContainer(int containerX, int containerY, OpenGLSurface panel,
            Context context, BaseWindow parent) {
        super (parent);
        
        _containerXWithinParent = containerX;
        _containerYWithinParent = containerY;
        _panel = panel;
        _context = context;
        _parent = parent;
        
        _container = new Image(1,
                1114, 674,
                820, _parent.get_borderImage().get_x()+ 77,
                _parent.get_borderImage().get_y()+ 309);
        
        _fullWidth = _container.get_width();
        _fullHeight = _container.get_height();
        
        _messageTrigger = new MessageTrigger(_parent.get_thread().get_textures(), _context.getResources(), new Location(65, 430));
        // The inherited confirmation popup is loaded here, not created, at the same location as
        // the message trigger.
        _messageConfirmPurchase.load(_parent.get_thread().get_textures(), _context.getResources(), new Location(65, 430), true);
        
        _panel.set_scroller(new Scroller(context));
        _panel.set_scrollerMaxY(_fullHeight);
    }

    @Override
    public <T> void loadTab(ArrayList<T> researches) {
        _displayedResearches = (ArrayList<ResearchAll>)researches;
        
        prepareDataBlocks(_displayedResearches);
        
        // Rows that do not fit, floored at 0: a container 800 high with rows 200 high and 7
        // researches gives 3, so the extent is 600.
        int i = Math.max(0, _displayedResearches.size()- _container.get_height()/_dataBlocks.get(0).get_backgroundButton().get_height());
        _fullHeight = i *_dataBlocks.get(0).get_backgroundButton().get_height();
        // With one research, the computed value is overridden to half a row height.
        if (_displayedResearches.size() <= 1 ) {
            _fullHeight = _dataBlocks.get(0).get_backgroundButton().get_height() / 2;
        }
        _panel.resetScroller();
        _panel.set_scrollerMaxY(_fullHeight);
    }   
    
    @Override
    public ItemEvent handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
        ItemEvent itemEvent = null;
        
        // The information message takes priority over the confirmation popup.
        if (_messageTrigger.get_isVisible()) {
            _messageTrigger.handleEvent(x, y, event);
        } else if (_messageConfirmPurchase.get_isVisible()) {
            // A key of 1 confirms and 2 dismisses; any other value leaves the popup open.
            int keyPress = _messageConfirmPurchase.handleEvent(x, y, event);
            
            if (keyPress == 1) {
                // code 0: purchase with resources, code 1: purchase with Blew Points
                if (_messageConfirmPurchase.get_code() == 0) {
                    // All five resources must cover their matching prices; if any one falls short,
                    // the player is offered payment in points instead.
                    if
                    ( 
                        _parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceAlpha() >= _selectedResearch.get_alphaPriceToResearch() &&
                        _parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceBravo() >= _selectedResearch.get_bravoPriceToResearch() &&
                        _parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceCharly() >= _selectedResearch.get_charlyPriceToResearch() &&
                        _parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceDelta() >= _selectedResearch.get_deltaPriceToResearch() &&
                        _parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_resourceEcho() >= _selectedResearch.get_echoPriceToResearch()                       
                     ) {
                        _messageConfirmPurchase.set_isVisible(false);
                        // The flag false marks payment with resources; the id is the town base's.
                        itemEvent = new ItemEvent(103, _parent.get_thread().get_town().get_base().get_id(), _selectedResearch, false);
                    } else {
                        // The points cost is derived from the five resource prices by
                        // TownUtils.getObjectBPCost.
                        int bpRequired = TownUtils.getObjectBPCost(
                                _selectedResearch.get_alphaPriceToResearch(),
                                _selectedResearch.get_bravoPriceToResearch(),
                                _selectedResearch.get_charlyPriceToResearch(),
                                _selectedResearch.get_deltaPriceToResearch(), 
                                _selectedResearch.get_echoPriceToResearch()
                        );      
                        
                        // The popup is hidden and shown again with code 1, so the next
                        // confirmation takes the points branch below.
                        _messageConfirmPurchase.set_isVisible(false);
                        _messageConfirmPurchase.display("Not enough resources. Buy for " + bpRequired + " Blew Points ?", _context.getResources(), 1);
                    }
                    
                } else {
                    if (_selectedResearch != null) {
                        // The same points cost as above is compared with the hero's current Blew
                        // Points.
                        if (_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_blewPoints() >= TownUtils.getObjectBPCost(
                                _selectedResearch.get_alphaPriceToResearch(),
                                _selectedResearch.get_bravoPriceToResearch(),
                                _selectedResearch.get_charlyPriceToResearch(),
                                _selectedResearch.get_deltaPriceToResearch(), 
                                _selectedResearch.get_echoPriceToResearch())
                            ) {
                            _messageConfirmPurchase.set_isVisible(false);
                            // The flag true marks payment with Blew Points.
                            itemEvent = new ItemEvent(103, _parent.get_thread().get_town().get_base().get_id(), _selectedResearch, true);
                        } else {
                            _messageConfirmPurchase.set_isVisible(false);
                            _messageTrigger.display("Not enough Blew points", _context.getResources(), mediaHandler);
                        }
                    } else {
                        _messageConfirmPurchase.set_isVisible(false);                        
                        _messageTrigger.display("Error finding selected research", _context.getResources(), mediaHandler);
                    }
                }
            } else if (keyPress == 2) {
                // Dismissing leaves _selectedResearch set; the next block tap replaces it.
                _messageConfirmPurchase.set_isVisible(false);
            }
            
        } else {
            int clickedDbClientId = 0;
            
            if (isTapInsideContainer(x, y)) {
                
                for (int i=0 ; i< _dataBlocks.size() ; i++) {
                    
                    clickedDbClientId = _dataBlocks.get(i).handleEvent(x, y, event, mediaHandler);         
                    
                    if (clickedDbClientId != 0) {
                        break;
                    }
                }
            }
            
            if (clickedDbClientId != 0) {
                
                // Cleared so that a client id matching no displayed research leaves nothing
                // selected and shows no popup.
                _selectedResearch = null;
                for (int i=0 ; i< _displayedResearches.size() ; i++) {
                    if (_displayedResearches.get(i).get_dbClientId() == clickedDbClientId) {
                        _selectedResearch = _displayedResearches.get(i);
                        break;
                    }
                }
                
                if (_selectedResearch != null)  {
                    // A null result means the research may be started; otherwise the string
                    // explains why it cannot.
                    String checkPurchasingRules = checkPurchaseRules(_selectedResearch);
                    if (checkPurchasingRules != null) {
                        _messageTrigger.display(checkPurchasingRules, _context.getResources(), mediaHandler);
                    } else {
                        // Code 0 sends the coming confirmation down the resource-payment path.
                        _messageConfirmPurchase.display("Start the " +  _selectedResearch.get_name() +" research?", _context.getResources(), 0);
                    }
                } 
            }
        }
        
        return itemEvent;
    }
    
    private String checkPurchaseRules(ResearchAll research) {
        
        // The level is checked first, so a research that is both locked by level and maxed shows
        // the level message.
        if (_parent.get_thread().get_blewSession().get_playerSettings().get_hero().get_level() < research.get_requiredLevel()) {
            return "You need to be level " + research.get_requiredLevel();
        }

        if (research.get_isMaxLevelAcquired()) {
            return "Limit reached for this research";
        }
        
        return null;
    }

    @Override
    protected <T> void prepareDataBlocks(ArrayList<T> researches) {
        unloadDataBlocks(_parent.get_thread().get_textures());
        
        for (int i = 0; i < researches.size(); i++) {
            // The index passed starts at 1, and each block receives the parent's thread.
            ResearchDataBlock dataBlock = new ResearchDataBlock(this._container, i+1, (ResearchAll) researches.get(i), _context, _parent.get_thread());
            _dataBlocks.add(dataBlock);
        }
    }

}
