/*
 * Holds what the duel code needs about one defender: his id, defense line, enhancements, current
 * and base lives, the four lootable resources and a start time. It is a plain holder with no
 * checks. The defense line, the enhancements handler and the Date are kept as the very objects
 * passed in, so changes made to them elsewhere show here.
 */
package torroZo.game.lite.BlewTD.townBusiness.pvp;

import torroZo.game.lite.BlewTD.business.gameSettings.EnhancementsHandler;
import torroZo.game.lite.BlewTD.townBusiness.bases.DefenseLine;

import java.util.Date;

/**
 * The defender found for a duel: his defense line and enhancements, his lives and the resources a
 * victory loots.
 */
public class DuelOpponent {
	private int _id;
	private DefenseLine _defenseLine;
	private EnhancementsHandler _enhancementsHandler;
	/**
	 * The two lives counts are kept side by side; nothing in this class ties _lives to _baseLives
	 * or caps one by the other.
	 */
	private int _lives;
	private int _baseLives;
	/**
	 * The lootable amounts are ints and stay 0 until set.
	 */
	private int _resourceAlpha;
	private int _resourceBravo;
	private int _resourceCharly;
	private int _resourceDelta;
	private Date _startTime;

	public void set_id(int id) {
		this._id = id;
	}

	public int get_id() {
		return _id;
	}

	public void set_defenseLine(DefenseLine defenseLine) {
		this._defenseLine = defenseLine;
	}

	public DefenseLine get_defenseLine() {
		return _defenseLine;
	}

	public void set_enhancementsHandler(EnhancementsHandler enhancementsHandler) {
		this._enhancementsHandler = enhancementsHandler;
	}

	public EnhancementsHandler get_enhancementsHandler() {
		return _enhancementsHandler;
	}

	public void set_lives(int lives) {
		this._lives = lives;
	}

	public int get_lives() {
		return _lives;
	}

	public void set_baseLives(int baseLives) {
		this._baseLives = baseLives;
	}

	public int get_baseLives() {
		return _baseLives;
	}

	public void set_resourceAlpha(int resourceAlpha) {
		this._resourceAlpha = resourceAlpha;
	}

	public int get_resourceAlpha() {
		return _resourceAlpha;
	}

	public void set_resourceBravo(int resourceBravo) {
		this._resourceBravo = resourceBravo;
	}

	public int get_resourceBravo() {
		return _resourceBravo;
	}

	public void set_resourceCharly(int resourceCharly) {
		this._resourceCharly = resourceCharly;
	}

	public int get_resourceCharly() {
		return _resourceCharly;
	}

	public void set_resourceDelta(int resourceDelta) {
		this._resourceDelta = resourceDelta;
	}

	public int get_resourceDelta() {
		return _resourceDelta;
	}

	public void set_startTime(Date startTime) {
		this._startTime = startTime;
	}

	public Date get_startTime() {
		return _startTime;
	}

}
