/*
 * Binds building type 11 and the title "Armory" to the shared research window; the type filters
 * the research catalogue and selects the inventory's creature ids as acquired.
 */
package torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;

/**
 * Research window of the armory (building type 11): creature researches.
 */
public class ArmoryPurchaseWindow extends ResearchPurchaseWindow {
	public ArmoryPurchaseWindow(OpenGLSurface panel, Context context, int buildingLevel, BlewTDThread thread) {
		super(panel, context, buildingLevel, thread, 11, "Armory");
	}
}
