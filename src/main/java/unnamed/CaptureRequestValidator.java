/*
 * Checks a session configuration against a CameraDevice and turns output descriptions into plain
 * Surfaces. validateConfiguration rejects null arguments with NullPointerException, and missing
 * outputs or a missing state callback with IllegalArgumentException. It then passes the outputs to
 * logSurfaceIds, which only writes warnings and never throws.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class CaptureRequestValidator implements CameraDeviceHelper.Impl {

    public static void logSurfaceIds(CameraDevice cameraDevice, List<SurfaceOutput> surfaces) {
        String id = cameraDevice.getId();

        for (SurfaceOutput surface : surfaces) {
            String cameraId = surface.getCameraId();
            // Outputs with a null or empty camera id are skipped; any other id produces a warning,
            // even one equal to the device id, since the two are never compared.
            if (cameraId != null) {
                if (!cameraId.isEmpty()) {
                    String msg = H1e40f260._se_v1("").intern() + id
                            + H1e40f260._se_v1("").intern()
                            + cameraId + H1e40f260._se_v1("").intern();
                    Log.w(H1e40f260._se_v1("").intern(), msg);
                }
            }
        }
    }

    public static void validateConfiguration(CameraDevice cameraDevice, SessionSettings config) {
        Preconditions.checkNotNull(cameraDevice);
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(config.getExecutor());
        List<SurfaceOutput> surfaces = config.getOutputs();
        // Outputs are checked before the state callback, so a config missing both reports the
        // outputs error.
        if (surfaces != null) {
            if (config.getStateCallback() != null) {
                logSurfaceIds(cameraDevice, surfaces);
            } else {
                throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
            }
        } else {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }
    }

    public static List<Surface> toSurfaces(List<SurfaceOutput> deferrableSurfaces) {
        // The list is sized to the input and keeps its order; a null getSurface result is added as
        // null rather than skipped.
        List<Surface> surfaces = new ArrayList<>(deferrableSurfaces.size());
        for (SurfaceOutput deferrableSurface : deferrableSurfaces) {
            surfaces.add(deferrableSurface.getSurface());
        }
        return surfaces;
    }
}
