/*
 * Stand-in for the Flutter plugin FlutterOpenimSdkPlugin, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package io.openim.flutter_openim_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterOpenimSdkPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
