/*
 * Checks that JobDispatcher.schedule looks up system services only on API 26 and later, by
 * counting getSystemService calls on a wrapping context. The SDK level is forced to 25 through
 * reflection and restored in finally, so the second call runs at the emulated default level.
 * schedule returns false at both levels.
 */
package com.igexin.base.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.igexin.push.core.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JobDispatcherTest {

    /**
     * An instance field, so each test starts counting from zero.
     */
    private int serviceLookups;

    @Test
    public void schedulerIsOnlyAskedFromApi26() {
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                serviceLookups++;
                return super.getSystemService(name);
            }
        };
        Intent intent = new Intent(context, LogService.class);
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is a static final field, so it is changed by reflection and put back in
            // finally for the rest of this test and for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            assertFalse(JobDispatcher.getInstance().schedule(context, intent));
            assertEquals(0, serviceLookups);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // From 26 the scheduler is asked; its service and method names are hidden strings (""),
        // so the enqueue ends in the code's own error path.
        assertFalse(JobDispatcher.getInstance().schedule(context, intent));
        // One lookup at the restored level, where the scheduler is asked for.
        assertEquals(1, serviceLookups);
    }
}
