package unnamed;

/**
 * The Java version the runtime reports.
 */
public final class JavaVersion {
    public static boolean isAtLeastJava8() {
        return com.google.gson.internal.JavaVersion.getMajorJavaVersion() >= 8;
    }
}
