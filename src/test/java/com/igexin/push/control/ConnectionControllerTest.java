/*
 * Runs the SDK's socket layer and ConnectionController against a loopback ServerSocket that reads
 * and writes CodecState frames. The first test run sets up the push core's handler, codec and task
 * executor if nothing has yet, and registers a handler that collects every item the executor
 * dispatches into the shared received list. Before and after each test the socket layer is
 * quieted, and the connect address is pointed at a fresh server port. Each test first asks the
 * client to connect, then accepts on the server side. It then exchanges frames through readFrame
 * or raw writes, and waits on receivedOf for what the client decoded.
 */
package com.igexin.push.control;

import static com.igexin.push.core.QuietSocketLayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.b.a.socket.SocketHandler;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.api.Processable;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.base.core.util.ByteUtils;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.QuietSocketLayer;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.Packet;
import com.igexin.push.protocol.TimeoutPolicy;
import com.igexin.push.protocol.codec.CodecState;
import com.igexin.push.protocol.event.NetworkEvent;
import com.igexin.push.strategy.PushTaskFactory;
import com.igexin.push.strategy.codec.ResponseCodec;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The socket layer and the controller against a local server speaking CodecState's frames. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {

    /**
     * Static and synchronized because the collector is registered only once and runs on the
     * executor's thread while the test thread polls it. Streams over it are taken under its lock
     * in receivedOf.
     */
    private static final List<Processable> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Guards the one-time setup so the collector is added for the first test only, not again for
     * each new test instance.
     */
    private static boolean started;

    private ServerSocket server;
    private Socket peer;
    private String address;
    /**
     * The syncAllowed value quiet() returned, given back in stop.
     */
    private boolean syncAllowed;

    @Before
    public void start() throws Exception {
        if (!started) {
            started = true;
            PushCore core = PushCore.Holder.getInstance();
            TaskExecutor executor = TaskExecutor.getInstance();
            if (core.handler == null) { // no earlier test started the SDK: its socket layer is set up as PushCore.init does
                HandlerThread thread = new HandlerThread("socket");
                thread.start();
                core.handler = new SocketHandler(thread.getLooper());
                core.codec = new ResponseCodec("push", new CodecState("frame"));
                executor.initialize(RuntimeEnvironment.getApplication());
                executor.taskFactory = new PushTaskFactory(RuntimeEnvironment.getApplication());
                ConnectionManager.getInstance().a(core.codec);
            }
            // Records each processed item the executor hands over, so tests can wait for decoded
            // messages and network events.
            executor.addTask(new TaskHandler() {
                @Override
                public long getId() {
                    return 1;
                }

                @Override
                public boolean handle(Processable item) {
                    received.add(item);
                    return false;
                }
            });
        }
        // an app start in an earlier test retries its connection: not into this test's server, nor on its closes
        syncAllowed = QuietSocketLayer.quiet();
        // Cleared after quiet() has settled the dispatcher, so close events from an earlier
        // connection are not taken as this test's.
        received.clear();
        PushConfig.context = RuntimeEnvironment.getApplication();
        // networkAvailable and active are what the controller checks before sending; the last test
        // turns each off to get -2 and -3.
        PushConfig.networkAvailable = true;
        PushConfig.sdkEnabled = true;
        PushConfig.pushEnabled = true;
        PushConfig.active = true;
        // Port 0 takes any free port, the backlog is one and only loopback is bound.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // accept gives up after 5 s, so a connect that never comes fails the test instead of
        // hanging it.
        server.setSoTimeout(5000);
        address = "socket://127.0.0.1:" + server.getLocalPort();
        SDKUrlConfig.setConnectAddress(address);
    }

    @After
    public void stop() throws Exception {
        // Quieted before the sockets close, so the client's reaction to the close makes no
        // reconnect into the next test's server.
        QuietSocketLayer.quiet();
        if (peer != null) {
            peer.close();
        }
        server.close();
        PushConfig.syncAllowed = syncAllowed;
    }

    private void accept() throws IOException {
        peer = server.accept();
        // Reads on the accepted socket time out after 5 s too, so readFrame cannot block forever.
        peer.setSoTimeout(5000);
    }

    /**
     * Reads the fixed-size header: byte 1 is the packet type and the int at offset 5 is the body
     * length. It then reads exactly that many body bytes; for a heartbeat, the sequence is the
     * long at body offset 1.
     */
    private Packet readFrame() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] header = new byte[CodecState.HEADER_LENGTH];
        in.readFully(header);
        Packet packet = new Packet();
        packet.type = header[1];
        packet.setData(new byte[ByteUtils.readInt(header, 5)]);
        in.readFully(packet.data);
        return packet;
    }

    private static HeartbeatMessage heartbeat(long sequence) {
        HeartbeatMessage heartbeat = new HeartbeatMessage();
        heartbeat.sequence = sequence;
        return heartbeat;
    }

    /**
     * Polls for up to 5 s until an item of the type has arrived. It then returns the first such
     * item in arrival order.
     */
    private <T> T receivedOf(Class<T> type) throws InterruptedException {
        waitFor(() -> {
            synchronized (received) {
                return received.stream().anyMatch(type::isInstance);
            }
        });
        synchronized (received) {
            return type.cast(received.stream().filter(type::isInstance).findFirst().get());
        }
    }

    @Test
    public void socketConnectsCarriesAFrameEachWayAndPostsTheCloseEvent() throws Exception {
        // Opens the connection to the address set in start; accept then takes it on the server
        // side.
        ConnectionManager.getInstance().c();
        accept();

        // A non-null task means the request was handed to the socket layer.
        assertNotNull(TaskExecutor.getInstance().send(address, PushCore.Holder.getInstance().codec, heartbeat(7)));
        Packet sent = readFrame();
        assertEquals(5, sent.type);
        assertEquals(7L, ByteUtils.readLong(sent.data, 1));

        // An answer the server sends back: a heartbeat with sequence 42 in mode 7, framed by a
        // fresh CodecState and written raw. The client decodes it and the collector receives it.
        Packet answer = new Packet();
        answer.type = 5;
        answer.mode = 7;
        answer.setData(heartbeat(42).encode());
        peer.getOutputStream().write((byte[]) new CodecState("frame").encodeData(answer));
        assertEquals(42L, receivedOf(HeartbeatMessage.class).sequence);

        // a reset (not a plain end of stream, whose hidden marker message is "") ends the read loop with an error
        peer.setSoLinger(true, 0);
        peer.close();
        // Nulled so stop does not close the socket again.
        peer = null;
        assertNotNull(receivedOf(NetworkEvent.class));
    }

    @Test
    public void unansweredRequestTimesOutAndTearsTheConnectionDown() throws Exception {
        ConnectionManager.getInstance().c();
        accept();
        // Each onTimeout call adds one entry, so the size counts how often the policy fired.
        List<SocketConnectionTask> timedOut = new ArrayList<>();
        TimeoutPolicy policy = new TimeoutPolicy() {
            @Override
            public void onTimeout() {
                timedOut.add(null);
            }
        };
        // The timeout here is 1 s; timeouts are in seconds and sentAt is in milliseconds.
        SocketConnectionTask task = TaskExecutor.getInstance().send(address, PushCore.Holder.getInstance().codec, heartbeat(1), 1, policy);
        readFrame();
        waitFor(() -> task.sentAt != 0); // the writer stamps the task after the frame is out

        ConnectionManager.getInstance().a(TaskExecutor.TAG); // the alarm, early: the request still waits
        assertTrue(ConnectionManager.getInstance().timedRequests.contains(task));
        // Moving the send stamp back 1000 ms puts sentAt plus 1 s in the past, so the next pass
        // finds the request overdue.
        task.sentAt -= 1000;
        ConnectionManager.getInstance().a("answer");

        // After that pass the policy has fired once and the task is done. The server then reads
        // -1, so the client has closed the connection.
        assertEquals(1, timedOut.size());
        assertTrue(task.done);
        assertEquals(-1, peer.getInputStream().read());
    }

    @Test
    public void timedRequestsAreKeptEarliestDeadlineFirst() {
        SocketConnectionTask slow = new SocketConnectionTask(address, null);
        slow.timeout = 10;
        SocketConnectionTask quick = new SocketConnectionTask(address, null);
        quick.timeout = 1;
        quick.sentAt = 100; // sent later, due 8.9 s earlier
        // Deadline is sentAt + timeout × 1000: quick is due at 100 + 1000 = 1100 ms, slow at 0 +
        // 10000 ms. So quick sorts first although sent later.
        assertTrue(ConnectionManager.getInstance().deadlineOrder.compare(quick, slow) < 0);
    }

    @Test
    public void controllerSendsWhileStartedAndRefusesWithoutNetworkOrBeforeLogin() throws Exception {
        ConnectionController controller = new ConnectionController();
        controller.a();
        accept();

        // 0 means sent; the server then reads heartbeat sequence 3.
        assertEquals(0, controller.a("req", heartbeat(3), false));
        assertEquals(3L, ByteUtils.readLong(readFrame().data, 1));

        PushConfig.networkAvailable = false;
        assertEquals(-2, controller.a("req", heartbeat(4), false));

        PushConfig.networkAvailable = true;
        PushConfig.active = false;
        // While not logged in (active false), an ordinary request gets -3. A request whose last
        // argument is true still goes out, seen as frame type 6.
        assertEquals(-3, controller.a("req", heartbeat(5), false));
        assertEquals(0, controller.a("req", new AuthMessage(), true));
        assertEquals(6, readFrame().type);
        // A null first argument is refused with -1.
        assertEquals(-1, controller.a(null, heartbeat(6), false));
    }
}
