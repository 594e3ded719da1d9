package com.igexin.b.a.socket;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.b.a.a.e;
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
    public static final Object i;

    public static final class a {
        private static final ConnectionManager a;

        static {
            a = new ConnectionManager((byte) 0);
        }

        private a() {}

        public static ConnectionManager a() {
            return a;
        }
    }

    private static final String m = "";
    private final AtomicBoolean o;
    public Lock f;
    public Condition g_3;
    public ConcurrentLinkedQueue<SocketConnectionTask> j_2;
    public final Comparator<SocketConnectionTask> l;
    public final List<SocketConnectionTask> h;
    public e b_3;
    public SocketConnectTask d_3;
    public Socket a_4;
    public WriteThread c;
    public long k;
    private final Handler p;
    public boolean e_3;
    private TaskQueue n_2;

    static {
        i = new Object();
    } // end static

    private ConnectionManager() {
        this.o = new AtomicBoolean(false);
        this.f = new ReentrantLock();
        this.g_3 = this.f.newCondition();
        this.h = new ArrayList();
        this.j_2 = new ConcurrentLinkedQueue();
        this.l = new Comparator() {
            // Earliest deadline (sentAt + timeout seconds) first; null entries sort last.
            private static int a(SocketConnectionTask left, SocketConnectionTask right) {
                if (left == null) return 1;

                if (right == null) return -1;

                return Long.compare(TimeUnit.SECONDS.toMillis(left.timeout) + left.sentAt,
                        TimeUnit.SECONDS.toMillis(right.timeout) + right.sentAt);
            }

            @Override
            public final int compare(Object left, Object right) {
                return a(((SocketConnectionTask) left), ((SocketConnectionTask) right));
            }
        };
        this.p = PushCore.Holder.getInstance().handler;
    }

    public ConnectionManager(byte marker) {
        this();
    }

    public static Handler a(ConnectionManager manager) {
        return manager.p;
    }

    public static ConnectionManager getInstance() {
        return a.a();
    }

    public static void b(ConnectionManager manager) {
        manager.k();
    }

    public final void a(SocketConnectionTask task) {
        try {
            this.f.lock();
            this.j_2.offer(task);
            this.g_3.signalAll();

            try {
                this.f.unlock();
            } catch (Exception ignored) {
            }
        } catch (Exception ex) {
            try {
                this.f.unlock();
            } catch (Exception ignored) {
            }
            return;
        } catch (Throwable error) {
            try {
                this.f.unlock();
            } catch (Exception ignored) {
                throw error;
            }
            throw error;
        }
    }

    private void b(final Socket socket) throws IOException {
        this.b_3 = new e(new SocketReader(socket.getInputStream()), this.n_2);
        this.b_3.k = new ReadListener() {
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
        TaskExecutor.getInstance().enqueueTask(this.b_3, true);
    }

    private void c(final Socket socket) throws IOException {
        this.c = new WriteThread(new Connection(socket.getOutputStream()), this.n_2);
        this.c.listener = new PacketListener() {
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
        TaskExecutor.getInstance().enqueueTask(this.c, true);
    }

    private static void j() {
        PushCore.Holder.getInstance();
        ConnectionController.a(MessageTypeMap.ERROR);
    }

    private void k() {
        if (!this.o.getAndSet(true)) {
            this.p.sendEmptyMessage(MessageTypeMap.ERROR - 1);
        }
    }

    private void l() {
        this.i();
        if ((this.d_3 != null || this.c != null || this.b_3 != null)
                && !this.h()) {
            this.g();
        } else {
            this.b();
        }
    }

    private void m() {
        boolean opened = this.p();
        if (!opened && this.d_3 == null) {
            LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
            this.d_3 =
                    new SocketConnectTask(new ConnectCallback(this));
            TaskExecutor.getInstance().enqueueTask(this.d_3, true);
        } else {
            LogUtil.log(H1e40f260._se_v1("") + opened + H1e40f260._se_v1("") + this.d_3);
        }
    }

    private void n() {
        if (this.c != null) {
            this.c.output = null;
            this.c = null;
        }
        if (this.b_3 != null) {
            this.b_3.j = null;
            this.b_3 = null;
        }
        this.d_3 = null;
        this.a_4 = null;
    }

    private void o() {
        if (this.h() && (!this.e_3)) {
            this.b();
            this.e_3 = true;
        }
    }

    private boolean p() {
        boolean open;
        if (this.a_4 != null && (!this.a_4.isClosed())) {
            open = true;
        } else {
            open = false;
        }

        return open;
    }

    private void b(SocketConnectionTask task) {
        if (task.timeout > 0 && task.policy != null) {
            task.sentAt = System.currentTimeMillis();
            synchronized (i) {
                this.h.add(task);
                Collections.sort(this.h, this.l);
                task.data.getClass();
                this.k = TimeUnit.SECONDS.toMillis(this.h.get(0).timeout);
                long extra = 0;
                if (this.k > extra && this.h.size() == 1) {
                    extra = TaskExecutor.DELAY_MILLIS;

                    LogUtil.log(
                            H1e40f260._se_v1("") + task.toString() + H1e40f260._se_v1("") + task.data.getClass().getName() + "" + (extra + this.k));
                    TaskExecutor.getInstance().scheduleAlarm(task.sentAt + extra + this.k);
                }

                this.h.size();
                return;
            }
        }

        task.complete();
    }

    public final void b() {
        this.o.set(false);
        PushCore.Holder.getInstance();
        ConnectionController.a(MessageTypeMap.CLOSED);
    }

    public final void a(Socket socket) {
        try {
            if (this.d_3.state == AbstractTask.State.CANCELLED) {
                return;
            }

            this.a_4 = socket;
            // a new connection: its close is reported again
            this.e_3 = false;
            this.b_3 = new e(new SocketReader(socket.getInputStream()), this.n_2);
            this.b_3.k = new ReadListener() {
                @Override
                public final void onFinish() {
                    ConnectionManager.this.p.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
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
            TaskExecutor.getInstance().enqueueTask(this.b_3, true);
            this.c = new WriteThread(new Connection(socket.getOutputStream()), this.n_2);
            this.c.listener = new PacketListener() {
                @Override
                public final void onFinish() {
                    ConnectionManager.this.p.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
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
            TaskExecutor.getInstance().enqueueTask(this.c, true);
            return;
        } catch (Exception ex) {
            LogUtil.log(H1e40f260._se_v1("") + ex.toString());
            this.k();
        }
    }

    public final void g() {
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
        if (this.d_3 != null) {
            this.d_3.stopLoop();
        }
        if (this.c != null) {
            this.c.stopLoop();
        }
        if (this.b_3 != null) {
            this.b_3.stopLoop();
        }
        if (this.a_4 == null) {
            return;
        }
        try {
            if (!this.a_4.isClosed()) {
                this.a_4.close();
            }
        } catch (Exception ignored) {
        }
    }

    public final void a(TaskQueue codec) {
        this.n_2 = codec;
        if (this.b_3 != null) {
            this.b_3.l = this.n_2;
        }
        if (this.c != null) {
            this.c.encoder = this.n_2;
        }
    }

    public final synchronized void c() {
        this.p.sendEmptyMessage(MessageTypeMap.CONNECT - 1);
    }

    public final void i() {
        if (!SdkSettings.responseTimeoutDisabled) {
            TaskExecutor.getInstance().cancelAlarm();
            LogUtil.log(H1e40f260._se_v1(""));
            synchronized (i) {
                if (!this.h.isEmpty()) {
                    Iterator iterator = this.h.iterator();
                    while (iterator.hasNext()) {
                        SocketConnectionTask task = (SocketConnectionTask) iterator.next();
                        task.complete();
                    }
                    this.h.clear();
                }
            }
        }
        if (!this.j_2.isEmpty()) {
            Iterator<SocketConnectionTask> it = this.j_2.iterator();
            while (it.hasNext()) {
                SocketConnectionTask task = it.next();
                task.complete();
            }
            this.j_2.clear();
        }
    }

    public final synchronized void d() {
        this.p.sendEmptyMessage(MessageTypeMap.NOTIFY - 1);
        this.e_3 = false;
    }

    public final synchronized void e() {
        LogUtil.log(H1e40f260._se_v1(""));
        this.k();
    }

    public final synchronized void f() {
        LogUtil.log(H1e40f260._se_v1(""));
        this.k();
    }

    public final void a(String source) {
        if (SdkSettings.responseTimeoutDisabled) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (i) {
            LogUtil.log(H1e40f260._se_v1("") + source + H1e40f260._se_v1(""));
            boolean found = false;
            for (SocketConnectionTask p : this.h) {
                if (p.policy.isTimedOut(now, (p))) {
                        (p).complete();
                        (p).policy.onTimeout();
                        this.h.remove(p);
                        found = true;
                        break;
                } else {
                    long delay = p.policy.remaining(now, p);
                    if (this.k < 0 || this.k > delay) {
                        this.k = delay;
                    }
                }
            }

            TaskExecutor.getInstance().cancelAlarm();
            if (found) {
                LogUtil.log(H1e40f260._se_v1(""));
                this.e();
                return;

            }

            if (this.h.size() > 0) {
                SocketConnectionTask first = this.h.get(0);
                first.complete();
                TaskExecutor.getInstance().discardTask((first));
                this.h.remove(first);
                first.data.getClass();
                LogUtil.log(H1e40f260._se_v1("") + first.toString() + H1e40f260._se_v1("") + first.data.getClass()
                        .getSimpleName());
            }

            int size = this.h.size();
            LogUtil.log(H1e40f260._se_v1("") + size);
            if (size > 0 && this.k > 0) {
                LogUtil.log(H1e40f260._se_v1("") + this.k);
                TaskExecutor.getInstance().scheduleAlarm(now + this.k + TaskExecutor.DELAY_MILLIS);
                return;
            }

            return;
        }
    }

    public final boolean h() {
        if ((this.d_3 == null || this.d_3.finished) && (this.b_3 == null
                || this.b_3.finished) && (this.c == null || this.c.finished)) {
            this.n();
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
            manager.p.sendEmptyMessage(MessageTypeMap.FINISHED - 1);
        }

        @Override
        public final void onSocket(Socket socket) {
            Message message = Message.obtain();
            message.obj = socket;
            message.what = MessageTypeMap.ATTACH - 1;
            manager.p.sendMessage(message);
        }

        @Override
        public final void onError(Exception exception) {
            LogUtil.log(H1e40f260._se_v1("") + exception.toString());
            ConnectionManager.b(manager);
        }

        @Override
        public final void onStart() {
            manager.p.sendEmptyMessage(MessageTypeMap.STARTED - 1);
        }
    }
}
