/*
 * Shows a paged tutorial: load reads the page count from the "tutorial" integer array resource and
 * displays page 1, and the previous and next buttons step through full-screen page images by
 * unloading the current one and loading its neighbour. handleEvent returns 1000 when the menu
 * button is pressed and 0 otherwise. The Textures passed to load are kept, since page changes
 * happen inside handleEvent, which receives none.
 */
package torroZo.game.lite.BlewTD.business.screens;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

import java.util.ArrayList;
import java.util.Iterator;

public class Tutorial extends BaseScreen {
  private Resources _resources;
  private ArrayList<BaseSingleButton> _buttons = new ArrayList<BaseSingleButton>();
  private long _lastTimeMs;
  private long _currentTimeMs;
  private long _deltaTimeMs;
  private Image _bgImage;
  /**
   * 1-based number of the page on screen; 0 only before the first page is loaded.
   */
  private int _bgImageCur;
  /**
   * Total number of pages read in load; the upper bound for _bgImageCur.
   */
  private int _bgImageCtr;
  private boolean _isLoading;
  private Textures _textures;

  public void set_resources(Resources _resources) {
    this._resources = _resources;
  }
  public Resources get_resources() {
    return _resources;
  }
  public void set_lastTimeMs(long _lastTimeMs) {
    this._lastTimeMs = _lastTimeMs;
  }
  public long get_lastTimeMs() {
    return _lastTimeMs;
  }
  public void set_currentTimeMs(long _currentTimeMs) {
    this._currentTimeMs = _currentTimeMs;
  }
  public long get_currentTimeMs() {
    return _currentTimeMs;
  }
  public void set_deltaTimeMs(long _deltaTimeMs) {
    this._deltaTimeMs = _deltaTimeMs;
  }
  public long get_deltaTimeMs() {
    return _deltaTimeMs;
  }
  public void set_bgImage(Image _bgImage) {
    this._bgImage = _bgImage;
  }
  public Image get_bgImage() {
    return _bgImage;
  }
  public void set_bgImageCur(int _bgImageCur) {
    this._bgImageCur = _bgImageCur;
  }
  public int get_bgImageCur() {
    return _bgImageCur;
  }
  public void set_bgImageCtr(int _bgImageCtr) {
    this._bgImageCtr = _bgImageCtr;
  }
  public int get_bgImageCtr() {
    return _bgImageCtr;
  }
  public void set_buttons(ArrayList<BaseSingleButton> _buttons) {
    this._buttons = _buttons;
  }
  public ArrayList<BaseSingleButton> get_buttons() {
    return _buttons;
  }
	
  /**
   * _isLoading is set around the build so handleEvent ignores touches meanwhile.
   */
  public void load(Textures textures) {
    _isLoading = true;
    _textures = textures;
    int[] tutorialAttributes = null;
    try {
      tutorialAttributes = this._resources.getIntArray(R.array.class.getDeclaredField("tutorial").getInt(null));
    } catch (Exception e) {
    }
    // First entry is the number of tutorial pages
    _bgImageCtr = tutorialAttributes[0];
    _bgImageCur = 0;
    // Moves _bgImageCur from 0 to 1 and loads page 1; with a count of 0 no page is loaded and
    // _bgImage stays null.
    loadNextImage();
    // Ids 21, 20 and 22 given here are the values handleEvent switches on for previous, menu and
    // next.
    BaseSingleButton buttonBack = new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_up), 
        BitmapFactory.decodeResource(_resources, R.drawable.button_previous_element_down), 
        61.0F, 
        57.0F, 
        21, 3);
    BaseSingleButton buttonMenu = new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_tutorial_back_up), 
        BitmapFactory.decodeResource(_resources, R.drawable.button_tutorial_back_down), 
        274.0F, 
        57.0F, 
        20, 3);
    BaseSingleButton buttonNext = new BaseSingleButton(textures,
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_up), 
        BitmapFactory.decodeResource(_resources, R.drawable.button_next_element_down), 
        737.0F, 
        57.0F, 
        22, 2);
    _buttons.add(buttonBack);
    _buttons.add(buttonMenu);
    _buttons.add(buttonNext);
    _isLoading = false;
  }
  
  public void unload(Textures textures) {
    // Any exception during release is printed and swallowed, so unload returns normally; _buttons
    // is null afterwards.
    try {
      if (_bgImage != null) {
        _bgImage.unload(textures);
        _bgImage = null;
      }
      
      if (_buttons != null) {
        for (int i = 0; i < _buttons.size(); i++) {
          _buttons.get(i).unload(textures);
          _buttons.set(i, null);
        }
        _buttons = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
	
  public void update() {
  }
	
  /**
   * All buttons are tested and the last matching id wins; ids outside the switch, including 0,
   * return 0.
   */
  public int handleEvent(float x, float y, int event, MediaHandler mediaHandler) {
    int clickedButtonId = 0;
    if (!_isLoading) {
      Iterator<BaseSingleButton> i = _buttons.iterator();
      while (i.hasNext()) {
        BaseSingleButton button = i.next();
        if (button.isClicked(x, y, event, mediaHandler)) {
          clickedButtonId = button.get_id();
        }
      } 
      switch (clickedButtonId) {
        case 20: return 1000; 
        case 21: loadPreviousImage(); return 0;
        case 22: loadNextImage(); return 0;
      }
    }
    return 0;
  }
	
  private void loadNextImage() {
    // Stops at the last page: with 5 pages, presses on page 5 do nothing.
    if (_bgImageCur < _bgImageCtr) {
      if (_bgImage != null) {
        _bgImage.unload(_textures);
      }
      _bgImageCur++; 
      try {
        // Page drawables are found by reflection from the page number; if the field is missing,
        // the error drawable is shown and the page counter has still moved.
        _bgImage = new Image(_textures, BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField("tutorial_320x360_" + Utils.zero_encode(_bgImageCur)).getInt(null)), 0, 0);
      } catch (Exception e) {
        _bgImage = new Image(_textures, BitmapFactory.decodeResource(_resources, R.drawable.error), 0, 0);
      }
    }
  }
	
  private void loadPreviousImage() {
    // The counter never goes below page 1.
    if (_bgImageCur > 1) {
      if (_bgImage != null) {
        _bgImage.unload(_textures);
      }
      _bgImageCur--;
      try {
        // Same lookup and error fallback as for the next page.
        _bgImage = new Image(_textures, BitmapFactory.decodeResource(_resources, R.drawable.class.getDeclaredField("tutorial_320x360_" + Utils.zero_encode(_bgImageCur)).getInt(null)), 0, 0);
      } catch (Exception e) {
        _bgImage = new Image(_textures, BitmapFactory.decodeResource(_resources, R.drawable.error), 0, 0);
      }
    }
  }
}
