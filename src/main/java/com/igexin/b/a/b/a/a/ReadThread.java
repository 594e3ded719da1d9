/*
 * Socket read loop. On a worker thread it decodes messages from its SocketReader with the current
 * codec until it is stopped, interrupted or hits an error. It then reports the outcome to its
 * ReadListener. State is shared with AbstractTask: running and state steer the loop, and stopLoop
 * marks the task CANCELLED so a later error is not reported as a failure. ConnectionManager
 * creates one per socket and may swap its decoder or clear its input while it runs.
 */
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

public final class ReadThread extends AbstractTask {
    /**
     * Task type code, returned by getType and passed to the base task.
     */
    public static final int TYPE = -2035;
    private static final String P = "";
    public TaskQueue decoder;
    public ReadListener readListener;
    public SocketReader input;
    private byte[] Q;

    public ReadThread(SocketReader input, TaskQueue codec) {
        super(ReadThread.TYPE, codec);
        this.decoder = codec;
        this.input = input;
    }

    @Override
    public final void finish() {
        super.finish();
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
        if (this.readListener != null) {
            // A failure is reported only when an error message was recorded. Any other state,
            // including CANCELLED or a state never set, gives onFinish.
            if (this.state == State.FAILED) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.readListener.onError(new Exception(this.errorMessage));
                }
            } else {
                this.readListener.onFinish();
            }
        }

        // Dropping the listener means a second finish call reports nothing.
        this.readListener = null;
    }

    @Override
    public final void runLoop() {
        // The base call sets running, unless stopLoop cancelled the task before it started.
        super.runLoop();
        Thread thread = Thread.currentThread();
        LogUtil.log(H1e40f260._se_v1("") + thread + H1e40f260._se_v1(""));
        // The loop ends when stopLoop clears running, when the thread is interrupted, when
        // finished is set, or when a decode error clears running.
        while (this.running && (!thread.isInterrupted()) && (!this.finished)) {
            try {
                BaseData message = (BaseData) this.decoder.decode(null, this.input);
                if (message != null) {
                    TaskExecutor.getInstance().discardTask(message);
                    TaskExecutor.getInstance().interruptDispatch();
                } else {
                    // A null decode result is only logged, and the loop reads again.
                    LogUtil.log(H1e40f260._se_v1(""));
                }

                // Each completed read, with or without a message, leaves the state at SUCCESS.
                this.state = State.SUCCESS;
            } catch (Throwable error) {
                this.running = false;
                // An error after stopLoop keeps CANCELLED, so closing the socket on purpose is not
                // reported as a failure.
                if (this.state != State.CANCELLED) {
                    this.state = State.FAILED;
                    // When the error message equals a fixed marker text, the marker is stored as
                    // it is. Otherwise, including a null message, the exception's toString (class
                    // name plus message) is stored. ConnectionManager's listeners compare against
                    // such a marker to tell a closed peer from other errors.
                    this.errorMessage = error.getMessage() == null
                            || (!error.getMessage().equals(H1e40f260._se_v1(""))) ?
                            error.toString() : H1e40f260._se_v1("");
                }
            }
        }

        // finished lets ConnectionManager.h see that this reader has ended.
        this.finished = true;
        LogUtil.log(H1e40f260._se_v1(""), new Object[0]);
    }

    @Override
    public final int getType() {
        return ReadThread.TYPE;
    }

    @Override
    public final void stopLoop() {
        // running is cleared first, so the loop stops at its next check. A decode blocked on the
        // socket returns once data arrives or the socket is closed, which ConnectionManager.g does
        // after stopping the tasks.
        this.running = false;
        this.state = State.CANCELLED;
    }

    private void setListener(ReadListener callback) {
        this.readListener = callback;
    }
}
