package com.igexin.push.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.b.a.socket.SocketHandler;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.api.Processable;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.storage.DatabaseHelper;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.protocol.codec.CodecState;
import com.igexin.push.strategy.PushTaskFactory;
import com.igexin.push.strategy.codec.ResponseCodec;
import com.igexin.push.util.ConnectivityUtils;
import com.igexin.push.util.LocalFileStore;

import java.io.File;

/** The push core: the parts the SDK's start hands to each other. */
public final class PushCore {
    /** Runs the socket layer's steps (a com.igexin.b.a.socket.SocketHandler). */
    public volatile Handler handler;
    /** The connection's codec chain. */
    public volatile TaskQueue codec;
    public volatile ConnectionController connectionController;
    /** The SDK's database (opening it loads the settings). */
    public volatile DatabaseHelper dbHelper;

    /** The app is in the foreground (set by the app's intents). */
    private static volatile boolean appActive;
    private static boolean started;

    private PushCore() {
    }

    /**
     * The SDK's start (once): its state, the database (which loads the settings), the dispatcher with the command
     * handler, the connection's codec and steps, the controller, the timers, then the connection.
     */
    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        Context app = context.getApplicationContext();
        PushConfig.context = app;
        PushConfig.packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(PushConfig.packageName, 0);
            PushConfig.appVersion = info.versionName;
        } catch (Exception ignored) {
        }
        PushConfig.infoFilePath = new File(app.getFilesDir(), "push_info").getPath();
        PushConfig.dataFilePath = new File(app.getFilesDir(), "push_data").getPath();
        PushConfig.cacheFilePath = new File(app.getFilesDir(), "push_service").getPath();
        PushConfig.pushEnabled = !LocalFileStore.isPushDisabled(app);
        PushConfig.serviceEnabled = true;
        PushConfig.syncAllowed = true;
        AssistPushManager.getInstance().pushManager = new ManufacturePushManager(app);

        PushCore core = Holder.getInstance();
        core.dbHelper = new DatabaseHelper(app);
        core.dbHelper.getWritableDatabase();
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.initialize(app);
        PushConfig.running.set(true);
        executor.addTask(new TaskHandler() {
            @Override
            public long getId() {
                return PushCore.class.hashCode();
            }

            @Override
            public boolean handle(Processable item) {
                return PushCommandHandler.getInstance().onEvent(item);
            }
        });
        executor.taskFactory = new PushTaskFactory(app);
        HandlerThread socketThread = new HandlerThread("push-socket");
        socketThread.start();
        core.handler = new SocketHandler(socketThread.getLooper());
        core.codec = new ResponseCodec("push", new CodecState("frame"));
        ConnectionManager.getInstance().a(core.codec);
        core.connectionController = new ConnectionController();
        ConnectivityUtils.refresh();
        PushCommandHandler.initChannels();
        core.connectionController.a();
    }

    /** The core's services start (once): the server address checks. */
    public void initServices() {
        PushConfig.initDone = true;
        XfrManager.start();
    }

    /** The current session (its token), or null. */
    public static String getSession() {
        return PushConfig.sessionToken;
    }

    public static void setActive(boolean active) {
        appActive = active;
    }

    /** The server addresses changed: the login ends, the next connection logs in again. */
    public void refresh() {
        PushConfig.active = false;
    }

    public static final class Holder {
        private static final PushCore INSTANCE = new PushCore();

        private Holder() {
        }

        public static PushCore getInstance() {
            return INSTANCE;
        }
    }
}
