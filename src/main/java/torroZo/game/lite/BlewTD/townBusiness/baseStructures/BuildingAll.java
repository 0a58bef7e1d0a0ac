/*
 * Provides the shared runtime state of a town building on top of BuildingGraph: its screen
 * location, a looping sprite animation, an upgrade countdown kept as days, hours, minutes and
 * seconds, and a press-then-release click test. The game loop is expected to pass elapsed
 * milliseconds to update, which advances the animation, and to updateUpgradeTime, which counts the
 * upgrade down. isClicked reads touch events one at a time and keeps a pressed flag between calls.
 */
package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.graphics.Textures;

public abstract class BuildingAll extends BuildingGraph {
	//Those are the minimum variables necessary to every buildings
	
	protected Location _location;
    protected boolean _isRotate;

    /**
     * Remembers whether an earlier event in the same gesture pressed inside the building; only
     * isClicked reads and writes it.
     */
    private boolean _isPressedDown;

    //Sprite
    protected int _spriteInterpolation;
    /**
     * Animation timing in milliseconds: _spriteWait is how long each frame shows, and
     * _spriteInterpolation gathers the time that has passed since the last frame change.
     */
    protected int _spriteWait;
    protected int _spriteCount;
    protected int _currentSprite;

	public void set_spriteCount(int _spriteCount) {
		this._spriteCount = _spriteCount;
	}
	
	public int get_spriteCount() {
		return _spriteCount;
	}
	
	public void set_currentSprite(int _currentSprite) {
		this._currentSprite = _currentSprite;
	}

	public int get_currentSprite() {
		return _currentSprite;
	}

	public void set_spriteInterpolation(int _spriteInterpolation) {
		this._spriteInterpolation = _spriteInterpolation;
	}

	public int get_spriteInterpolation() {
		return _spriteInterpolation;
	}

	public void set_spriteWait(int _spriteWait) {
		this._spriteWait = _spriteWait;
	}

	public int get_spriteWait() {
		return _spriteWait;
	}

	public void set_location(Location _location) {
		this._location = _location;
	}

	public Location get_location() {
		return _location;
	}
	
	public void set_isRotate(boolean _isRotate) {
		this._isRotate = _isRotate;
	}

	public boolean is_isRotate() {
		return _isRotate;
	}
	

    public void update(long deltaTimeMs)
    {
        this._spriteInterpolation += deltaTimeMs;

        if (this._spriteInterpolation >= this._spriteWait) {
            // Wraps to frame 0 after the last frame: with _spriteCount 4 and frame 3, 4 - 3 = 1 is
            // not above 1, so the next frame is 0; from frame 2 it goes to 3.
            this._currentSprite = _spriteCount - _currentSprite > 1 ? this._currentSprite + 1 : 0;
            // The leftover time is subtracted rather than reset so that it carries into the next
            // frame, but each call advances at most one frame even after a long delta.
            this._spriteInterpolation -= this._spriteWait;
        }
    }
	
	/**
	 * Counts down the upgrade fields inherited from BuildingGraph, and returns true only on the
	 * call where the day count drops below zero; it does nothing unless _isUpgrading is set.
	 */
	public boolean updateUpgradeTime(long deltaTimeMs) {
        boolean upgradeEnded = false;

        if (_isUpgrading) {
            // Whole seconds only: the fraction of a second is dropped and not kept, so any call
            // with deltaTimeMs under 1000 leaves the countdown unchanged.
            int removeSeconds = (int) (deltaTimeMs / 1000);
            if (removeSeconds > 0) {

                _remainingSecondsToUpgrade -= removeSeconds;

                // A negative value borrows as many units from the next field as needed to bring
                // this one back within range (0-59, 0-59, 0-23).
                if (_remainingSecondsToUpgrade < 0) {
                    // Worked example: at -65 seconds, minutes lose (59 + 65) / 60 = 2, and seconds
                    // become ((-65 % 60) + 60) % 60 = 55, since -65 equals -2 * 60 + 55.
                    _remainingMinutesToUpgrade -= (59 - _remainingSecondsToUpgrade) / 60;
                    _remainingSecondsToUpgrade = ((_remainingSecondsToUpgrade % 60) + 60) % 60;

                    if (_remainingMinutesToUpgrade < 0) {
                        _remainingHoursToUpgrade -= (59 - _remainingMinutesToUpgrade) / 60;
                        _remainingMinutesToUpgrade = ((_remainingMinutesToUpgrade % 60) + 60) % 60;

                        if (_remainingHoursToUpgrade < 0) {
                            _remainingDaysToUpgrade -= (23 - _remainingHoursToUpgrade) / 24;
                            _remainingHoursToUpgrade = ((_remainingHoursToUpgrade % 24) + 24) % 24;

                            // Days are only checked once an hour borrow has reached them, so the
                            // upgrade ends exactly when days, hours, minutes and seconds together
                            // fall below zero.
                            if (_remainingDaysToUpgrade < 0) {
                                upgradeEnded = true;
                            }
                        }
                    }
                }
            }
        }

        return (upgradeEnded);
    }

    /**
     * A click is counted only when action 0 starts inside the building's box and action 1 ends
     * inside it, with the pointer never having left the box in between.
     */
    public boolean isClicked(final float xPos, final float yPos, final int eventAction)
    {
        boolean clicked = false;
        boolean isFocused;
        // The hit area is a fixed 120 by 120 square whose top-left corner is the building's
        // location, with every edge counted inside; a null location never counts as a hit.
        int size = 120;

        isFocused = this._location != null &&
                this._location.getLeft() <= xPos &&
                this._location.getLeft() + size >= xPos &&
                this._location.getTop() <= yPos &&
                this._location.getTop() + size >= yPos;

        //mouseUp on the building after it was pressed
        clicked = eventAction == 1 && isFocused && this._isPressedDown == true;
           
        // The click result was computed just above, before this update, so a release tests whether
        // an earlier event had pressed the building.
        if (!this._isPressedDown) {
            // Only action 0 inside the box starts a press.
            this._isPressedDown = eventAction == 0 && isFocused;
            //si n'est pas appuyé, et on appuit dessus on le donne vrai
        }
        else {
            // A press lasts until action 1 arrives or an event falls outside the box, which
            // cancels any click that would follow.
            this._isPressedDown = !(eventAction == 1 || !isFocused);
            //si c'est appuyé, on le relâche ou on sort, sinon on garde le même état
        }

        return (clicked);
    }

    /**
     * Adds nothing beyond the parent's texture release.
     */
    @Override
    public void unload(Textures textures) {
        super.unload(textures);
    }

}
