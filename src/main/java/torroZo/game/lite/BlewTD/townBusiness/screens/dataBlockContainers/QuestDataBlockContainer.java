/*
 * Shows the quest list inside the parent quest window as a scrollable column of data blocks, one
 * per quest. loadTab rebuilds the blocks and sets how far the panel's scroller may travel. update
 * passes the scroller position and elapsed time to every block. handleEvent sends taps either to
 * the message popup or to the blocks, and turns the first block that reports a nonzero client id
 * into item event 104. The container image and text sit at fixed offsets from the parent's border
 * image, and updateLocationForAnimation reapplies those offsets while the window animates.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers;

import android.content.Context;
import android.widget.Scroller;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;
import torroZo.game.lite.BlewTD.townBusiness.screens.QuestWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.QuestDataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;

public class QuestDataBlockContainer extends DataBlockContainer<Quest> {
    
    /**
     * Holds the list last passed to loadTab by reference, so later changes the caller makes to
     * that list show up here.
     */
    private ArrayList<Quest> _displayedQuests = new ArrayList<Quest>();
    
    private OpenGLSurface _panel;
    private Context _context;
    private BaseTextMoving _containerText;
    
    public QuestDataBlockContainer(int containerX, int containerY, OpenGLSurface panel, Context context, QuestWindow parent) {
        super(parent);
        
        _panel = panel;
        _context = context;
        
        _containerXWithinParent = containerX;
        _containerYWithinParent = containerY;
        
        // The position is the border image offset by 77 and 309; updateLocationForAnimation
        // reapplies the same offsets, so a change here needs the same change there.
        _container = new Image(1,
                1114, 674,
                820, _parent.get_borderImage().get_x()+ 77,
                _parent.get_borderImage().get_y()+ 309);
        
        // Until loadTab runs, the scroll extent equals the container's own height.
        _fullWidth = _container.get_width();
        _fullHeight = _container.get_height();
        
        // Starts at absolute 215, 950; updateLocationForAnimation later places it at those offsets
        // from the border image instead.
        _containerText = new BaseTextMoving("No quests available", 215,
                950, TownConstants.QUESTSCREEN_CONTAINER_TEXT_NOMOREQUESTS_PAINT);

        _messageTrigger = new MessageTrigger(_parent.get_thread().get_textures(), _context.getResources(), new Location(65, 430));
        
        // Each construction installs a fresh scroller on the shared panel, so whichever container
        // was built last drives scrolling.
        _panel.set_scroller(new Scroller(context));
        _panel.set_scrollerMaxY(_fullHeight);
    }
    
    public BaseTextMoving get_containerText() {
        return _containerText;
    }

    public void set_containerText(BaseTextMoving _containerText) {
        this._containerText = _containerText;
    }

    @Override
    public <T> void loadTab(ArrayList<T> quests) {
        // Unchecked cast; each element is cast to Quest one at a time in prepareDataBlocks.
        _displayedQuests = (ArrayList<Quest>)quests;
        prepareDataBlocks(_displayedQuests);
        
        // With zero or one quest there is nothing to scroll, and this branch also keeps the empty
        // case away from the get(0) calls below.
        if (_displayedQuests.size() <= 1) {
            _fullHeight = 0;
        } else if (_displayedQuests.size() <= 1 ) {
            _fullHeight = _dataBlocks.get(0).get_backgroundButton().get_height() / 2;
        } else {
            // Counts the rows that do not fit, using integer division: a container 800 high with
            // rows 200 high fits 4, so 10 quests give 6 and an extent of 1200, while 3 quests give
            // a negative count that Math.max raises to 0.
            int i = _displayedQuests.size()- _container.get_height()/_dataBlocks.get(0).get_backgroundButton().get_height();
            _fullHeight = Math.max(0, i) *_dataBlocks.get(0).get_backgroundButton().get_height();
        }
        // Resetting before setting the new maximum keeps an offset from the previous tab from
        // carrying over.
        _panel.resetScroller();
        _panel.set_scrollerMaxY(_fullHeight);
    }
    
    @Override
    public void scroll(float x, float y, int event) { 
        // Only event code 0 updates the flag, so other codes keep the previous decision; the
        // bounds test includes the edges.
        if (event == 0) {
            if (x >= this._container.get_x() && x <= this._container.get_x() + this._container.get_width() &&
                    y >= this._container.get_y() && y <= this._container.get_y() + this._container.get_height()) {    
                _panel.set_isScrollerRequired(true);
            } else {
                _panel.set_isScrollerRequired(false);
            }
        }
    }
    
    @Override
    public void unload(Textures textures) {
        // The container image is unloaded but kept, while the message trigger is also set to null,
        // so a repeated unload skips it.
        if (_container != null) {
            _container.unload(textures);
        }
        
        if (_messageTrigger != null) {
            _messageTrigger.unload(textures);
            _messageTrigger = null;
        }
        
        unloadDataBlocks(textures);
    }

    @Override
    public void updateLocationForAnimation() {

        // Positions change only while the parent animates in or out; otherwise they stay where the
        // last animation frame left them.
        if (_parent.get_isAnimatingIn() || _parent.get_isAnimatingOut()) {
            _container.set_x(_parent.get_borderImage().get_x()+ 77);
            _container.set_y(_parent.get_borderImage().get_y()+ 309);
            
            _containerText.set_x(_parent.get_borderImage().get_x()+ 215);
            _containerText.set_y(_parent.get_borderImage().get_y()+ 950);
            
            for (int i=0 ; i<_dataBlocks.size() ; i++) {
                _dataBlocks.get(i).updateLocationForAnimation(_container);
            }
        } 
    }
    
    @Override
    public void update(long deltaTimeMs) {
        int i;
        
        // computeScrollOffset advances the Android scroller and returns true only while a scroll
        // or fling is running, so blocks get a new Y only then.
        if (_panel.get_scroller().computeScrollOffset()) {
            for (i=0 ; i<_dataBlocks.size() ; i++) {
                _dataBlocks.get(i).updateScrolling(_panel.get_scroller().getCurrY());
            }
        }
        
        for (i=0 ; i<_dataBlocks.size() ; i++) {
            _dataBlocks.get(i).update(deltaTimeMs);
        }
    }
    
    @Override
    public ItemEvent handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
        ItemEvent itemEvent = null;
        
        // While the popup is visible it takes all input and no item event is returned.
        if (_messageTrigger.get_isVisible()) {
            _messageTrigger.handleEvent(x, y, event);
        } else {
            int clickedDbClientId = 0;
            
            if (isTapInsideContainer(x, y)) {
                
                // Blocks are asked in order and the first nonzero client id wins; 0 means the
                // block was not hit.
                for (int i=0 ; i< _dataBlocks.size() ; i++) {
                    
                    clickedDbClientId = _dataBlocks.get(i).handleEvent(x, y, event, mediaHandler);         
                    
                    if (clickedDbClientId != 0) {
                        break;
                    }
                }
            }
            
            if (clickedDbClientId != 0) {
                itemEvent = new ItemEvent(104, clickedDbClientId);
            } 
        }
        
        return itemEvent;
    }
    
    @Override
    protected <T> void prepareDataBlocks(ArrayList<T> quests) {
        
        // Releases the previous blocks' textures before new blocks are built for the new list.
        unloadDataBlocks(_parent.get_thread().get_textures());
        
        for (int i = 0; i < quests.size(); i++) {
            // The index passed starts at 1, not 0.
            QuestDataBlock dataBlock = new QuestDataBlock(_parent.get_thread(), this._container, i+1, (Quest) quests.get(i), _context, _parent.get_thread().get_textures());
            _dataBlocks.add(dataBlock);
        }
    }

}
