/*
 * Callback that receives an event code together with its intent from a Dispatcher.
 */
package com.huawei.updatesdk.b.listener;

import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

public interface Listener {
    void onEvent(int event, IntentWrapper intent);
}
