/*
 * Checks that BaseTriggerButton latches. Inside its area, action 0 (ACTION_DOWN in MotionEvent)
 * returns false and action 1 (ACTION_UP) returns true and sets it down. Taps outside the area
 * return false and leave it down, and only triggerOff releases it.
 */
package torroZo.game.lite.BlewTD.business.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torroZo.game.lite.BlewTD.graphics.Textures;

@RunWith(RobolectricTestRunner.class)
public class BaseTriggerButtonTest {

	@Test
	public void staysDownUntilTriggerOff() {
		Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		BaseTriggerButton button = new BaseTriggerButton(new Textures(), image, image, 200, 300, 5, 91);
		assertEquals(91, button.get_desc());

		assertFalse(button.isClicked(250, 350, 0));
		assertTrue(button.isClicked(250, 350, 1));
		assertTrue(button.get_isDown());

		// a tap elsewhere leaves it down
		assertFalse(button.isClicked(600, 900, 0));
		assertFalse(button.isClicked(600, 900, 1));
		assertTrue(button.get_isDown());

		button.triggerOff();
		assertFalse(button.get_isDown());
	}
}
