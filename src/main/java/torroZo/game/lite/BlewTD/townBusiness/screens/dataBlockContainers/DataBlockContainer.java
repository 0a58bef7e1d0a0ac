/*
 * Shared base for scrolling lists of data blocks inside a window. It keeps the container image,
 * the blocks, the scroll extents and two message dialogs, and leaves filling the list and handling
 * touches to subclasses. Each update passes the scroller's current offset to every block while a
 * scroll is running, then updates all blocks. During the parent's slide animations,
 * updateLocationForAnimation re-anchors the container and its blocks to the parent's border.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers;

import android.content.Context;

import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.townBusiness.screens.BaseWindow;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks.DataBlock;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;

public abstract class DataBlockContainer<T> {
	protected int _containerXWithinParent;
	protected int _containerYWithinParent;
	protected BaseWindow _parent;
	protected ArrayList<DataBlock<?>> _dataBlocks;
	protected Image _container;
    protected OpenGLSurface _panel;
    protected Context _context;
    /**
     * Scroll extents; subclasses set _fullHeight to the scroll range they give to the panel.
     */
    protected int _fullWidth;
    protected int _fullHeight;
    
    protected MessageTrigger _messageTrigger; 
    protected MessageTriggerOKCancel _messageConfirmPurchase;
	
	public DataBlockContainer(BaseWindow _parent)
	{
		_dataBlocks = new ArrayList<DataBlock<?>>();
		// The OK/Cancel dialog is created here, so subclasses only load it; _messageTrigger is
		// left for subclasses to create.
		_messageConfirmPurchase = new MessageTriggerOKCancel();
		
		this._parent = _parent;
	}
	
	public Image get_container()
	{
		return _container;
	}
	
	public int get_fullWidth()
	{
		return _fullWidth;
	}

	public int get_fullHeight() {
		return _fullHeight;
	}
	
	public ArrayList<DataBlock<?>> get_dataBlocks() {
		return _dataBlocks;
	}

	public MessageTrigger get_messageTrigger() {
		return _messageTrigger;
	}

	public MessageTriggerOKCancel get_messageConfirmPurchase() {
		return _messageConfirmPurchase;
	}
 
	public void scroll(float eventX, float eventY, int motionEventType)
    {
    	//action down
    	if (motionEventType == 0)
    	{
    		// Only a touch-down decides whether the panel's scroller handles the gesture: it does
    		// when the touch starts inside the container and does not when it starts outside.
    		if (isTapInsideContainer(eventX, eventY))
    			_panel.set_isScrollerRequired(true);
    		else
    			_panel.set_isScrollerRequired(false);
    	}
    }
	
	public void unload(Textures text)
	{
		unloadDataBlocks(text);
	}
	
	public void updateLocationForAnimation()
	{
		// Does nothing while the parent is at rest; blocks follow the container only during its
		// slides.
		if (_parent.get_isAnimatingIn() || _parent.get_isAnimatingOut())
		{
			_container.set_x(_parent.get_borderImage().get_x() + _containerXWithinParent);
			_container.set_y(_parent.get_borderImage().get_y() + _containerYWithinParent);
			for (int i = 0; i < _dataBlocks.size(); i++)
				_dataBlocks.get(i).updateLocationForAnimation(_container);
			return;
		}
	}
	public void update(long diffGameTime)
    {
		//update DataBlocks
		if (_panel.get_scroller().computeScrollOffset()) 
    	{
    		// Android's Scroller returns true from computeScrollOffset while a scroll is still
    		// running, so blocks get new offsets only then.
    		for (int i = 0; i < _dataBlocks.size(); i++)
        		_dataBlocks.get(i).updateScrolling(_panel.get_scroller().getCurrY());
    	}
		
		// Blocks update every frame, whether or not the list is scrolling.
		for (int i = 0; i < _dataBlocks.size(); i++)
			_dataBlocks.get(i).update(diffGameTime);
    }
 
    public abstract <T> void loadTab(ArrayList<T> list);
    public abstract ItemEvent handleEvent(float eventX, float eventY, int motionEventType, MediaHandler mp);
    protected abstract <T> void prepareDataBlocks(ArrayList<T> list);
    
    protected boolean isTapInsideContainer(float eventX, float eventY)
    {
    	// Points on the edges count as inside.
    	return (eventX >= _container.get_x() && eventX <= _container.get_x() + _container.get_width() && eventY >= _container.get_y() &&
    			eventY <= _container.get_y() + _container.get_height());
    }
	protected void unloadDataBlocks(Textures text)
	{
		for (int i = 0; i < _dataBlocks.size(); i++)
			_dataBlocks.get(i).unload(text);
		// Clearing after unloading lets a list be rebuilt from empty.
		_dataBlocks.clear();
	}
}
