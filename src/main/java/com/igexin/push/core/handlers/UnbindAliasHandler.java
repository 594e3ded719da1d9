/*
 * Does for unbinding what BindAliasHandler does for binding: every incoming JSON message is
 * logged, and when its action field matches the expected value, two string fields are passed to
 * PushManager2.unbindAlias. Exceptions, including a missing field, are logged with the same prefix
 * and swallowed, so handle returns true in every case.
 */
package com.igexin.push.core.handlers;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.config.Config;
import com.igexin.push.core.PushManager2;

import org.json.JSONObject;

public final class UnbindAliasHandler extends BaseHandler {
    private static final String logPrefix = Config.TAG_PREFIX + H1e40f260._se_v1("").intern();

    @Override
    public final boolean handle(Object o, JSONObject jsonObject) {
        String actionKey = H1e40f260._se_v1("").intern();
        LogUtil.log(logPrefix + H1e40f260._se_v1("").intern() + jsonObject);
        try {
            if (jsonObject.has(actionKey)) {
                // Any other action value leaves the message unhandled but still returns true.
                if (jsonObject.getString(actionKey).equals(H1e40f260._se_v1("").intern())) {
                    PushManager2.getInstance().unbindAlias(jsonObject.getString(H1e40f260._se_v1("").intern()),
                            jsonObject.getString(H1e40f260._se_v1("").intern()));
                }
            }
        } catch (Exception e) {
            LogUtil.log(logPrefix + H1e40f260._se_v1("").intern() + e.toString());
        }

        return true;
    }
}
