package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.push.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * IPC client of the device's push service: binds to the system-installed service that answers the given action and
 * sends command bundles through its Messenger; where no such service resolves, bind() is false and callers
 * take their intent route.
 */
public final class PushServiceClient implements ServiceConnection {
    private static final Map<String, PushServiceClient> CLIENTS = new HashMap<>();

    private final Context context;
    private final String action;
    private boolean bound;
    private Messenger messenger;

    private PushServiceClient(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public static synchronized PushServiceClient get(Context context, String action) {
        PushServiceClient client = CLIENTS.get(action);
        if (client == null || client.context != context.getApplicationContext()) {
            client = new PushServiceClient(context.getApplicationContext(), action);
            CLIENTS.put(action, client);
        }
        return client;
    }

    /** Whether a service answers the action and is bound. */
    public final synchronized boolean bind() {
        if (this.bound) {
            return true;
        }
        Intent intent = new Intent(this.action);
        ServiceInfo service = AppUtils.systemService(this.context.getPackageManager().queryIntentServices(intent, 0));
        if (service == null) {
            return false;
        }
        intent.setPackage(service.packageName);
        this.bound = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        return this.bound;
    }

    /** Sends the bundle to the bound service; false when it can't be delivered. */
    public final synchronized boolean send(Bundle bundle) {
        if (this.messenger == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            this.messenger.send(message);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
        this.messenger = new Messenger(service);
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        this.messenger = null;
        this.bound = false;
    }
}
