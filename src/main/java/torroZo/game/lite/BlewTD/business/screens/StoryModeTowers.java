/*
 * Pages through the story level's fixed towers and generators one at a time. load builds the slot
 * icons from the toolbar structures, shows the first structure, then adds the buttons and border;
 * loadStructure rebuilds the image, name, count and stat rows each time the index moves.
 * handleEvent returns 91 or 93, or moves the index, and then passes the event to the scrollable
 * stats zone.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.Constants;
import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Image.ImageScroll;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.basicElements.BaseText;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.gameSettings.GameFullSettings;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.business.structures.GeneratorBase;
import torroZo.game.lite.BlewTD.business.structures.GeneratorGraph;
import torroZo.game.lite.BlewTD.business.structures.Structure;
import torroZo.game.lite.BlewTD.business.structures.TowerBase;
import torroZo.game.lite.BlewTD.business.structures.TowerGraph;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;

/**
 * Story mode step 92: the level's fixed towers and generators, one at a time, read only. Laid
 * out like the tower control board. Back returns 91, confirm 93.
 */
public class StoryModeTowers extends BaseScreen {
  private Resources _resources;
  private Context _context;
  private GameFullSettings _gameFullSettings;
  private Image _structImage;
  private BaseText _structName;
  private BaseText _structCount;
  /**
   * Scrollable zone behind the stat rows; its x and y anchor every row, and its scroll offset is
   * applied to _structStatTexts in handleEvent.
   */
  private ImageScroll _structStatImage;
  private ArrayList<BaseText> _structStatTexts = new ArrayList<BaseText>();
  private ArrayList<Image> _structImages = new ArrayList<Image>();
  private ArrayList<BaseSingleButton> _mainButtons = new ArrayList<BaseSingleButton>();
  private Image _borderImage;
  /**
   * Index into the toolbar structures of the one shown; handleEvent keeps it between 0 and size
   * minus 1.
   */
  private int _curStruct;
  /**
   * True while load runs, so handleEvent returns 0 and ignores events until load has finished
   * building the button list.
   */
  private boolean _isLoading;

  public Image get_structImage() { return _structImage; }
  public BaseText get_structName() { return _structName; }
  public BaseText get_structCount() { return _structCount; }
  public ImageScroll get_structStatImage() { return _structStatImage; }
  public ArrayList<BaseText> get_structStatTexts() { return _structStatTexts; }
  public ArrayList<Image> get_structImages() { return _structImages; }
  public ArrayList<BaseSingleButton> get_mainButtons() { return _mainButtons; }
  public Image get_borderImage() { return _borderImage; }

