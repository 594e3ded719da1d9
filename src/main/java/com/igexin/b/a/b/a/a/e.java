package com.igexin.b.a.b.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.b.a.socket.AbstractTask;
import com.igexin.b.a.socket.ReadListener;
import com.igexin.b.a.socket.SocketReader;
import com.igexin.base.core.data.BaseData;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.kit.net.TaskQueue;

public final class e extends AbstractTask {
    public static final int TYPE = -2035;
    private static final String P = "";
    public TaskQueue l;
    public ReadListener k;
    public SocketReader j;
    private byte[] Q;

    public e(SocketReader input, TaskQueue codec) {
        super(e.TYPE, codec);
        this.l = codec;
        this.j = input;
    }

    @Override
    public final void finish() {
        super.finish();
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
        if (this.k != null) {
            if (this.state == State.FAILED) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.k.onError(new Exception(this.errorMessage));
                }
            } else {
                this.k.onFinish();
            }
        }

        if (this.Q != null) {
            this.Q = null;
        }

        this.k = null;
    }

    @Override
    public final void runLoop() {
        super.runLoop();
        Thread thread = Thread.currentThread();
        LogUtil.log(H1e40f260._se_v1("") + thread + H1e40f260._se_v1(""));
        while (this.running && (!thread.isInterrupted()) && (!this.finished)) {
            try {
                BaseData message = (BaseData) this.l.decode(null, this.j);
                if (message != null) {
                    TaskExecutor.getInstance().discardTask(message);
                    TaskExecutor.getInstance().interruptDispatch();
                } else {
                    LogUtil.log(H1e40f260._se_v1(""));
                }

                this.state = State.SUCCESS;
            } catch (Throwable error) {
                this.running = false;
                if (this.state != State.CANCELLED) {
                    this.state = State.FAILED;
                    this.errorMessage = error.getMessage() == null
                            || (!error.getMessage().equals(H1e40f260._se_v1(""))) ?
                            error.toString() : H1e40f260._se_v1("");
                }
            }
        }

        this.finished = true;
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
    }

    @Override
    public final int getType() {
        return e.TYPE;
    }

    @Override
    public final void stopLoop() {
        this.running = false;
        this.state = State.CANCELLED;
    }

    private void a(ReadListener callback) {
        this.k = callback;
    }
}
