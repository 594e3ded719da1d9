/*
 * Stand-in for the Flutter engine's plugin registry (the engine is not rebuilt): add() attaches a
 * plugin to the engine by calling its onAttachedToEngine with the engine's binding.
 */
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }
}