  /**
   * Not an override of BaseScreen.load, since it also takes the GameFullSettings; the toolbar
   * structures must be non-empty, because loadStructure reads index 0, and no more than the slot
   * position arrays in Constants hold.
   */
  public void load(Textures textures, Context context, Resources resources, GameFullSettings gameFullSettings, BlewTDThread thread) {
    _isLoading = true;
    _resources = resources;
    _context = context;
    _gameFullSettings = gameFullSettings;
    _structStatImage = new ImageScroll(textures, BitmapFactory.decodeResource(_resources, R.drawable.scrollable_zone),
        34, 266, 700, 403, 890, 825, 1, true);
    // slot icons, at the tower control board's slot places
    ArrayList<Structure> structures = _gameFullSettings.get_toolbarComponents().get_structures();
    // One icon per toolbar structure, type 1 a tower and any other type a generator; the drawable
    // name is the type prefix, the zero-encoded class id and _up, looked up by reflection.
    for (int i = 0; i < structures.size(); i++) {
      Image image;
      try {
        image = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField(
            (structures.get(i).get_type() == 1 ? "tower_idle_24x24_" : "generator_idle_24x24_") + Utils.zero_encode(structures.get(i).get_idClass()) + "_up").getInt(null)),
            Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[i], Constants.CONTROLBOARD_TOWER_BUTTON_TOP[i]);
      } catch (Exception e) {
        // Any lookup failure, such as a missing drawable, shows the error image in the same slot
        // instead.
        image = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.error),
            Constants.CONTROLBOARD_TOWER_BUTTON_LEFT[i], Constants.CONTROLBOARD_TOWER_BUTTON_TOP[i]);
      }
      _structImages.add(image);
    }
    _curStruct = 0;
    loadStructure(textures);
    // ids: 20 back, 21 previous, 22 next, 23 confirm
    _mainButtons.add(new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_up),
        BitmapFactory.decodeResource(_resources, R.drawable.button_back_menu_down), 146.0F, 60.0F, 20, 3));
    _mainButtons.add(new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up),
        BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down), 142.0F, 1190.0F, 21, 3));
    _mainButtons.add(new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up),
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down), 666.0F, 1190.0F, 22, 2));
    _mainButtons.add(new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_towers_confirm_up),
        BitmapFactory.decodeResource(_resources, R.drawable.option_ctrlboard_towers_confirm_down), 368.0F, 60.0F, 23, 1));
    _borderImage = new Image(textures, BitmapFactory.decodeResource(_resources, R.drawable.background_ctrlboardtowers), 0, 0);
    _isLoading = false;
  }

  /**
   * Frees the textures of the buttons, slot icons, scroll zone, current image and border, then
   * nulls them; load only adds to the lists and never recreates them, so a fresh instance is
   * needed to show the screen again, and handleEvent must not run after this.
   */
  public void unload(Textures textures) {
    if (_mainButtons != null) {
      for (BaseSingleButton button : _mainButtons)
        button.unload(textures);
      _mainButtons = null;
    }
    if (_structImages != null) {
      for (Image image : _structImages)
        image.unload(textures);
      _structImages = null;
    }
    if (_structStatImage != null) {
      _structStatImage.unload(textures);
      _structStatImage = null;
    }
    if (_structImage != null) {
      _structImage.unload(textures);
      _structImage = null;
    }
    if (_borderImage != null) {
      _borderImage.unload(textures);
      _borderImage = null;
    }
    _structStatTexts = null;
  }

  public int handleEvent(Textures textures, float x, float y, int event, MediaHandler mediaHandler) {
    if (_isLoading)
      return 0;
    int clickedButtonId = 0;
    // Every button is asked, with no break, so each sees the event; if several report a click, the
    // last one in the list wins.
    for (BaseSingleButton button : _mainButtons) {
      if (button.isClicked(x, y, event, mediaHandler))
        clickedButtonId = button.get_id();
    }
    switch (clickedButtonId) {
      case 20:
        return 91;
      case 23:
        return 93;
      case 21:
        // Previous stops at the first structure: at index 0 a click changes nothing and nothing is
        // reloaded.
        if (_curStruct > 0) {
          _curStruct--;
          loadStructure(textures);
        }
        break;
      case 22:
        // Next stops at the last one: with 3 structures the index goes 0, 1, 2, and a further
        // click at 2 is ignored.
        if (_curStruct < _gameFullSettings.get_toolbarComponents().get_structures().size() - 1) {
          _curStruct++;
          loadStructure(textures);
        }
        break;
    }
    // Back and confirm have already returned; in every other case the event also reaches the
    // scroll zone, even right after loadStructure has reset it.
    Location alphaLocation = _structStatImage.Scroll(x, y, event);
    if (alphaLocation != null) {
      for (BaseText text : _structStatTexts) {
        text.set_x(text.get_x() - alphaLocation.getLeft());
        text.set_y(text.get_y() - alphaLocation.getTop());
      }
    }
    return 0;
  }

  /**
   * Image, name, count and stat rows of the current structure (rows as on the control board:
   * labels at x+35, values at x+650, description at y+300).
   */
  private void loadStructure(Textures textures) {
    Structure structure = _gameFullSettings.get_toolbarComponents().get_structures().get(_curStruct);
    String prefix = structure.get_type() == 1 ? "tower_" : "generator_";
    int left = _structStatImage.get_x() + 35;
    int right = _structStatImage.get_x() + 650;
    int top = _structStatImage.get_y();
    String name;
    String desc;
    try {
      // Name and description come from string resources found by reflection, such as tower_name_
      // plus the zero-encoded class id; if either one is missing, both show Error.
      name = _context.getString(R.string.class.getDeclaredField(prefix + "name_" + Utils.zero_encode(structure.get_idClass())).getInt(null));
      desc = _context.getString(R.string.class.getDeclaredField(prefix + "desc_" + Utils.zero_encode(structure.get_idClass())).getInt(null));
    } catch (Exception e) {
      name = "Error";
      desc = "Error";
    }
    // The old rows are removed and the scroll is reset before the new rows are added, so the new
    // rows at their base positions match an unscrolled zone.
    _structStatTexts.clear();
    _structStatImage.reset();
    if (_structImage != null)
      _structImage.unload(textures);
    if (structure.get_type() == 1) {
      TowerGraph towerGraph = new TowerGraph(textures, new TowerBase(_resources, structure.get_idClass()), _resources);
      _structImage = new Image(towerGraph.get_mainImage(), 420, 1194);
      // Speed is in milliseconds and shown in seconds: 1500 becomes 1.5 before Utils.round.
      addRow("SPEED", Utils.round(towerGraph.get_speed() / 1000.0) + " sec.", top + 30, Constants.SCROLL_TEXT_TOWER_SPEED_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_TOWER_SPEED_VALUE_TEXT_PAINT);
      addRow("DAMAGE", towerGraph.get_damage() + "", top + 90, Constants.SCROLL_TEXT_TOWER_DAMAGE_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_TOWER_DAMAGE_VALUE_TEXT_PAINT);
      addRow("PRICE", towerGraph.get_price() + "", top + 150, Constants.SCROLL_TEXT_TOWER_PRICE_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_TOWER_PRICE_VALUE_TEXT_PAINT);
      addRow("RANGE", towerGraph.get_range() + "", top + 210, Constants.SCROLL_TEXT_TOWER_RANGE_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_TOWER_RANGE_VALUE_TEXT_PAINT);
      // The description starts at top + 300, below the rows, and Utils.getPartitionnedText splits
      // it to the scroll zone's base width.
      _structStatTexts.addAll(Utils.getPartitionnedText(new BaseText(desc, left, top + 300, Constants.SCROLL_TEXT_TOWER_DESC_TEXT_PAINT), _structStatImage.get_baseWidth()));
    } else {
      GeneratorGraph generatorGraph = new GeneratorGraph(textures, new GeneratorBase(_resources, structure.get_idClass()), _resources);
      _structImage = new Image(generatorGraph.get_mainImage(), 420, 1194);
      // Shows energy when the generator gives any, otherwise mana; generator rows start at top +
      // 90, leaving the first tower row's place empty.
      addRow(generatorGraph.get_energy() > 0 ? "ENERGY" : "MANA", (generatorGraph.get_energy() > 0 ? generatorGraph.get_energy() : generatorGraph.get_mana()) + "", top + 90, Constants.SCROLL_TEXT_GENERATOR_RESOURCE_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_GENERATOR_RESOURCE_VALUE_TEXT_PAINT);
      addRow("SPEED", Utils.round(generatorGraph.get_generateTime() / 1000.0) + " sec.", top + 150, Constants.SCROLL_TEXT_GENERATOR_SPEED_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_GENERATOR_SPEED_VALUE_TEXT_PAINT);
      addRow("PRICE", generatorGraph.get_price() + "", top + 210, Constants.SCROLL_TEXT_GENERATOR_PRICE_LABEL_TEXT_PAINT, Constants.SCROLL_TEXT_GENERATOR_PRICE_VALUE_TEXT_PAINT);
      _structStatTexts.addAll(Utils.getPartitionnedText(new BaseText(desc, left, top + 300, Constants.SCROLL_TEXT_GENERATOR_DESC_TEXT_PAINT), _structStatImage.get_baseWidth()));
    }
    // Anchored at the structure image's x plus half its width, at y 1140, and passed to
    // Utils.getCenteredText.
    _structName = Utils.getCenteredText(new BaseText(name, _structImage.get_x() + (_structImage.get_width() / 2), 1140, Constants.CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT));
    // Counts from 1 and says TOWER for generators too: index 0 of 3 gives TOWER 1 / 3.
    _structCount = new BaseText("TOWER " + (_curStruct + 1) + " / " + _gameFullSettings.get_toolbarComponents().get_structures().size(),
        355, 1335, Constants.CONTROLBOARD_TOWERS_TOWER_COUNT_TEXT_PAINT);
  }

  /**
   * Puts a label and its value on the same row, the label 35 and the value 650 right of the scroll
   * zone's x.
   */
  private void addRow(String label, String value, int y, BasePaint labelPaint, BasePaint valuePaint) {
    _structStatTexts.add(new BaseText(label, _structStatImage.get_x() + 35, y, labelPaint));
    _structStatTexts.add(new BaseText(value, _structStatImage.get_x() + 650, y, valuePaint));
  }
}
