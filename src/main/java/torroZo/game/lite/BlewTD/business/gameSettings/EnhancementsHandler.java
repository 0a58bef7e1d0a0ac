package torroZo.game.lite.BlewTD.business.gameSettings;

import java.io.Serializable;

/**
 * Sum of the bonuses of the hero's enhancements; all 0 for a new hero.
 */
public class EnhancementsHandler implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int _baseLifeIncr; // lives added to the base
	private int _baseEnergyIncr; // energy added to the base
	private int _maxEnergyIncr; // energy added to the max
	private int _baseManaIncr; // mana added to the base
	private int _maxManaIncr; // mana added to the max
	private int _baseAttackPointsIncr; // attack points added to the base
	private int _dmgIncr; // % tower damage
	private int _speedIncr; // % shorter tower fire interval
	private int _towerBasePriceDecr; // % off base towers and generators
	private int _towerUpgradePriceDecr; // % off upgrades
	private int _critRateIncr; // points on critical chance
	private int _critDmgIncr; // points on critical damage
	private int _slowEffectIncr; // points on slow rate
	private int _poisonDmgIncr; // % poison damage
	private int _poisonTimeIncr; // % poison duration
	private int _splashDmgIncr; // points on splash damage
	private int _skillWaitTimeDecr; // % shorter skill cooldown
	private int _skillManaDecr; // % less skill mana
	private int _skillPowerIncr; // % skill power
	private int _skillDurationIncr; // ms added to skill duration
//-------------------------------------------------------
	public void set_baseLifeIncr(int value) { _baseLifeIncr = value; }
	public int get_baseLifeIncr() { return _baseLifeIncr; }
	public void set_baseEnergyIncr(int value) { _baseEnergyIncr = value; }
	public int get_baseEnergyIncr() { return _baseEnergyIncr; }
	public void set_maxEnergyIncr(int value) { _maxEnergyIncr = value; }
	public int get_maxEnergyIncr() { return _maxEnergyIncr; }
	public void set_baseManaIncr(int value) { _baseManaIncr = value; }
	public int get_baseManaIncr() { return _baseManaIncr; }
	public void set_maxManaIncr(int value) { _maxManaIncr = value; }
	public int get_maxManaIncr() { return _maxManaIncr; }
	public void set_baseAttackPointsIncr(int value) { _baseAttackPointsIncr = value; }
	public int get_baseAttackPointsIncr() { return _baseAttackPointsIncr; }
	public void set_dmgIncr(int value) { _dmgIncr = value; }
	public int get_dmgIncr() { return _dmgIncr; }
	public void set_speedIncr(int value) { _speedIncr = value; }
	public int get_speedIncr() { return _speedIncr; }
	public void set_towerBasePriceDecr(int value) { _towerBasePriceDecr = value; }
	public int get_towerBasePriceDecr() { return _towerBasePriceDecr; }
	public void set_towerUpgradePriceDecr(int value) { _towerUpgradePriceDecr = value; }
	public int get_towerUpgradePriceDecr() { return _towerUpgradePriceDecr; }
	public void set_critRateIncr(int value) { _critRateIncr = value; }
	public int get_critRateIncr() { return _critRateIncr; }
	public void set_critDmgIncr(int value) { _critDmgIncr = value; }
	public int get_critDmgIncr() { return _critDmgIncr; }
	public void set_slowEffectIncr(int value) { _slowEffectIncr = value; }
	public int get_slowEffectIncr() { return _slowEffectIncr; }
	public void set_poisonDmgIncr(int value) { _poisonDmgIncr = value; }
	public int get_poisonDmgIncr() { return _poisonDmgIncr; }
	public void set_poisonTimeIncr(int value) { _poisonTimeIncr = value; }
	public int get_poisonTimeIncr() { return _poisonTimeIncr; }
	public void set_splashDmgIncr(int value) { _splashDmgIncr = value; }
	public int get_splashDmgIncr() { return _splashDmgIncr; }
	public void set_skillWaitTimeDecr(int value) { _skillWaitTimeDecr = value; }
	public int get_skillWaitTimeDecr() { return _skillWaitTimeDecr; }
	public void set_skillManaDecr(int value) { _skillManaDecr = value; }
	public int get_skillManaDecr() { return _skillManaDecr; }
	public void set_skillPowerIncr(int value) { _skillPowerIncr = value; }
	public int get_skillPowerIncr() { return _skillPowerIncr; }
	public void set_skillDurationIncr(int value) { _skillDurationIncr = value; }
	public int get_skillDurationIncr() { return _skillDurationIncr; }
//-------------------------------------------------------
}
