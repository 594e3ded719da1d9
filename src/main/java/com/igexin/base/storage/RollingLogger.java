/*
 * Buffers log lines in memory while it is enabled and registers itself with the CacheFlusher
 * singleton. The flusher later encrypts those lines into the file named by pathPattern, using
 * secret.
 */
package com.igexin.base.storage;

import android.os.SystemClock;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.api.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public final class RollingLogger implements Logger {
    public final List<String> buffer = new CopyOnWriteArrayList<>();
    private final Pattern datePattern = Pattern.compile(H1e40f260._se_v1("").intern());
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Milliseconds measured with elapsedRealtime. With the default, a quiet logger is flushed at
     * the first 5 s check at least 30 s after its last flush.
     */
    public long flushIntervalMillis = 30000;
    public long lastFlushTime = SystemClock.elapsedRealtime();
    public int maxBufferSize = 10;
    public String pathPattern;
    public String secret;

    /**
     * Creating the first logger also starts the flusher's scheduler.
     */
    public RollingLogger() {
        CacheFlusher instance = CacheFlusher.getInstance();
        if (!instance.caches.contains(this)) {
            instance.caches.add(this);
        }
    }

    public final String formatPath(String path) {
        try {
            Matcher matcher = this.datePattern.matcher(path);
            // When datePattern matches, the first match of the second pattern is replaced by the
            // current date, formatted with group 2. An invalid format is caught and the path is
            // returned unchanged.
            return matcher.find() ? path.replaceFirst(H1e40f260._se_v1("").intern(), new SimpleDateFormat(matcher.group(2)).format(new Date())) : path;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    public final void enableLog(boolean enabled) {
        this.enabled.set(enabled);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled.get();
    }

    @Override
    public final void log(String message) {
        if (isEnabled()) {
            // The buffer has no cap here; only a flush empties it.
            this.buffer.add(message);
        }
    }
}
