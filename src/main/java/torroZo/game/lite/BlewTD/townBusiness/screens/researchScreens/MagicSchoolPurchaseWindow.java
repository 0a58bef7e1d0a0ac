package torroZo.game.lite.BlewTD.townBusiness.screens.researchScreens;

import android.content.Context;

import torroZo.game.lite.BlewTD.BlewTDThread;
import torroZo.game.lite.BlewTD.OpenGLSurface;

/**
 * Research window of the magic school (building type 12): offensive skill researches.
 */
public class MagicSchoolPurchaseWindow extends ResearchPurchaseWindow {
	public MagicSchoolPurchaseWindow(OpenGLSurface panel, Context context, int buildingLevel, BlewTDThread thread) {
		super(panel, context, buildingLevel, thread, 12, "Magic school");
	}
}
