/*
 * Sends static logging calls to one shared Logger created when LogHolder is first used, so
 * GtcProvider.context() must be ready by the first log call. The Logger gets a tag from an encoded
 * string and has logcat output off, and an encoded property name controls file logging.
 */
package com.getui.gtc.log;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class LogUtil {
    public Logger logger;

    public static void debug(String str) {
        LogHolder.getInstance().logger.d(str);
    }

    public static void warnThrowable(Throwable th) {
        LogHolder.getInstance().logger.w(th);
    }

    public static void warn(String str) {
        LogHolder.getInstance().logger.w(str);
    }

    public static void error(Throwable th) {
        LogHolder.getInstance().logger.e(th);
    }

    public static void errorMessage(String str) {
        LogHolder.getInstance().logger.e(str);
    }

    /**
     * Both file-log wrappers pass 2 first, with either the throwable or the message and nulls
     * elsewhere.
     */
    public static void fileLogThrowable(Throwable th) {
        LogHolder.getInstance().logger.filelog(2, null, null, th);
    }

    public static void fileLog(String str) {
        LogHolder.getInstance().logger.filelog(2, null, str, null);
    }

    private LogUtil() {
        logger = new Logger(GtcProvider.context());
        String tag = H1e40f260._se_v1("").intern();
        logger.setGlobalTag(tag);
        logger.setFileEnableProperty(H1e40f260._se_v1("").intern());
        logger.setLogcatEnable(false);
        // The same tag serves as the log file name suffix.
        logger.setLogFileNameSuffix(tag);
        logger.setStackOffset(1);
    }

    public LogUtil(byte b) {
        this();
    }

    /**
     * instance is built during LogHolder's class initialization, which the JVM runs once, on the
     * first getInstance call.
     */
    public static final class LogHolder {
        private static LogUtil instance = new LogUtil((byte) 0);

        public static LogUtil getInstance() {
            return instance;
        }
    }
}
