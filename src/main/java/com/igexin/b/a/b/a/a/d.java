package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.core.task.f;
import com.igexin.push.strategy.c_2;
import com.igexin.push.core.d_2;
import com.igexin.push.util.n;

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

public final class d {
    public static final Object i;

    public static final class a {
        private static final d a;

        static {
            a = new d((byte) 0);
        }

        private a() {}

        public static d a() {
            return a;
        }
    }

    private static final String m = "";
    private final AtomicBoolean o;
    public Lock f;
    public Condition g_3;
    public ConcurrentLinkedQueue<f> j_2;
    public final Comparator<f> l;
    public final List<f> h;
    public e b_3;
    public b d_3;
    public Socket a_4;
    public g c;
    public long k;
    private final Handler p;
    public boolean e_3;
    private com.igexin.b.a.b.d n_2;

    static {
        i = new Object();
    } // end static

    private d() {
        this.o = new AtomicBoolean(false);
        this.f = new ReentrantLock();
        this.g_3 = this.f.newCondition();
        this.h = new ArrayList();
        this.j_2 = new ConcurrentLinkedQueue();
        this.l = new Comparator() {
            // Earliest deadline (B + z) first; null entries sort last.
            private static int a(f left, f right) {
                if (left == null) return 1;

                if (right == null) return -1;

                return Long.compare(left.B + left.z, right.B + right.z);
            }

            @Override
            public final int compare(Object left, Object right) {
                return a(((f) left), ((f) right));
            }
        };
        this.p = d_2.a.a().e_3;
    }

    public d(byte marker) {
        this();
    }

    public static Handler a(d manager) {
        return manager.p;
    }

    public static d a() {
        return a.a();
    }

    public static void b(d manager) {
        manager.k();
    }

