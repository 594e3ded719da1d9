/*
 * Stand-in for the Flutter plugin GetuiflutPlugin, whose code is not in this project: it is registered with
 * the engine and, as that plugin does when the app starts push, starts the push SDK when it attaches.
 */
package com.getui.getuiflut;

import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GetuiflutPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushManager.getInstance().initialize(binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
