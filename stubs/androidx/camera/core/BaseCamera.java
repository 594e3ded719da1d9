/*
 * Stand-in for CameraX (not served by the registries): a camera its factory makes.
 */
package androidx.camera.core;

public interface BaseCamera {
}
