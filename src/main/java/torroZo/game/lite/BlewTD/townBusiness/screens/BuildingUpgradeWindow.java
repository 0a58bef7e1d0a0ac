/*
 * Builds and runs a sliding window that offers the next level of one town building for purchase.
 * The constructor and loadChanges both run setupWindow, which creates the background, buttons,
 * image, name, error text, description, price row and type-specific stat rows, appending each into
 * the lists below. While _isAnimatingIn or _isAnimatingOut is set, update moves the border image
 * between y -1500 and 450 over 500 ms and then re-places every control. handleEvent sends touches
 * to the info message, the confirmation dialog or the buttons in that priority. A purchase returns
 * ItemEvent 102, whose last flag is true when paid in Blew Points.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.TownConstants;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageMoving;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMoving;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTrigger;
import torroZo.game.lite.BlewTD.business.basicElements.MessageTriggerOKCancel;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;
import torroZo.game.lite.BlewTD.graphics.shapes.TexturedQuad;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.BuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MainBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.MiscBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResearchBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.ResourceBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.baseStructures.StorageBuildingAll;
import torroZo.game.lite.BlewTD.townBusiness.town.ItemEvent;
import torroZo.game.lite.BlewTD.townBusiness.town.TownUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BuildingUpgradeWindow extends BaseWindow
{
	/**
	 * Used for string lookups and resources when building texts and showing dialogs.
	 */
	private Context _context;	
	
	/**
	 * The building whose upgrade is shown; its class chooses the stat rows and image lookup,
	 * loadChanges replaces it and unload sets it to null.
	 */
	private BuildingAll _selectedBuilding;
	/**
	 * Filled by getBuildingInfo and read by prepareBuildingImage; if no catalog type matches, it
	 * keeps its earlier value, which is 0 at first.
	 */
	private int _buildingCachedImageId;
	private BaseText _buildingName;	
	/**
	 * Never null after setup: holds the hero-level message or an empty string, so
	 * updateObjectsPosition can always move it.
	 */
	private BaseText _buildingErrorText;
	private Image _buildingImage;
	/**
	 * The four stat lists are parallel: prepareStatLine appends one image, label, value and
	 * modifier per row in the same call, so index i in each refers to the same row.
	 */
	private ArrayList<BaseTextMoving> _buildingStatLabels = new ArrayList<BaseTextMoving>();
	private ArrayList<BaseTextMoving> _buildingStatValues = new ArrayList<BaseTextMoving>();
	private ArrayList<BaseTextMoving> _buildingStatModifiers = new ArrayList<BaseTextMoving>();
	private ArrayList<ImageMoving> _buildingStatImages = new ArrayList<ImageMoving>();
	/**
	 * One entry per wrapped line of the description text.
	 */
	private ArrayList<BaseTextMoving> _buildingDescription = new ArrayList<BaseTextMoving>();	
	/**
	 * Exactly three entries after setup, in alpha, bravo, workers order; updateObjectsPosition
	 * addresses them by index 0 to 2.
	 */
	private ArrayList<BaseText> _buildingPriceTexts = new ArrayList<BaseText>();
	/**
	 * Three icons paired by index with _buildingPriceTexts.
	 */
	private ArrayList<Image> _buildingPriceImages = new ArrayList<Image>();
	/**
	 * One-button info message; while visible it takes every touch before the dialog or buttons.
	 */
	private MessageTrigger _messageTrigger;
	/**
	 * OK/Cancel dialog offering to pay in Blew Points when resources are short; while visible,
	 * buttons get no touches.
	 */
	private MessageTriggerOKCancel _messageConfirmPurchase = new MessageTriggerOKCancel();
	
	public BuildingUpgradeWindow(Context c, BuildingAll selectedBuilding, BlewTDThread t)
	{
		//Initiate usual properties
		super(t);
		// handleEvent answers ItemEvent(0) while this flag is set.
		_isLoading = true;
		
		//Save references
		_context = c;
		// Must be stored before setupWindow, which reads the building in almost every step.
		_selectedBuilding = selectedBuilding;
		
		//Prepare the screen and controls
		setupWindow();
		
		//Instantiate message trigger
		_messageTrigger = new MessageTrigger(_thread.get_textures(), _context.getResources(), new Location(65, 430));		
		// Both dialogs share the same anchor at (65, 430); the OK/Cancel one already exists from
		// its field initializer and only needs loading here.
		_messageConfirmPurchase.load(_thread.get_textures(), c.getResources(), new Location(65, 430), true);
		
		//Let the system know we are animating in!
		_isAnimatingIn = true;					
		
		//Finish building, resume the game update now
		_isLoading = false;
	}
	
	
	//Accessors
	public BaseText get_buildingName()
	{
		// These accessors return the live fields, not copies, so callers see later clears from
		// loadChanges and the nulls set by unload.
		return _buildingName;
	}	
	public Image get_buildingImage()
	{
		return _buildingImage;
	}
	public ArrayList<BaseTextMoving> get_buildingStatLabels()
	{
		return _buildingStatLabels;
	}
	public ArrayList<BaseTextMoving> get_buildingStatValues()
	{
		return _buildingStatValues;
	}
	public ArrayList<BaseTextMoving> get_buildingStatModifiers()
	{
		return _buildingStatModifiers;
	}	
	public ArrayList<ImageMoving> get_buildingStatImages()
	{
		return _buildingStatImages;
	}
	public ArrayList<BaseTextMoving> get_buildingDescription()
	{
		return _buildingDescription;
	}	
	public ArrayList<BaseText> get_buildingPriceTexts()
	{
		return _buildingPriceTexts;
	}	
	public ArrayList<Image> get_buildingPriceImages()
	{
		return _buildingPriceImages;
	}
	public BaseText get_buildingErrorText()
	{
		return _buildingErrorText;
	}
	public MessageTrigger get_messageTrigger()
	{
		return _messageTrigger;
	}
	public MessageTriggerOKCancel get_messageConfirmPurchase()
	{
		return _messageConfirmPurchase;
	}


	//Main setup method
	private void setupWindow()
	{		
		//Setup the background and the border
		prepareBackground();
		
		//Populate image and other information vars
		getBuildingInfo();
		
		//Prepare the buttons
		prepareButtons();		
				
		//Prepare info about the building
		prepareBuildingImage();		
		// Name shows level + 1, the level being bought; getBuildingInfo ran earlier so the image
		// above already has its cache id.
		prepareBuildingName();
		
		//Prepare the error message
		prepareErrorMessage();
		
		//Text info about the building
		prepareBuildingDescription();
		
		//Prepare price section
		prepareBuildingPriceSection();
		
		//Prepare name + stats + effect informations
		prepareBuildingStats();
	}
	/**
	 * Background quad size and border start position; y -1500 is the start value that update eases
	 * from.
	 */
	private void prepareBackground()
	{
		_backgroundImage = new TexturedQuad(0, 0, 1000, 1420, null, 1, 10);
		// Border image that every other control is positioned against during the slide.
		_borderImage = new Image(1,301, 50, -1500);		
	}
	private void prepareButtons()
	{		
		// Back button, id 52; it must be added first because updateObjectsPosition moves
		// _buttons.get(0) to the back button's top offset.
		BaseSingleButton buttonBack = new BaseSingleButton(_thread.get_town().get_resourceHolder(),1,11,12, setObjectRelativeLeft(650), setObjectRelativeTop(686),52, 3);
		// Purchase button, id 53, stored at index 1.
		BaseSingleButton buttonPurchase = new BaseSingleButton(_thread.get_town().get_resourceHolder(), 1, 302, 304, setObjectRelativeLeft(195), setObjectRelativeTop(127),53, 1);
		
		//If the player cannot purchase this building, disable it!
		if (_selectedBuilding.get_requiredLevel() > _thread.get_blewSession().get_playerSettings().get_hero().get_level())
		{
			// Same hero-level test as prepareErrorMessage, so the disabled button and the level
			// message always appear together.
			buttonPurchase.set_isDisabled(true);
			// Swaps the up-state image to cache id 303 to show the disabled look.
			buttonPurchase.set_cacheIdUp(303);			
		}
		
		_buttons.add(buttonBack);
		_buttons.add(buttonPurchase);
	}
	private void prepareBuildingImage()
	{
		// Relies on _buildingCachedImageId set earlier by getBuildingInfo.
		_buildingImage = new Image(1,_buildingCachedImageId, setObjectRelativeLeft(109), setObjectRelativeTop(473));
	}
	private void prepareBuildingName()
	{		
		try
		{
			// For a building at level 2 this reads "<name> Level 3"; any exception from the
			// getters falls back to "Error".
			_buildingName = new BaseText(_selectedBuilding.get_buildingName() + " Level " + (_selectedBuilding.get_level() + 1), setObjectRelativeLeft(97), setObjectRelativeTop(620), TownConstants.BUILDINGUPGRADE_BUILDINGNAME_TEXT_PAINT);
		}
		catch (Exception e)
		{
			_buildingName = new BaseText("Error", setObjectRelativeLeft(97), setObjectRelativeTop(620), TownConstants.BUILDINGUPGRADE_BUILDINGNAME_TEXT_PAINT);
			e.printStackTrace();
		}		
	}
	private void prepareErrorMessage()
	{
		//If the player cannot purchase this building right now, prepare the error message!
		if (_selectedBuilding.get_requiredLevel() > _thread.get_blewSession().get_playerSettings().get_hero().get_level())
		{
			// Example: required level 5 with hero level 3 shows "Requires hero level 5".
			_buildingErrorText = new BaseText("Requires hero level " + _selectedBuilding.get_requiredLevel(), setObjectRelativeLeft(235), setObjectRelativeTop(100), TownConstants.BUILDINGUPGRADE_ERROR_TEXT_PAINT);
		}
		//Else, simply prepare an empty message
		else
		{
			// An empty text, not null, so positioning code needs no null check.
			_buildingErrorText = new BaseText("", setObjectRelativeLeft(235), setObjectRelativeTop(100), TownConstants.BUILDINGUPGRADE_ERROR_TEXT_PAINT);
		}
	}
	private void prepareBuildingDescription()
	{		
		BaseTextMoving textBuildingDescription;
		// Resolves the R.string field named building_<typeId>_<level>_description by reflection,
		// using zero_encode for both numbers and the current level; a missing field throws and the
		// text becomes "Error". The (100, 345) coordinates are offsets that updateObjectsPosition
		// later adds to the border position.
		try
		{
			//Get the text label from the strings file!
			textBuildingDescription = new BaseTextMoving((_context.getString((R.string.class.getDeclaredField("building_" + Utils.zero_encode(_selectedBuilding.get_typeId()) + "_" + Utils.zero_encode(_selectedBuilding.get_level()) + "_description").getInt(null)))), 100, 345, TownConstants.BUILDINGUPGRADE_BUILDINGDESC_TEXT_PAINT);	                 
		}
		catch (Exception e)
		{
			textBuildingDescription = new BaseTextMoving("Error", 100, 345, TownConstants.BUILDINGUPGRADE_BUILDINGDESC_TEXT_PAINT);
			e.printStackTrace();
		}
		
		//Partition this text build for readability
		for (BaseTextMoving textDesc : Utils.getPartitionnedMovingText(textBuildingDescription, 580))
		{
			// Each part is its own moving text and keeps its own initial offset for repositioning.
			_buildingDescription.add(textDesc);
		}
	}	
	/**
	 * Each price text uses the disabled paint when the cost exceeds what is held: for example an
	 * alpha price of 500 against 300 held is drawn disabled. Workers are compared with the main
	 * building's workers, not with a hero resource.
	 */
	private void prepareBuildingPriceSection()
	{		
		//Display the building price
		_buildingPriceTexts.add(new BaseText(Integer.toString(_selectedBuilding.get_alphaPriceToUpgrade()),
				setObjectRelativeLeft(157), setObjectRelativeTop(270),
				_selectedBuilding.get_alphaPriceToUpgrade() > _thread.get_blewSession().get_playerSettings().get_hero().get_resourceAlpha() ? TownConstants.BUILDINGUPGRADE_PRICERESOURCE_ALPHA_TEXT_DISABLED_PAINT : TownConstants.BUILDINGUPGRADE_PRICERESOURCE_ALPHA_TEXT_PAINT));
		_buildingPriceTexts.add(new BaseText(Integer.toString(_selectedBuilding.get_bravoPriceToUpgrade()),
				setObjectRelativeLeft(415), setObjectRelativeTop(270),
				_selectedBuilding.get_bravoPriceToUpgrade() > _thread.get_blewSession().get_playerSettings().get_hero().get_resourceBravo() ? TownConstants.BUILDINGUPGRADE_PRICERESOURCE_BRAVO_TEXT_DISABLED_PAINT : TownConstants.BUILDINGUPGRADE_PRICERESOURCE_BRAVO_TEXT_PAINT));
		_buildingPriceTexts.add(new BaseText(Integer.toString(_selectedBuilding.get_workersToUpgrade()),
				setObjectRelativeLeft(670), setObjectRelativeTop(270),
				_selectedBuilding.get_workersToUpgrade() > _thread.get_town().get_base().get_mainBuilding().get_workers() ? TownConstants.BUILDINGUPGRADE_PRICERESOURCE_WORKERS_TEXT_DISABLED_PAINT : TownConstants.BUILDINGUPGRADE_PRICERESOURCE_WORKERS_TEXT_PAINT));
		// Icons sit 20 units above their texts (250 vs 270) and use the same three left offsets
		// order as the texts.
		_buildingPriceImages.add(new Image(1, 1001, setObjectRelativeLeft(100), setObjectRelativeTop(250)));
		_buildingPriceImages.add(new Image(1, 1002, setObjectRelativeLeft(355), setObjectRelativeTop(250)));
		_buildingPriceImages.add(new Image(1, 1007, setObjectRelativeLeft(605), setObjectRelativeTop(250)));		
	}
	/**
	 * Chooses stat rows by the building's class; a building matching none of these classes gets no
	 * stat rows at all.
	 */
	private void prepareBuildingStats()
	{
		if (_selectedBuilding instanceof MainBuildingAll)
		{
			prepareMainBuildingStatLines();
		}
		else if (_selectedBuilding instanceof ResourceBuildingAll)
		{
			prepareResourceBuildingStatLines();
		}
		else if (_selectedBuilding instanceof StorageBuildingAll)
		{
			prepareStorageBuildingStatLines();
		}
		else if (_selectedBuilding instanceof ResearchBuildingAll)
		{
			prepareResearchBuildingStatLines();
		}
		else if (_selectedBuilding instanceof MiscBuildingAll)
		{
			prepareMiscBuildingStatLines();
		}
	}
	/**
	 * Main buildings are the only type that fills all three rows.
	 */
	private void prepareMainBuildingStatLines()
	{
		//LINE 1 : generated workers per hour
		prepareWorkersPerHourStatLine();		
		
		//LINE 2 : worker supply available
		prepareWorkersSupplyStatLine();
		
		//LINE 3 : the duration required to build this upgraded version of the building
		prepareStatLine(3, 1008, "Time required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");		
	}
	private void prepareWorkersPerHourStatLine()
	{
		// Worker output is stored per 10 hours, so dividing by 10 gives the hourly rate: 25
		// becomes 2.5.
		double currentWorkersPerHour = (double)((MainBuildingAll)_selectedBuilding).get_workersGeneratedPer10Hours() / (double)10;		
		// The upgraded figures come from the data holder's main building upgrade entry, not from a
		// level lookup as for the other types.
		double newWorkersPerHour = (double)(_thread.get_town().get_townDataHolder().get_mainBuildingUpgrade().get_workersGeneratedPer10Hours()) / (double)10; 		
		double diffWorkersPerHour = (newWorkersPerHour - currentWorkersPerHour);
		
		// The "##.##" pattern shows at most two decimals and drops trailing zeros, so 2.5 prints
		// "2.5" and 3.0 prints "3"; the modifier is the difference from the current rate.
		prepareStatLine(1, 312, "Workers per hour", new DecimalFormat("##.##").format(currentWorkersPerHour), "+" + new DecimalFormat("##.##").format(diffWorkersPerHour));
	}
	private void prepareWorkersSupplyStatLine()
	{
		// Supply row compares current and upgraded maximum workers, e.g. 10 and 15 give "10" and
		// "+5".
		int currentWorkersSupply = ((MainBuildingAll)_selectedBuilding).get_workerSupply();		
		int newWorkersSupply = _thread.get_town().get_townDataHolder().get_mainBuildingUpgrade().get_workerSupply(); 		
		int diffWorkersSupply = newWorkersSupply - currentWorkersSupply;
		
		prepareStatLine(2, 313, "Maximum workers", String.valueOf(currentWorkersSupply), "+" + String.valueOf(diffWorkersSupply));
	}
	/**
	 * Row 1 is left empty for resource buildings, so the stat lists hold two rows.
	 */
	private void prepareResourceBuildingStatLines()
	{
		//LINE 2 : generated resources per hour
		prepareResourcesPerHourStatLine();		
		
		//LINE 3 : the duration required to build this upgraded version of the building
		prepareStatLine(3, 1008, "Time required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");
	}
	private void prepareResourcesPerHourStatLine()
	{
		long currentGeneratedPerHour =  ((ResourceBuildingAll)_selectedBuilding).get_resourceGeneratedPerHour();		
		// The next-level data is looked up by the same type id and level + 1.
		ResourceBuildingAll newBuilding = _thread.get_town().get_townDataHolder().getResourceBuildingUpgrade(_selectedBuilding.get_typeId(), _selectedBuilding.get_level() + 1);
		long newGeneratedPerHour = newBuilding.get_resourceGeneratedPerHour(); 		
		long diffGeneratedPerHour = newGeneratedPerHour - currentGeneratedPerHour;
		
		//Determine the image linked to this resource
		int cachedImageId;
		// Picks the row icon from the upgraded building's type id; ids 2 to 5 map to 315 to 318
		// and every other id to 319.
		switch (newBuilding.get_typeId())
		{
			case 2:
				cachedImageId = 315;
			break;
			case 3:
				cachedImageId = 316;
			break;
			case 4:
				cachedImageId = 317;
			break;
			case 5:
				cachedImageId = 318;
			break;
			default:
				cachedImageId = 319;
			break;
		}
		
		// Current output and the gain are both passed through getSmallNumberDisplay.
		prepareStatLine(2, cachedImageId, "Generated Per hour", TownUtils.getSmallNumberDisplay(currentGeneratedPerHour), "+" + TownUtils.getSmallNumberDisplay(diffGeneratedPerHour));
	}	
	private void prepareStorageBuildingStatLines()
	{
		//LINE 2 : max storage amount
		prepareMaxStorageStatLine();
		
		//LINE 3 : the duration required to build this upgraded version of the building
		prepareStatLine(3, 1008, "Time required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");
	}
	/**
	 * The stored amount of the current and next level is shown as the storage maximum, with the
	 * difference as modifier.
	 */
	private void prepareMaxStorageStatLine()
	{
		long currentMaxStorage = ((StorageBuildingAll)_selectedBuilding).get_amountStored();		
		StorageBuildingAll newBuilding = _thread.get_town().get_townDataHolder().getStorageBuildingUpgrade(_selectedBuilding.get_typeId(), _selectedBuilding.get_level() + 1);
		long newMaxStorage = newBuilding.get_amountStored(); 		
		long diffMaxStorage = newMaxStorage - currentMaxStorage;
		
		prepareStatLine(2, 315, "Maximum storage", TownUtils.getSmallNumberDisplay(currentMaxStorage), "+" + TownUtils.getSmallNumberDisplay(diffMaxStorage));
	}
	/**
	 * The research row's text depends on type id and the current level; unknown combinations fall
	 * to generic texts and the value and modifier stay empty.
	 */
	private void prepareResearchBuildingStatLines()
	{
		//LINE 2, the type of research unlocked
		String value;
		switch(_selectedBuilding.get_typeId())
		{
			case 11 :
				switch (_selectedBuilding.get_level())
				{
					case 1 : 
						value = "Unlocks creature researches";
					break;
					case 2 : 
						value = "Unlocks generator researches";
					break;
					default : 
						value = "Unlocks something unknown";
					break;				
				}
			break;
			case 12 :
				switch (_selectedBuilding.get_level())
				{
					case 1 : 
						value = "Unlocks offensive skills";
					break;
					default : 
						value = "Unlocks something unknown";
					break;				
				}
			break;
			case 13 :
				switch (_selectedBuilding.get_level())
				{
					case 1 : 
						value = "Unlocks offensive enhancements";
					break;
					default : 
						value = "Unlocks something unknown";
					break;				
				}
			break;
			default : 				
				value = "No idea which building this is";
			break;
		}		
		// prepareStatLine indexes every TownConstants position array with line - 1, so row 2 uses
		// index 1 and row 3 index 2.
		prepareStatLine(2, 314, value, "", "");
		
		//LINE 3 : the duration required to build this upgraded version of the building
		prepareStatLine(3, 1008, "Time Required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");
	}
	/**
	 * Type 20 adds a fixed "Attack zone" row reading "1" and "+1"; every misc type gets the time
	 * row.
	 */
	private void prepareMiscBuildingStatLines()
	{						
		switch(_selectedBuilding.get_typeId())
		{			
			case 20 :
				prepareStatLine(2, 311, "Attack zone", "1", "+1");
				prepareStatLine(3, 1008, "Time Required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");
			break;	
			default : 
				prepareStatLine(3, 1008, "Time Required", TownUtils.getSmallDurationDisplay(_selectedBuilding), "");
			break;
		}		
	}
	
	//Generic method to prepare stat lines, the difference row! Line starts at 1!
	private void prepareStatLine(int line, int cachedImageId, String label, String value, String modifier)
	{
		//Generate an image for this line
		_buildingStatImages.add(new ImageMoving(1, cachedImageId, TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_IMAGE_LEFT[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_IMAGE_TOP[line - 1]));
		
		//Prepare the label 
		_buildingStatLabels.add(new BaseTextMoving(label, TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_LABEL_LEFT[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_LABEL_TOP[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_LABEL_PAINT[line - 1]));
		
		//Prepare the current value
		_buildingStatValues.add(new BaseTextMoving(value, TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_VALUE_LEFT[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_VALUE_TOP[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_VALUE_PAINT[line - 1]));
		
		//Prepare the modifier
		_buildingStatModifiers.add(new BaseTextMoving(modifier, TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_LEFT[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_TOP[line - 1], TownConstants.BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_PAINT[line - 1]));										
	}
		
	//Update of the screen animation
	@Override
	public void update(long deltaTimeMs)
	{
		//In : The entire window is sliding from top to center
		if(_isAnimatingIn)
		{
			// Elapsed time accumulates across frames; the easing call maps 0 to 500 ms onto y
			// -1500 to 450.
			_stackedDeltaTimeMs += deltaTimeMs;
			
			//Process the top of the shadow panel
			_borderImage.set_y(processAnimationEaseOut(_stackedDeltaTimeMs, -1500.0F, 450.0F, 500.0F));
			updateObjectsPosition();
			
			//If we got above the center, jump it to the center
			if (_stackedDeltaTimeMs >= 500L)
			{
				//Set the final position of the border
				_borderImage.set_y(450);
				// Snaps to exactly 450 so the final frame does not depend on where the easing
				// lands at or past 500 ms.
				updateObjectsPosition();
				
				//Shutdown the animation
				_isAnimatingIn = false;
				// Reset so the out-animation starts counting from zero.
				_stackedDeltaTimeMs = 0;
			}
			else
			{
				updateObjectsPosition();
			}
		}
		//Out : The entire window is sliding from center to top
		else if (_isAnimatingOut)
		{
			_stackedDeltaTimeMs += deltaTimeMs;
			
			//Process the top of the shadow panel
			_borderImage.set_y(processAnimationEaseIn(_stackedDeltaTimeMs, 450.0F, -1500.0F, 500.0F));
			updateObjectsPosition();
			
			//Once the animation is over, jump it to its final position
			if (_stackedDeltaTimeMs >= 500L)
			{
				//Set the final position of the border
				_borderImage.set_y(-1500);
				updateObjectsPosition();
				
				//We can unload the window now!!
				_isAnimatingOut = false;
				_stackedDeltaTimeMs = 0;
				// Only after the window is fully off screen is the town told to unload its
				// sub-screens.
				_thread.get_town().unloadSubScreens();
			}
			else
			{
				updateObjectsPosition();
			}
		}		
	}
	
	//Updating the position of all objects relatively to the first one
	private void updateObjectsPosition()
	{
		//Update the buttons
		_buttons.get(0).set_y(setObjectRelativeTop(686));
		// Index 1 is the purchase button added second by prepareButtons.
		_buttons.get(1).set_y(setObjectRelativeTop(127));
		_buildingImage.set_y(setObjectRelativeTop(473));
		_buildingName.set_y(setObjectRelativeTop(620));
		for(int i = 0; i < _buildingDescription.size(); i++)
		{
			// Moving items are placed at their construction offset plus the border position; with
			// the border at y 450, the description's offset 345 puts it at y 795.
			_buildingDescription.get(i).set_x(_buildingDescription.get(i).get_initialX() + _borderImage.get_x());
			_buildingDescription.get(i).set_y(_buildingDescription.get(i).get_initialY() + _borderImage.get_y());						
		}
		for(int i = 0; i < _buildingStatImages.size(); i++)
		{
			_buildingStatImages.get(i).set_x(_buildingStatImages.get(i).get_initialX() + _borderImage.get_x());
			_buildingStatImages.get(i).set_y(_buildingStatImages.get(i).get_initialY() + _borderImage.get_y());			
		}
		for(int i = 0; i < _buildingStatLabels.size(); i++)
		{
			_buildingStatLabels.get(i).set_x(_buildingStatLabels.get(i).get_initialX() + _borderImage.get_x());
			_buildingStatLabels.get(i).set_y(_buildingStatLabels.get(i).get_initialY() + _borderImage.get_y());			
		}	
		for(int i = 0; i < _buildingStatValues.size(); i++)
		{
			_buildingStatValues.get(i).set_x(_buildingStatValues.get(i).get_initialX() + _borderImage.get_x());
			_buildingStatValues.get(i).set_y(_buildingStatValues.get(i).get_initialY() + _borderImage.get_y());			
		}	
		for(int i = 0; i < _buildingStatModifiers.size(); i++)
		{
			_buildingStatModifiers.get(i).set_x(_buildingStatModifiers.get(i).get_initialX() + _borderImage.get_x());
			_buildingStatModifiers.get(i).set_y(_buildingStatModifiers.get(i).get_initialY() + _borderImage.get_y());			
		}	
		// Fixed indexes rely on the price section having created exactly three texts and three
		// icons.
		_buildingPriceTexts.get(0).set_y(setObjectRelativeTop(270));
		_buildingPriceTexts.get(1).set_y(setObjectRelativeTop(270));
		_buildingPriceTexts.get(2).set_y(setObjectRelativeTop(270));
		_buildingPriceImages.get(0).set_y(setObjectRelativeTop(250));
		_buildingPriceImages.get(1).set_y(setObjectRelativeTop(250));
		_buildingPriceImages.get(2).set_y(setObjectRelativeTop(250));
		
		//Update the error text message if required
		_buildingErrorText.set_x(setObjectRelativeLeft(235));
		// The error text is the only fixed-layout control moved on both axes here.
		_buildingErrorText.set_y(setObjectRelativeTop(100));
	}	
	
	//Handle touch events on the window
	@Override	
	public ItemEvent handleEvent(float x, float y, int eventType, MediaHandler mediaHandler)
	{
		// Stays null when the info message or the confirmation dialog consumed the touch without a
		// purchase; otherwise becomes ItemEvent(0) or a purchase event.
		ItemEvent resultClickAction = null;
			
		//If still loading, skip
		if(_isLoading)
		{
			resultClickAction = new ItemEvent(0);			
		}
		//If the message trigger is visible, let it handle the event
		else if(_messageTrigger.get_isVisible())
		{
			// The info message has priority over the dialog and the buttons.
			_messageTrigger.handleEvent(x, y, eventType);
		}
		//If the confirmation window is not displayed, handle buttons
		else if(!_messageConfirmPurchase.get_isVisible())
		{
			// Buttons only react when the confirmation dialog is hidden.
			for(BaseSingleButton b : _buttons)
			{
				//Is a button was pressed
				if (b.isClicked(x, y, eventType, mediaHandler))
				{
					// Id 52 starts the slide-out; id 53 checks all five resources and the main
					// building's workers, and if any one is short, opens the dialog with the Blew
					// Point cost instead of buying.
					switch(b.get_id())
					{
						//Back button
						case 52:							
							//We can unload the window now!!
							_isAnimatingOut = true;
						break;
						//Confirm purchase
						case 53:
							//Check we have enough resources to purchase the building
							if (_thread.get_blewSession().get_playerSettings().get_hero().get_resourceAlpha() < _selectedBuilding.get_alphaPriceToUpgrade()
								|| _thread.get_blewSession().get_playerSettings().get_hero().get_resourceBravo() < _selectedBuilding.get_bravoPriceToUpgrade()
								|| _thread.get_blewSession().get_playerSettings().get_hero().get_resourceCharly() < _selectedBuilding.get_charlyPriceToUpgrade()
								|| _thread.get_blewSession().get_playerSettings().get_hero().get_resourceDelta() < _selectedBuilding.get_deltaPriceToUpgrade()
								|| _thread.get_blewSession().get_playerSettings().get_hero().get_resourceEcho() < _selectedBuilding.get_echoPriceToUpgrade()
								|| _thread.get_town().get_base().get_mainBuilding().get_workers() < _selectedBuilding.get_workersToUpgrade())
							{
								//Find the cost in blew points
								int curBuildingBPCost = TownUtils.getObjectBPCost(
										_selectedBuilding.get_alphaPriceToUpgrade()
										,_selectedBuilding.get_bravoPriceToUpgrade()
										,_selectedBuilding.get_charlyPriceToUpgrade()
										,_selectedBuilding.get_deltaPriceToUpgrade()
										,_selectedBuilding.get_echoPriceToUpgrade()
										,_selectedBuilding.get_workersToUpgrade());
								
								//Display the confirmation trigger
								_messageConfirmPurchase.display("Not enough resources. Buy for " + curBuildingBPCost + " Blew Points ?", _context.getResources());
							}
							//We have enough to build it, confirm it!
							else
							{
								// Returns at once with flag false, meaning paid with resources;
								// the last argument identifies the building being upgraded.
								return new ItemEvent(102, _thread.get_town().get_base().get_id(), _selectedBuilding, false);
							}
						break;
					}
				}
			}
			// Reached when no purchase event was returned, whether or not a button was pressed.
			resultClickAction = new ItemEvent(0);
		}
		else
		{
			// The code treats 1 as OK and 2 as Cancel; any other value leaves the dialog open.
			int clickedItem = _messageConfirmPurchase.handleEvent(x, y, eventType);
			if(clickedItem == 1)
			{
				//Confirm the purchase with BP
				if (_selectedBuilding != null)
				{
					// The Blew Point cost is recomputed here rather than kept from when the dialog
					// opened, and must be covered by the hero's points.
					if (_thread.get_blewSession().get_playerSettings().get_hero().get_blewPoints() >= TownUtils.getObjectBPCost(
							_selectedBuilding.get_alphaPriceToUpgrade(),
							_selectedBuilding.get_bravoPriceToUpgrade(),
							_selectedBuilding.get_charlyPriceToUpgrade(),
							_selectedBuilding.get_deltaPriceToUpgrade(),
							_selectedBuilding.get_echoPriceToUpgrade(),
							_selectedBuilding.get_workersToUpgrade()))
					{						
						//Purchase this building!
						return new ItemEvent(102, _thread.get_town().get_base().get_id(), _selectedBuilding, true);
					}					
					//Not enough blew points!
					else
					{
						// The info message then takes all touches until dismissed.
						_messageTrigger.display("Not enough Blew points", _context.getResources(), mediaHandler);
					}					
				}
				else
				{
					//The building is missing, display an error
					_messageTrigger.display("Error finding selected building", _context.getResources(), mediaHandler);
				}
				// Hidden after OK when no purchase event was returned; the return above skips this
				// line.
				_messageConfirmPurchase.set_isVisible(false);
			}
			else if(clickedItem == 2)
			{
				// Cancel only closes the dialog.
				_messageConfirmPurchase.set_isVisible(false);	
			}			
		}
		
		return resultClickAction;
	}
	
	//Handle a thread change
	public void loadChanges(BlewTDThread t, BuildingAll b)
	{
		// The base class takes the new thread before setup reads it.
		super.loadChanges(t);
		// The new building must be set before setupWindow reads it.
		_selectedBuilding = b;
		
		// The setup methods only append, so without these clears the buttons and rows would double
		// and index-based positioning would point at the old controls.
		_buttons.clear();
		_buildingStatLabels.clear();
		_buildingStatValues.clear();
		_buildingStatModifiers.clear();
		_buildingStatImages.clear();
		_buildingDescription.clear();
		_buildingPriceTexts.clear();
		_buildingPriceImages.clear();
		
		// Rebuilds every control for the new building; the animation flags are left as they were.
		setupWindow();
	}	

	//Get rid of all textures that have been loaded for drawing
	@Override
	public void unload(Textures textures)
	{
		// Any exception during unloading is caught and printed, so the remaining steps after a
		// failing one are skipped.
		try
		{
			_buildingName = null;		
			_buildingErrorText = null;
			_selectedBuilding = null;
		
			// Only image lists hold textures to release; text lists are just cleared.
			for (int i = 0; i < _buildingStatImages.size(); i++)
			{
				_buildingStatImages.get(i).unload(textures);
			}
			_buildingStatImages.clear();
			_buildingStatImages = null;
		
			if(_buildingDescription != null)
			{
				_buildingDescription.clear();
				_buildingDescription = null;
			}
			
			if(_buildingStatLabels != null)
			{
				_buildingStatLabels.clear();
				_buildingStatLabels = null;
			}
			
			if(_buildingStatValues != null)
			{
				_buildingStatValues.clear();
				_buildingStatValues = null;
			}
			
			if(_buildingStatModifiers != null)
			{
				_buildingStatModifiers.clear();
				_buildingStatModifiers = null;	
			}
			
			if(_buildingPriceTexts != null)
			{
				_buildingPriceTexts.clear();
				_buildingPriceTexts = null;
			}
			// Price icons release their textures before the list is dropped.
			for (int i = 0; i < _buildingPriceImages.size(); i++)
			{
				_buildingPriceImages.get(i).unload(textures);
			}
			_buildingPriceImages.clear();
			_buildingPriceImages = null;
			
			// The border and building image are unloaded only when still present.
			if(_borderImage != null)
			{	
				_borderImage.unload(textures);
				_borderImage = null;
			}
			if(_buildingImage != null)
			{
				_buildingImage.unload(textures);
				_buildingImage = null;
			}
			if(_buildingDescription != null)
			{
				_buildingDescription.clear();
				_buildingDescription = null;
			}
			
			// Both dialogs release their own textures last.
			if(_messageTrigger != null)
			{
				_messageTrigger.unload(textures);
				_messageTrigger = null;
			}
			if(_messageConfirmPurchase != null)
			{
				_messageConfirmPurchase.unload(textures);
				_messageConfirmPurchase = null;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//Get the information!
	private void getBuildingInfo()
	{
		//Find the cached image of the building type
		if (_selectedBuilding instanceof MainBuildingAll)
		{
			_selectedBuilding = (MainBuildingAll)_selectedBuilding;
			// Main buildings take the image of the data holder's main building entry rather than
			// searching a list.
			_buildingCachedImageId = _thread.get_town().get_townDataHolder().get_mainBuilding().get_mainImage().get_cacheId();
		}		
		else if (_selectedBuilding instanceof ResourceBuildingAll)
		{
			_selectedBuilding = (ResourceBuildingAll)_selectedBuilding;
			// Linear scan of the catalog by type id; if several entries share the id, the last one
			// wins, and with no match the cache id keeps its earlier value.
			for(int i = 0; i < _thread.get_town().get_townDataHolder().get_allResourceBuildings().size(); i++)
			{
				if(_selectedBuilding.get_typeId() == _thread.get_town().get_townDataHolder().get_allResourceBuildings().get(i).get_typeId())
				{
					_buildingCachedImageId = _thread.get_town().get_townDataHolder().get_allResourceBuildings().get(i).get_mainImage().get_cacheId();									
				}				
			}
		}
		else if (_selectedBuilding instanceof StorageBuildingAll)
		{
			_selectedBuilding = (StorageBuildingAll)_selectedBuilding;
			// Same type-id scan over the storage catalog.
			for(int i = 0; i < _thread.get_town().get_townDataHolder().get_allStorageBuildings().size(); i++)
			{
				if(_selectedBuilding.get_typeId() == _thread.get_town().get_townDataHolder().get_allStorageBuildings().get(i).get_typeId())
				{
					_buildingCachedImageId = _thread.get_town().get_townDataHolder().get_allStorageBuildings().get(i).get_mainImage().get_cacheId();									
				}				
			}
		}
		else if (_selectedBuilding instanceof ResearchBuildingAll)
		{
			_selectedBuilding = (ResearchBuildingAll)_selectedBuilding;
			// Same type-id scan over the research catalog.
			for(int i = 0; i < _thread.get_town().get_townDataHolder().get_allResearchBuildings().size(); i++)
			{
				if(_selectedBuilding.get_typeId() == _thread.get_town().get_townDataHolder().get_allResearchBuildings().get(i).get_typeId())
				{
					_buildingCachedImageId = _thread.get_town().get_townDataHolder().get_allResearchBuildings().get(i).get_mainImage().get_cacheId();									
				}				
			}
		}
		else if (_selectedBuilding instanceof MiscBuildingAll)
		{
			_selectedBuilding = (MiscBuildingAll)_selectedBuilding;
			// Same type-id scan over the misc catalog.
			for(int i = 0; i < _thread.get_town().get_townDataHolder().get_allMiscBuildings().size(); i++)
			{
				if(_selectedBuilding.get_typeId() == _thread.get_town().get_townDataHolder().get_allMiscBuildings().get(i).get_typeId())
				{
					_buildingCachedImageId = _thread.get_town().get_townDataHolder().get_allMiscBuildings().get(i).get_mainImage().get_cacheId();									
				}				
			}
		}
	}
}
