/*
 * Robolectric checks of several plugin helpers, each built directly from hand-made input and
 * judged only by its output. They cover options read from a map, a cache-use check on EXIF
 * restoring, cursor row reading, locale tag parsing, and the sorting of a permission result into
 * listener calls. The permission test reuses one requester for three results, so each later result
 * is preceded by setPendingPermissions to give it a fresh pending list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {

    @Test
    public void compressionOptionsFromAMapPickTheFormatByIndexAndNeedEveryValue() {
        // the five keys are hidden strings, "" at run time: one entry gives every value
        assertEquals(new ImageCompressionOptions(0, 0, Bitmap.CompressFormat.JPEG, 0, 0),
                ImageCompressionOptions.FACTORY.fromMap(Collections.singletonMap("", 0)));
        // Number 1 picks PNG where 0 picked JPEG, matching their order in CompressFormat's values,
        // while the other four fields take the number unchanged.
        assertEquals(new ImageCompressionOptions(1, 1, Bitmap.CompressFormat.PNG, 1, 1),
                ImageCompressionOptions.FACTORY.fromMap(Collections.singletonMap("", 1)));
        try {
            // An empty map leaves every value absent, and the factory throws instead of falling
            // back to a default.
            ImageCompressionOptions.FACTORY.fromMap(Collections.emptyMap());
            fail("a missing value");
        } catch (NullPointerException expected) {
            // Kotlin's null check of a required value
        }
    }

    @Test
    public void restoringExifLeavesNoFileInTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Counting cache entries before and after shows that restoreExif leaves behind none of the
        // files it writes there.
        int before = context.getCacheDir().list().length;
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        image.write(new byte[] {1, 2, 3});

        new ExifHelper(new byte[] {1, 2, 3}).restoreExif(context, image);

        assertEquals(before, context.getCacheDir().list().length);
    }

    @Test
    public void cursorRowsAreReadByColumnTypeAndLocaleTagsParsed() {
        byte[] blob = {1, 2};
        // The five columns hold one value of each type the reader must tell apart: blob, float,
        // integer, string and null.
        MatrixCursor cursor = new MatrixCursor(new String[] {"b", "f", "i", "s", "n"});
        cursor.addRow(new Object[] {blob, 1.5, 7L, "s", null});
        cursor.moveToFirst();

        // readRows reads the first 5 columns of the current row, which is why moveToFirst must run
        // first. The blob comes back as bytes, 1.5 as a Double, 7 as a Long, and the null column
        // as null.
        List<Object> row = CursorUtils.readRows(cursor, 5);

        assertArrayEquals(blob, (byte[]) row.get(0));
        assertEquals(Arrays.asList(1.5, 7L, "s", null), row.subList(1, 5));
        cursor.close();
        // The hyphenated tag splits into language zh and country CN.
        assertEquals(new Locale("zh", "CN"), CursorUtils.parseLocaleTag("zh-CN"));
    }

    @Test
    public void permissionResultsAreSortedIntoDeniedAndGrantedForTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PermissionRequester requester = new PermissionRequester().setActivity(activity).withResultHandler(
                new PermissionsListener() {
                    @Override
                    public void onDenied(List<String> denied, List<String> granted, List<String> needed) {
                        calls.add("denied " + denied + " granted " + granted + " needed " + needed);
                    }

                    @Override
                    public void onGranted(List<String> needed) {
                        calls.add("granted " + needed);
                    }
                });
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String location = Manifest.permission.ACCESS_MEDIA_LOCATION;

        // Request code 1 with the flag true makes the requester ask for storage read and media
        // location together, and the shadow records the request under code 3001.
        requester.requestWithContext(activity, 1, true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3001, request.requestCode);
        assertArrayEquals(new String[] {storage, location}, request.requestedPermissions);

        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so storage lands in
        // granted and location in denied. onDenied receives both lists plus the full needed list,
        // and both internal lists are emptied afterwards.
        requester.onRequestPermissionsResult(3001, request.requestedPermissions, new int[] {0, -1});
        assertEquals(Collections.singletonList(
                "denied [" + location + "] granted [" + storage + "] needed [" + storage + ", " + location + "]"), calls);
        assertTrue(requester.pendingPermissions.isEmpty());
        assertTrue(requester.deniedPermissions.isEmpty());

        calls.clear();
        requester.setPendingPermissions(Collections.singletonList(storage));
        // When every result is granted, only onGranted runs, with the pending list as needed. Code
        // 3002 is handled as well as 3001.
        requester.onRequestPermissionsResult(3002, new String[] {storage}, new int[] {0});
        assertEquals(Collections.singletonList("granted [" + storage + "]"), calls);

        calls.clear();
        requester.setPendingPermissions(Collections.singletonList(storage));
        // For request code 1 no listener method runs, yet the pending list is still cleared.
        requester.onRequestPermissionsResult(1, new String[] {storage}, new int[] {-1});
        assertEquals(Collections.emptyList(), calls);
        assertTrue(requester.pendingPermissions.isEmpty());
    }
}
