/*
 * Handles a sync command: when the action field matches, the client id from the message is saved
 * in SettingsStore. Device info is then reported through PushCommandHandler if PushConfig.aliasTag
 * is set. Errors are swallowed and true is returned in every case.
 */
package com.igexin.push.core.handlers;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONObject;

public final class SyncHandler extends BaseHandler {
    private static final String emptyString = "";

    @Override
    public final boolean handle(Object o, JSONObject jsonObject) {
        String uploadUrl = null;

        String actionKey = H1e40f260._se_v1(SyncHandler.emptyString).intern();
        try {
            if (jsonObject.has(actionKey)) {
                if (jsonObject.getString(actionKey).equals(H1e40f260._se_v1(SyncHandler.emptyString).intern())) {
                    SettingsStore.getInstance().setClientId(jsonObject.getString(H1e40f260._se_v1(SyncHandler.emptyString).intern()));
                    // With a null aliasTag the client id is still stored, but no report is made.
                    if (PushConfig.aliasTag != null) {
                        PushCommandHandler.getInstance().reportDeviceInfo();
                    }
                    uploadUrl = PushConfig.aliasTag;
                }
            }
        } catch (Exception exception) {
        }

        return true;
    }
}
