package unnamed;

import androidx.camera.core.BaseCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The cameras made so far, and how many more may be opened at once.
 */
public final class CameraRegistry {
    public final int maxOpenCameras;
    public final Executor executor;
    public final List<BaseCamera> cameras = new ArrayList<>();

    public CameraRegistry(int maxOpenCameras, Executor executor) {
        this.maxOpenCameras = maxOpenCameras;
        this.executor = executor;
    }

    public synchronized int getAvailableCount() {
        return Math.max(0, maxOpenCameras - cameras.size());
    }

    public synchronized void register(BaseCamera camera) {
        cameras.add(camera);
    }
}
