/*
 * Reflection helpers that find a method by name and argument types in a class or any of its
 * superclasses, and that test whether a class reaches a given superclass within a set number of
 * steps. findMethod searches declared methods, so private and protected ones are found too. It
 * makes the first match accessible and throws NoSuchMethodException once the root class is passed.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectHelper {

    public static final int LIMIT = 5;

    private static Method findMethodIn(Method[] methods, String name, Class<?>[] paramTypes) {
        Objects.requireNonNull(name, H1e40f260._se_v1("").intern());
        for (Method m : methods) {
            // Among overloads that accept the given types, the first in getDeclaredMethods order
            // wins, and that order is not specified.
            if (m.getName().equals(name) && parameterTypesMatch(m.getParameterTypes(), paramTypes)) {
                return m;
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        while (true) {
            Method method = findMethodIn(clazz.getDeclaredMethods(), name, paramTypes);
            if (method != null) {
                method.setAccessible(true);
                return method;
            }
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            clazz = clazz.getSuperclass();
        }
    }


    private static boolean isSubclassWithin(Class subClass, Class superClass, int limit) {
        Class<?> current = subClass;
        while (current != null) {
            // limit counts the classes compared. With limit 1 only subClass itself is checked;
            // with 2, subClass and its direct parent.
            if (superClass == null || limit <= 0) {
                return false;
            }
            if (current == superClass) {
                return true;
            }
            if (current.getSuperclass() == null) {
                break;
            }
            current = current.getSuperclass();
            limit--;
        }
        return false;
    }

    private static boolean parameterTypesMatch(Class<?>[] declaredParams, Class<?>[] providedParams) {

        // A null array is treated like an empty one on either side.
        if (declaredParams == null) {
            return providedParams == null || providedParams.length == 0;
        }
        if (providedParams == null) {
            return declaredParams.length == 0;
        }
        if (declaredParams.length != providedParams.length) {
            return false;
        }

        for (int i = 0; i < declaredParams.length; i++) {

            // A null provided type matches anything. Otherwise the declared type must accept the
            // provided one, so a declared Object matches a provided String, but a declared int
            // does not match Integer.
            if (providedParams[i] != null) {
                if (!declaredParams[i].isAssignableFrom(providedParams[i])) {
                    return false;
                }
            }
        }
        return true;
    }
}
