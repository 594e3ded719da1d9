/*
 * Stand-in for CameraX (not served by the registries): the error when camera information can't be read.
 */
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {

    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
