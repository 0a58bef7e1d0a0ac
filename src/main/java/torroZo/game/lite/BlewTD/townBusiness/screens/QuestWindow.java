/*
 * Shows the hero's quest list in a window that slides in from above, with three tab buttons, a
 * back button, a title and a completed-quest counter with an icon. The constructor builds these
 * elements and a QuestDataBlockContainer loaded with the hero's quests, then starts the slide-in.
 * update drives the slide in or out by moving the border image and repositioning everything from
 * it, and it forwards time to the container only when no slide is running. handleEvent checks the
 * window's buttons first and passes the touch to the container only when none was hit. When the
 * slide-out finishes, the town is asked to unload its sub-screens.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.button.BaseTriggerButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;
import torroZo.game.lite.BlewTD.townBusiness.screens.dataBlockContainers.QuestDataBlockContainer;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;

import java.util.ArrayList;

public class QuestWindow extends BaseWindow{
	private QuestDataBlockContainer _dataBlockContainer;
	/**
	 * Each list holds one entry, created in setupCompletedQuestsCounter;
	 * updateCompletedQuestsCounter reads index 0 of both lists.
	 */
	private ArrayList<BaseText> _completedQuestsCounters;
	private ArrayList<Image> _completedQuestsImages;

	public QuestWindow(OpenGLSurface panel, Context context, BlewTDThread thread)
	{
		super(thread);
		_completedQuestsCounters = new ArrayList<BaseText>();
		_completedQuestsImages= new ArrayList<Image>();
		
		// Keeps handleEvent from reacting while the window is being built; it is cleared at the
		// end of the constructor.
		_isLoading = true;
		
		_backgroundImage = new TexturedQuad(0, 0, 1000, 1420, null, 1, 10);
		// The border starts at y -1500, which matches the start value of the slide-in in update.
		_borderImage = new Image(1, 201, 45, -1500);
		
		//buttons
		BaseTriggerButton hometownQuests = new BaseTriggerButton(_thread.get_town().get_resourceHolder(), 1, 202, 203, BaseWindow.setObjectRelativeLeft(136), BaseWindow.setObjectRelativeTop(89), 41, 2);
		// Only the hometown tab is usable, and it starts pressed; the other two tabs are disabled.
		hometownQuests.set_isDown(true);
		BaseTriggerButton offensiveQuests = new BaseTriggerButton(_thread.get_town().get_resourceHolder(), 1, 204, 205, BaseWindow.setObjectRelativeLeft(545), BaseWindow.setObjectRelativeTop(89), 42, 2);
		offensiveQuests.set_isDisabled(true);
		BaseTriggerButton defensiveQuests = new BaseTriggerButton(_thread.get_town().get_resourceHolder(), 1, 206, 206, BaseWindow.setObjectRelativeLeft(342), BaseWindow.setObjectRelativeTop(545), 43, 2);
		defensiveQuests.set_isDisabled(true);
		_optionButtons.add(hometownQuests);
		_optionButtons.add(offensiveQuests);
		_optionButtons.add(defensiveQuests);
		
		// The back button has id 44, and the tabs have ids 41 to 43; handleEvent's switch matches
		// these ids.
		BaseSingleButton buttonBack = new BaseSingleButton(_thread.get_town().get_resourceHolder(), 1, 11, 12, BaseWindow.setObjectRelativeLeft(665), BaseWindow.setObjectRelativeTop(1133), 44, 3); 
		_buttons.add(buttonBack);
		
		//text
		_title = new BaseText(TownConstants.QUESTSCREEN_TITLE[0], BaseWindow.setObjectRelativeLeft(102), BaseWindow.setObjectRelativeTop(1153), TownConstants.QUESTSCREEN_TITLE_PAINT);
        
		//container
		
		_dataBlockContainer = new QuestDataBlockContainer(77, 309, panel, context, this);
		// The list starts on the hometown tab, filled with the hero's quests.
		_dataBlockContainer.loadTab(_thread.get_blewSession().get_playerSettings().get_hero().get_quests());
		
		// This needs both lists created above; it adds the single counter text and icon and fills
		// them.
		setupCompletedQuestsCounter();
		
		// update starts the slide-in on its next call.
		_isAnimatingIn = true;
		_isLoading = false;
	}
	
	public void set_dataBlockContainer(QuestDataBlockContainer container)
	{
		_dataBlockContainer = container;
	}
	
	public QuestDataBlockContainer get_dataBlockContainer()
	{
		return _dataBlockContainer;
	}
	
	public ArrayList<BaseText> get_completedQuestsCounters() {
		return _completedQuestsCounters;
	}

	public void set_completedQuestsCounters(
			ArrayList<BaseText> _completedQuestsCounters) {
		this._completedQuestsCounters = _completedQuestsCounters;
	}

	public ArrayList<Image> get_completedQuestsImages() {
		return _completedQuestsImages;
	}

	public void set_completedQuestsImages(ArrayList<Image> _completedQuestsImages) {
		this._completedQuestsImages = _completedQuestsImages;
	}

	@Override
	public void unload(Textures text) {
		// Releases each drawable and nulls its field, so a repeated call skips what is already
		// gone. Any exception is printed and swallowed, which leaves the items after the failing
		// one unreleased. After this the window must not be updated or touched, since the lists
		// and the container it uses are null.
		try
		{
			int i;
			
			if (_borderImage != null)
			{
				_borderImage.unload(text);
				_borderImage = null;
			}
			
			if (_backgroundImage != null)
			{
				_backgroundImage.unload(text);
				_backgroundImage = null;
			}
			
			if (_buttons != null)
			{
				for (i = 0; i < _buttons.size(); i++)
				{
					_buttons.get(i).unload(text);
					_buttons.set(i, null);
				}
				_buttons = null;
			}
			
			if (_optionButtons != null)
			{
				for (i = 0; i < _optionButtons.size(); i++)
				{
					_optionButtons.get(i).unload(text);
					_optionButtons.set(i, null);
				}
				_optionButtons = null;
			}
			//unload list of BaseTexts
			if (_completedQuestsCounters != null)
			{
				_completedQuestsCounters.clear();
				_completedQuestsCounters = null;
			}
			
			//unload list of Images
			if (_completedQuestsImages != null)
			{
				for (i = 0; i < _completedQuestsImages.size(); i++)
				{
					_completedQuestsImages.get(i).unload(text);
					_completedQuestsImages.set(i, null);
				}
				_completedQuestsImages = null;
			}
			
			if (_dataBlockContainer != null)
			{
				_dataBlockContainer.unload(text);
				_dataBlockContainer = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void update(long diffGameTime) {
		if (_isAnimatingIn)
		{
			// Slide time accumulates across frames and is reset to 0 when the slide ends, so the
			// next slide starts fresh.
			_stackedDeltaTimeMs += diffGameTime;
			
			// Eases the border from y -1500 toward 90 over 500 ms of accumulated time.
			_borderImage.set_y(processAnimationEaseOut(_stackedDeltaTimeMs, -1500.0F, 90.0F, 500.0F));
			if (_stackedDeltaTimeMs >= 500L)
			{
				// Snaps to the exact end value, because the last frame usually overshoots 500 ms;
				// for example, 480 + 40 gives 520 ms.
				_borderImage.set_y(90);
				updateObjectsPosition();
				_isAnimatingIn = false;
				_stackedDeltaTimeMs = 0;
			}
			else updateObjectsPosition();
		}
		else if (_isAnimatingOut)
		{
			_stackedDeltaTimeMs += diffGameTime;
			
			// This is the reverse of the slide-in: from y 90 back to -1500 over 500 ms.
			_borderImage.set_y(processAnimationEaseIn(_stackedDeltaTimeMs, 90.0F, -1500.0F, 500.0F));
			updateObjectsPosition();
			
			if (_stackedDeltaTimeMs >= 500L)
			{
				_borderImage.set_y(-1500);
				updateObjectsPosition();
				_isAnimatingOut = false;
				_stackedDeltaTimeMs = 0;
				// The town unloads its sub-screens only after the border is fully off screen, and
				// this ends the window.
				_thread.get_town().unloadSubScreens();
			}
			else updateObjectsPosition();
		}
		else
		{
			// The quest list updates only while the window is at rest.
			_dataBlockContainer.update(diffGameTime);
		}
	}
	
	/**
	 * Moves every element to its place from setObjectRelativeTop, so positions are refreshed while
	 * the border moves. It assumes at least one plain button and three option buttons, as the
	 * constructor adds; the container moves its own blocks.
	 */
	private void updateObjectsPosition()
	{
		_buttons.get(0).set_y(setObjectRelativeTop(1133));
		
		_optionButtons.get(0).set_y(setObjectRelativeTop(89));
		_optionButtons.get(1).set_y(setObjectRelativeTop(89));
		_optionButtons.get(2).set_y(setObjectRelativeTop(89));

		_title.set_y(setObjectRelativeTop(1153));
		
		for (int i = 0; i < _completedQuestsCounters.size(); i++)
			_completedQuestsCounters.get(i).set_y(setObjectRelativeTop(237));
		
		for (int i = 0; i < _completedQuestsImages.size(); i++)
			_completedQuestsImages.get(i).set_y(setObjectRelativeTop(210));
		
		_dataBlockContainer.updateLocationForAnimation();
	}

	@Override
	public ItemEvent handleEvent(float eventX, float eventY, int motionEventType,
			MediaHandler mp) {
		if (!_isLoading)
		{
			//check if player pressed any of the main buttons and sets the clicked button number in that case
			int clickedNumber = 0;
			for (BaseSingleButton btn : _buttons)
				if (btn.isClicked(eventX, eventY, motionEventType, mp))
					clickedNumber = btn.get_id();
			
			for (int i = 0; i < _optionButtons.size(); i++)
				if (_optionButtons.get(i).isClicked(eventX, eventY, motionEventType, mp))
					clickedNumber = _optionButtons.get(i).get_id();
			
			switch (clickedNumber)
			{
				// The hometown tab reloads the hero's quests and rebuilds the title.
				case 41:
					_dataBlockContainer.loadTab(_thread.get_blewSession().get_playerSettings().get_hero().get_quests());
					_title = new BaseText(TownConstants.QUESTSCREEN_TITLE[0], BaseWindow.setObjectRelativeLeft(102), BaseWindow.setObjectRelativeTop(1153), TownConstants.QUESTSCREEN_TITLE_PAINT);
					break;
				case 44:
					// update plays the slide-out and unloads the sub-screens when it ends.
					_isAnimatingOut = true;
					break;
			}
			
			//set selected tab button
			if (clickedNumber != 0)
			{
				for (BaseTriggerButton button : _optionButtons)
				{
					if (button.get_id() == clickedNumber)
					{
						// Pressing a tab releases the others first, so only one stays down.
						unselectButtons();
						button.set_isDown(true);
						break;
					}
				}			
			}

			//container scroller
			_dataBlockContainer.scroll(eventX, eventY, motionEventType);
			
			//update DataBlockContainer
			ItemEvent itemEvent = null;
			// A touch already taken by a window button is not passed to the list.
			if (clickedNumber == 0)
				itemEvent = _dataBlockContainer.handleEvent(eventX, eventY, motionEventType, mp);
			
			return itemEvent;
		}
		else return null;
	}

	@Override
	public void loadChanges(BlewTDThread thread) {
		// After the base refresh, the counter and the list are rebuilt from the hero's current
		// quests.
		super.loadChanges(thread);
		
		updateCompletedQuestsCounter();
		_dataBlockContainer.loadTab(_thread.get_blewSession().get_playerSettings().get_hero().get_quests());
	}
	
	private void setupCompletedQuestsCounter() //with image
	{
		// Adds one counter text and one icon; the text starts empty until
		// updateCompletedQuestsCounter fills it.
		_completedQuestsCounters.add(new BaseText("", 324, BaseWindow.setObjectRelativeTop(237), TownConstants.QUESTSCREEN_COMPLETEDQUESTS_PAINT));
		_completedQuestsImages.add(new Image(1, 19, 314, 210));
		updateCompletedQuestsCounter();
	}
	private void updateCompletedQuestsCounter()
	{
		int completedQuests = getCompletedQuestsAmount();
		// For example, 3 completed quests show "3" and the icon, while 0 shows an empty text and
		// hides the icon.
		_completedQuestsCounters.get(0).set_text(completedQuests > 0 ? Integer.toString(completedQuests) : "");
		_completedQuestsImages.get(0).set_isVisible(completedQuests > 0);
	}
	private int getCompletedQuestsAmount()
	{
		int completedQuests = 0;
		// Counts the quests whose result reports completed. The list is fetched again from the
		// session on each pass, and its elements are cast to Quest.
		for(int i = 0; i < _thread.get_blewSession().get_playerSettings().get_hero().get_quests().size(); i++)
    	{
    		if(((Quest) _thread.get_blewSession().get_playerSettings().get_hero().get_quests().get(i)).get_questResult().isCompleted())
    			completedQuests++;
    	}
		return completedQuests;
	}
	
	
}
