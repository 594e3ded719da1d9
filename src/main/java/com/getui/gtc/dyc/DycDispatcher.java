package com.getui.gtc.dyc;

import com.getui.gtc.dyc.api.ConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each saved configuration to the registered listeners.
 */
public final class DycDispatcher {

    private static final DycDispatcher instance = new DycDispatcher();

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static DycDispatcher getInstance() {
        return instance;
    }

    public void register(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ConfigListener listener) {
        listeners.remove(listener);
    }

    void dispatch(Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            listener.onSuccess(config, config);
        }
    }
}
