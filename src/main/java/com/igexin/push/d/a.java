package com.igexin.push.d;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.socket.d;
import com.igexin.b.a.socket.j;
import com.igexin.b.a.b.e;
import com.igexin.b.a.log.a_2;
import com.igexin.base.core.task.f;
import com.igexin.push.message.c;
import com.igexin.push.message.g;
import com.igexin.push.message.i;
import com.igexin.push.strategy.c_2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.util.b_2;
import com.igexin.push.core.d_2;
import com.igexin.push.core.e_2;
import com.igexin.push.core.k;
import com.igexin.push.core.m;
import com.igexin.push.util.h;

public class a {
  public static String a_4 = "";

  public boolean b_3 = false;

  private boolean f() {
    return this.b_3;
  }

  public static void e() {
    k.a().a(k.a.d);

    boolean previousState = e_2.k;
    boolean currentNetworkInfo = com.igexin.push.f.c.f();

    a_2.a(a_4 + StringDecoder._se_v1("").intern() + currentNetworkInfo + StringDecoder._se_v1("").intern() + e_2.k);

    c_2.b.a().a();

    if (currentNetworkInfo) {
      if (!(e_2.k)) {
        a_2.a(a_4 + StringDecoder._se_v1("").intern());

        g();
      }
    } else {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());
      a(false);
    }

    if (currentNetworkInfo) {
      com.igexin.push.b.c.a().c();
    }

    e_2.k = currentNetworkInfo;
  }

  private static void g() {
    a_2.a(a_4 + StringDecoder._se_v1("").intern());
    a(true);
  }

  public static void a(int mode) {
    if (mode == j.a) {
      e.a().a(new com.igexin.push.c.b.b());
      e.a().b();
    } else if (mode == j.b) {
      e.a().a(new com.igexin.push.c.b.a());
      e.a().b();
    }
  }

  public static void a(boolean resetDelay) {
    a_2.a(a_4 + StringDecoder._se_v1("").intern() + resetDelay);
    if (resetDelay) e_2.L = 0L;
    d.a().c();
  }

  private static void h() {
    com.igexin.push.b.c.a().d().c();

    com.igexin.push.b.a info = com.igexin.push.b.c.a().d();
    k.a().a(k.a.c);

    info.f();

    if (d()) {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());
    } else {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());
    }

    com.igexin.b.a.d.e<f> Socket = e.a().s;
    if (Socket != null) Socket.a(com.igexin.b.a.b.a.a.f.class);

    a(false);
  }

  private static void i() {
    com.igexin.push.c.a.c.b = -1;

    if (e_2.n_2) {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());

      com.igexin.b.a.c.a.d.a().a(StringDecoder._se_v1("").intern());
      return;
    }

    if (!h.a()) {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());
      return;
    }

    if (e_2.av) {
      c();
    } else {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());
    }
  }

  public static void c() {
    e_2.L = c_2.b.a().e_3.a();
    com.igexin.push.e.b.e.g().a(e_2.L);
  }

  public static void a(c message) {
    if (message == null) return;
    b_2.d().a(message);
  }

  public static boolean d() {
    return (!e_2.m || !e_2.p);
  }

  private int a(String target, c message) {
    return a(target, message, false);
  }

  // Returns 0 when sent or inactive, -1 for missing arguments, -2 if sending failed
  // and -3 if this message type may not be sent yet.
  public final int a(String target, c message, boolean withCallback) {
    if (target == null || message == null) return -1;
    if (!e_2.r && !(message instanceof g) && !(message instanceof i) && !(message instanceof com.igexin.push.c.c.d)) {
      a_2.a(StringDecoder._se_v1("").intern() + message.getClass().getName());
      return -3;
    }

    if (f()) {
      if (withCallback) {
        int i = (com.igexin.push.config.d.e > 0) ? com.igexin.push.config.d.e : 10;
        if (e.a().a(SDKUrlConfig.getConnectAddress(), d_2.a.a().g, message, i, new com.igexin.push.c.f()) == null) return -2;
      } else {
        if (e.a().a(SDKUrlConfig.getConnectAddress(), d_2.a.a().g, message) == null) return -2;
      }
    }
    return 0;
  }

  public final void a() {
    boolean flagM = e_2.m;
    boolean flagP = e_2.p;
    boolean timeBlocked = com.igexin.push.f.c.a(System.currentTimeMillis());
    boolean allowed = com.igexin.push.f.c.b();

    if (flagM && flagP && !timeBlocked && allowed)
      b(true);
  }

  private void b(boolean active) {
    long timestamp = e_2.L;

    a_2.a(a_4 + StringDecoder._se_v1("").intern() + active + StringDecoder._se_v1("").intern() + this.b_3 + StringDecoder._se_v1("").intern() + e_2.L);

    if (this.b_3 != active) {
      this.b_3 = active;

      if (active) {
        a_2.a(a_4 + StringDecoder._se_v1("").intern());
        g();
      } else {
        a_2.a(a_4 + StringDecoder._se_v1("").intern());
        a(true);
      }
    } else if (this.b_3 && !e_2.r &&
            e_2.L > 1500L) {
      a_2.a(a_4 + StringDecoder._se_v1("").intern());

      e_2.L = 0L;
      c();
    }
  }

  public final void b() {
    b(false);

    if (e_2.r) {
      e_2.r = false;
      m.a().b();
    }
    a_2.a(a_4 + StringDecoder._se_v1("").intern());
    com.igexin.push.b.c.a().d().f();
  }
}
