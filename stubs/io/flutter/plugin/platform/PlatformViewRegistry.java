/*
 * Stand-in for the Flutter engine's platform view registry (the engine is not rebuilt).
 */
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}
