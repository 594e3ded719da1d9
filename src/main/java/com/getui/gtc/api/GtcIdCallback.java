package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the client id: now, and again when the server gives another.
 */
public interface GtcIdCallback extends IInterface {

    void onSuccess(String cid) throws RemoteException;

    void onFailure(String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
