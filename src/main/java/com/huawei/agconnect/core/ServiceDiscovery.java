package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Declared in the manifest only to carry the meta-data that names the service modules. */
public class ServiceDiscovery extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
