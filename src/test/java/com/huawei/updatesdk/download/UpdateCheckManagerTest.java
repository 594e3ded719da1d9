/*
 * Runs an update check with no store address configured and records which UpdateInfo callback
 * fires, each as a string. checkUpdate returns before the answer arrives, so the test polls up to
 * 500 rounds of 20 ms, idling the main looper each round, for at most about ten seconds. Exactly
 * one callback, a check failure with code 0, is expected.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckManagerTest {

    @Test
    public void checkWithoutStoreAddressCallsBackCheckFailed() throws Exception {
        ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        UpdateCheckManager.setUpdateInfo(new UpdateInfo() {
            @Override
            public void onCheckFailed(int code) {
                calls.add("failed " + code);
            }

            @Override
            public void onNoUpdate(int code) {
                calls.add("none " + code);
            }

            @Override
            public void onUpdateFound(AppInfo appInfo) {
                calls.add("found");
            }
        });

        UpdateCheckManager.checkUpdate(false);
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            // Callbacks posted to the main thread only run when its looper is idled, so each round
            // both waits and drains.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the request ends in IO_ERROR: the answer is not valid and has no result code
        assertEquals(List.of("failed 0"), calls);
    }
}
