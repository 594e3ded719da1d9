/*
 * Stand-in for the Flutter plugin FlutterWebRTCPlugin, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package com.cloudwebrtc.webrtc;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterWebRTCPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
