/*
 * Stand-in for the Flutter plugin LocalAuthPlugin, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package io.flutter.plugins.localauth;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class LocalAuthPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
