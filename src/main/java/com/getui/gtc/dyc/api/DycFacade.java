/*
 * Static entry points for the dynamic configuration SDK. When not running in the main process,
 * each method first hands the caller's context to GtcProvider. It then delegates: config reads and
 * saves go to the DycService singleton, and listener registration goes to the DycDispatcher
 * singleton. Only loadSdkConfig checks its SdkConfig first, and it returns null without calling
 * DycService when a required field is empty.
 */
package com.getui.gtc.dyc.api;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.DycDispatcher;
import com.getui.gtc.dyc.DycService;
import com.getui.gtc.dyc.logging.DycLogger;

import java.util.Map;

/**
 * SDK 接入门面
 */
public class DycFacade {

  /**
   * 获取所有配置
   *
   * @param context 上下文
   */
  public static Map<String, Map<String, String>> getAllConfigs(Context context) {

    // The same context hand-off runs at the start of every method here; in the main process
    // setContext is not called.
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }

    return DycService.getInstance().getAllConfigs();
  }

  /**
   * 初始加载动态化配置，配置不完整时返回 null
   *
   * @param context 上下文
   */
  public static Map<String, String> loadSdkConfig(Context context, SdkConfig config) {

    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    if(!isConfigValid(config)){
      return null;
    }
    return DycService.getInstance().loadConfig(config);
  }


  /**
   * 根据配置名获取配置
   *
   * @param context    上下文
   * @param configName 配置名
   */
  public static Map<String, String> loadConfigByName(Context context, String configName) {

    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }

    return DycService.getInstance().getConfig(configName);
  }

  /**
   * 注册配置监听
   *
   * @param context  上下文
   * @param listener 配置监听器
   */
  public static void register(Context context, ConfigListener listener) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    DycDispatcher.getInstance().register(listener);
  }

  /**
   * 手动保存配置数据
   *
   * @param context    上下文
   * @param configName 配置名
   * @param config     配置
   */
  public static void saveConfig(Context context, String configName, Map<String, String> config) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    DycService.getInstance().saveConfig(configName, config);
  }


  /**
   * Checks appId, appKey, appSecret and name with TextUtils.isEmpty, logs an error tagged with the
   * config name for each one that fails, and returns false if any failed. All four checks always
   * run, so a config missing both appKey and appSecret logs two errors. Example: appId "a", appKey
   * "", appSecret "s" and name "x" log one error and return false, so loadSdkConfig returns null.
   */
  private static boolean isConfigValid(SdkConfig config){
    boolean isConfigValidate = true;
    if (TextUtils.isEmpty(config.getAppId())) {
      DycLogger.logError(H1e40f260._se_v1("").intern() + config.getName());
      isConfigValidate = false;
    }
    if (TextUtils.isEmpty(config.getAppKey())) {
      DycLogger.logError(H1e40f260._se_v1("").intern() + config.getName());
      isConfigValidate = false;
    }
    if (TextUtils.isEmpty(config.getAppSecret())) {
      DycLogger.logError(H1e40f260._se_v1("").intern() + config.getName());
      isConfigValidate = false;
    }
    if (TextUtils.isEmpty(config.getName())) {
      DycLogger.logError(H1e40f260._se_v1("").intern() + config.getName());
      isConfigValidate = false;
    }
    return isConfigValidate;
  }

  /**
   * 删除配置监听
   *
   * @param context  上下文
   * @param listener 配置监听器
   */
  public static void unregister(Context context, ConfigListener listener) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    DycDispatcher.getInstance().unregister(listener);
  }
}
