/*
 * Stand-in for the Flutter engine (not rebuilt): holds the messenger that plugins' channels use and
 * the plugin registry that attaches each plugin. No Dart code runs.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), messenger));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }
}
