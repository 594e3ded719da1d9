/*
 * Tests address selection for the push connection. Before each test, two loopback hosts are
 * registered: one whose port was opened and then closed, so connects are refused, and one that is
 * still listening. The first test waits for every host check, then walks the result through
 * prepare, complete and sync, reading SDKUrlConfig's connect address after each prepare. The
 * second starts XfrManager on the shared task executor and polls until the keep-alive task's next
 * run lies at least the 60-second interval ahead. After each test, the listener is closed, the
 * address list is cleared and both handlers' results are reset with null.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XfrLookupTest {
    private ServerSocket open;
    private String openHost;
    private String closedHost;

    @Before
    public void twoServersOneClosed() throws Exception {
        PushConfig.context = RuntimeEnvironment.getApplication();
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closedHost = "socket://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        open = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        openHost = "socket://127.0.0.1:" + open.getLocalPort();
        // The closed host is listed first, so finding the open host first afterwards shows the
        // checks reordered the list.
        SDKUrlConfig.setXfrAddress(closedHost, openHost);
    }

    @After
    public void stop() throws Exception {
        open.close();
        SDKUrlConfig.setXfrAddress();
        SocketHandler.getInstance().result.apply(null);
        PollHandler.getInstance().result.apply(null);
    }

    @Test
    public void theReachableHostIsCheckedFirstKeptForConnectsAndLeftWhenItFails() throws Exception {
        XfrManager manager = XfrManager.getInstance();
        manager.resetConnections();
        XfrCache cache = manager.getActiveHandler();
        for (HostChecker checker : cache.entries.values()) {
            // Each checker's future is awaited so all latencies are final before the result is
            // read.
            checker.future.get(5, TimeUnit.SECONDS);
        }
        XfrResult result = manager.getCurrentInfo();
        ServerAddress first = result.addresses.get(0);
        assertEquals(openHost, first.getHostname());
        assertTrue(first.getLatency() < 2500);
        assertEquals(closedHost, result.addresses.get(1).getHostname());
        // An unreachable host gets Integer.MAX_VALUE as its latency, which places it after every
        // reachable one.
        assertEquals(Integer.MAX_VALUE, result.addresses.get(1).getLatency());

        result.prepare();
        String checked = SDKUrlConfig.getConnectAddress();
        // The first prepare hands out the checked IP of the fastest host instead of its host name.
        assertEquals(first.ip, checked);
        assertNotEquals(openHost, checked);
        // a second connect without an answer between: the checked address is dropped for the host name
        result.prepare();
        assertEquals(openHost, SDKUrlConfig.getConnectAddress());
        // disconnected: the failing address gives way to the next one
        result.complete();
        result.prepare();
        assertEquals(closedHost, SDKUrlConfig.getConnectAddress());
        // back to the fastest
        result.sync();
        result.prepare();
        assertEquals(openHost, SDKUrlConfig.getConnectAddress());
    }

    @Test
    public void theKeepAliveTimerRunsOnTheDispatcherAndSetsItsNextRunAtItsInterval() throws Exception {
        TaskExecutor.getInstance().initialize(RuntimeEnvironment.getApplication());
        XfrConfig.checkInterval = 60000;
        long start = System.currentTimeMillis();

        XfrManager.start();

        KeepAliveTask task = KeepAliveTask.getInstance();
        long deadline = start + 5000;
        // The loop ends once scheduledTime has moved at least checkInterval past the start, or
        // after five seconds.
        while (task.scheduledTime < start + 60000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(task.scheduledTime >= start + 60000);
        // Stops the repeating task so it does not keep running on the shared executor after this
        // test.
        task.stopTask();
    }
}
