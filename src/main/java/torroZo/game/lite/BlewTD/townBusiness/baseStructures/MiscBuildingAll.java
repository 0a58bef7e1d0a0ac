package torroZo.game.lite.BlewTD.townBusiness.baseStructures;

/**
 * Other buildings, such as the pvp radar (type 20) whose level opens the pvp modes.
 */
public class MiscBuildingAll extends BuildingAll {
}
