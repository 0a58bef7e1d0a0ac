package torroZo.game.lite.BlewTD.business.basicElements;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torroZo.game.lite.BlewTD.business.button.BaseSingleButton;
import torroZo.game.lite.BlewTD.graphics.Textures;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

	private static int tap(ScoreBoard board, BaseSingleButton button) {
		float x = button.get_x() + 10, y = button.get_y() + 10;
		assertEquals(0, board.handleEvent(x, y, 0));
		return board.handleEvent(x, y, 1);
	}

	@Test
	public void leaveButtonGivesOneAndReplayButtonGivesTwo() {
		ScoreBoard board = new ScoreBoard();
		board.load(new Textures(), RuntimeEnvironment.getApplication().getResources(), 1);
		board.create(new ArrayList<BaseText>(), RuntimeEnvironment.getApplication().getResources());

		assertEquals(1, tap(board, board.get_singleButtons().get(0)));
		assertEquals(2, tap(board, board.get_singleButtons().get(1)));
	}
}
