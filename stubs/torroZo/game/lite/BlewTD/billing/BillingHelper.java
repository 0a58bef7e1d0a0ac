// Stand-in for the in-app billing helper of the store (outside code, not served here): no purchase
// can be made, so every purchase answers unpaid.
package torroZo.game.lite.BlewTD.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {
	public static final int REQUEST_CODE = 10001;

	public BillingHelper(Context context) {
	}

	/**
	 * Answers unpaid: returns false and nothing is bought.
	 */
	public boolean launchPurchaseFlow(Activity activity, String sku, String payload) {
		return false;
	}

	/**
	 * Takes only the results of its own request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_CODE;
	}

	public void dispose() {
	}
}
