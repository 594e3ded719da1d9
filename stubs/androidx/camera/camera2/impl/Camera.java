/*
 * Stand-in for CameraX's Camera2 camera (not served by the registries; a device, not rebuilt): it keeps the camera id,
 * manager, open-camera allowance and handler it was made with, and opens nothing.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

public class Camera implements BaseCamera {

    public final CameraManager cameraManager;
    public final String cameraId;
    public final int availableCount;
    public final Handler handler;

    public Camera(CameraManager cameraManager, String cameraId, int availableCount, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.availableCount = availableCount;
        this.handler = handler;
    }
}
