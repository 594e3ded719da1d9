/*
 * Finds a manifest-declared service whose class descends from a given class, and runs one SDK load
 * on its own background thread. The constructor starts a HandlerThread and binds a Handler to it.
 * sendParams packs five strings into a Bundle and posts it with what = 0. The handler passes that
 * Bundle to pushInterface.loadSdk and reports the result through the optional LoadCallback.
 * pushInterface must be assigned before sendParams is called; otherwise the load throws
 * NullPointerException and the callback gets false.
 */
package com.getui.gtc.loader2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.log.LogUtil;
import com.igexin.push.GtPushInterface;

/**
 * 加载远程包之前的准备
 */
public final class SdkLoader2 {

    /**
     * 缓存的包信息
     */
    private static PackageInfo cachedPackageInfo;
    /**
     * 加载远程SDK之前通过Handler传递一些数据，接收数据
     */
    public Handler handler;
    /**
     * 远程包的接口
     */
    public GtPushInterface pushInterface;

    /**
     * 在清单声明的 Service 中找到继承自 serviceClass 的类
     *
     * @param context      上下文
     * @param serviceClass Class类
     * @return 包含 ServiceInfo、Class 的元组，出错包含 null、null
     */
    public static Pair<ServiceInfo, Class> findServiceByClass(Context context, Class serviceClass) {
        try {
            // The package info is fetched on the first call and kept in a static field, so later
            // calls read the cached services list without asking the PackageManager again.
            if (null == cachedPackageInfo) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            // A null or empty services array skips the search and falls through to the (null,
            // null) result.
            ServiceInfo[] serviceList = cachedPackageInfo.services;
            if (null != serviceList && serviceList.length > 0) {
                for (ServiceInfo service : serviceList) {
                    try {
                        // 查找 service
                        Class<?> clazz = Class.forName(service.name);
                        // 自己跳过
                        if (clazz == serviceClass) continue;
                        // Because the class itself is skipped above, only a strict subclass of
                        // serviceClass can match.
                        Class<?> currentClass = clazz;
                        // 循环向父类查找，最多 5 层，直到找不到父类或与 serviceClass 相同
                        boolean includeType = false; // 是否包含
                        // Walks at most five classes starting with clazz itself, so ancestors up
                        // to four levels above it are found. For example, a grandparent matches on
                        // the third pass, while a class five levels up is never reached. A null
                        // serviceClass skips the loop, so nothing matches.
                        for (int i = 5; null != currentClass && null != serviceClass && i > 0; --i) {
                            if (currentClass == serviceClass) {
                                includeType = true;
                                break;
                            }
                            currentClass = currentClass.getSuperclass();
                        }
                        // 返回
                        if (includeType) {
                            // Returns the first matching service in the order the PackageManager
                            // lists them.
                            return Pair.create(service, clazz);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.LogHolder.getInstance().logger.e(H1e40f260._se_v1("").intern(), e);
        }
        // Callers get a pair whose two fields are null, not a null pair, both when nothing matched
        // and when the package lookup failed.
        return Pair.create(null, null);
    }

    /**
     * @param callback 加载结果回调，可为空
     */
    public SdkLoader2(final LoadCallback callback) {
        // Each loader instance gets its own thread; handleMessage quits it after the first message
        // unless that message has a negative what.
        HandlerThread handlerThread = new HandlerThread(H1e40f260._se_v1("").intern());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // A negative what reports failure without quitting the thread, so a later
                    // message can still be handled; sendParams always uses 0 and takes the load
                    // path.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onLoadResult(false);
                        }
                        // 此分支不退出线程
                        return;
                    } else {
                        Bundle bundle = msg.getData();
                        // Runs on the handler thread, so loadSdk never blocks the caller of
                        // sendParams.
                        boolean loadResult = pushInterface.loadSdk(bundle);
                        if (callback != null) {
                            callback.onLoadResult(loadResult);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.warnThrowable(e);
                    if (callback != null) {
                        callback.onLoadResult(false);
                    }
                }
                // After quitting, the looper stops and later messages to this handler are not
                // handled.
                handlerThread.quit();
            }
        };
    }

    /**
     * 把参数放入 Bundle，交给 handler 处理
     */
    public final void sendParams(String onlyMainProcess, String dpUniqueId, String dpChannelId, String dpOperator, String dpPrivatizedSdks) {
        // The five values go in under fixed keys, which loadSdk reads back from msg.getData().
        Bundle bundle = new Bundle();
        bundle.putString(H1e40f260._se_v1("").intern(), onlyMainProcess);
        bundle.putString(H1e40f260._se_v1("").intern(), dpUniqueId);
        bundle.putString(H1e40f260._se_v1("").intern(), dpChannelId);
        bundle.putString(H1e40f260._se_v1("").intern(), dpOperator);
        bundle.putString(H1e40f260._se_v1("").intern(), dpPrivatizedSdks);
        // Message.obtain reuses a pooled message; setting the target and then sendToTarget queues
        // it on the handler thread, and the method returns at once.
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 0;
        msg.setTarget(handler);   // 交给 handler 处理
        msg.sendToTarget();
    }
}
