/*
 * Process-wide holder of one Context. It stores the application context when one exists, so an
 * Activity passed in is not retained. getBasePath derives the app's private files directory from
 * it and returns null until setContext has run.
 */
package com.huawei.updatesdk.base.app.context;

import android.content.Context;

public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();
    private Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getBasePath() {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
