package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/**
 * One kind of push intent: whether an intent is of this kind, its flag, and handling it.
 */
public interface IntentProcessor {

    boolean handleIntent(Intent intent);

    boolean messageMatch(Intent intent);

    int getFlags();
}
