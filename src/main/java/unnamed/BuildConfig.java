package unnamed;

/**
 * The build's settings, as a release build generates them.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
