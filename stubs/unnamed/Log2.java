/*
 * Stand-in for the transcoder library's logger: writes verbose lines under its tag.
 */
package unnamed;

import android.util.Log;

public final class Log2 {

    private final String tag;

    public Log2(String tag) {
        this.tag = tag;
    }

    public void write(String message) {
        Log.v(tag, message);
    }
}
