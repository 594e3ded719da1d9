/*
 * Keeps one process-wide tag list, created once through a lazily loaded holder class. getTags
 * returns a copy, so callers cannot change the internal list, and hasTags reports whether the list
 * holds any tag. The static key table is filled once, when the class loads.
 */
package com.vivo.push.cache;

import apkmanager.stringen.v1.H1e40f260;

import java.util.ArrayList;

public final class TagCache {
    private static String[] lookupKeys;

    private ArrayList<String> tags;

    static {
        String[] keys = new String[4];
        keys[0] = H1e40f260._se_v1("").intern();
        keys[1] = H1e40f260._se_v1("").intern();
        keys[2] = H1e40f260._se_v1("").intern();
        keys[3] = H1e40f260._se_v1("").intern();
        lookupKeys = keys;
    }

    private TagCache() {
        this.tags = new ArrayList<>();
    }

    public TagCache(byte b) {
        this();
    }

    public static TagCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public final ArrayList<String> getTags() {
        return new ArrayList<>(this.tags);
    }

    public final boolean hasTags() {
        return (this.tags == null || this.tags.size() == 0) ? false : true;
    }

    public static final class InstanceHolder {
        /**
         * The JVM runs class initialization once, so this object is created on the first
         * getInstance call and shared after that.
         */
        private static TagCache INSTANCE = new TagCache((byte) 0);

        public static TagCache getInstance() {
            return INSTANCE;
        }
    }
}
