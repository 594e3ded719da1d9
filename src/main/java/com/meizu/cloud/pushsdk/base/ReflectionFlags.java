/*
 * Two static queries, each calling a no-argument static method on a class resolved by name through
 * ClassSource and returning the InvokeResult with its success flag and Boolean value as is.
 */
package com.meizu.cloud.pushsdk.base;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class ReflectionFlags {
    public static InvokeResult<Boolean> queryPrimaryFlag() {
        return ClassSource.forName(H1e40f260._se_v1("").intern()).method(H1e40f260._se_v1("").intern(), new Class[0]).invokeStatic();
    }

    public static InvokeResult<Boolean> querySecondaryFlag() {
        return ClassSource.forName(H1e40f260._se_v1("").intern()).method(H1e40f260._se_v1("").intern(), new Class[0]).invokeStatic();
    }
}
