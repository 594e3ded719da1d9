/*
 * Handles alias-subscription result intents. An intent matches only when its action and payload
 * type equal fixed strings. A SubAliasStatus is then read either from a string extra through
 * StatusParser or from a serialized extra. When the status code equals a fixed value, the alias is
 * saved under this app's own package name. notifyMessage forwards the parsed status to
 * onSubAliasStatus on the MessageHandler.
 */
package com.meizu.cloud.pushsdk.handler.a.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.io.Serializable;

public class SubAliasHandler extends BaseMessageHandler{
    public SubAliasHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        // Flag 4096 sets this handler apart from the register (512), tags (2048), switch (256) and
        // unregister (16384) handlers.
        return 4096;
    }

    @Override
    public void notifyMessage(Object messageObject, NotificationCallback callback) {
        // The cast relies on parseIntent having produced a SubAliasStatus.
        dispatchSubAliasStatus((SubAliasStatus)messageObject, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        // A null action fails the equals test, so the method returns false rather than throwing.
        if (H1e40f260._se_v1("").intern().equals(action)) {
            String type = getPayload(intent);
            if (H1e40f260._se_v1("").intern().equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        // This local variable has the same name as its type, which is why the class is written out
        // in full elsewhere in the method.
        SubAliasStatus SubAliasStatus;
        String subAliasStatusCode = intent.getStringExtra(H1e40f260._se_v1("").intern());
        // A non-empty string extra takes precedence; the serialized extra is only the fallback.
        if (!TextUtils.isEmpty(subAliasStatusCode)) {
            SubAliasStatus = com.meizu.cloud.pushsdk.platform.message.StatusParser.parseSubAliasStatus(subAliasStatusCode);
        } else {
            // API 33 and later use the typed getSerializableExtra; earlier releases read the extra
            // untyped and cast it.
            Serializable serializable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? intent.getSerializableExtra(H1e40f260._se_v1("").intern(), com.meizu.cloud.pushsdk.platform.message.SubAliasStatus.class)
                    : intent.getSerializableExtra(H1e40f260._se_v1("").intern());
            SubAliasStatus = (SubAliasStatus) serializable;
        }

        // The code is read the same way whichever path built the status.
        final String code = SubAliasStatus.getCode();
        // Only a status whose code equals the fixed value saves the alias; any other code is still
        // returned and dispatched, but stores nothing.
        if (H1e40f260._se_v1("").intern().equals(code)){
            saveAlias(SubAliasStatus.getAlias());
        }
        return SubAliasStatus;
    }

    public void dispatchSubAliasStatus(SubAliasStatus subAliasStatus, NotificationCallback callback) {
        // A missing handler or a null status skips the callback.
        if (getHandler() != null && subAliasStatus != null) {
            getHandler().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    private void saveAlias(String alias){
        // The alias is keyed by this app's package name, not by a target package taken from the
        // intent.
        PackageUtils.saveSubAlias(getContext(),getContext().getPackageName(),alias);
    }

}
