/*
 * Loads a class by name at runtime, builds an instance through its first declared constructor, and
 * calls a fixed no-argument declared method on that instance, returning the result. The three
 * methods differ only in the cast applied and the fallback value: invokeStringMethod and
 * invokeStringResult return null, and invokeIntMethod returns 0. Every Throwable is caught and
 * logged to file with a prefix and the throwable's text. This covers a missing class or method, a
 * constructor failure and a wrong result type.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.log.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectInvoker {

    public static String invokeStringMethod(String name) {
        try {
            Class<?> clazz = Class.forName(name);
            Constructor<?>[] cs = clazz.getDeclaredConstructors();
            // Making all constructors accessible lets private ones be used.
            // getDeclaredConstructors gives no order guarantee, so index 0 is predictable only
            // when the class declares one constructor. newInstance passes no arguments, so that
            // constructor must take none. A class with no declared constructors throws an index
            // exception here, which ends in the fallback value.
            AccessibleObject.setAccessible(cs, true);
            Constructor<?> c = cs[0];
            // getDeclaredMethod finds only methods declared on the class itself, not inherited
            // ones.
            Method method = clazz.getDeclaredMethod(H1e40f260._se_v1("").intern());
            method.setAccessible(true);
            Object instance = c.newInstance();
            return (String) method.invoke(instance);
        } catch (Throwable t) {
            LogUtil.fileLog(H1e40f260._se_v1("").intern() + t.toString());
        }
        return null;
    }

    public static int invokeIntMethod(String name) {
        try {
            Class<?> clazz = Class.forName(name);
            Constructor<?>[] cs = clazz.getDeclaredConstructors();
            AccessibleObject.setAccessible(cs, true);
            Constructor<?> c = cs[0];
            Method method = clazz.getDeclaredMethod(H1e40f260._se_v1("").intern());
            method.setAccessible(true);
            Object instance = c.newInstance();
            // If the method returns null, unboxing throws NullPointerException and the catch
            // returns 0, so 0 stands for both failure and a real zero.
            return (Integer) method.invoke(instance);
        } catch (Throwable t) {
            LogUtil.fileLog(H1e40f260._se_v1("").intern() + t.toString());
        }
        return 0;
    }

    public static String invokeStringResult(String name) {
        try {
            Class<?> clazz = Class.forName(name);
            Constructor<?>[] cs = clazz.getDeclaredConstructors();
            AccessibleObject.setAccessible(cs, true);
            Constructor<?> c = cs[0];
            Method method = clazz.getDeclaredMethod(H1e40f260._se_v1("").intern());
            method.setAccessible(true);
            Object instance = c.newInstance();
            // A non-String result throws ClassCastException, which is logged and ends in null.
            return (String) method.invoke(instance);
        } catch (Throwable t) {
            LogUtil.fileLog(H1e40f260._se_v1("").intern() + t.toString());
        }
        return null;
    }
}
