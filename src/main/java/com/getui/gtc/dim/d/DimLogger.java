/*
 * Static logging facade for this package: each call forwards to one Logger owned by a singleton,
 * which InstanceHolder builds on the first log call.
 */
package com.getui.gtc.dim.d;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {

    /**
     * Built while DimLogger is constructed, so GtcProvider.context() must already return a context
     * when the first log call happens.
     */
    private Logger logger = new Logger(GtcProvider.context());

    private DimLogger() {
        logger.setGlobalTag(H1e40f260._se_v1("").intern());
        logger.setFileEnableProperty(H1e40f260._se_v1("").intern());
        logger.setLogcatEnable(false);// 默认关闭log输出
        logger.setLogFileNameSuffix(H1e40f260._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void debug(String message) {
        InstanceHolder.getInstance().logger.d(message);
    }

    public static void warn(Throwable warn) {
        InstanceHolder.getInstance().logger.w(warn);
    }

    public static void warn(String warn) {
        InstanceHolder.getInstance().logger.w(warn);
    }

    public static void error(Throwable error) {
        InstanceHolder.getInstance().logger.e(error);
    }

    public static final class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, which happens on the first call to any of
         * the static log methods.
         */
        private static DimLogger instance = new DimLogger();

        public static DimLogger getInstance() {
            return instance;
        }
    }
}
