/*
 * Drives RequestTask against a local MockWebServer. Before each test, the server's URL is switched
 * to https and stored as the shared server address. One test creates the task through TaskManager,
 * waits on it, then drains the main looper so both the background and the main-thread callbacks
 * run. The other test removes the active network and calls executeWithRetry directly. The tests
 * expect result code 1 once the retries are exhausted and 3 when there is no network.
 */
package com.huawei.updatesdk.bean.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.b.task.TaskManager;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.framework.support.request.bean.ApiResult;
import com.huawei.updatesdk.framework.support.request.bean.ResultStore;
import com.huawei.updatesdk.framework.support.request.bean.TaskCallback;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResult;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ContextHolder.getInstance().setContext(context);
        // Port 0 lets the system pick a free port on the loopback address, so parallel runs do not
        // clash.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The scheme is replaced before storing, so the address every request is built from is an
        // https one.
        ResultStore.setServerAddress(server.url("/").toString().replace("http:", "https:"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void storeRequestEndsInIoErrorAfterThreeRetries() throws Exception {
        List<ApiResult> results = new ArrayList<>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onResult(ResultStore request, ApiResult result) {
                results.add(result);
            }

            @Override
            public void onBackgroundResult(ResultStore request, ApiResult result) {
                results.add(result);
            }
        };

        RequestTask task = TaskManager.createTask(new AppInfoBean("CN"), callback);
        // Waits up to 30 seconds for the background work, which includes every retry.
        task.get(30, TimeUnit.SECONDS);
        // The main-thread callback is posted to the looper and only runs once the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();

        // the trust-store asset name and the HTTP method are hidden strings (""): every try fails before sending
        assertEquals(2, results.size());
        // The same result object reaches both callbacks, one from the background thread and one
        // from the main looper.
        assertSame(results.get(0), results.get(1));
        assertTrue(results.get(0) instanceof AppInfoResult);
        assertEquals(1, results.get(0).getResponseCode());
        // No request reached the server, so each attempt stopped before sending anything.
        assertEquals(0, server.getRequestCount());
        // the retry log reads "<tries><code>": the fourth try with code 1 ends it
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.INFO && "41".equals(l.msg)));
    }

    @Test
    public void withoutNetworkTheRequestEndsAtOnceInNoNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        // No callback is given because the result is read from the return value of
        // executeWithRetry.
        ApiResult result = new RequestTask(new AppInfoBean("CN"), null).executeWithRetry();

        assertEquals(3, result.getResponseCode());
    }
}
