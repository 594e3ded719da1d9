/*
 * Stand-in for the Flutter plugin a, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package com.alexmiller.map_launcher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class a implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
