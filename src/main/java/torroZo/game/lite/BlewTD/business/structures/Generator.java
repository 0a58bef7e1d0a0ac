/*
 * Holds the state of one placed generator. load copies its stats from a GeneratorAll template at a
 * map position. update flags a completed production cycle once the accumulated generate time
 * reaches the cycle length. draw steps a spin angle on its own timer. The accumulated times are
 * kept through the setters, and this class only compares and carries them over.
 */
package torroZo.game.lite.BlewTD.business.structures;

import torroZo.game.lite.BlewTD.business.Location;

public class Generator{
	private int _price;
	private int _level;
	private int _totalPrice;
	private int _energy;
	private int _mana;
	private int _id;
	private int _idClassUpgrade;
	private long _generateTime;
	private long _generateInterpolation;
	private Location _location;
	private int _rotationDegree;
	private long _rotationInterpolation;
	private long _speed;
	private boolean _isSuccess = false;
	
	public void set_location(Location _location) {
		this._location = _location;
	}
	public Location get_location() {
		return _location;
	}
	public void set_rotationInterpolation(long _rotationInterpolation) {
		this._rotationInterpolation = _rotationInterpolation;
	}
	public long get_rotationInterpolation() {
		return _rotationInterpolation;
	}
	public void set_rotationDegree(int _rotationDegree) {
		this._rotationDegree = _rotationDegree;
	}
	public int get_rotationDegree() {
		return _rotationDegree;
	}
	public void set_speed(long _speed) {
		this._speed = _speed;
	}
	public long get_speed() {
		return _speed;
	}
	public void set_price(int _price) {
		this._price = _price;
	}
	public int get_price() {
		return _price;
	}
	public void set_level(int _level) {
		this._level = _level;
	}
	public int get_level() {
		return _level;
	}
	public void set_totalPrice(int _totalPrice) {
		this._totalPrice = _totalPrice;
	}
	public int get_totalPrice() {
		return _totalPrice;
	}
	public void set_energy(int _energy) {
		this._energy = _energy;
	}
	public int get_energy() {
		return _energy;
	}
	public void set_mana(int _mana) {
		this._mana = _mana;
	}
	public int get_mana() {
		return _mana;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int get_id() {
		return _id;
	}
	public void set_idClassUpgrade(int _idClassUpgrade) {
		this._idClassUpgrade = _idClassUpgrade;
	}
	public int get_idClassUpgrade() {
		return _idClassUpgrade;
	}
	public void set_generateTime(long _generateTime) {
		this._generateTime = _generateTime;
	}
	public long get_generateTime() {
		return _generateTime;
	}
	public void set_generateInterpolation(long _generateInterpolation) {
		this._generateInterpolation = _generateInterpolation;
	}
	public long get_generateInterpolation() {
		return _generateInterpolation;
	}
	public void set_isSuccess(boolean _isSuccess) {
		this._isSuccess = _isSuccess;
	}
	public boolean get_isSuccess() {
		return _isSuccess;
	}
	
	public void update(){
		// Fires only once until _isSuccess is cleared elsewhere; the overshoot is kept, e.g. time
		// 1000 and accumulated 1150 leave 150 toward the next cycle.
		if(!_isSuccess && _generateInterpolation >= _generateTime){
			_isSuccess = true;
			_generateInterpolation = (_generateTime - _generateInterpolation) * -1;
		}
	}
	
	public void draw(){
		// Adds 10 degrees once _rotationInterpolation reaches _speed and keeps the remainder, e.g.
		// speed 100 and 130 accumulated leave 30; at most one step is taken per call.
		if(_speed - _rotationInterpolation <= 0){
			_rotationDegree += 10;
			_rotationInterpolation -= _speed;
		}
	}
	
	public void load(GeneratorAll gen, int left, int top, int totalPrice, int level){
		_location = new Location();
		_location.setLeft(left);
		_location.setTop(top);
		// The stored level is one above the level passed in.
		_level = level + 1;
		_id = gen.get_idClass();
		_generateTime = gen.get_generateTime();
		_energy = gen.get_energy();
		_mana = gen.get_mana();
		_price = gen.get_price();
		// The running total adds this generator's price to whatever was already spent, e.g. 200 on
		// top of 300 gives 500.
		_totalPrice = _price + totalPrice;
		_idClassUpgrade = gen.get_idClassUpgrade();
		_rotationDegree = 0;
		_rotationInterpolation = 0;
		_speed = 100;
	}

	public void unload(){
		if (_location != null){
			_location = null;
		}
	}
}
