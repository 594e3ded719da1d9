package unnamed;

import android.content.Context;

/** Holds the application context the app instances were initialized with. */
public class AppContextInitializer {

    private static Context context;

    public static synchronized void init(Context appContext) {
        context = appContext;
    }
}
