/*
 * Stand-in for the Flutter engine's texture registry (the engine is not rebuilt).
 */
package io.flutter.view;

public interface TextureRegistry {
}
