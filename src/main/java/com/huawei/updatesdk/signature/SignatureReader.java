/*
 * Reads an APK file's certificate data through reflection and returns it as a SignatureData
 * holder. parseReflectively loads a class by a decoded name, creates an instance and invokes a
 * method taking the file and an int. readSignatures then pulls two fields out of the returned
 * object with getFieldValue. It keeps each field only when it has the expected ArrayMap or
 * ArraySet type. Reflection failures are logged and turned into null, so readSignatures always
 * returns a holder whose fields may stay null.
 */
package com.huawei.updatesdk.signature;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.core.UpdateLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class SignatureReader {
    public static SignatureData readSignatures(File file) {
        SignatureData sig = new SignatureData();
        Object certData = parseReflectively(file);
        if (certData != null) {
            Object certificates = getFieldValue(certData, StringDecoder._se_v1("").intern());
            // The instanceof test also rejects null; the generic cast is unchecked, so element
            // types are not verified here.
            if (certificates instanceof ArrayMap) {
                sig.certificates = (ArrayMap<String, ArraySet<PublicKey>>) certificates;
            }
            Object names = getFieldValue(certData, StringDecoder._se_v1("").intern());
            if (names instanceof ArraySet) {
                sig.names = (ArraySet<String>) names;
            }
        }
        return sig;
    }

    /**
     * The field is looked up with getDeclaredField on the class named by the decoded name, not on
     * the object's runtime class, so it must be declared directly there. Without setAccessible, a
     * field the caller cannot reach ends in IllegalAccessException and null.
     */
    private static Object getFieldValue(Object object, String fieldName) {
        String TAG = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        try {
            Class<?> signDataClass = Class.forName(className);
            Field field = signDataClass.getDeclaredField(fieldName);
            return field.get(object);
        } catch (ClassNotFoundException e) {
            UpdateLog.error(TAG, StringDecoder._se_v1("").intern());
        } catch (NoSuchFieldException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (IllegalAccessException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (NoSuchFieldError e) {
            // NoSuchFieldError is an Error rather than an Exception, so it needs its own catch.
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        }

        return null;
    }

    private static Object parseReflectively(File file) {
        String TAG = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        try {
            Class<?> pmClass = Class.forName(className);
            // The target method must take exactly a File and an int; the call below passes 0 for
            // the int.
            Method method = pmClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), File.class, int.class);
            // newInstance needs a no-argument constructor the caller can reach; otherwise the
            // matching catch logs and returns null.
            Object packageParser = pmClass.newInstance();
            return method.invoke(packageParser, file, 0);
        } catch (ClassNotFoundException e) {
            UpdateLog.error(TAG, StringDecoder._se_v1("").intern());
        } catch (NoSuchMethodException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (InstantiationException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (IllegalAccessException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (InvocationTargetException e) {
            UpdateLog.error(TAG,  StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            UpdateLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Both fields start as null and are set only when the matching reflective read succeeds with
     * the expected type.
     */
    public static class SignatureData {
        public ArrayMap<String, ArraySet<PublicKey>> certificates = null;
        public ArraySet<String> names = null;
    }
}
