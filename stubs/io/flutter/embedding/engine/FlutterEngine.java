/*
 * Stand-in for the Flutter engine (not rebuilt): holds the messenger that plugins' channels use, empty
 * texture and platform-view registries, and the plugin registry that attaches each plugin; destroy()
 * detaches every plugin. No Dart code runs.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), messenger, new TextureRegistry() { },
                new PlatformViewRegistry() { }));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
