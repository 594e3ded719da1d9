package com.igexin.push.util;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.filestore.FileKeyValueStore;

/** The service state the app sets. */
public final class StateUtils {

    private StateUtils() {
    }

    /** Sets the state; kept in the SDK's values when {@code persist}. */
    public static void apply(int state, boolean persist) {
        PushConfig.serviceState = state;
        if (persist) {
            FileKeyValueStore.getInstance().put("service_state", state);
        }
    }
}
