package unnamed;

/**
 * The class name and identity hash that coroutine objects show in their text.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static String simpleName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static String identityHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
