package torroZo.game.lite.BlewTD;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
