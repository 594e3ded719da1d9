/*
 * Immutable holder used when a camera capture session is set up: the output surfaces, the executor
 * on which the state callback runs, and that callback. The fields are public and also exposed
 * through getters.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The settings of a capture session: its outputs, the executor of its callback and the callback.
 */
public final class SessionSettings {
    /**
     * Stored as given with no copy, so later changes the caller makes to the list show through
     * here.
     */
    public final List<SurfaceOutput> outputs;
    public final Executor executor;
    public final CameraCaptureSession.StateCallback stateCallback;

    public SessionSettings(List<SurfaceOutput> outputs, Executor executor,
            CameraCaptureSession.StateCallback stateCallback) {
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public List<SurfaceOutput> getOutputs() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }
}
