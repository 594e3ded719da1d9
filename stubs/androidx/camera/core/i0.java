/*
 * Stand-in for CameraX (not served by the registries): its camera id filter, under its obfuscated name.
 */
package androidx.camera.core;

import java.util.Set;

public interface i0 {

    Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException;
}
