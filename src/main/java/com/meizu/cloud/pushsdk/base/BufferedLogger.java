/*
 * Buffers log entries in memory and appends them in batches to a dated file in a log directory,
 * echoing each call to Android's Log only when debug is enabled. Each log method holds the
 * buffer's lock while it does three things: if the buffer is empty it arms a delayed flush on the
 * main-thread handler, then it adds a timestamped entry, then it flushes at once if the buffer has
 * reached maxBufferSize. flush snapshots and clears the buffer and cancels pending delayed
 * flushes. LogFileWriter then opens the file, writes each entry and closes it, on one background
 * thread when asked to run asynchronously.
 */
package com.meizu.cloud.pushsdk.base;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements LogSink {
    /**
     * Delay in seconds before an armed flush runs; scheduleFlush multiplies it by 1000, so the
     * default 60 gives a 60000 ms postDelayed.
     */
    private long flushDelaySeconds = 60;
    /**
     * Buffer size that triggers an immediate flush; flushIfFull compares with ==, so with 10 the
     * tenth entry added under the lock flushes the batch.
     */
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(H1e40f260._se_v1("").intern());
    /**
     * Although the list is synchronized, the log methods and flush still lock it explicitly so the
     * empty check, add, full check and snapshot-and-clear each act as one step.
     */
    private final List<LogEntry> buffer = Collections.synchronizedList(new ArrayList<>());
    /**
     * Bound to the main looper, so delayed flushes fire on the main thread, where flush(true) only
     * hands the file work to the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + H1e40f260._se_v1("").intern();
    private final LogFileWriter fileWriter = new LogFileWriter();
    private final String processId = String.valueOf(android.os.Process.myPid());
    /**
     * One worker thread with an unbounded queue, so async flushes run one at a time in submission
     * order and do not overlap on the shared fileWriter.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactoryBuilder().setNameFormat(H1e40f260._se_v1("").intern()).build());

    public BufferedLogger() {
        // Lets the single worker exit after 30 idle seconds; the next execute starts a fresh
        // thread.
        this.executor.allowCoreThreadTimeOut(true);
    }

    private void addEntry(LogEntry logEntry) {
        // A failure here is logged to Android's Log and the entry is dropped, so a logging call
        // does not throw from adding.
        try {
            this.buffer.add(logEntry);
        } catch (Exception e) {
            Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
        }
    }

    // The first entry of an empty buffer arms a delayed flush
    private void scheduleFlush() {
        // Runs before addEntry so the empty check sees the state before this entry; flush later
        // cancels this timer with removeCallbacksAndMessages, so a full-buffer flush leaves no
        // stale timer behind.
        if (this.buffer.size() == 0) {
            this.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushDelaySeconds * 1000);
        }
    }

    private void flushIfFull() {
        if (this.buffer.size() == this.maxBufferSize) {
            flush(true);
        }
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logError(String tag, String message) {
        // Logcat output depends on debugEnabled, but the entry is buffered and written to the file
        // either way.
        if (this.debugEnabled) {
            Log.e(tag, message);
        }
        // Holding the buffer lock keeps the three steps consistent across threads; flushIfFull may
        // call flush(true) while the lock is held, which only queues the work on the executor.
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(H1e40f260._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logWarn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(H1e40f260._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logInfo(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(H1e40f260._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (this.debugEnabled) {
            Log.e(tag, message, throwable);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            // The stack trace is appended to the message text so it lands in the same file entry.
            addEntry(new LogEntry(H1e40f260._se_v1("").intern(), tag, message + H1e40f260._se_v1("").intern() + Log.getStackTraceString(throwable)));
            flushIfFull();
        }
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logDebug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(H1e40f260._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    // Writes the buffered entries to the log file, on the executor when async; the writer is always closed
    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void flush(final boolean async) {
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                List<LogEntry> entries;
                // Snapshot and clear under the lock, then write outside it, so new log calls do
                // not wait on file I/O and entries added meanwhile start a new batch with a new
                // timer.
                synchronized (BufferedLogger.getBuffer(BufferedLogger.this)) {
                    BufferedLogger.getHandler(BufferedLogger.this).removeCallbacksAndMessages(null);
                    entries = new ArrayList<>(BufferedLogger.getBuffer(BufferedLogger.this));
                    BufferedLogger.getBuffer(BufferedLogger.this).clear();
                }
                // Any Exception while opening or writing drops the snapshotted entries, since the
                // buffer was already cleared; the writer is closed on every path so the next
                // openLogFile starts clean.
                try {
                    BufferedLogger.getFileWriter(BufferedLogger.this).openLogFile(BufferedLogger.getLogDir(BufferedLogger.this));
                    for (LogEntry logEntry : entries) {
                        BufferedLogger.getFileWriter(BufferedLogger.this).writeEntry(logEntry.line, logEntry.tag, logEntry.message);
                    }
                    try {
                        BufferedLogger.getFileWriter(BufferedLogger.this).closeWriter();
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    try {
                        BufferedLogger.getFileWriter(BufferedLogger.this).closeWriter();
                    } catch (Exception ignored) {
                    }
                } catch (Throwable th) {
                    try {
                        BufferedLogger.getFileWriter(BufferedLogger.this).closeWriter();
                    } catch (Exception ignored) {
                    }
                    // Errors that are not Exceptions are rethrown after the writer is closed.
                    throw th;
                }
            }
        };
        // With async false, the write runs on the caller's thread; the buffer lock is held only
        // during the snapshot.
        if (!async || this.executor == null) {
            runnable.run();
        } else {
            this.executor.execute(runnable);
        }
    }

    /**
     * Built at logging time, so the timestamp, process id and thread id in line describe the
     * caller rather than the flushing thread.
     */
    public class LogEntry {
        public final String line;
        public final String message;
        public final String tag;

        public LogEntry(String level, String tag, String message) {
            String date = BufferedLogger.getDateFormat(BufferedLogger.this).format(new Date());
            String separator = H1e40f260._se_v1("").intern();
            // line holds the date, the process id followed directly by the thread id, and the
            // level, joined by the separator; LogFileWriter appends tag and message after it.
            this.line = date + separator + BufferedLogger.getProcessId(BufferedLogger.this) + "" + Thread.currentThread().getId() + separator + level + "";
            this.tag = tag;
            this.message = message;
        }
    }

    public static List getBuffer(BufferedLogger bufferedLogger) {
        return bufferedLogger.buffer;
    }

    public static Handler getHandler(BufferedLogger bufferedLogger) {
        return bufferedLogger.handler;
    }

    public static String getLogDir(BufferedLogger bufferedLogger) {
        return bufferedLogger.logDir;
    }

    public static LogFileWriter getFileWriter(BufferedLogger bufferedLogger) {
        return bufferedLogger.fileWriter;
    }

    public static SimpleDateFormat getDateFormat(BufferedLogger bufferedLogger) {
        return bufferedLogger.dateFormat;
    }

    public static String getProcessId(BufferedLogger bufferedLogger) {
        return bufferedLogger.processId;
    }
}
