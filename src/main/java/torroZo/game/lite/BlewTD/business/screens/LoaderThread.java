package torroZo.game.lite.BlewTD.business.screens;

/**
 * Runs one screen change. While it is alive the renderer draws its Loader instead of the steps.
 */
public class LoaderThread extends Thread {
	private Loader _loader;

	public LoaderThread(Loader loader, Runnable screenChange) {
		super(screenChange);
		_loader = loader;
	}

	public Loader get_loader() {
		return _loader;
	}
}
