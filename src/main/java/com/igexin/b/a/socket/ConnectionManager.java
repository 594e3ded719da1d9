/*
 * Owns the single push socket of the process and the tasks around it: a connect task, a
 * ReadThread, a WriteThread, a queue of packets to send, and a list of written requests waiting
 * for an answer by a deadline. Many steps are posted as messages to the handler taken from
 * PushCore, and every code posted here is a MessageTypeMap constant minus one. Teardown is
 * requested at most once per connection through teardownPosted, which b() rearms. Response
 * deadlines are tracked under timedRequestsLock and driven by a single alarm in TaskExecutor.
 */
package com.igexin.b.a.socket;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.b.a.a.ReadThread;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.framework.net.io.socket.callback.SocketConnectionManager;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.lib.core.task.net.socket.listener.PacketListener;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushCore;
import com.igexin.push.strategy.PushRuntime;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
    /**
     * Guards timedRequests and nextTimeoutMillis, which the writer's packet callback, a(String)
     * and i() all touch.
     */
    public static final Object timedRequestsLock;

    /**
     * Lazy holder: the singleton is built on first use of Holder, and its constructor reads
     * PushCore's handler at that moment.
     */
    public static final class Holder {
        private static final ConnectionManager INSTANCE;

        static {
            INSTANCE = new ConnectionManager((byte) 0);
        }

        private Holder() {}

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String m = "";
    /**
     * True once a teardown message is posted; b() clears it so the next connection can post its
     * own.
     */
    private final AtomicBoolean teardownPosted;
    public Lock sendLock;
    /**
     * Paired with sendLock: a(SocketConnectionTask) signals every thread awaiting this condition
     * after each offer.
     */
    public Condition queueSignal;
    public ConcurrentLinkedQueue<SocketConnectionTask> sendQueue;
    public final Comparator<SocketConnectionTask> deadlineOrder;
    public final List<SocketConnectionTask> timedRequests;
    /**
     * reader, writer, connectTask and socket belong to the current connection; clearConnection
     * nulls all four together.
     */
    public ReadThread reader;
    public SocketConnectTask connectTask;
    public Socket socket;
    public WriteThread writer;
    /**
     * Milliseconds to the next deadline. b(SocketConnectionTask) sets it and a(String) lowers it
     * to the smallest remaining time.
     */
    public long nextTimeoutMillis;
    private final Handler handler;
    /**
     * Makes o() report a finished connection through b() only once; it is reset when a socket
     * attaches and in d().
     */
    public boolean closeReported;
    /**
     * Codec handed to each new ReadThread and WriteThread; a(TaskQueue) replaces it for running
     * tasks too.
     */
    private TaskQueue codec;

    static {
        timedRequestsLock = new Object();
    } // end static

    private ConnectionManager() {
        this.teardownPosted = new AtomicBoolean(false);
        this.sendLock = new ReentrantLock();
        this.queueSignal = this.sendLock.newCondition();
        this.timedRequests = new ArrayList();
        this.sendQueue = new ConcurrentLinkedQueue();
        this.deadlineOrder = new Comparator() {
            // Earliest deadline (sentAt + timeout seconds) first; null entries sort last.
            private static int a(SocketConnectionTask left, SocketConnectionTask right) {
                if (left == null) return 1;

                if (right == null) return -1;

                // For example, a 10 s request sent at 1000 ms has deadline 11000 and sorts before
                // a 5 s request sent at 7000 ms, whose deadline is 12000.
                return Long.compare(TimeUnit.SECONDS.toMillis(left.timeout) + left.sentAt,
                        TimeUnit.SECONDS.toMillis(right.timeout) + right.sentAt);
            }

            @Override
            public final int compare(Object left, Object right) {
                return a(((SocketConnectionTask) left), ((SocketConnectionTask) right));
            }
        };
        // The handler is read only once, so PushCore must be set up before the first getInstance.
        this.handler = PushCore.Holder.getInstance().handler;
    }

    /**
     * Constructor used by Holder; the byte argument is ignored.
     */
    public ConnectionManager(byte marker) {
        this();
    }

    /**
     * Static access to the private handler for the listener classes.
     */
    public static Handler a(ConnectionManager manager) {
        return manager.handler;
    }

    public static ConnectionManager getInstance() {
        return Holder.getInstance();
    }

    public static void b(ConnectionManager manager) {
        manager.postTeardownOnce();
    }

    /**
     * Queues a packet to send and wakes every waiter on queueSignal. An Exception while queueing
     * is swallowed after unlocking, so the caller learns nothing of it. Any other Throwable is
     * rethrown after unlocking.
     */
    public final void a(SocketConnectionTask task) {
        try {
            this.sendLock.lock();
            this.sendQueue.offer(task);
            this.queueSignal.signalAll();

            try {
                this.sendLock.unlock();
            } catch (Exception ignored) {
            }
        } catch (Exception ex) {
            try {
                this.sendLock.unlock();
            } catch (Exception ignored) {
            }
        } catch (Throwable error) {
            try {
                this.sendLock.unlock();
            } catch (Exception ignored) {
                throw error;
            }
            throw error;
        }
    }

    /**
     * Starts a ReadThread on the socket's input with the current codec. Its listener posts
     * FINISHED on a normal end. An error carrying the marker message goes to PushRuntime as a
     * closed peer, and any other error requests one teardown.
     */
    private void b(final Socket socket) throws IOException {
        this.reader = new ReadThread(new SocketReader(socket.getInputStream()), this.codec);
        this.reader.readListener = new ReadListener() {
            @Override
            public final void onFinish() {
                ConnectionManager.a(ConnectionManager.this)
                        .sendEmptyMessage(MessageTypeMap.FINISHED - 1);
            }

            @Override
            public final void onError(Exception exception) {
                LogUtil.log(H1e40f260._se_v1("") + exception.toString());
                if (exception.getMessage() == null
                        || !exception.getMessage().equals(H1e40f260._se_v1("").intern())) {
                    ConnectionManager.b(ConnectionManager.this);
                } else {
                    PushRuntime.Holder.getInstance().onPeerClosed();
                }
            }
        };
        TaskExecutor.getInstance().enqueueTask(this.reader, true);
    }

    /**
     * Starts a WriteThread on the socket's output. While response timeouts are enabled, each
     * written packet goes to b(SocketConnectionTask), and a write error requests teardown.
     */
    private void c(final Socket socket) throws IOException {
        this.writer = new WriteThread(new Connection(socket.getOutputStream()), this.codec);
        this.writer.listener = new PacketListener() {
            @Override
            public final void onFinish() {
                ConnectionManager.a(ConnectionManager.this)
                        .sendEmptyMessage(MessageTypeMap.FINISHED - 1);
            }

            @Override
            public final void onPacket(SocketConnectionTask packet) {
                if (!SdkSettings.responseTimeoutDisabled) {
                    ConnectionManager.this.b(packet);
                }
            }

            @Override
            public final void onError(Exception exception) {
                LogUtil.log(H1e40f260._se_v1("") + exception.toString());
                ConnectionManager.b(ConnectionManager.this);
            }
        };
        TaskExecutor.getInstance().enqueueTask(this.writer, true);
    }

    private static void j() {
        PushCore.Holder.getInstance();
        ConnectionController.a(MessageTypeMap.ERROR);
    }

    /**
     * getAndSet makes the check atomic: when the reader, writer or connect task fail together,
     * only the first posts ERROR. Later calls do nothing until b() clears the flag.
     */
    private void postTeardownOnce() {
        if (!this.teardownPosted.getAndSet(true)) {
            this.handler.sendEmptyMessage(MessageTypeMap.ERROR - 1);
        }
    }

    /**
     * Fails all pending packets through i(). If some task is still active, h() returns false and
     * g() stops the tasks. Otherwise h() has already cleared them, and b() reports the close.
     */
    private void l() {
        this.i();
        if ((this.connectTask != null || this.writer != null || this.reader != null)
                && !this.h()) {
            this.g();
        } else {
            this.b();
        }
    }

    /**
     * Starts a connect task only when no socket is open and none is pending, so a repeat call
     * while connecting only logs. ConnectCallback posts the outcome back to the handler.
     */
    private void m() {
        boolean opened = this.isSocketOpen();
        if (!opened && this.connectTask == null) {
            LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
            this.connectTask =
                    new SocketConnectTask(new ConnectCallback(this));
            TaskExecutor.getInstance().enqueueTask(this.connectTask, true);
        } else {
            LogUtil.log(H1e40f260._se_v1("") + opened + H1e40f260._se_v1("") + this.connectTask);
        }
    }

    /**
     * Only drops references; the old tasks' streams are detached from them but nothing is closed
     * here.
     */
    private void clearConnection() {
        if (this.writer != null) {
            this.writer.output = null;
            this.writer = null;
        }
        if (this.reader != null) {
            this.reader.input = null;
            this.reader = null;
        }
        this.connectTask = null;
        this.socket = null;
    }

    /**
     * Reports the close once per connection. It fires only after h() sees every task ended, and
     * closeReported blocks repeats until a new socket attaches.
     */
    private void o() {
        if (this.h() && (!this.closeReported)) {
            this.b();
            this.closeReported = true;
        }
    }

    private boolean isSocketOpen() {
        boolean open;
        if (this.socket != null && (!this.socket.isClosed())) {
            open = true;
        } else {
            open = false;
        }

        return open;
    }

    /**
     * A written packet is tracked for an answer only when it has a positive timeout and a policy;
     * any other packet is completed at once.
     */
    private void b(SocketConnectionTask task) {
        if (task.timeout > 0 && task.policy != null) {
            task.sentAt = System.currentTimeMillis();
            synchronized (timedRequestsLock) {
                this.timedRequests.add(task);
                // Sorting by deadline keeps the earliest request at index 0, which a(String)
                // completes when an answer arrives.
                Collections.sort(this.timedRequests, this.deadlineOrder);
                task.data.getClass();
                // This is the earliest entry's full timeout in milliseconds, not the time still
                // remaining.
                this.nextTimeoutMillis = TimeUnit.SECONDS.toMillis(this.timedRequests.get(0).timeout);
                long extra = 0;
                // An alarm is set here only when this is the only tracked request, at sentAt +
                // DELAY_MILLIS + timeout. For example, a 10 s timeout sent at 1000 ms fires at
                // 11000 plus DELAY_MILLIS. With more entries, no new alarm is set here.
                if (this.nextTimeoutMillis > extra && this.timedRequests.size() == 1) {
                    extra = TaskExecutor.DELAY_MILLIS;

                    LogUtil.log(
                            H1e40f260._se_v1("") + task.toString() + H1e40f260._se_v1("") + task.data.getClass().getName() + "" + (extra + this.nextTimeoutMillis));
                    TaskExecutor.getInstance().scheduleAlarm(task.sentAt + extra + this.nextTimeoutMillis);
                }

                return;
            }
        }

        task.complete();
    }

    /**
     * Reports a closed connection to ConnectionController and rearms teardownPosted, so the next
     * connection can request teardown again.
     */
    public final void b() {
        this.teardownPosted.set(false);
        ConnectionController.a(MessageTypeMap.CLOSED);
    }

    /**
     * Attaches a newly connected socket. It stores the socket and starts a reader and a writer on
     * its streams, and each reports through the handler. A failure to open either stream posts a
     * single teardown.
     */
    public final void a(Socket socket) {
        try {
            // A socket that arrives after the connect task was stopped is ignored and not
            // attached.
            if (this.connectTask.state == AbstractTask.State.CANCELLED) {
                return;
            }

            this.socket = socket;
            // a new connection: its close is reported again
            this.closeReported = false;
            this.reader = new ReadThread(new SocketReader(socket.getInputStream()), this.codec);
            this.reader.readListener = new ReadListener() {
                @Override
                public final void onFinish() {
                    ConnectionManager.this.handler.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
                }

                @Override
                public final void onError(Exception exception) {
                    LogUtil.log(H1e40f260._se_v1("") + exception.toString());
                    if (exception.getMessage() != null
                            && exception.getMessage().equals(H1e40f260._se_v1(""))) {
                        PushRuntime.Holder.getInstance().onPeerClosed();
                    } else {
                        ConnectionManager.b(ConnectionManager.this);
                    }
                }
            };
            TaskExecutor.getInstance().enqueueTask(this.reader, true);
            // If getOutputStream throws, the reader started above stays in place and the catch
            // posts a teardown.
            this.writer = new WriteThread(new Connection(socket.getOutputStream()), this.codec);
            this.writer.listener = new PacketListener() {
                @Override
                public final void onFinish() {
                    ConnectionManager.this.handler.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
                }

                @Override
                public final void onPacket(SocketConnectionTask packet) {
                    if (!SdkSettings.responseTimeoutDisabled) {
                        ConnectionManager.this.b(packet);
                    }
                }

                @Override
                public final void onError(Exception exception) {
                    LogUtil.log(H1e40f260._se_v1("") + exception.toString());
                    ConnectionManager.b(ConnectionManager.this);
                }
            };
            TaskExecutor.getInstance().enqueueTask(this.writer, true);
        } catch (Exception ex) {
            LogUtil.log(H1e40f260._se_v1("") + ex.toString());
            this.postTeardownOnce();
        }
    }

    /**
     * Stops every task of the connection and closes the socket; the close lets a reader blocked in
     * decode return. References stay until h() clears them once all tasks have finished.
     */
    public final void g() {
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
        if (this.connectTask != null) {
            this.connectTask.stopLoop();
        }
        if (this.writer != null) {
            this.writer.stopLoop();
        }
        if (this.reader != null) {
            this.reader.stopLoop();
        }
        if (this.socket == null) {
            return;
        }
        try {
            if (!this.socket.isClosed()) {
                this.socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Installs the codec for later tasks and swaps it into a running reader and writer; the reader
     * uses it from its next decode.
     */
    public final void a(TaskQueue codec) {
        this.codec = codec;
        if (this.reader != null) {
            this.reader.decoder = this.codec;
        }
        if (this.writer != null) {
            this.writer.encoder = this.codec;
        }
    }

    /**
     * Posts CONNECT, so the work runs on the handler's looper thread, not on the caller's.
     */
    public final synchronized void c() {
        this.handler.sendEmptyMessage(MessageTypeMap.CONNECT - 1);
    }

    /**
     * Fails all outstanding work. It cancels the timeout alarm, then completes and clears each
     * tracked request, then each queued packet. With timeouts disabled, the tracked list is left
     * as it is.
     */
    public final void i() {
        if (!SdkSettings.responseTimeoutDisabled) {
            TaskExecutor.getInstance().cancelAlarm();
            LogUtil.log(H1e40f260._se_v1(""));
            synchronized (timedRequestsLock) {
                if (!this.timedRequests.isEmpty()) {
                    Iterator iterator = this.timedRequests.iterator();
                    while (iterator.hasNext()) {
                        SocketConnectionTask task = (SocketConnectionTask) iterator.next();
                        task.complete();
                    }
                    this.timedRequests.clear();
                }
            }
        }
        if (!this.sendQueue.isEmpty()) {
            // sendQueue is a ConcurrentLinkedQueue, so iterating it while other threads add or
            // poll does not throw.
            Iterator<SocketConnectionTask> it = this.sendQueue.iterator();
            while (it.hasNext()) {
                SocketConnectionTask task = it.next();
                task.complete();
            }
            this.sendQueue.clear();
        }
    }

    /**
     * Posts NOTIFY and rearms closeReported, so the next end of the connection is reported again.
     */
    public final synchronized void d() {
        this.handler.sendEmptyMessage(MessageTypeMap.NOTIFY - 1);
        this.closeReported = false;
    }

    /**
     * Requests teardown; repeated calls before b() post nothing more.
     */
    public final synchronized void e() {
        LogUtil.log(H1e40f260._se_v1(""));
        this.postTeardownOnce();
    }

    public final synchronized void f() {
        LogUtil.log(H1e40f260._se_v1(""));
        this.postTeardownOnce();
    }

    /**
     * Called with a source when an answer arrives, or from the alarm with source TaskExecutor.TAG.
     * A timed-out request takes priority: it is completed, its policy is notified and teardown is
     * requested. Otherwise the earliest request may be completed, and the alarm is set again for
     * the nearest remaining time.
     */
    public final void a(String source) {
        if (SdkSettings.responseTimeoutDisabled) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (timedRequestsLock) {
            LogUtil.log(H1e40f260._se_v1("") + source + H1e40f260._se_v1(""));
            boolean found = false;
            for (SocketConnectionTask p : this.timedRequests) {
                // Only the first timed-out request is handled per call. The loop breaks right
                // after removal, so the list is not iterated again after being changed.
                if (p.policy.isTimedOut(now, p)) {
                        p.complete();
                        p.policy.onTimeout();
                        this.timedRequests.remove(p);
                        found = true;
                        break;
                } else {
                    // nextTimeoutMillis keeps the smallest remaining time seen, starting from the
                    // value left by b(task). For example, a stored 10000 with remaining times 4000
                    // and 7000 becomes 4000.
                    long delay = p.policy.remaining(now, p);
                    if (this.nextTimeoutMillis < 0 || this.nextTimeoutMillis > delay) {
                        this.nextTimeoutMillis = delay;
                    }
                }
            }

            // The alarm is cancelled in every case and set again below only while requests remain.
            TaskExecutor.getInstance().cancelAlarm();
            if (found) {
                LogUtil.log(H1e40f260._se_v1(""));
                // A timed-out request tears down the whole connection through e().
                this.e();
                return;

            }

            // an answer completes the earliest request; the alarm (TaskExecutor.TAG) only ends those timed out
            if (this.timedRequests.size() > 0 && !TaskExecutor.TAG.equals(source)) {
                SocketConnectionTask first = this.timedRequests.get(0);
                first.complete();
                TaskExecutor.getInstance().discardTask(first);
                this.timedRequests.remove(first);
                first.data.getClass();
                LogUtil.log(H1e40f260._se_v1("") + first.toString() + H1e40f260._se_v1("") + first.data.getClass()
                        .getSimpleName());
            }

            int size = this.timedRequests.size();
            LogUtil.log(H1e40f260._se_v1("") + size);
            // Set again at now + nextTimeoutMillis + DELAY_MILLIS; for example, now 50000 with
            // 4000 left fires at 54000 plus the delay. A nextTimeoutMillis of 0 or less sets no
            // alarm.
            if (size > 0 && this.nextTimeoutMillis > 0) {
                LogUtil.log(H1e40f260._se_v1("") + this.nextTimeoutMillis);
                TaskExecutor.getInstance().scheduleAlarm(now + this.nextTimeoutMillis + TaskExecutor.DELAY_MILLIS);
                return;
            }
        }
    }

    /**
     * Returns true when the connect task, reader and writer are each absent or finished. In that
     * case it also clears every reference through clearConnection, so a true answer leaves the
     * manager ready for a new connection.
     */
    public final boolean h() {
        if ((this.connectTask == null || this.connectTask.finished) && (this.reader == null
                || this.reader.finished) && (this.writer == null || this.writer.finished)) {
            this.clearConnection();
            return true;
        }

        return false;
    }

    /** Hands the connect task's outcome to the socket layer's handler. */
    public static final class ConnectCallback implements SocketConnectionManager {
        private final ConnectionManager manager;

        public ConnectCallback(ConnectionManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onCancelled() {
            // A cancelled connect is reported as FINISHED, the same code an ended reader or writer
            // posts.
            manager.handler.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
        }

        @Override
        public final void onSocket(Socket socket) {
            // The socket travels in the message's obj, so attaching it happens on the handler's
            // thread.
            Message message = Message.obtain();
            message.obj = socket;
            message.what = MessageTypeMap.ATTACH - 1;
            manager.handler.sendMessage(message);
        }

        @Override
        public final void onError(Exception exception) {
            LogUtil.log(H1e40f260._se_v1("") + exception.toString());
            // A connect failure requests teardown once, like reader and writer errors.
            ConnectionManager.b(manager);
        }

        @Override
        public final void onStart() {
            manager.handler.sendEmptyMessage(MessageTypeMap.STARTED - 1);
        }
    }
}
