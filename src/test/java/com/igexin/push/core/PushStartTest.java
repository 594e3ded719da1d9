package com.igexin.push.core;

import static com.igexin.push.core.QuietSocketLayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.host.MainActivity;

import com.igexin.base.core.util.ByteUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.connect.SocketHandler;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.BindPacket;
import com.igexin.push.message.ConnectResult;
import com.igexin.push.message.FeedbackMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.LoginResult;
import com.igexin.push.message.Packet;
import com.igexin.push.protocol.codec.CodecState;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's start of the push SDK against a local server speaking CodecState's frames. */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private ServerSocket server;
    private Socket peer;
    private long sessionId;
    private String sessionToken;

    @Before
    public void startAppWithTheServerAddress() throws Exception {
        // no retry of an earlier start connects to this test's server; the start's value is back before it starts
        PushConfig.syncAllowed = QuietSocketLayer.quiet();
        sessionId = PushConfig.sessionId;
        sessionToken = PushConfig.sessionToken;
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        SDKUrlConfig.setXfrAddress("socket://127.0.0.1:" + server.getLocalPort());
        PushConfig.active = false;
        PushConfig.pushEnabled = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(PushCore.Holder.getInstance().connectionController);
        // the lookup takes the new address (a start in an earlier test kept the one it had then)
        SocketHandler.getInstance().resetToDefault();
    }

    @After
    public void stop() throws Exception {
        // no reconnect while the connection is torn down; the start's value and the session are back after it
        boolean syncAllowed = QuietSocketLayer.quiet();
        if (peer != null) {
            peer.close();
        }
        server.close();
        SDKUrlConfig.setXfrAddress();
        SocketHandler.getInstance().result.apply(null);
        PushConfig.syncAllowed = syncAllowed;
        PushConfig.sessionId = sessionId;
        PushConfig.sessionToken = sessionToken;
    }

    private void accept() throws IOException {
        peer = server.accept();
        peer.setSoTimeout(5000);
    }

    private void send(BaseMessage message) throws IOException {
        Packet packet = new Packet();
        packet.type = (byte) message.type;
        packet.mode = 7;
        packet.setData(message.encode());
        peer.getOutputStream().write((byte[]) new CodecState("frame").encodeData(packet));
    }

    private int readType() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] header = new byte[CodecState.HEADER_LENGTH];
        in.readFully(header);
        in.readFully(new byte[ByteUtils.readInt(header, 5)]);
        return header[1];
    }

    /** Connected (the start's connect, or the network check's when the SDK started before), then logged in. */
    private void connectAndLogIn() throws Exception {
        ClientState.refresh();
        accept();
        ConnectResult connected = new ConnectResult();
        send(connected);
        assertEquals(6, readType());
        LoginResult login = new LoginResult();
        login.result = 1;
        send(login);
        waitFor(() -> PushConfig.active);
    }

    @Test
    public void startConnectsLogsInOnTheConnectResultBindsAndTakesHeartbeats() throws Exception {
        connectAndLogIn();

        BindPacket bind = new BindPacket();
        bind.sessionId = 7;
        send(bind);
        waitFor(() -> PushConfig.sessionId == 7);
        assertEquals(4, readType());

        PushConfig.reconnectDelay = 500;
        send(new FeedbackMessage());
        waitFor(() -> PushConfig.reconnectDelay == 0);
    }

    @Test
    public void aServerResetLogsOutAndReconnectsAfterTheBackOff() throws Exception {
        connectAndLogIn();
        PushConfig.reconnectDelay = 0;

        peer.setSoLinger(true, 0);
        peer.close();

        // logged out; the back-off's first delay (1 ms) schedules the network check, which connects again
        waitFor(() -> !PushConfig.active);
        accept();
        assertEquals(1, PushConfig.reconnectDelay);
    }

    @Test
    public void aServerCommandReachesItsHandlersAndOneThatDoesNotDecodeIsDropped() throws Exception {
        connectAndLogIn();
        HeartbeatMessage command = new HeartbeatMessage();
        command.hasCharset = true;
        command.charsetName = "UTF-8";
        command.content = "{\"\":\"\"}";

        // its charset is hidden on the client, so the content is not read: dropped, the connection goes on
        PushConfig.clientId = "cid";
        PushConfig.reconnectDelay = 500;
        send(command);
        waitFor(() -> PushConfig.reconnectDelay == 0);
        PushConfig.reconnectDelay = 500;
        send(new FeedbackMessage());
        waitFor(() -> PushConfig.reconnectDelay == 0);
        assertEquals("cid", PushConfig.clientId);

        // once read, its action ("") is every handler's: sync sets the client id, the aliases go to the app
        PushCommandHandler.getInstance().onCommand(command);
        assertEquals("", PushConfig.clientId);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "bindAlias".equals(i.getStringExtra("kind"))));
        assertTrue(sent.stream().anyMatch(i -> "unbindAlias".equals(i.getStringExtra("kind"))));
        PushConfig.clientId = null;
    }
}
