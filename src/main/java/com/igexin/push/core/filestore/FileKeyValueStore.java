/*
 * Keeps string values under keys in a properties file in the app's files folder, so they outlast a
 * restart. Every get reloads the whole file, and put reloads it, changes one key and rewrites it
 * all. The synchronized methods keep these steps from interleaving within the process.
 * PushConfig.context must be set before any call.
 */
package com.igexin.push.core.filestore;

import com.igexin.base.util.IOUtils;
import com.igexin.push.core.PushConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/** The SDK's small values kept in a file of the app's files folder (as text, under their keys). */
public final class FileKeyValueStore {
    private static final String FILE_NAME = "push_values.properties";
    private static final FileKeyValueStore INSTANCE = new FileKeyValueStore();

    private FileKeyValueStore() {
    }

    public static FileKeyValueStore getInstance() {
        return INSTANCE;
    }

    private File file() {
        return new File(PushConfig.context.getFilesDir(), FILE_NAME);
    }

    /**
     * A missing or unreadable file yields an empty set, so getters fall back to their defaults and
     * the next put writes only what could be loaded.
     */
    private Properties read() {
        Properties values = new Properties();
        FileInputStream in = null;
        try {
            File file = file();
            if (file.exists()) {
                in = new FileInputStream(file);
                values.load(in);
            }
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(in);
        }
        return values;
    }

    public synchronized boolean put(String key, Object value) {
        Properties values = read();
        // String.valueOf stores a null value as the text "null", which getLong later reads as 0.
        values.setProperty(key, String.valueOf(value));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file());
            values.store(out, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    /** The stored number, or 0. */
    public synchronized long getLong(String key) {
        try {
            // A missing key gives null, which parseLong rejects, so missing and malformed values
            // both come back as 0 (for example "12x" gives 0).
            return Long.parseLong(read().getProperty(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The stored flag, or the first default (false without one). */
    public synchronized boolean getBoolean(String key, boolean... defaults) {
        String value = read().getProperty(key);
        if (value == null) {
            // Only a missing key uses the default; any stored text other than "true", in any case,
            // reads as false.
            return defaults.length > 0 && defaults[0];
        }
        return Boolean.parseBoolean(value);
    }
}
