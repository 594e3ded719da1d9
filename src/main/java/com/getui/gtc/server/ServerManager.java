package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gtc servers by type: the built-in lists, the one in use of each, and the switch to the next on failure.
 */
public final class ServerManager {

    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        buildInServers.putAll(map);
    }

    /** Puts the built-in lists in use, each from its first server. */
    public static synchronized void updateConfigServerMap() {
        servers.clear();
        current.clear();
        for (Map.Entry<String, List<String>> entry : buildInServers.entrySet()) {
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public static synchronized String getServer(String type) {
        List<String> list = servers.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Integer index = current.get(type);
        return list.get(index == null ? 0 : index);
    }

    /** Moves from the failed server to the next one of its type; false when there is none. */
    public static synchronized boolean switchServer(String type, String server) {
        List<String> list = servers.get(type);
        if (list == null) {
            return false;
        }
        int next = list.indexOf(server) + 1;
        if (next <= 0 || next >= list.size()) {
            return false;
        }
        current.put(type, next);
        return true;
    }

    /** Keeps the server that answered as the one in use. */
    public static synchronized void confirmServer(String type, String server) {
        List<String> list = servers.get(type);
        if (list != null && list.contains(server)) {
            current.put(type, list.indexOf(server));
        }
    }
}
