/*
 * Asks other push components, through reflection, whether they are ready, and logs each answer.
 * checkManufacturePush first calls a static Context method on ManufacturePushManager; if that
 * fails in any way, it retries with an instance method. invokeNamedCheck loads a class whose name
 * is built around the caller's suffix and calls that class's no-argument check. Neither method
 * lets an exception escape, and failure yields false.
 */
package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 厂商推送能力探测
 *
 */
public final class ManufactureProbe {

    private static final String placeholder = "";

    public static boolean checkManufacturePush(Context context) {
        final String str = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        try {
            Method m = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class);
            m.setAccessible(true);
            // The cast throws if the method returns null or a non-Boolean, which sends control to
            // the fallback below.
            boolean result = (Boolean) m.invoke(null, context);
            Log.i(tag, str + result);
            return result;
        } catch (Exception ex) {
            try {
                // The fallback only logs its result; control then falls through and the method
                // returns false whatever that call reports.
                Object pushManager = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
                Method m = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern());
                m.setAccessible(true);
                boolean ready = (Boolean) m.invoke(pushManager);
                Log.i(tag, str + ready);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean invokeNamedCheck(Context context, String methodSuffix) {
        boolean result = false;
        // String.valueOf turns a null suffix into the text "null", so the log tag is still built.
        String suffixStr = String.valueOf(methodSuffix);
        String tag = StringDecoder._se_v1("").intern();
        String logTag = tag.concat(suffixStr);
        try {
            final String prefix = StringDecoder._se_v1("").intern();
            final String suffix = StringDecoder._se_v1("").intern();
            String fullClassName = new StringBuilder(prefix).append(methodSuffix).append(suffix).toString();
            Class<?> impl = Class.forName(fullClassName);
            Object instance = impl.getConstructor(new Class[]{Context.class}).newInstance(context);

            String ctxField = StringDecoder._se_v1("").intern();
            Field f = impl.getDeclaredField(ctxField);
            // The previous accessibility flag is saved and restored, so the field's setting is
            // left as found after context is written.
            boolean saved = f.isAccessible();
            f.setAccessible(true);
            f.set(instance, context);
            f.setAccessible(saved);

            String methodName = StringDecoder._se_v1("").intern();
            // No setAccessible call is made on this method, so a non-public method makes invoke
            // throw and the result stays false.
            Method m = impl.getDeclaredMethod(methodName);
            Object result1 = m.invoke(instance, (Object[]) null);
            result = (Boolean) result1;
            Log.i(logTag, new StringBuilder(StringDecoder._se_v1("").intern()).append(methodSuffix).append(StringDecoder._se_v1("").intern()).append(result).toString());
        } catch (Throwable t) {
        }
        return result;
    }
}
