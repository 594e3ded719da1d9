/*
 * Stand-in for CameraX (not served by the registries): its camera factory, under its obfuscated name. It lists the
 * device's camera ids, picks one by lens facing and makes a camera for an id.
 */
package androidx.camera.core;

import java.util.Set;

public interface j {

    i0 a(CameraX.LensFacing lensFacing);

    String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    Set<String> c() throws CameraInfoUnavailableException;

    BaseCamera d(String cameraId);
}