    public final void a(f task) {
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
        this.b_3 = new e(new h(socket.getInputStream()), this.n_2);
        this.b_3.k = new com.igexin.b.a.b.a.a.a.b() {
            @Override  // com.igexin.b.a.b.a.a.a.b
            public final void a() {
                d.a(d.this)
                        .sendEmptyMessage(j.f - 1);
            }

            @Override  // com.igexin.b.a.b.a.a.a.b
            public final void a(Exception exception) {
                com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + exception.toString());
                if (exception.getMessage() == null
                        || !exception.getMessage().equals(H1e40f260._se_v1("").intern())) {
                    d.b(d.this);
                } else {
                    c_2.b.a().b();
                }
            }

            @Override  // com.igexin.b.a.b.a.a.a.b
            public final void b() {
            }
        };
        com.igexin.b.a.b.e.a().a(this.b_3, true);
    }

    private void c(final Socket socket) throws IOException {
        this.c = new g(new i(socket.getOutputStream()), this.n_2);
        this.c.j = new com.igexin.b.a.b.a.a.a.c() {
            @Override  // com.igexin.b.a.b.a.a.a.c
            public final void a() {
                d.a(d.this)
                        .sendEmptyMessage(j.f - 1);
            }

            @Override  // com.igexin.b.a.b.a.a.a.c
            public final void a(f packet) {
                if (!n.l()) {
                    d.this.b(packet);
                }
            }

            @Override  // com.igexin.b.a.b.a.a.a.c
            public final void a(Exception exception) {
                com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + exception.toString());
                d.b(d.this);
            }
        };
        com.igexin.b.a.b.e.a().a(this.c, true);
    }

    private static void j() {
        d_2.a.a();
        com.igexin.push.d.a.a(j.a);
    }

    private void k() {
        if (!this.o.getAndSet(true)) {
            this.p.sendEmptyMessage(j.a - 1);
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
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""), new Object[0]);
            this.d_3 =
                    new b(
                            new com.igexin.b.a.b.a.a.a.d() {
                                @Override // com.igexin.b.a.b.a.a.a.d
                                public final void a() {
                                    d.this
                                            .p
                                            .sendEmptyMessage(j.f - 1);
                                }

                                @Override // com.igexin.b.a.b.a.a.a.d
                                public final void a(Socket socket) {
                                    Message message = Message.obtain();
                                    message.obj = socket;
                                    message.what = j.c - 1;
                                    d.this.p.sendMessage(message);
                                }

                                @Override // com.igexin.b.a.b.a.a.a.d
                                public final void a(Exception exception) {
                                    com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + exception.toString());
                                    d.b(d.this);
                                }

                                @Override // com.igexin.b.a.b.a.a.a.d
                                public final void b() {
                                    d.this
                                            .p
                                            .sendEmptyMessage(j.e - 1);
                                }
                            });
            com.igexin.b.a.b.e.a().a(this.d_3, true);
        } else {
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + opened + H1e40f260._se_v1("") + this.d_3);
        }
    }

    private void n() {
        if (this.c != null) {
            this.c.l = null;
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

    private void b(f task) {
        if (task.B > 0 && task.G != null) {
            task.z = System.currentTimeMillis();
            synchronized (i) {
                this.h.add(task);
                Collections.sort(this.h, this.l);
                task.d_3.getClass();
                this.k = TimeUnit.SECONDS.toMillis(this.h.get(0).B);
                long extra = 0;
                if (this.k > extra && this.h.size() == 1) {
                    extra = com.igexin.b.a.d.g.D;

                    com.igexin.b.a.c.a_2.a(
                            H1e40f260._se_v1("") + task.toString() + H1e40f260._se_v1("") + task.d_3.getClass().getName() + "" + (extra + this.k));
                    com.igexin.b.a.b.e.a().b(task.z + extra + this.k);
                }

                this.h.size();
                return;
            }
        }

        task.k();
    }

    public final void b() {
        this.o.set(false);
        d_2.a.a();
        com.igexin.push.d.a.a(j.b);
    }

    public final void a(Socket socket) {
        try {
            if (this.d_3.g()) {
                return;
            }

            this.a_4 = socket;
            this.b_3 = new e(new h(socket.getInputStream()), this.n_2);
            this.b_3.k = new com.igexin.b.a.b.a.a.a.b() {
                @Override  // com.igexin.b.a.b.a.a.a.b
                public final void a() {
                    d.this.p.sendEmptyMessage(j.f - 1);
                }

                @Override  // com.igexin.b.a.b.a.a.a.b
                public final void a(Exception exception) {
                    com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + exception.toString());
                    if (exception.getMessage() != null
                            && exception.getMessage().equals(H1e40f260._se_v1(""))) {
                        c_2.b.a().b();
                    } else {
                        d.b(d.this);
                    }
                }

                @Override  // com.igexin.b.a.b.a.a.a.b
                public final void b() {
                }
            };
            com.igexin.b.a.b.e.a().a(this.b_3, true);
            this.c = new g(new i(socket.getOutputStream()), this.n_2);
            this.c.j = new com.igexin.b.a.b.a.a.a.c() {
                @Override  // com.igexin.b.a.b.a.a.a.c
                public final void a() {
                    d.this.p.sendEmptyMessage(j.f - 1);
                }

                @Override  // com.igexin.b.a.b.a.a.a.c
                public final void a(f packet) {
                    if (!n.l()) {
                        d.this.b(packet);
                    }
                }

                @Override  // com.igexin.b.a.b.a.a.a.c
                public final void a(Exception exception) {
                    com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + exception.toString());
                    d.b(d.this);
                }
            };
            com.igexin.b.a.b.e.a().a(this.c, true);
            return;
        } catch (Exception ex) {
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + ex.toString());
            this.k();
        }
    }

    public final void g() {
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""), new Object[0]);
        if (this.d_3 != null) {
            this.d_3.c_();
        }
        if (this.c != null) {
            this.c.c_();
        }
        if (this.b_3 != null) {
            this.b_3.c_();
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

    public final void a(com.igexin.b.a.b.d codec) {
        this.n_2 = codec;
        if (this.b_3 != null) {
            this.b_3.l = this.n_2;
        }
        if (this.c != null) {
            this.c.k = this.n_2;
        }
    }

    public final synchronized void c() {
        this.p.sendEmptyMessage(j.g - 1);
    }

    public final void i() {
        if (!n.l()) {
            com.igexin.b.a.b.e.a().d();
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""));
            synchronized (i) {
                if (!this.h.isEmpty()) {
                    Iterator iterator = this.h.iterator();
                    while (iterator.hasNext()) {
                        f task = (f) iterator.next();
                        task.k();
                    }
                    this.h.clear();
                }
            }
        }
        if (!this.j_2.isEmpty()) {
            Iterator<f> it = this.j_2.iterator();
            while (it.hasNext()) {
                f task = it.next();
                task.k();
            }
            this.j_2.clear();
        }
    }

    public final synchronized void d() {
        this.p.sendEmptyMessage(j.d - 1);
        this.e_3 = false;
    }

    public final synchronized void e() {
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""));
        this.k();
    }

    public final synchronized void f() {
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""));
        this.k();
    }

    public final void a(String source) {
        if (n.l()) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (i) {
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + source + H1e40f260._se_v1(""));
            boolean found = false;
            for (f p : this.h) {
                if (p.G.a(now, (p))) {
                        (p).k();
                        (p).G.c();
                        this.h.remove(p);
                        found = true;
                        break;
                } else {
                    long delay = p.G.b(now, p);
                    if (this.k < 0 || this.k > delay) {
                        this.k = delay;
                    }
                }
            }

            com.igexin.b.a.b.e.a().d();
            if (found) {
                com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""));
                this.e();
                return;

            }

            if (this.h.size() > 0) {
                f first = this.h.get(0);
                first.k();
                com.igexin.b.a.b.e.a().a((first));
                this.h.remove(first);
                first.d_3.getClass();
                com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + first.toString() + H1e40f260._se_v1("") + first.d_3.getClass()
                        .getSimpleName());
            }

            int size = this.h.size();
            com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + size);
            if (size > 0 && this.k > 0) {
                com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + this.k);
                com.igexin.b.a.b.e.a().b(now + this.k + com.igexin.b.a.d.g.D);
                return;
            }

            return;
        }
    }

    public final boolean h() {
        if ((this.d_3 == null || this.d_3.f) && (this.b_3 == null
                || this.b_3.f) && (this.c == null || this.c.f)) {
            this.n();
            return true;
        }

        return false;
    }
}
