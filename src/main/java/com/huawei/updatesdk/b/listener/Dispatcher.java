/*
 * Event contract: dispatch hands an event code and its intent to the listeners added by
 * addListener, until removeListener drops them.
 */
package com.huawei.updatesdk.b.listener;

import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

public interface Dispatcher {
    void dispatch(int event, IntentWrapper intent);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
