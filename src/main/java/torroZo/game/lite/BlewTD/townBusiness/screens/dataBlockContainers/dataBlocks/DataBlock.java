/*
 * Base class for one entry of a scrolling list whose content can flip to a second "more info"
 * face. The background button is the anchor: every image, button, text and progress bar stores its
 * position as an offset, and updateContentLocation adds the button's x and y after placement or
 * scrolling. applyVisibility flags whether the button overlaps the container vertically. update
 * runs each flip in two 100 ms halves sharing one time counter: rotate out, call the subclass's
 * showMoreInfo or hideMoreInfo, rotate back in, copying the rotation to every child. unload
 * releases textures and nulls the lists, so it must be the last call.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.dataBlocks;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageMoving;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.basicElements.ProgressBarMoving;
import torroZo.game.lite.BlewTD.business.button.BaseMovingButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

public abstract class DataBlock<T>
{
	//Resources
	protected BaseMovingButton									_backgroundButton		= null;
	/**
	 * Child elements; their initial x and y are offsets from the background button, not screen
	 * positions.
	 */
	protected ArrayList<ImageMoving> 							_dynamicImages			= new ArrayList<ImageMoving>();
	protected ArrayList<BaseMovingButton> 						_dynamicButtons		 	= new ArrayList<BaseMovingButton>();
	protected ArrayList<BaseTextMoving> 						_dynamicTexts			= new ArrayList<BaseTextMoving>();
	protected ProgressBarMoving									_progressBar			= null;
	/**
	 * Texts of the more-info face, moved and rotated together with the other children.
	 */
	protected ArrayList<BaseTextMoving>							_moreInfoTexts			= new ArrayList<BaseTextMoving>();
	
	protected Image												_container;
	
	//Location stuff
	protected int												_initialX, _initialY;
	/**
	 * _initialX and _initialY hold the unscrolled placement from updateLocationForAnimation; _x
	 * and _y start as copies of it.
	 */
	protected int												_x, _y;
	/**
	 * Counts blocks up from the container's bottom edge; see updateLocationForAnimation.
	 */
	protected int												_position;
	
	protected BlewTDThread										_thread					= null;
	
	//Action stuff
	protected boolean 											_isDisabled				= false;
	/**
	 * Recomputed by applyVisibility after every placement or scroll.
	 */
	protected boolean											_isVisible				= false;
	
	//Animated view stuff
	protected boolean											_showingMoreInfo		= false;
	/**
	 * Each flag stays set through both halves of its flip and is cleared by update when the second
	 * half ends.
	 */
	protected boolean											_isAnimatingToMoreInfo	= false;
	protected boolean											_isAnimatingToNormal	= false;
	/**
	 * Milliseconds into the current half of a flip; reset to 0 at the midpoint and at the end.
	 */
	protected long												_stackedDeltaTimeMs		= 0;
	
	public DataBlock(BlewTDThread pThread)
	{
		_thread = pThread;
	}

	//============================================================================
	//Get section
	//============================================================================
	public BaseMovingButton get_backgroundButton() {
		return _backgroundButton;
	}

	/**
	 * Getters return the live lists, so changes made by callers act on the block itself.
	 */
	public ArrayList<ImageMoving> get_dynamicImages() {
		return _dynamicImages;
	}

	public ArrayList<BaseTextMoving> get_moreInfoTexts() {
		return _moreInfoTexts;
	}

	public ArrayList<BaseTextMoving> get_dynamicTexts() {
		return _dynamicTexts;
	}

	public ProgressBarMoving get_progressBar() {
		return _progressBar;
	}

	public ArrayList<BaseMovingButton> get_dynamicButtons() {
		return _dynamicButtons;
	}

	public boolean get_isVisible() {
		return _isVisible;
	}

	public boolean get_showingMoreInfo() {
		return _showingMoreInfo;
	}
	
	//============================================================================
	//Action
	//============================================================================
	public abstract int handleEvent(float curX, float curY, int eventType, MediaHandler pMediaHandler);

	//============================================================================
	//Update
	//============================================================================
	public void applyVisibility()
	{
		// Visible when the button's vertical span overlaps the container's: with container y 100
		// and height 500, a button at y 580 with height 150 overlaps (580 < 600, 730 > 100) while
		// one at y 600 does not.
		if (_backgroundButton.get_y() < _container.get_y() + _container.get_height()
				&& _backgroundButton.get_y() + _backgroundButton.get_height() > _container.get_y())
			_isVisible = true;
		else
			_isVisible = false;
	}
	
	public void updateScrolling(int pScrollerY)
	{
		// Scrolling moves only y, from the stored base rather than the current value; children
		// follow through updateContentLocation.
		_backgroundButton.set_y(_backgroundButton.get_initialY() + pScrollerY);
		
		applyVisibility();
		updateContentLocation();
	}
	
	public void update(long pDeltaTimeMs)
	{
		if (_isAnimatingToMoreInfo)
		{
			// After 50 ms the first half gives rx 0.9*50 = 45; at 100 ms the content swaps and the
			// counter restarts, then the second half runs rx from -90 up to 0, e.g. -45 at 50 ms,
			// and pins it to 0 at the end. A last step that overshoots 100 ms yields a value past
			// the end for that one frame.
			_stackedDeltaTimeMs += pDeltaTimeMs;
			if (!_showingMoreInfo)
			{
				_backgroundButton.set_rx(processAnimationOut(_stackedDeltaTimeMs, 
						0, 90, 100));
				if (_stackedDeltaTimeMs >= 100)
				{
					showMoreInfo();
					_stackedDeltaTimeMs = 0;
				}
			}
			else
			{
				_backgroundButton.set_rx(processAnimationIn(_stackedDeltaTimeMs, 
						-90, 0, 100));
				if (_stackedDeltaTimeMs >= 100)
				{
					_isAnimatingToMoreInfo = false;
					_backgroundButton.set_rx(0);
					_stackedDeltaTimeMs = 0;
				}
			}
			
			// Children copy the background's rotation after every step.
			updateContentLocationForRxAnimation();
		}
		
		if (_isAnimatingToNormal)
		{
			// Same two halves as above, but the midpoint calls hideMoreInfo.
			_stackedDeltaTimeMs += pDeltaTimeMs;
			if (_showingMoreInfo)
			{
				_backgroundButton.set_rx(processAnimationOut(_stackedDeltaTimeMs, 
						0, 90, 100));
				if (_stackedDeltaTimeMs >= 100)
				{
					hideMoreInfo();
					_stackedDeltaTimeMs = 0;
				}
			}
			else
			{
				_backgroundButton.set_rx(processAnimationIn(_stackedDeltaTimeMs, 
						-90, 0, 100));
				if (_stackedDeltaTimeMs >= 100)
				{
					_isAnimatingToNormal = false;
					_backgroundButton.set_rx(0);
					_stackedDeltaTimeMs = 0;
				}
			}
			
			updateContentLocationForRxAnimation();
		}
	}

	public void updateLocationForAnimation(Image pContainerImage)
	{
		_initialX = pContainerImage.get_x() + 24;
		// Blocks stack upward from the container's bottom edge, each taking the button height plus
		// 8: container y 100, height 600, button height 150 and _position 2 give 700 - 158*2 =
		// 384; x sits 24 in from the container's left.
		_initialY = (pContainerImage.get_y() + pContainerImage.get_height())
						- ((_backgroundButton.get_height() + 8) * _position);
		
		_x = _initialX;
		_y = _initialY;
		
		_backgroundButton.set_x(_x);
		_backgroundButton.set_y(_y);
		// Storing the base lets updateScrolling add each scroll offset to it instead of
		// accumulating shifts.
		_backgroundButton.set_initialX(_initialX);
		_backgroundButton.set_initialY(_initialY);
		
		applyVisibility();
		updateContentLocation();
	}
	
	//============================================================================
	//Unload content
	//============================================================================
	public void unload(Textures pTextures)
	{
		// Each resource is released and nulled; texts are passed nothing here and are only
		// dropped. Afterwards the lists are null, so the update and placement methods cannot run
		// on this block.
		if (_backgroundButton != null)
		{
			_backgroundButton.unload(pTextures);
			_backgroundButton = null;
		}
		
		if (_dynamicImages != null)
		{
			for (int i = 0; i < _dynamicImages.size(); i++)
			{
				_dynamicImages.get(i).unload(pTextures);
				_dynamicImages.set(i, null);
			}
			_dynamicImages = null;
		}
		
		if (_dynamicButtons != null)
		{
			for (int i = 0; i < _dynamicButtons.size(); i++)
			{
				_dynamicButtons.get(i).unload(pTextures);
				_dynamicButtons.set(i, null);
			}
			_dynamicButtons = null;
		}
		
		if (_dynamicTexts != null)
		{
			for (int i = 0; i < _dynamicTexts.size(); i++)
			{
				_dynamicTexts.set(i, null);
			}
			_dynamicTexts = null;
		}
		
		if (_moreInfoTexts != null)
		{
			for (int i = 0; i < _moreInfoTexts.size(); i++)
			{
				_moreInfoTexts.set(i, null);
			}
			_moreInfoTexts = null;
		}
		
		if (_progressBar != null)
		{
			_progressBar.unload(pTextures);
			_progressBar = null;
		}
	}

	//============================================================================
	//Private helping section
	//============================================================================
	private void updateContentLocationForRxAnimation()
	{
		// Rotation is copied, not added, so every child shares the background's angle.
		for (int i = 0; i < _dynamicButtons.size(); i++)
		{
			_dynamicButtons.get(i).set_rx(_backgroundButton.get_rx());
		}
		
		for (int i = 0; i < _dynamicImages.size(); i++)
		{
			_dynamicImages.get(i).set_rx(_backgroundButton.get_rx());
		}
		
		for (int i = 0; i < _dynamicTexts.size(); i++)
		{
			_dynamicTexts.get(i).set_rx(_backgroundButton.get_rx());
		}
		
		for (int i = 0; i < _moreInfoTexts.size(); i++)
		{
			_moreInfoTexts.get(i).set_rx(_backgroundButton.get_rx());
		}
		
		if (_progressBar != null)
		{
			_progressBar.get_pbIn().set_rx(_backgroundButton.get_rx());
			_progressBar.get_pbOut().set_rx(_backgroundButton.get_rx());
		}
	}
	
	private void updateContentLocation()
	{
		for (int i = 0; i < _dynamicButtons.size(); i++)
		{
			// Each child's position is its stored offset plus the background's current position;
			// e.g. offset 31,67 on a button at 24,384 lands at 55,451.
			_dynamicButtons.get(i).set_x( _dynamicButtons.get(i).get_initialX() + _backgroundButton.get_x());
			_dynamicButtons.get(i).set_y( _dynamicButtons.get(i).get_initialY() + _backgroundButton.get_y());
		}
		
		for (int i = 0; i < _dynamicImages.size(); i++)
		{
			_dynamicImages.get(i).set_x((int)(_dynamicImages.get(i).get_initialX() + _backgroundButton.get_x()));
			_dynamicImages.get(i).set_y((int)(_dynamicImages.get(i).get_initialY() + _backgroundButton.get_y()));
		}
		
		for (int i = 0; i < _dynamicTexts.size(); i++)
		{
			_dynamicTexts.get(i).set_x((int)(_dynamicTexts.get(i).get_initialX() + _backgroundButton.get_x()));
			_dynamicTexts.get(i).set_y((int)(_dynamicTexts.get(i).get_initialY() + _backgroundButton.get_y()));
		}
		
		for (int i = 0; i < _moreInfoTexts.size(); i++)
		{
			_moreInfoTexts.get(i).set_x((int)(_moreInfoTexts.get(i).get_initialX() + _backgroundButton.get_x()));
			_moreInfoTexts.get(i).set_y((int)(_moreInfoTexts.get(i).get_initialY() + _backgroundButton.get_y()));
		}
		
		// The progress bar is optional and has inner and outer parts with their own offsets.
		if (_progressBar != null)
		{
			_progressBar.get_pbIn().set_x((int)(_progressBar.get_pbInInitialX() + _backgroundButton.get_x()));
			_progressBar.get_pbIn().set_y((int)(_progressBar.get_pbInInitialY() + _backgroundButton.get_y()));
			
			_progressBar.get_pbOut().set_x((int)(_progressBar.get_pbOutInitialX() + _backgroundButton.get_x()));
			_progressBar.get_pbOut().set_y((int)(_progressBar.get_pbOutInitialY() + _backgroundButton.get_y()));
		}
	}
	
	//Linear easing from b by c over duration d
	private float processAnimationOut(float t, float b, float c, float d)
	{
		// processAnimationOut(t, 0, 90, 100) gives 0.9t, running 0 to 90 over 100 ms.
		return c*t/d+b;
	}
	
	private float processAnimationIn(float t, float b, float c, float d)
	{
		// With b = -90, c = 0, d = 100 this gives -90 + 0.9t, running from -90 at t = 0 to 0 at t
		// = 100.
		return b-(b*t/d+c);
	}
	
	//============================================================================
	//Abstract moreInfo section
	//============================================================================
	protected abstract void showMoreInfo();
	/**
	 * Both hooks run at the midpoint of a flip; each must update _showingMoreInfo, since update
	 * reads it to choose the next half.
	 */
	protected abstract void hideMoreInfo();
}
