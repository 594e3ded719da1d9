/*
 * Checks that ServerReporter.report walks the server list that ServerManager holds for one type,
 * moving to the next address when sending fails, and throws IOException once no address is left.
 * Both addresses point at port 9 on loopback and are expected to fail. Afterwards ServerManager is
 * expected to report the second address as current.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerReporterTest {

    @Test
    public void reportSwitchesToTheNextServerOnAnIoFailureAndThrowsWhenNoneIsLeft() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        String type = H1e40f260._se_v1("").intern();
        List<String> servers = Arrays.asList("http://127.0.0.1:9/a", "http://127.0.0.1:9/b");
        // The built-in map is registered first and updateConfigServerMap is called after it, the
        // order the test follows before report reads the list.
        ServerManager.addBuildInServerMap(Collections.singletonMap(type, servers));
        ServerManager.updateConfigServerMap();

        try {
            ServerReporter.report("usage", 301);
            fail("no server took the report");
        } catch (IOException expected) {
            // the message's charset name is hidden (""): an IOException on each server
        }
        // The current server ends on the last address tried: the switch moved from /a to /b and
        // stayed there when nothing further was left.
        assertEquals("http://127.0.0.1:9/b", ServerManager.getServer(type));
    }
}
