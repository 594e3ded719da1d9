/*
 * Stand-in for the Flutter engine's ActivityPluginBinding (the engine is not rebuilt): gives an
 * ActivityAware plugin the Activity that hosts the engine.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
