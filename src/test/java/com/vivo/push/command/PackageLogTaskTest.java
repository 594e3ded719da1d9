/*
 * Checks that PackageLogTask resets the client's debug state. isDebug(1) on
 * ClientConfigManagerImpl must hold before the task runs with an EmptyMessage and the app context,
 * and isDebug() must be false afterwards.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.EmptyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageLogTaskTest {

    @Test
    public void clientStateIsReset() {
        Application app = RuntimeEnvironment.getApplication();
        // This precondition matters: if debug were already off, the assertFalse below would prove
        // nothing.
        assertTrue(ClientConfigManagerImpl.getInstance(app).isDebug(1));
        PackageLogTask task = new PackageLogTask(new EmptyMessage());
        task.context = app;

        task.run();

        assertFalse(ClientConfigManagerImpl.getInstance(app).isDebug());
    }
}
