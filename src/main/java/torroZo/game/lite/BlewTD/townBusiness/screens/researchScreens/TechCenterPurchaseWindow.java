package torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;

/**
 * Research window of the tech center (building type 13): offensive enhancement researches.
 */
public class TechCenterPurchaseWindow extends ResearchPurchaseWindow {
	public TechCenterPurchaseWindow(OpenGLSurface panel, Context context, int buildingLevel, BlewTDThread thread) {
		super(panel, context, buildingLevel, thread, 13, "Tech center");
	}
}
