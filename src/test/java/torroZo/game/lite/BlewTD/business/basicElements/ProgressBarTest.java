/*
 * Checks that ProgressBar takes its frame width from the corners given, 428 - 100 = 328, and
 * scales its 322-unit fill by the value, so 0.25 gives 80 and 1 gives 322.
 */
package torroZo.game.lite.BlewTD.business.basicElements;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torroZo.game.lite.BlewTD.graphics.Textures;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {

	@Test
	public void fillFollowsTheValue() {
		// a 328 x 65 frame; the fill spans the 322 units inside it
		ProgressBar bar = new ProgressBar(100, 50, 428, 115, 0.25f, new Textures(), RuntimeEnvironment.getApplication());
		assertEquals(328, bar.get_pbOut().get_width());
		assertEquals(80, bar.get_pbIn().get_width());

		bar.update(1f);
		assertEquals(322, bar.get_pbIn().get_width());
	}
}
