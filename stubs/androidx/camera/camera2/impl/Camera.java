/*
 * Stand-in for CameraX's Camera2 camera (not served by the registries; a device, not rebuilt): made with the camera id,
 * manager, open-camera allowance and handler, it opens nothing.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

public class Camera implements BaseCamera {

    public Camera(CameraManager cameraManager, String cameraId, int availableCount, Handler handler) {
    }
}
