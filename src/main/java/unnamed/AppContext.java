package unnamed;

import android.content.Context;

/**
 * Holds the application context for the TLS helpers.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context context) {
        if (AppContext.context == null) {
            AppContext.context = context.getApplicationContext();
        }
    }
}
