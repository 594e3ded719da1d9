/*
 * Reflection helpers for inspecting fields. getElementType finds the element class of a List field
 * or the value class of a Map field from its generic signature, using resolveTypeArgument.
 * getAllFields gathers declared fields up the superclass chain and drops those whose names contain
 * a marker string. For types they cannot resolve, these helpers return null instead of throwing.
 */
package com.huawei.updatesdk.core.util;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {
    private static final String logTag = "";

    /**
     * For a Map the method picks type argument 1, so Map<String, Foo> gives Foo; for a List it
     * picks argument 0. Any other field type yields null.
     */
    public static Class getElementType(Field field) {
        int typeArgIndex;
        if (Map.class.isAssignableFrom(field.getType())) {
            typeArgIndex = 1;
        } else {
            if (!List.class.isAssignableFrom(field.getType())) {
                return null;
            }
            typeArgIndex = 0;
        }
        return resolveTypeArgument(field, typeArgIndex);
    }

    private static Class resolveTypeArgument(Field field, int typeArgIndex) {
        ParameterizedType parameterizedType;
        Type genericType = field.getGenericType();
        // A raw field such as a plain List has no ParameterizedType and so yields null.
        if ((genericType instanceof ParameterizedType) && (parameterizedType = (ParameterizedType) genericType) != null) {
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > typeArgIndex) {
                try {
                    if (actualTypeArguments[typeArgIndex] instanceof Class) {
                        return (Class) actualTypeArguments[typeArgIndex];
                    }
                    // For an argument that is not a Class, such as a nested parameterized type, a
                    // class name is cut from its string form between two marker positions. A
                    // missing start marker means the cut begins at 0, a missing end marker means
                    // it runs to the end, and Class.forName then resolves the name.
                    String typeName = actualTypeArguments[typeArgIndex].toString();
                    int start = typeName.indexOf(H1e40f260._se_v1("").intern());
                    if (start < 0) {
                        start = 0;
                    }
                    int end = typeName.indexOf(H1e40f260._se_v1("").intern());
                    if (end < 0) {
                        end = typeName.length();
                    }
                    return Class.forName(typeName.substring(start, end));
                } catch (ClassNotFoundException e) {
                    // An unknown class name is logged here and the method falls through to return
                    // null.
                    UpdateLog.warn(logTag, H1e40f260._se_v1("").intern() + e.getMessage());
                }
            }
        }
        return null;
    }

    public static Field[] getAllFields(Class cls) {
        Field[] allFields = null;
        // The recursion reaches the root class first, so ancestor fields come before the
        // subclass's own fields in the merged array.
        if (cls.getSuperclass() != null) {
            allFields = getAllFields(cls.getSuperclass());
        }
        Field[] declaredFields = cls.getDeclaredFields();
        if (allFields != null && allFields.length > 0) {
            Field[] merged = new Field[declaredFields.length + allFields.length];
            System.arraycopy(allFields, 0, merged, 0, allFields.length);
            System.arraycopy(declaredFields, 0, merged, allFields.length, declaredFields.length);
            declaredFields = merged;
        }
        ArrayList filtered = new ArrayList();
        for (Field field : declaredFields) {
            if (field.getName().indexOf(H1e40f260._se_v1("").intern()) < 0) {
                filtered.add(field);
            }
        }
        // A new array is built only when filtering removed something; otherwise the merged array
        // is returned as it is.
        if (filtered.size() != declaredFields.length) {
            declaredFields = new Field[filtered.size()];
            filtered.toArray(declaredFields);
        }
        return declaredFields;
    }
}
