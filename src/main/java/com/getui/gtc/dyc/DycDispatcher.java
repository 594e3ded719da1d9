/*
 * Keeps one shared list of configuration listeners, and on each dispatch calls onSuccess on those
 * whose recorded configuration name matches or that have none recorded. Registering with a name
 * adds the listener and records its name, and unregister removes both.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.api.ConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each saved configuration to the registered listeners of that configuration.
 */
public final class DycDispatcher {

    private static final DycDispatcher instance = new DycDispatcher();

    /**
     * A copy-on-write list lets dispatch walk a snapshot while other threads register or
     * unregister without disturbing the loop.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    /** The configuration each SDK's listener loaded; a listener registered without one hears every save. */
    private final Map<ConfigListener, String> names = new ConcurrentHashMap<>();

    public static DycDispatcher getInstance() {
        return instance;
    }

    public void register(ConfigListener listener) {
        // The contains check keeps a listener in the list once, so registering it again does not
        // make dispatch call it twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void register(ConfigListener listener, String name) {
        register(listener);
        if (listener != null) {
            names.put(listener, name);
        }
    }

    public void unregister(ConfigListener listener) {
        listeners.remove(listener);
        names.remove(listener);
    }

    void dispatch(String name, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            // A listener added through register(listener) alone has no entry in names, so this
            // test lets it hear every configuration's save.
            if (!names.containsKey(listener) || names.get(listener).equals(name)) {
                // The saved map is passed as both arguments of onSuccess.
                listener.onSuccess(config, config);
            }
        }
    }
}
