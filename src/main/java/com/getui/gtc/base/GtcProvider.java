package com.getui.gtc.base;

import android.content.Context;

import java.io.File;

/**
 * Holds the application context for the gtc classes.
 */
public class GtcProvider {

    private static Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The app's external files directory, else its internal one. */
    public static String getSdcardPath() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
