/*
 * Connects a process-wide singleton to a bound log service and relays the log text it receives
 * into a LogSink that ends at a user logger supplied by the caller. init binds the service and
 * attaches the user logger. Once connected, the client sends its own Messenger to the service,
 * which can then send type 2 messages carrying log text. Because the Handler runs on the main
 * looper, incoming messages are handled on the main thread. Text that arrives before a user logger
 * exists is held by the default LogBuffer.
 */
package com.igexin.b.a.log.buffer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.ProcessManager;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogServiceClient extends Handler
        implements ServiceConnection {

    public static final String EMPTY_STRING = "";
    private static final String EMPTY_TAG = "";
    /**
     * Created on the first connection and reused across reconnects; the service replies through it
     * to this Handler.
     */
    private Messenger clientMessenger;
    /**
     * Reference to the bound service, cleared when the service disconnects.
     */
    private Messenger serviceMessenger;
    /**
     * Defaults to a LogBuffer, so text received before init supplies a user logger is kept instead
     * of being lost.
     */
    public LogSink logSink = new LogBuffer();

    private LogServiceClient() {
        // Binding to the main looper makes handleMessage run on the main thread.
        super(Looper.getMainLooper());
    }

    public LogServiceClient(byte unused) {
        this();
    }

    public static LogServiceClient getInstance() {
        return LogServiceClient.Holder.getInstance();
    }

    public void init(Context context, IUserLoggerInterface userLoggerInterface) {
        // Without a user logger nothing is bound, and only a message goes to the Android log.
        if (userLoggerInterface == null) {
            Log.i(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
            );
        } else {
            // The application context is used so the binding is not tied to the lifetime of the
            // caller's component.
            context = context.getApplicationContext();
            this.bindService(context);
            // The user logger must be set before flush, because LogBuffer.flush does nothing while
            // no user logger is present.
            this.logSink.setUserLogger(userLoggerInterface);
            this.logSink.flush();
            // This line goes straight to the user logger, since the sink now has one.
            this.log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(context));
        }
    }

    public final void bindService(Context context) {
        LogUtil.log(StringDecoder._se_v1("").intern());

        try {
            Intent intent = new Intent(
                    context, ProcessManager.Holder.getInstance().getLogServiceClass(context)
            );
            intent.setType(StringDecoder._se_v1("").intern());
            // Flag value 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
            // already running.
            context.bindService(intent, this, 1);
        } catch (Exception e) {
            // Any exception while building the intent or binding is written to the Android log and
            // not rethrown.
            String errorMsg = StringDecoder._se_v1("").intern()
                    + e.toString();
            Log.e(StringDecoder._se_v1("").intern(), errorMsg);
        }
    }

    public final void log(String message) {
        if (this.logSink != null) {
            this.logSink.writeLine(message);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Only type 2 messages carry log text; all other types are ignored.
        if (message.what == 2) {
            Bundle bundle = message.getData();
            String logPayload = bundle.getString(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(logPayload)) {
                String separator = StringDecoder._se_v1("").intern();
                // Multi-line text is split on the separator so the sink gets one writeLine call
                // per line; for example, "a" + separator + "b" gives two calls.
                if (logPayload.contains(separator)) {
                    String[] logLines = logPayload.split(separator);

                    for (String line : logLines) {
                        this.logSink.writeLine(line);
                    }
                } else {
                    this.logSink.writeLine(logPayload);
                }
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        LogUtil.log(StringDecoder._se_v1("").intern());

        try {
            this.serviceMessenger = new Messenger(binder);
            // Reused if it already exists, so each reconnect registers the same Messenger.
            if (this.clientMessenger == null) {
                this.clientMessenger = new Messenger(this);
            }

            // Register this client so the service can send log messages back
            Message msg = Message.obtain();
            msg.replyTo = this.clientMessenger;
            // Type 1 is the registration request, and replyTo tells the service where to send type
            // 2 messages.
            msg.what = 1;
            this.serviceMessenger.send(msg);
        } catch (Exception e) {
            // Send failures are written to the sink instead of being thrown out of the connection
            // callback.
            this.log(StringDecoder._se_v1("").intern().concat(String.valueOf(e)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // clientMessenger is kept for the next onServiceConnected.
        this.serviceMessenger = null;
    }

    public static final class Holder {

        /**
         * Built when Holder is first loaded, on the first getInstance call, so class
         * initialization gives lazy, single creation.
         */
        private static final LogServiceClient INSTANCE;

        private Holder() {
        }

        public static LogServiceClient getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new LogServiceClient((byte) 0);
        }
    }
}
