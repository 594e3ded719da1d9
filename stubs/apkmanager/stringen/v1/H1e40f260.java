/*
 * Stand-in for the hidden-string runtime that the app ships in binary form.
 * It decodes nothing: every hidden string is returned as given.
 */
package apkmanager.stringen.v1;

public class H1e40f260 {

    /** Returns its argument unchanged. */
    public static String _se_v1(String value) {
        return value;
    }
}
