/*
 * Checks that the diagnostic text ends with the app's package name, that an upload is due before
 * the first attempt but not after it, and that uploadInfoAsync reports its outcome through a
 * callback from another thread. The attempt itself, though it fails, is what clears the due flag
 * until the next day.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.core.PushConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticInfoTest {

    @Test
    public void uploadIsTriedOnceADayAndEndsInItsErrorPathUnderTheHiddenCharset() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        assertTrue(DiagnosticInfo.buildDiagnosticInfo(app).endsWith(app.getPackageName()));
        assertTrue(DiagnosticInfo.isUploadDue());
        // Capacity 2 leaves room for an unexpected second result without blocking the uploading
        // thread.
        BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);

        DiagnosticInfo.uploadInfoAsync(results::add, app);

        // the encoded info is made into text in a hidden charset (""), which fails before the upload's address is read
        assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));
        // A failed attempt still counts as the day's upload.
        assertFalse(DiagnosticInfo.isUploadDue());
    }
}
