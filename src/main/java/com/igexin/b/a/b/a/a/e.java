package com.igexin.b.a.b.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.b.a.a.a.b;

public final class e extends a_2 {
    public static final int a_6 = -2035;
    private static final String P = "";
    public com.igexin.b.a.b.d l;
    public b k;
    public h j;
    private byte[] Q;

    public e(h input, com.igexin.b.a.b.d codec) {
        super(e.a_6, codec);
        this.l = codec;
        this.j = input;
    }

    @Override
    public final void a() {
        super.a();
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""), new Object[0]);
        if (this.k != null) {
            if (this.g_3 == a_2.a.b) {
                if (!TextUtils.isEmpty(this.h)) {
                    this.k.a(new Exception(this.h));
                }
            } else {
                this.k.a();
            }
        }

        if (this.Q != null) {
            this.Q = null;
        }

        this.k = null;
    }

    @Override
    public final void b_() {
        super.b_();
        Thread thread = Thread.currentThread();
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1("") + thread + H1e40f260._se_v1(""));
        while (this.i && (!thread.isInterrupted()) && (!this.f)) {
            try {
                com.igexin.b.a.d.a.e message = this.l.b(null, this.j);
                if (message != null) {
                    com.igexin.b.a.b.e.a().a(message);
                    com.igexin.b.a.b.e.a().b();
                } else {
                    com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""));
                }

                this.g_3 = a_2.a.a;
            } catch (Throwable error) {
                this.i = false;
                if (this.g_3 != a_2.a.c) {
                    this.g_3 = a_2.a.b;
                    this.h = error.getMessage() == null
                            || (!error.getMessage().equals(H1e40f260._se_v1(""))) ?
                            error.toString() : H1e40f260._se_v1("");
                }
            }
        }

        this.f = true;
        com.igexin.b.a.c.a_2.a(H1e40f260._se_v1(""), new Object[0]);
    }

    @Override
    public final int c() {
        return e.a_6;
    }

    @Override
    public final void c_() {
        this.i = false;
        this.g_3 = a_2.a.c;
    }

    private void a(b callback) {
        this.k = callback;
    }
}
