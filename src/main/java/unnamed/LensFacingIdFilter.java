/*
 * Filters a set of camera ids down to those whose camera2 lens-facing characteristic matches the
 * configured CameraX facing, reading each camera's characteristics from the CameraManager.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the camera ids whose lens faces the given way.
 */
public final class LensFacingIdFilter implements androidx.camera.core.i0 {
    public final CameraManager cameraManager;
    public final CameraX.LensFacing lensFacing;

    public LensFacingIdFilter(CameraManager cameraManager, CameraX.LensFacing lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException {
        // FRONT maps to the front constant; every other facing maps to the back constant.
        int wanted = lensFacing == CameraX.LensFacing.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        // LinkedHashSet keeps the input order of the ids that pass.
        Set<String> kept = new LinkedHashSet<>();
        for (String cameraId : cameraIds) {
            try {
                Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                // Cameras reporting no facing are dropped; the null check comes first because the
                // comparison unboxes the Integer.
                if (facing != null && facing == wanted) {
                    kept.add(cameraId);
                }
            } catch (CameraAccessException e) {
                // One unreadable camera fails the whole filter rather than being skipped.
                throw new CameraInfoUnavailableException("Unable to read the lens facing of camera " + cameraId, e);
            }
        }
        return kept;
    }
}
