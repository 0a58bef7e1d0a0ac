/*
 * Runs game-mechanics updates on its own thread. The constructor builds the town data holder and
 * its updater, then starts itself. run works in windows of about 29 ms, calling the updater
 * repeatedly with the milliseconds elapsed since the previous call, until the volatile running
 * flag is cleared.
 */
package torroZo.game.lite.BlewTD.data;

import android.content.Context;
import android.util.Log;

import torroZo.game.lite.BlewTD.BlewTDThread;

public class TownDataProcessingThread extends Thread {

	private volatile boolean _isRunning = true;
	public boolean get_isRunning() { return _isRunning; }
	public void set_isRunning(boolean isRunning) { this._isRunning = isRunning; }

	private TownDataUpdater _townDataUpdater;
	public TownDataUpdater get_townDataUpdater() { return _townDataUpdater; }

	private TownDataHolder _townDataHolder;
	public TownDataHolder get_townDataHolder() { return _townDataHolder; }


	public TownDataProcessingThread(Context context, BlewTDThread renderer) {
		super();

		Log.d("TownDataProcessingThread", "loading thread");
		_townDataHolder = new TownDataHolder(context, renderer);
		_townDataUpdater = new TownDataUpdater(renderer.get_textures(), renderer, _townDataHolder);


		Log.d("TownDataProcessingThread", "starting thread");
		this.start();
	}

	@Override
	public void run() {
		// this is our main loop.
		// from here we update everything that is game mechanics related.

		long next_display_tick = 0;
		// Integer division: 1000 / 34 gives 29 ms per window.
		long ticksPS = 1000 / 34;		// 34 frames per second

		long lastTick = System.currentTimeMillis();

		while (_isRunning) {

			int miss_tick_counter = 0;
			boolean hasDoneOnce = false;

			next_display_tick += ticksPS;

			// run thread as often as possible to run update - within the timedisplay window.
			while (System.currentTimeMillis() < next_display_tick || (!hasDoneOnce && miss_tick_counter < 5)) {

				// Sleeps one millisecond when no time has passed since the last update, which
				// keeps the loop from spinning with zero deltas.
				if (System.currentTimeMillis() - lastTick < 1) {
					try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				miss_tick_counter++;

				_townDataUpdater.update(System.currentTimeMillis() - lastTick);
				lastTick = System.currentTimeMillis();
				hasDoneOnce = true;
			}

			// The next window is timed from now, so time lost to an overrun window is not made up.
			next_display_tick = System.currentTimeMillis();
			lastTick = System.currentTimeMillis();
		}
	}


	public void checkQuestProgress() {
		_townDataUpdater.checkQuestProgress();
	}
}
