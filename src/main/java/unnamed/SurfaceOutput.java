package unnamed;

import android.view.Surface;

/**
 * An output surface of a capture session, with the physical camera it is bound to (null for none).
 */
public final class SurfaceOutput {
    public final Surface surface;
    public final String cameraId;

    public SurfaceOutput(Surface surface, String cameraId) {
        this.surface = surface;
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public Surface getSurface() {
        return surface;
    }
}
