/*
 * Stand-in for CameraX (not served by the registries): only the lens facings it names.
 */
package androidx.camera.core;

public final class CameraX {

    public enum LensFacing {
        FRONT,
        BACK
    }
}
