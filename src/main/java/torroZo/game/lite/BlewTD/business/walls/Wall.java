/*
 * Models one breakable wall on a tile. The constructor records tile, orientation, location and
 * health, loads a matching bitmap and builds a health bar under it. update keeps the bar in step
 * with current health, and unload frees both textures. Starting health is also stored as base
 * health, so the bar fill is current health over starting health.
 */
package torroZo.game.lite.BlewTD.business.walls;

import android.content.Context;
import android.graphics.BitmapFactory;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Image.Image;
import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.Utils;
import torroZo.game.lite.BlewTD.business.basicElements.BaseTextMotion;
import torroZo.game.lite.BlewTD.business.media.MediaHandler;
import torroZo.game.lite.BlewTD.graphics.Textures;

public class Wall {

	private int _tileNumber;
	// 1 = horizontal wall, any other value = vertical wall
	private int _position;

	private Location _location;
	private int _health;
	private int _baseHealth;

	public int get_tileNumber() {
		return _tileNumber;
	}
	public void set_tileNumber(int _tileNumber) {
		this._tileNumber = _tileNumber;
	}
	public int get_position() {
		return _position;
	}
	public void set_position(int _position) {
		this._position = _position;
	}
	public Location get_location() {
		return _location;
	}
	public void set_location(Location _location) {
		this._location = _location;
	}
	public int get_health() {
		return _health;
	}
	public void set_health(int _health) {
		this._health = _health;
	}
	public int get_baseHealth() {
		return _baseHealth;
	}
	public void set_baseHealth(int _baseHealth) {
		this._baseHealth = _baseHealth;
	}

	public Image get_image() {
		return _image;
	}
	public void set_image(Image _image) {
		this._image = _image;
	}


	private Image _image;

	private WallHealthBar _healthBar;
	public WallHealthBar get_healthBar() { return _healthBar; }


	/**
	 * Leaves location, image and health bar null; the health bar has no setter, so update with
	 * positive health and unload need the full constructor.
	 */
	public Wall() {


	}


	public Wall(Textures textures, Context context,
		int tileNumber, int position, int health, int imageNumber, Location location) {

		set_tileNumber(tileNumber);
		set_position(position);
		set_health(health);
		// Base health is the starting health and serves as the denominator for the bar fill.
		set_baseHealth(health);
		set_location(location);

		// The drawable id is found by reflection on R.drawable, using a name built from the
		// orientation and the encoded image number; a missing field throws and lands in the catch.
		try {
			if (_position == 1) {
				// position 1 is a horizontal wall
				_image = new Image(
					textures,
					BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.class.getDeclaredField("wallbreaker_wall_horizontal_" + Utils.zero_encode(imageNumber)).getInt(null)),
					location.getLeft(),
					location.getTop());
			} else {
				// the other positions are vertical
				_image = new Image(
					textures,
					BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.class.getDeclaredField("wallbreaker_wall_vertical_" + Utils.zero_encode(imageNumber)).getInt(null)),
					location.getLeft(),
					location.getTop() );
			}
			
		} catch (Exception e) {
			// drawable not found: fall back to the error image
			_image = new Image(
				textures,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.error),
				location.getLeft(),
				location.getTop() );
		}

		// The bar starts full, at value 1.0, placed at the wall's top-left corner.
		_healthBar = new WallHealthBar(_location.getLeft(), _location.getTop(), 1.0f, textures, context);
	}


	public BaseTextMotion update(long deltaTime, MediaHandler mediaHandler) {
		BaseTextMotion textMotion = null;

		// At zero health or below, the bar is left as it was. Example: 30 of 120 health gives a
		// fill of 0.25.
		if (_health > 0) {
			// just update the healthbar.
			_healthBar.update(_location.getLeft(), _location.getTop(), (float) _health / (float) _baseHealth);
		}

		return textMotion;
	}

	/**
	 * Both references are set to null, so this runs only once and update must not follow it.
	 */
	public void unload(Textures textures) {
		_image.unload(textures);
		_image = null;

		_healthBar.unload(textures);
		_healthBar = null;

		return;
	}
}
