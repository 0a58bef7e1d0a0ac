package torroZo.game.lite.BlewTD.business.gameSettings;

import android.content.res.Resources;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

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
	public EnhancementsHandler() {}
	/**
	 * Sums the "enhancement_" + Utils.zero_encode(id) arrays of these ids, one increment a field in
	 * the order above; an id with no array adds nothing.
	 */
	public EnhancementsHandler(int[] enhancementIds, Resources res)
	{
		int[] sum = new int[20];
		for (int id : enhancementIds) {
			try {
				int[] incr = res.getIntArray(R.array.class.getDeclaredField("enhancement_" + Utils.zero_encode(id)).getInt(null));
				for (int i = 0; i < incr.length; i++) sum[i] += incr[i];
			} catch (Exception e) {}
		}
		_baseLifeIncr = sum[0]; _baseEnergyIncr = sum[1]; _maxEnergyIncr = sum[2];
		_baseManaIncr = sum[3]; _maxManaIncr = sum[4]; _baseAttackPointsIncr = sum[5];
		_dmgIncr = sum[6]; _speedIncr = sum[7]; _towerBasePriceDecr = sum[8]; _towerUpgradePriceDecr = sum[9];
		_critRateIncr = sum[10]; _critDmgIncr = sum[11]; _slowEffectIncr = sum[12];
		_poisonDmgIncr = sum[13]; _poisonTimeIncr = sum[14]; _splashDmgIncr = sum[15];
		_skillWaitTimeDecr = sum[16]; _skillManaDecr = sum[17]; _skillPowerIncr = sum[18]; _skillDurationIncr = sum[19];
	}
//-------------------------------------------------------
	public int get_baseLifeIncr() { return _baseLifeIncr; }
	public int get_baseEnergyIncr() { return _baseEnergyIncr; }
	public int get_maxEnergyIncr() { return _maxEnergyIncr; }
	public int get_baseManaIncr() { return _baseManaIncr; }
	public int get_maxManaIncr() { return _maxManaIncr; }
	public int get_baseAttackPointsIncr() { return _baseAttackPointsIncr; }
	public int get_dmgIncr() { return _dmgIncr; }
	public int get_speedIncr() { return _speedIncr; }
	public int get_towerBasePriceDecr() { return _towerBasePriceDecr; }
	public int get_towerUpgradePriceDecr() { return _towerUpgradePriceDecr; }
	public int get_critRateIncr() { return _critRateIncr; }
	public int get_critDmgIncr() { return _critDmgIncr; }
	public int get_slowEffectIncr() { return _slowEffectIncr; }
	public int get_poisonDmgIncr() { return _poisonDmgIncr; }
	public int get_poisonTimeIncr() { return _poisonTimeIncr; }
	public int get_splashDmgIncr() { return _splashDmgIncr; }
	public int get_skillWaitTimeDecr() { return _skillWaitTimeDecr; }
	public int get_skillManaDecr() { return _skillManaDecr; }
	public int get_skillPowerIncr() { return _skillPowerIncr; }
	public int get_skillDurationIncr() { return _skillDurationIncr; }
//-------------------------------------------------------
}
