/*
 * Stand-in for the Flutter engine's ActivityAware interface (the engine is not rebuilt): a plugin that
 * is handed the host Activity after it is attached to the engine, and told when the Activity goes.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
