package com.getui.gtc.base;

import android.content.Context;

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
}
