/*
 * Exercises LocalFileStore's byte-file helpers and its push-off check. A write with append false
 * replaces the file and one with true adds to its end, while reading a missing file gives null.
 * isPushDisabled turns true once the SdkInitSwitch marker file exists in the app's internal files
 * directory, unless an on flag is stored in FileKeyValueStore, which overrides the marker.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFileStoreTest {

    @Test
    public void filesAreWrittenAppendedAndReadAndTheMarkerFileDisablesPush() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        String path = new File(app.getExternalFilesDir(null), "data.bin").getPath();

        // Nothing is written yet, so the read returns null rather than an empty array.
        assertNull(LocalFileStore.readBytes(path));
        LocalFileStore.writeBytes(new byte[]{1, 2}, path, false);
        LocalFileStore.writeBytes(new byte[]{3}, path, true);
        assertArrayEquals(new byte[]{1, 2, 3}, LocalFileStore.readBytes(path));
        // A write with append false truncates first, leaving only {4}.
        LocalFileStore.writeBytes(new byte[]{4}, path, false);
        assertArrayEquals(new byte[]{4}, LocalFileStore.readBytes(path));

        assertFalse(LocalFileStore.isPushDisabled(app));
        // The marker sits in internal files, unlike the data file in external files.
        File marker = new File(app.getFilesDir(), SdkInitSwitch.OFF_MARKER);
        assertTrue(marker.createNewFile());
        assertTrue(LocalFileStore.isPushDisabled(app));
        // a stored "on" flag (its key is a hidden "") wins over the marker
        FileKeyValueStore.getInstance().put("", true);
        assertFalse(LocalFileStore.isPushDisabled(app));
    }
}
