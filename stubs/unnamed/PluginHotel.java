/*
 * Stand-in for the Flutter plugin PluginHotel, whose code is not in this project: it is registered with
 * the engine and does nothing else.
 */
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PluginHotel implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
