package com.igexin.sdk.main;

import android.content.Context;

import java.io.File;

/** The app's switch for the SDK's start: on unless the app leaves its off marker file in its files folder. */
public final class SdkInitSwitch {
    /** The marker file that turns the switch off. */
    public static final String OFF_MARKER = "push_init_off";
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        return !new File(context.getFilesDir(), OFF_MARKER).exists();
    }
}
