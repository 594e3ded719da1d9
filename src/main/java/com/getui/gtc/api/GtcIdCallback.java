package com.getui.gtc.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the client id: now, and again when the server gives another.
 */
public interface GtcIdCallback extends IInterface {

    void onSuccess(String cid) throws RemoteException;

    void onFailure(String errMsg) throws RemoteException;
}
