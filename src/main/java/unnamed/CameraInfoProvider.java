/*
 * Supplies camera ids and camera objects from the system CameraManager. All cameras share one
 * background HandlerThread, started when the class loads and never stopped here. b lists ids
 * through c, narrows them with the lens-facing filter from a, and returns the first match or null.
 * d builds a Camera on the shared handler and registers it with the registry before returning it.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CameraInfoProvider implements androidx.camera.core.j {
    /**
     * Handler on the shared thread's looper; it goes to each Camera directly and to the registry
     * wrapped as an executor.
     */
    public static final Handler handler;
    public static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread(H1e40f260._se_v1("").intern());
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public final CameraManager cameraManager;
    public final CameraRegistry executor;

    public CameraInfoProvider(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(H1e40f260._se_v1("").intern());
        this.executor = new CameraRegistry(1, HandlerExecutors.of(handler));
    }

    @Override
    public androidx.camera.core.i0 a(CameraX.LensFacing facing) {
        return new LensFacingIdFilter(this.cameraManager, facing);
    }

    @Override
    public String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
        // c keeps the manager's order, so the result is the first matching id in the system's
        // listing.
        Set<String> filteredCameraIds = a(lensFacing).a(c());
        if (!filteredCameraIds.isEmpty()) {
            return filteredCameraIds.iterator().next();
        }
        // An empty match gives null rather than an exception.
        return null;
    }

    @Override
    public Set<String> c() throws CameraInfoUnavailableException {
        try {
            // Copying into a LinkedHashSet drops duplicate ids but keeps the order that
            // getCameraIdList returned.
            return new LinkedHashSet<>(Arrays.asList(this.cameraManager.getCameraIdList()));
        } catch (CameraAccessException e) {
            // CameraAccessException is rewrapped so callers handle one exception type, with the
            // original kept as the cause.
            throw new CameraInfoUnavailableException(H1e40f260._se_v1("").intern(), e);
        }
    }

    @Override
    public BaseCamera d(String cameraId) {
        // The registry's available count is read before this camera is registered with it.
        Camera camera = new Camera(this.cameraManager, cameraId, this.executor.getAvailableCount(), handler);
        this.executor.register(camera);
        return camera;
    }
}
