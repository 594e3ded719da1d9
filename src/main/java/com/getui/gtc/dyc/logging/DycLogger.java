/*
 * Wraps one shared Logger configured for the dynamic-config module, with logcat output disabled.
 * Its static helpers log errors, warnings and exceptions through that Logger.
 */
package com.getui.gtc.dyc.logging;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 动态配置 Logger
 */
public class DycLogger {

  private Logger logger;

  private DycLogger() {
    logger = new Logger(GtcProvider.context());
    logger.setGlobalTag(H1e40f260._se_v1("").intern());
    logger.setFileEnableProperty(H1e40f260._se_v1("").intern());
    logger.setLogcatEnable(false);
    logger.setLogFileNameSuffix(H1e40f260._se_v1("").intern());
    logger.setStackOffset(1);
  }

  /**
   * Returns the shared Logger itself, so changes made to it affect every later call of the helpers
   * below.
   */
  public static Logger getLogger() {
    return DycLogger.Holder.getInstance().logger;
  }

  public static void logError(String tag) {
    DycLogger.Holder.getInstance().logger.e(tag);
  }

  public static void logWarning(Throwable tr) {
    DycLogger.Holder.getInstance().logger.w(tr);
  }

  public static void logException(Throwable tr) {
    DycLogger.Holder.getInstance().logger.e(tr);
  }

  public static class Holder {

    /**
     * Created when Holder is first used, so GtcProvider.context() must be available before any
     * DycLogger method is called.
     */
    private static DycLogger instance = new DycLogger();

    public static DycLogger getInstance() {
      return instance;
    }
  }
}
