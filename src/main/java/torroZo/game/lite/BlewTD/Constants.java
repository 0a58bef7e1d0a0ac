/*
 * Holds shared, read-only values for layout and text. These are rectangles, locations and per-slot
 * coordinate arrays for the toolbars, scoreboard and screens, two bitmap configs, the hero
 * experience table, loading texts, and BasePaint instances grouped by the screen that draws them.
 * Coordinate arrays run in parallel: index i of a ..._LEFT array pairs with index i of the
 * matching ..._TOP array to give one slot's position. Every field is static final and is built
 * once, when the class initializes.
 */
package torroZo.game.lite.BlewTD;

import android.graphics.Bitmap;
import android.graphics.Rect;

import torroZo.game.lite.BlewTD.business.Location;
import torroZo.game.lite.BlewTD.business.basicElements.BasePaint;
import torroZo.game.lite.BlewTD.business.effects.EffectOccuring;

/**
 * Game-wide constants. Positions are layout units (960x1600, y up, origin bottom-left); paints are
 * shared, so nobody may change them.
 */
public class Constants {

	// Objects
	public static final Rect DAMAGE_RECTANGLE = new Rect(0, 1420, 960, 340);	// the board, flashed red when a life is lost
	/**
	 * Both coordinates lie outside the 960x1600 layout.
	 */
	public static final Location LOCATION_DEAD = new Location(-9999, -9999);	// off-board spot of dead creatures
	/**
	 * An EffectOccuring built elsewhere with the same contents does not match it.
	 */
	public static final EffectOccuring DO_NOT_APPLY_EFFECT_OCCURING = new EffectOccuring();	// compared by identity
	/**
	 * RGB_565 uses 16 bits a pixel and has no alpha, half the memory of the full config.
	 */
	public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;
	/**
	 * ARGB_8888 uses 32 bits a pixel and keeps alpha, for images that need transparency.
	 */
	public static final Bitmap.Config FULL_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	// Total experience to reach level k+2; [0] is basic_hero_settings[3], needs levelMax entries
	public static final int[] HERO_XP_CAPS = {100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500, 5500, 6600, 7800, 9100, 10500, 12000, 13600, 15300, 17100, 19000, 21000, 23100, 25300, 27600, 30000, 32500, 35100, 37800, 40600, 43500, 46500};
	/**
	 * Five texts, so any index used must be 0 to 4.
	 */
	public static final String[] LOAD_FUN_TEXTS = {"Sharpening the towers...", "Counting the creatures...", "Filling the mana pool...", "Drawing the map...", "Waking up the hero..."};

