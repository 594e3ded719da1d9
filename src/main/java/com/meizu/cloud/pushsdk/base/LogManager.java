/*
 * A process-wide LogSink that forwards every call to the sink from getCurrent, which is the
 * BufferedLogger created with the singleton. initialize and initializeWithDir configure it once.
 * Debug echoing follows the app's debuggable flag. The log directory defaults to a per-package
 * folder whose base depends on the Android version.
 */
package com.meizu.cloud.pushsdk.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LogManager extends DelegatingHolder<LogSink> implements LogSink {
    private static LogManager instance = null;
    private boolean initialized = false;

    private LogManager(LogSink logSink) {
        super(logSink);
    }

    public static LogManager getInstance() {
        // The singleton is created inside the class lock with a second null check, so concurrent
        // first callers share one instance.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(new BufferedLogger());
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        initializeWithDir(context, null);
    }

    public void initializeWithDir(Context context, String logDir) {
        // Only the first call takes effect; later calls are ignored, even if they pass a different
        // directory.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so debuggable builds echo log calls to Logcat.
        setDebugEnabled((context.getApplicationInfo().flags & 2) != 0);
        if (logDir == null) {
            // From API 29 the base is the documents path from MzSystemUtils, and before that the
            // external storage root; the package name is appended to either.
            if (Build.VERSION.SDK_INT >= 29) {
                logDir = MzSystemUtils.getDocumentsPath(context) + H1e40f260._se_v1("").intern() + context.getPackageName();
            } else {
                logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + H1e40f260._se_v1("").intern() + context.getPackageName();
            }
        }
        setLogDir(logDir);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void setLogDir(String logDir) {
        getCurrent().setLogDir(logDir);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void setDebugEnabled(boolean enabled) {
        getCurrent().setDebugEnabled(enabled);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public boolean isDebugEnabled() {
        return getCurrent().isDebugEnabled();
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logError(String tag, String message) {
        getCurrent().logError(tag, message);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logWarn(String tag, String message) {
        getCurrent().logWarn(tag, message);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logInfo(String tag, String message) {
        getCurrent().logInfo(tag, message);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        getCurrent().logErrorWithThrowable(tag, message, throwable);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void logDebug(String tag, String message) {
        getCurrent().logDebug(tag, message);
    }

    @Override // com.meizu.cloud.pushsdk.base.LogSink
    public void flush(boolean async) {
        getCurrent().flush(async);
    }
}
