/*
 * Collects the figures of one finished attack: when it started, whom it targeted, the outcome,
 * creature and wave counts, duration, experience for both sides, lives taken, delta resources
 * spent and the loot. Each field has only a getter and a setter, so every value stays 0 or null
 * until the attack code fills it in.
 */
package torroZo.game.lite.BlewTD.townBusiness.offenseLine;

import java.io.Serializable;
import java.util.Date;

/**
 * Outcome of a duel attack, sent to the server (duelResult 1 win, 2 loss) and kept on file until
 * saved. The four resources are the loot credited to the attacker.
 */
public class OffenseGameResult implements Serializable {
	/**
	 * Fixed at 1, so stored results written earlier still read back when fields are added, and the
	 * new fields come back as 0 or null; changing a field's type makes older stored results fail
	 * to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the given Date object itself, so later changes to that object also change
	 * this result.
	 */
	private Date _startTime;
	private int _defenderId;
	private int _duelResult;
	/**
	 * Killed out of total creatures; nothing here checks that the killed count stays at or below
	 * the total.
	 */
	private int _killedCreatureCount;
	private int _totalCreatureCount;
	/**
	 * Length of the attack as a long; its unit is set by the code that fills it.
	 */
	private long _attackDuration;
	private int _attackerGainedXp;
	private int _defenderGainedXp;
	/**
	 * Delta resources the attacker spent, kept apart from _deltaResources, the delta amount of the
	 * loot.
	 */
	private int _attackerUsedDeltaResources;
	private int _livesTaken;
	private int _wavesCount;
	private int _alphaResources;
	private int _bravoResources;
	private int _charlyResources;
	private int _deltaResources;

	public void set_startTime(Date startTime) {
		this._startTime = startTime;
	}

	public Date get_startTime() {
		return _startTime;
	}

	public void set_defenderId(int defenderId) {
		this._defenderId = defenderId;
	}

	public int get_defenderId() {
		return _defenderId;
	}

	public void set_duelResult(int duelResult) {
		this._duelResult = duelResult;
	}

	public int get_duelResult() {
		return _duelResult;
	}

	public void set_killedCreatureCount(int killedCreatureCount) {
		this._killedCreatureCount = killedCreatureCount;
	}

	public int get_killedCreatureCount() {
		return _killedCreatureCount;
	}

	public void set_totalCreatureCount(int totalCreatureCount) {
		this._totalCreatureCount = totalCreatureCount;
	}

	public int get_totalCreatureCount() {
		return _totalCreatureCount;
	}

	public void set_attackDuration(long attackDuration) {
		this._attackDuration = attackDuration;
	}

	public long get_attackDuration() {
		return _attackDuration;
	}

	public void set_attackerGainedXp(int attackerGainedXp) {
		this._attackerGainedXp = attackerGainedXp;
	}

	public int get_attackerGainedXp() {
		return _attackerGainedXp;
	}

	public void set_defenderGainedXp(int defenderGainedXp) {
		this._defenderGainedXp = defenderGainedXp;
	}

	public int get_defenderGainedXp() {
		return _defenderGainedXp;
	}

	public void set_attackerUsedDeltaResources(int attackerUsedDeltaResources) {
		this._attackerUsedDeltaResources = attackerUsedDeltaResources;
	}

	public int get_attackerUsedDeltaResources() {
		return _attackerUsedDeltaResources;
	}

	public void set_livesTaken(int livesTaken) {
		this._livesTaken = livesTaken;
	}

	public int get_livesTaken() {
		return _livesTaken;
	}

	public void set_wavesCount(int wavesCount) {
		this._wavesCount = wavesCount;
	}

	public int get_wavesCount() {
		return _wavesCount;
	}

	public void set_alphaResources(int alphaResources) {
		this._alphaResources = alphaResources;
	}

	public int get_alphaResources() {
		return _alphaResources;
	}

	public void set_bravoResources(int bravoResources) {
		this._bravoResources = bravoResources;
	}

	public int get_bravoResources() {
		return _bravoResources;
	}

	public void set_charlyResources(int charlyResources) {
		this._charlyResources = charlyResources;
	}

	public int get_charlyResources() {
		return _charlyResources;
	}

	public void set_deltaResources(int deltaResources) {
		this._deltaResources = deltaResources;
	}

	public int get_deltaResources() {
		return _deltaResources;
	}

}