	// Messages (text inside the panel at 65,430)
	public static final BasePaint MESSAGE_INTRO_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 34);
	public static final BasePaint MESSAGE_ERROR_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 34);
	public static final BasePaint MESSAGE_NEW_MAP_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 30);
	/**
	 * Same arguments as the new map paint, in a separate instance.
	 */
	public static final BasePaint MESSAGE_NEW_LEVEL_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint GAME_INGAME_PAINT = new BasePaint(255, 255, 90, 90, 40);

	// Floating texts on the board
	public static final BasePaint PAINT_HEALTH = new BasePaint(255, 255, 60, 60, 32);
	/**
	 * PAINT_ENERGY and PAINT_MANA repeat the arguments of TOOLBAR_ENERGY_PAINT and
	 * TOOLBAR_MANA_PAINT; changing one does not change the other.
	 */
	public static final BasePaint PAINT_ENERGY = new BasePaint(255, 255, 220, 60, 32);
	public static final BasePaint PAINT_MANA = new BasePaint(255, 110, 170, 255, 32);
	public static final BasePaint PAINT_ATTACKPOINTS = new BasePaint(255, 255, 150, 40, 32);
	public static final BasePaint PAINT_POISON = new BasePaint(255, 120, 230, 80, 28);
	public static final BasePaint PAINT_STUN = new BasePaint(255, 255, 255, 140, 28);
	public static final BasePaint PAINT_FROZEN = new BasePaint(255, 140, 230, 255, 28);
	public static final BasePaint PAINT_BANISH = new BasePaint(255, 200, 130, 255, 28);
	public static final BasePaint PAINT_BOOST = new BasePaint(255, 255, 170, 60, 28);
	public static final BasePaint PAINT_CRITICAL = new BasePaint(255, 255, 40, 40, 36);

	// Score board (World)
	public static final BasePaint SCOREBOARD_DEFEAT_TITLE_PAINT = new BasePaint(255, 255, 80, 80, 72);
	public static final BasePaint SCOREBOARD_DEFEAT_WAVE_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SCOREBOARD_DEFEAT_TIME_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SCOREBOARD_DEFEAT_KILL_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SCOREBOARD_VICTORY_TITLE_PAINT = new BasePaint(255, 120, 230, 120, 72);
	public static final BasePaint SCOREBOARD_VICTORY_XP_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SCOREBOARD_VICTORY_POINT_COUNT_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint SCOREBOARD_VICTORY_TIME_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SCOREBOARD_VICTORY_KILL_COUNT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	/**
	 * final fixes only the array reference. Entries can still be written, and every screen reading
	 * the array would see the change. Slot i sits at x 125+165*i, so slot 3 is at 620, and at y
	 * 615 from the matching TOP array.
	 */
	public static final int[] SCOREBOARD_VICTORY_POINT_COUNT_LEFT = {125, 290, 455, 620, 785};	// reward slots under the kill count
	public static final int[] SCOREBOARD_VICTORY_POINT_COUNT_TOP = {615, 615, 615, 615, 615};

	// Top bar (y 1421-1600): lives/energy/mana texts at x 62/176/304, then 3 skill slots (120x120)
	public static final int[] SKILL_BUTTON_LEFT = {430, 605, 780};
	public static final int[] SKILL_BUTTON_TOP = {1445, 1445, 1445};
	public static final BasePaint TOOLBAR_LIVES_PAINT = new BasePaint(255, 255, 90, 90, 32);
	public static final BasePaint TOOLBAR_ENERGY_PAINT = new BasePaint(255, 255, 220, 60, 32);
	public static final BasePaint TOOLBAR_MANA_PAINT = new BasePaint(255, 110, 170, 255, 32);
	public static final BasePaint TOOLBAR_SKILL_MANA_PAINT = new BasePaint(255, 110, 170, 255, 28);
	public static final BasePaint TOOLBAR_SKILL_COOLDOWN_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint TOPBAR_RESOURCE_ALPHA_PAINT = new BasePaint(255, 255, 220, 60, 36);
	public static final BasePaint TOPBAR_RESOURCE_BRAVO_PAINT = new BasePaint(255, 120, 230, 120, 36);
	public static final BasePaint TOPBAR_RESOURCE_CHARLY_PAINT = new BasePaint(255, 110, 170, 255, 36);
	public static final BasePaint TOPBAR_RESOURCE_DELTA_PAINT = new BasePaint(255, 200, 130, 255, 36);
	public static final BasePaint TOPBAR_RESOURCE_WORKERS_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint TOPBAR_RESOURCE_BLEWPOINTS_PAINT = new BasePaint(255, 140, 230, 255, 36);

	// Main toolbar (y 0-340): 6 structure buttons (120x120) in 2 rows, price at +119/+27
	public static final int[] TOWER_BUTTON_LEFT = {30, 350, 670, 30, 350, 670};
	public static final int[] TOWER_BUTTON_TOP = {190, 190, 190, 40, 40, 40};
	public static final BasePaint TOOLBAR_TOWER_PRICES_PAINT = new BasePaint(255, 255, 220, 60, 36);

	// Tower, generator and creature toolbars (rows at +246/+204/+166/+127, prices at +52)
	public static final BasePaint TOOLBAR_TOWER_TEXT_DAMAGE_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_TOWER_TEXT_SPEED_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_TOWER_TEXT_RANGE_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_TOWER_TEXT_LEVEL_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint TOOLBAR_TOWER_TEXT_EFFECT_PAINT = new BasePaint(255, 140, 230, 255, 30);
	public static final BasePaint TOOLBAR_TOWER_TEXT_SELL_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_TOWER_UPGRADE_TEXT_DAMAGE_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint TOOLBAR_TOWER_UPGRADE_TEXT_SPEED_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint TOOLBAR_TOWER_UPGRADE_TEXT_RANGE_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint TOOLBAR_TOWER_UPGRADE_TEXT_PRICE_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_GENERATOR_TEXT_SPEED_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_GENERATOR_TEXT_LEVEL_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint TOOLBAR_GENERATOR_TEXT_RESOURCE_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_GENERATOR_TEXT_SELL_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_GENERATOR_UPGRADE_TEXT_SPEED_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint TOOLBAR_GENERATOR_UPGRADE_TEXT_RESOURCE_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint TOOLBAR_GENERATOR_UPGRADE_TEXT_PRICE_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_HEALTH_PAINT = new BasePaint(255, 255, 90, 90, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_SPEED_PAINT = new BasePaint(255, 255, 255, 255, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_XP_PAINT = new BasePaint(255, 255, 230, 120, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_MANA_PAINT = new BasePaint(255, 110, 170, 255, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_ENERGY_PAINT = new BasePaint(255, 255, 220, 60, 30);
	public static final BasePaint TOOLBAR_CREATURE_TEXT_IMMUNE_PAINT = new BasePaint(255, 140, 230, 255, 30);

	// Story mode map screen (level image at 247,909; rewards in a row above the buttons)
	public static final BasePaint STORY_MODE_MAP_SCREEN_LEVEL_NAME_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint STORY_MODE_MAP_SCREEN_ALREADY_WON_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint STORY_MODE_MAP_SCREEN_WAVES_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint STORY_MODE_MAP_SCREEN_DIFFICULTY_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint STORY_MODE_MAP_SCREEN_POINTS_PAINT = new BasePaint(255, 255, 220, 60, 34);
	public static final BasePaint STORY_MODE_MAP_SCREEN_ENHANCEMENT_COUNT_OK_PAINT = new BasePaint(255, 120, 230, 120, 30);
	public static final BasePaint STORY_MODE_MAP_SCREEN_ENHANCEMENT_COUNT_KO_PAINT = new BasePaint(255, 255, 90, 90, 30);
	/**
	 * Same x positions as the scoreboard reward slots; only the row height differs (400 here
	 * against 615).
	 */
	public static final int[] STORY_MODE_MAP_SCREEN_POINTS_LEFT = {125, 290, 455, 620, 785};
	public static final int[] STORY_MODE_MAP_SCREEN_POINTS_TOP = {400, 400, 400, 400, 400};

	// Story mode skills screen (stat zone at 32,266; the level's skills in a row above it)
	public static final int[] STORY_MODE_SKILLS_BUTTON_LEFT = {190, 420, 650};
	public static final int[] STORY_MODE_SKILLS_BUTTON_TOP = {760, 760, 760};
	/**
	 * Every story mode skills paint repeats the arguments of the matching CONTROLBOARD_SKILLS
	 * paint, but as a separate instance.
	 */
	public static final BasePaint STORY_MODE_SKILLS_SKILL_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_COUNT_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_DESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 28);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_MANA_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_MANA_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_COOLDOWN_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint STORY_MODE_SKILLS_SKILL_COOLDOWN_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);

	// Skirmish screen (rewards in a row between the difficulty buttons and the bottom buttons)
	public static final BasePaint SKIRMISH_WAVES_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 44);
	public static final BasePaint SKIRMISH_MAP_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint SKIRMISH_REWARD_TEXT_PAINT = new BasePaint(255, 255, 220, 60, 34);
	/**
	 * Same x positions as the other five-slot reward rows, at y 330.
	 */
	public static final int[] SKIRMISH_REWARD_TEXT_LEFT = {125, 290, 455, 620, 785};
	public static final int[] SKIRMISH_REWARD_TEXT_TOP = {330, 330, 330, 330, 330};

	// Control board of towers: toolbar slots (120x120) in a row above the stat zone
	public static final int[] CONTROLBOARD_TOWER_BUTTON_LEFT = {45, 193, 341, 489, 637, 785};
	public static final int[] CONTROLBOARD_TOWER_BUTTON_TOP = {760, 760, 760, 760, 760, 760};
	public static final BasePaint CONTROLBOARD_TOWERS_TOWER_COUNT_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint CONTROLBOARD_TOWERS_TOWER_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 40);

	// Stat zone texts (offsets from the scroll zone: rows +30..+210, description from +300 up)
	public static final BasePaint SCROLL_TEXT_TOWER_DESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 28);
	public static final BasePaint SCROLL_TEXT_TOWER_RANGE_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_RANGE_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_PRICE_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_PRICE_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_SPEED_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_SPEED_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_DAMAGE_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_DAMAGE_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_TOWER_EFFECT_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 30);
	// One entry per tower effect: a name row over a duration/power row, 100 apart above the description
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_NAME_LABEL_TEXT_LEFT = {35, 35, 35, 35, 35};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_NAME_LABEL_TEXT_TOP = {540, 640, 740, 840, 940};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_NAME_VALUE_TEXT_LEFT = {250, 250, 250, 250, 250};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_NAME_VALUE_TEXT_TOP = {540, 640, 740, 840, 940};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_LEFT = {35, 35, 35, 35, 35};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_DURATION_LABEL_TEXT_TOP = {495, 595, 695, 795, 895};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_LEFT = {250, 250, 250, 250, 250};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_DURATION_VALUE_TEXT_TOP = {495, 595, 695, 795, 895};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_LEFT = {400, 400, 400, 400, 400};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_POWER_LABEL_TEXT_TOP = {495, 595, 695, 795, 895};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_LEFT = {600, 600, 600, 600, 600};
	public static final int[] SCROLL_TEXT_TOWER_EFFECT_POWER_VALUE_TEXT_TOP = {495, 595, 695, 795, 895};
	/**
	 * The generator stat texts reuse the argument sets of the matching tower stat texts.
	 */
	public static final BasePaint SCROLL_TEXT_GENERATOR_DESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 28);
	public static final BasePaint SCROLL_TEXT_GENERATOR_PRICE_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_GENERATOR_PRICE_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_GENERATOR_SPEED_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_GENERATOR_SPEED_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint SCROLL_TEXT_GENERATOR_RESOURCE_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint SCROLL_TEXT_GENERATOR_RESOURCE_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);

	// Control board of skills: 3 toolbar slots (120x120) in a row above the stat zone
	public static final int[] CONTROLBOARD_SKILL_BUTTON_LEFT = {190, 420, 650};
	public static final int[] CONTROLBOARD_SKILL_BUTTON_TOP = {760, 760, 760};
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_COUNT_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_DESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 28);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_MANA_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_MANA_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_COOLDOWN_LABEL_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 32);
	public static final BasePaint CONTROLBOARD_SKILLS_SKILL_COOLDOWN_VALUE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 32);

	// Achievements screen
	public static final BasePaint ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_COUNT_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 36);
	public static final BasePaint ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_NAME_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 40);
	public static final BasePaint ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_OBJECTIVE_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 30);
	public static final BasePaint ARSENAL_ACHIEVEMENTS_ACHIEVEMENT_DESC_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 28);
	public static final BasePaint ARSENAL_ACHIEVEMENTS_EARNED_TEXT_PAINT = new BasePaint(255, 120, 230, 120, 32);
	public static final BasePaint ARSENAL_ACHIEVEMENTS_NOT_EARNED_TEXT_PAINT = new BasePaint(255, 255, 90, 90, 32);

	// Account screen
	public static final BasePaint ACCOUNT_LEVEL_TEXT_PAINT = new BasePaint(255, 255, 230, 120, 44);
	public static final BasePaint ACCOUNT_EXPERIENCE_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint ACCOUNT_TOWERS_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint ACCOUNT_SKILLS_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint ACCOUNT_GENERATORS_TEXT_PAINT = new BasePaint(255, 255, 255, 255, 36);
	public static final BasePaint ACCOUNT_POINTS_TEXT_PAINT = new BasePaint(255, 140, 230, 255, 36);
}
