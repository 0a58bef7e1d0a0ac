/*
 * Fixed paints, slot positions and titles for the home-town screens, grouped by screen: town
 * toolbars, building purchase and upgrade windows, quests, notifications, PvP confirmation, the
 * defense-line and offense-line toolbars, and the offense score board. Every field is public
 * static final and is built once when the class loads. Per-slot values come as parallel arrays of
 * three, and one index across them describes one slot or one stat line.
 */
package torroZo.game.lite.BlewTD;

import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;

/**
 * Home town constants. Positions are layout units (960x1600, y up); paints are shared, so nobody
 * may change them.
 */
public class TownConstants {

	// Town toolbars (y 0-340)
	public static final BasePaint TOOLBAR_TOWN_BUILDINGSCOUNTER_TEXT_PAINT = new BasePaint(255, 255, 220, 60, 32);
	/**
	 * Takes the same five arguments as the buildings counter paint, but as a separate instance.
	 */
	public static final BasePaint TOOLBAR_TOWN_COMPLETEDQUESTSCOUNTER_TEXT_PAINT = new BasePaint(255, 255, 220, 60, 32);
	public static final BasePaint TOOLBAR_TOWN_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	/**
	 * Its arguments match those of the upgrade window's building level paint further down.
	 */
	public static final BasePaint TOOLBAR_TOWN_LEVEL_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 32);
	public static final BasePaint TOOLBAR_TOWN_EXTRA1_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 28);
	/**
	 * The two extra paints differ only in their middle three arguments.
	 */
	public static final BasePaint TOOLBAR_TOWN_EXTRA2_TEXT_PAINT = new BasePaint(255, 120, 230, 120, 28);
	public static final BasePaint TOOLBAR_TOWN_LOADING_DESC_PAINT = new BasePaint(255, 255, 255, 255, 32);
	/**
	 * The loading and place-building description paints take identical arguments.
	 */
	public static final BasePaint TOOLBAR_TOWN_PLACE_BUILDING_DESC_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint TOOLBAR_TOWN_UPGRADE_BUILDING_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint TOOLBAR_TOWN_UPGRADE_BUILDING_LEVEL_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 32);
	/**
	 * Takes the same arguments as TOOLBAR_TOWN_EXTRA2_TEXT_PAINT except the last, 32 instead of
	 * 28.
	 */
	public static final BasePaint TOOLBAR_TOWN_UPGRADE_BUILDING_REMAINING_PAINT = new BasePaint(255, 120, 230, 120, 32);

	// Building purchase data blocks: normal, grey when disabled, green/red for enough/not enough
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_PAINT = new BasePaint(255, 255, 255, 255, 34);
	/**
	 * Each _DISABLED paint in this block keeps the first and last arguments of its normal paint
	 * and changes only the middle three.
	 */
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_NAME_DISABLED_PAINT = new BasePaint(255, 150, 150, 150, 34);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_LABEL_PAINT = new BasePaint(255, 140, 230, 255, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_PAINT = new BasePaint(255, 255, 255, 255, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_DISABLED_PAINT = new BasePaint(255, 150, 150, 150, 26);
	/**
	 * A third state for the amount-built value, with the same last argument, 26, as the normal and
	 * disabled states.
	 */
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_AMOUNTBUILT_VALUE_MAXED_PAINT = new BasePaint(255, 255, 170, 60, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_LABEL_PAINT = new BasePaint(255, 140, 230, 255, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_VALUE_PAINT = new BasePaint(255, 255, 255, 255, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_BUILDTIME_VALUE_DISABLED_PAINT = new BasePaint(255, 150, 150, 150, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_PAINT = new BasePaint(255, 255, 255, 255, 34);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_BUILDINGNAME_DISABLED_PAINT = new BasePaint(255, 150, 150, 150, 34);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_PAINT = new BasePaint(255, 255, 255, 255, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_MOREINFO_DESC_DISABLED_PAINT = new BasePaint(255, 150, 150, 150, 26);
	/**
	 * Required level has one paint only, with the same arguments as the NOTAVAILABLE paints below.
	 */
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDLEVEL_PAINT = new BasePaint(255, 255, 90, 90, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDWORKERS_AVAILABLE_PAINT = new BasePaint(255, 120, 230, 120, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_REQUIREDWORKERS_NOTAVAILABLE_PAINT = new BasePaint(255, 255, 90, 90, 26);
	/**
	 * The AVAILABLE resource paint matches the AVAILABLE workers paint, and the same holds for the
	 * two NOTAVAILABLE paints.
	 */
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_AVAILABLE_PAINT = new BasePaint(255, 120, 230, 120, 26);
	public static final BasePaint BUILDINGPURCHASE_CONTAINER_DATABLOCK_TEXT_RESOURCE_NOTAVAILABLE_PAINT = new BasePaint(255, 255, 90, 90, 26);

	// Building upgrade window (offsets from its border): stat lines 1..3 right of the building image
	public static final BasePaint BUILDINGUPGRADE_BUILDINGNAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint BUILDINGUPGRADE_BUILDINGDESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 26);
	/**
	 * Shares its middle three arguments with the DISABLED price paints below, but its last
	 * argument is 28, not 30.
	 */
	public static final BasePaint BUILDINGUPGRADE_ERROR_TEXT_PAINT = new BasePaint(255, 255, 90, 90, 28);
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_ALPHA_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 30);
	/**
	 * For each price resource, the DISABLED paint changes only the middle three arguments and
	 * keeps 30 as the last one.
	 */
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_ALPHA_TEXT_DISABLED_PAINT = new BasePaint(255, 255, 90, 90, 30);
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_BRAVO_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_BRAVO_TEXT_DISABLED_PAINT = new BasePaint(255, 255, 90, 90, 30);
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_WORKERS_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint BUILDINGUPGRADE_PRICERESOURCE_WORKERS_TEXT_DISABLED_PAINT = new BasePaint(255, 255, 90, 90, 30);
	/**
	 * Index i in every BUILDINGSTAT array is stat line i + 1; the left edges are the same on all
	 * lines, and only the tops change.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_IMAGE_LEFT = {260, 260, 260};
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_IMAGE_TOP = {545, 495, 445};
	/**
	 * Labels start 50 to the right of the image's left edge at 260.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_LABEL_LEFT = {310, 310, 310};
	/**
	 * On each line the label top is 10 above the image top, for example 555 against 545.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_LABEL_TOP = {555, 505, 455};
	/**
	 * Values start 270 to the right of the label start.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_VALUE_LEFT = {580, 580, 580};
	/**
	 * Value tops match the label tops line by line, so a line's texts share one top.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_VALUE_TOP = {555, 505, 455};
	/**
	 * Modifiers start 100 to the right of the values.
	 */
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_LEFT = {680, 680, 680};
	public static final int[] BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_TOP = {555, 505, 455};
	/**
	 * Three separate objects with equal arguments, one for each stat line index.
	 */
	public static final BasePaint[] BUILDINGUPGRADE_BUILDINGSTAT_LABEL_PAINT = {new BasePaint(255, 140, 230, 255, 28), new BasePaint(255, 140, 230, 255, 28), new BasePaint(255, 140, 230, 255, 28)};
	public static final BasePaint[] BUILDINGUPGRADE_BUILDINGSTAT_VALUE_PAINT = {new BasePaint(255, 255, 255, 255, 28), new BasePaint(255, 255, 255, 255, 28), new BasePaint(255, 255, 255, 255, 28)};
	public static final BasePaint[] BUILDINGUPGRADE_BUILDINGSTAT_MODIFIER_PAINT = {new BasePaint(255, 120, 230, 120, 28), new BasePaint(255, 120, 230, 120, 28), new BasePaint(255, 120, 230, 120, 28)};

	// Quest window: one title per tab (home town, defensive, offensive)
	public static final String[] QUESTSCREEN_TITLE = {"HOME TOWN QUESTS", "DEFENSIVE QUESTS", "OFFENSIVE QUESTS"};
	public static final BasePaint QUESTSCREEN_TITLE_PAINT = new BasePaint(255, 255, 230, 120, 40);
	public static final BasePaint QUESTSCREEN_COMPLETEDQUESTS_PAINT = new BasePaint(255, 120, 230, 120, 32);
	/**
	 * Uses the middle arguments of the grey disabled paints, with a last argument of 32.
	 */
	public static final BasePaint QUESTSCREEN_CONTAINER_TEXT_NOMOREQUESTS_PAINT = new BasePaint(255, 150, 150, 150, 32);

	// Notifications, even and odd rows
	public static final BasePaint NOTIFICATION_TEXT_EVEN_PAINT = new BasePaint(255, 255, 255, 255, 28);
	/**
	 * The even and odd paints differ only in their middle three arguments.
	 */
	public static final BasePaint NOTIFICATION_TEXT_ODD_PAINT = new BasePaint(255, 140, 230, 255, 28);

	// PvP duel confirmation
	public static final BasePaint PVPCONFIRM_ALPHA_RESOURCES_REQUIRED_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint PVPCONFIRM_BRAVO_RESOURCES_REQUIRED_PAINT = new BasePaint(255, 255, 255, 255, 32);
	/**
	 * The two required-resource paints and the cost paint take identical arguments.
	 */
	public static final BasePaint PVPCONFIRM_CHARLY_RESOURCES_COST_PAINT = new BasePaint(255, 255, 255, 255, 32);
	/**
	 * Differs from the three resource paints above in both its middle and last arguments.
	 */
	public static final BasePaint PVPCONFIRM_ATTACKPOINTS_USED_PAINT = new BasePaint(255, 255, 230, 120, 40);
	public static final BasePaint PVPCONFIRM_WAVE_AMOUNT_PAINT = new BasePaint(255, 140, 230, 255, 28);

	// Defense-line toolbar: 3 tower slots (120x120) between the side buttons, price 33 below
	public static final int[] TOOLBAR_DEFENSELINE_TOWER_LEFT = {215, 400, 585};
	/**
	 * All three slots share one top, 120.
	 */
	public static final int[] TOOLBAR_DEFENSELINE_TOWER_TOP = {120, 120, 120};
	/**
	 * Same middle arguments as the offense-line creature price paint, but 30 as the last instead
	 * of 28.
	 */
	public static final BasePaint TOOLBAR_DEFENSELINE_TOWER_PRICES_PAINT = new BasePaint(255, 255, 220, 60, 30);

	// Offense-line toolbars: 3 creature slots (120x120) left of the info text at 580
	public static final int[] TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_LEFT = {200, 325, 450};
	/**
	 * At 130, 10 higher than the defense-line tower slots with y up.
	 */
	public static final int[] TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_TOP = {130, 130, 130};
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_PRICES_PAINT = new BasePaint(255, 255, 220, 60, 28);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURESELECT_CREATURE_MAXAMOUNT_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_MAIN_ATTACK_POINTS_PAINT = new BasePaint(255, 255, 150, 40, 36);
	/**
	 * Takes the same arguments as the score board's delta resources paint.
	 */
	public static final BasePaint TOOLBAR_OFFENSELINE_MAIN_RESOURCE_DELTA_PAINT = new BasePaint(255, 200, 130, 255, 36);
	/**
	 * Same middle arguments as the creature mana text paint, with 32 in place of 30 as the last.
	 */
	public static final BasePaint TOOLBAR_OFFENSELINE_MAIN_MANA_PAINT = new BasePaint(255, 110, 170, 255, 32);
	public static final BasePaint TOOLBAR_OFFENSELINE_MAIN_OPPONENT_LIVES_PAINT = new BasePaint(255, 255, 90, 90, 32);
	public static final BasePaint TOOLBAR_OFFENSELINE_AMOUNTSELECT_CREATUREAMOUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint TOOLBAR_OFFENSELINE_AMOUNTSELECT_COSTTOSENDWAVE_HASENOUGH_PAINT = new BasePaint(255, 120, 230, 120, 32);
	/**
	 * The HASENOUGH and NOTENOUGH wave-cost paints differ only in their middle three arguments.
	 */
	public static final BasePaint TOOLBAR_OFFENSELINE_AMOUNTSELECT_COSTTOSENDWAVE_NOTENOUGH_PAINT = new BasePaint(255, 255, 90, 90, 32);
	/**
	 * Every creature stat paint from here to the immune paint ends in 30.
	 */
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_HEALTH_PAINT = new BasePaint(255, 255, 90, 90, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_SPEED_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_XP_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_MANA_PAINT = new BasePaint(255, 110, 170, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_ENERGY_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_CREATURE_TEXT_IMMUNE_PAINT = new BasePaint(255, 140, 230, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_TOWER_TEXT_DAMAGE_PAINT = new BasePaint(255, 255, 255, 255, 30);
	/**
	 * The damage, speed and range tower paints take identical arguments.
	 */
	public static final BasePaint TOOLBAR_OFFENSELINE_TOWER_TEXT_SPEED_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_TOWER_TEXT_RANGE_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_TOWER_TEXT_LEVEL_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint TOOLBAR_OFFENSELINE_TOWER_TEXT_EFFECT_PAINT = new BasePaint(255, 140, 230, 255, 30);
	/**
	 * Same middle arguments as the NOTENOUGH wave-cost paint, but 40 as the last.
	 */
	public static final BasePaint MESSAGE_NOTENOUGHRESOURCESTOSENDWAVE_PAINT = new BasePaint(255, 255, 90, 90, 40);

	// Offense-line score board
	public static final BasePaint OFFENSELINE_SCOREBOARD_DEFEAT_TITLE_PAINT = new BasePaint(255, 255, 80, 80, 72);
	public static final BasePaint OFFENSELINE_SCOREBOARD_DEFEAT_WAVE_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint OFFENSELINE_SCOREBOARD_DEFEAT_TIME_PAINT = new BasePaint(255, 255, 255, 255, 40);
	/**
	 * The three defeat counter paints take identical arguments.
	 */
	public static final BasePaint OFFENSELINE_SCOREBOARD_DEFEAT_CREATURES_SENT_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_TITLE_PAINT = new BasePaint(255, 120, 230, 120, 72);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_XP_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_ALPHARESOURCES_GAINED_PAINT = new BasePaint(255, 255, 220, 60, 36);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_BRAVORESOURCES_GAINED_PAINT = new BasePaint(255, 120, 230, 120, 36);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_CHARLYRESOURCES_GAINED_PAINT = new BasePaint(255, 110, 170, 255, 36);
	/**
	 * Each resource-gained paint has its own middle arguments, and all four end in 36.
	 */
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_DELTARESOURCES_GAINED_PAINT = new BasePaint(255, 200, 130, 255, 36);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_TIME_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_WAVE_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	/**
	 * The victory time, wave count and creatures-sent paints take the same arguments as the defeat
	 * counter paints.
	 */
	public static final BasePaint OFFENSELINE_SCOREBOARD_VICTORY_CREATURES_SENT_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
}
