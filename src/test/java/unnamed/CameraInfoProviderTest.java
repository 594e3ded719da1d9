/*
 * Registers three fake cameras with Robolectric's CameraManager shadow, two facing back and one
 * facing front, and builds CameraInfoProvider on them. It then expects the full id set "0", "1",
 * "2", the back-facing ids "0" and "2" in that order, and the front-facing id "1". The provider
 * gets a ContextWrapper rather than the application, so that its system-service lookup reaches the
 * shadowed CameraManager registered here.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraX;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraInfoProviderTest {

    /**
     * Builds empty shadow characteristics and sets only LENS_FACING, so the fake cameras differ
     * from each other only in which way they face.
     */
    private static CameraCharacteristics facing(int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lensFacing);
        return characteristics;
    }

    @Test
    public void cameraIdsAreListedAndFilteredByLensFacing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", facing(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameras).addCamera("1", facing(CameraCharacteristics.LENS_FACING_FRONT));
        shadowOf(cameras).addCamera("2", facing(CameraCharacteristics.LENS_FACING_BACK));
        // The service name is a hidden string (""): this context answers it with the CameraManager.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? cameras : super.getSystemService(name);
            }
        };
        CameraInfoProvider provider = new CameraInfoProvider(context);

        assertEquals(Set.of("0", "1", "2"), provider.c());
        // Ids "0" and "2" face back; copying the result into a list makes the assertion check
        // their order as well as their membership.
        assertEquals(List.of("0", "2"), List.copyOf(provider.a(CameraX.LensFacing.BACK).a(provider.c())));
        assertEquals("1", provider.b(CameraX.LensFacing.FRONT));
    }
}
