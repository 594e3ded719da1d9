/*
 * Stand-in for the Flutter plugin ImagePickerPlugin, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package io.flutter.plugins.imagepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ImagePickerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
