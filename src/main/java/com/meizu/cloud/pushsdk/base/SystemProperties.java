/*
 * Reads a system property by reflectively invoking a static method that takes the key as its
 * single String argument.
 */
package com.meizu.cloud.pushsdk.base;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class SystemProperties {
    public static String getSystemProperty(String key) {
        ClassSource classSource = ClassSource.forName(H1e40f260._se_v1("").intern());
        InvokeResult result = classSource.method(H1e40f260._se_v1("").intern(), new Class[]{String.class}).invokeStatic(new Object[]{key});
        // A failed reflective call returns null, and a successful call whose value is null also
        // returns null.
        if (result.success) {
            return (String) result.value;
        }
        return null;
    }
}
