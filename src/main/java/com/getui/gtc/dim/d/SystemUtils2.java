/*
 * Device and app helpers for the rest of the package: telephony values fetched by reflection,
 * network and foreground checks, permission checks, shell commands, whole-file reads and writes,
 * and a byte format for values. serialize prefixes one type byte, 0 for Java serialization and 1
 * for a marshalled Parcel. deserialize reads that byte to pick the matching decoder, so the two
 * must agree on the format. Failures are mostly logged through DimLogger and turned into null,
 * false or a default; the serialization and file methods throw instead.
 */
package com.getui.gtc.dim.d;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SystemUtils2 {

    /**
     * Prefix table for lookupPrefix; several keys share one value, so different prefixes can give
     * the same result.
     */
    private static final Map<String, String> aliasMap = new HashMap<String, String>()
    {
        {
            String firstKey = H1e40f260._se_v1("").intern();
            String firstValue = H1e40f260._se_v1("").intern();

            put(firstKey, firstValue);
            put(H1e40f260._se_v1("").intern(), firstValue);
            put(H1e40f260._se_v1("").intern(), firstValue);
            put(H1e40f260._se_v1("").intern(), firstValue);

            String secondKey = H1e40f260._se_v1("").intern();
            String secondValue = H1e40f260._se_v1("").intern();

            put(secondKey, secondValue);
            put(H1e40f260._se_v1("").intern(), secondValue);
            put(H1e40f260._se_v1("").intern(), secondValue);

            String thirdKey = H1e40f260._se_v1("").intern();
            String thirdValue = H1e40f260._se_v1("").intern();

            put(thirdKey, thirdValue);
            put(H1e40f260._se_v1("").intern(), thirdValue);
            put(H1e40f260._se_v1("").intern(), thirdValue);
            put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            put(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
        }
    };

    /**
     * Calls the TelephonyManager method called name, passing slot as its only argument, with
     * parameter types from findParameterTypes. A negative slot, a missing service or any
     * reflection failure gives null, and the failure is logged.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyInfo(int slot, String name, Context application) {
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(H1e40f260._se_v1("").intern());
            if (manager == null || slot < 0) {
                return null;
            }

            // getMethod needs exact parameter types, so if the chosen overload does not take
            // exactly one argument that accepts slot, the call fails and is logged.
            return manager.getClass().getMethod(name, findParameterTypes(name)).invoke(manager, slot);
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return null;
    }

    /**
     * Reverses serialize: the first byte picks the decoder and the rest is the payload. A type 1
     * result that is a ParcelableList is unwrapped to its item list, so a list of Parcelables
     * comes back as a List. An empty buffer throws at buffer[0], and an unknown type byte throws
     * RuntimeException.
     */
    public static Object deserialize(byte[] buffer) throws Exception {
        // 解码类型字段
        byte type = buffer[0];
        byte[] value = new byte[buffer.length - 1];
        System.arraycopy(buffer, 1, value, 0, buffer.length - 1);

        switch (type) {
            case 0:
                return deserializeObject(value);

            case 1: {
                Object object = deserializeParcelable(value);
                if (object instanceof ParcelableList) {
                    return ((ParcelableList) object).items;
                } else {
                    return object;
                }
            }

            default:
                throw new RuntimeException(H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Reads the int as four bytes from least significant up, so 0x0100A8C0 gives 192, 168, 0 and 1
     * in that order, joined by the separator. The mask after each shift drops sign bits, which
     * keeps every part within 0 to 255.
     */
    public static String intToIp(int ip) {
        String separator = H1e40f260._se_v1("").intern();
        return (ip & 0xFF) + separator + ((ip >> 8) & 0xFF) + separator + ((ip >> 16) & 0xFF) + separator + ((ip >> 24) & 0xFF);
    }

    /**
     * Returns the value of the first aliasMap key that numeric starts with, or the default result
     * for empty input or no match. HashMap iteration order is unspecified, so if two keys can
     * prefix the same input, which one wins is not fixed.
     */
    public static String lookupPrefix(final String numeric) {
        String result = H1e40f260._se_v1("").intern();
        if (!TextUtils.isEmpty(numeric)) {
            try {
                for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
                    if (numeric.startsWith(entry.getKey())) {
                        return entry.getValue();
                    }
                }
            } catch (Throwable e) {
                DimLogger.warn(e);
            }
        }

        return result;
    }

    /**
     * Runs a command made of a fixed prefix plus command and joins all output lines with nothing
     * between them, so lines a and b give ab. defaultValue is returned only if starting or reading
     * throws. A command that prints nothing returns an empty string.
     */
    public static String runCommand(String command, String defaultValue) {
        StringBuilder builder = new StringBuilder(H1e40f260._se_v1("").intern());
        builder.append(H1e40f260._se_v1("").intern()).append(command);

        String result = "";
        Process process;
        try {
            process = Runtime.getRuntime().exec(builder.toString());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            result = defaultValue;
            return result;
        }
        return result;
    }

    /**
     * Throws IllegalStateException naming perm unless the package holds it. The passed isManifest
     * counts only when the permission check itself throws; otherwise the check's result replaces
     * it.
     */
    public static void requirePermission(Context ctx, String perm, boolean isManifest) {
        try {
            isManifest = (PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission(perm, ctx.getPackageName()));
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        if (!isManifest) {
            throw new IllegalStateException(new StringBuilder(H1e40f260._se_v1("").intern()).append(perm).append(H1e40f260._se_v1("").intern()).toString());
        }
    }

    /**
     * True only when there is an active network and it reports itself available. A missing service
     * or any exception gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context appCtx) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appCtx.getSystemService(H1e40f260._se_v1("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return false;
    }

    /**
     * Unlike requirePermission, this never throws, and it returns true when the check fails with
     * an exception.
     */
    public static boolean hasPermission(Context ctx, String perm) {
        boolean result = true;
        try {
            result = ctx.getPackageManager().checkPermission(perm, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
        return result;
    }

    /**
     * Copies data into localFile, creating or overwriting it, and returns true. Null data returns
     * false without touching the file. Write errors propagate after both streams are closed in
     * finally.
     */
    public static boolean writeBytesToFile(byte[] data, File localFile) throws Exception {
        if (data == null) {
            return false;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ByteArrayInputStream(data);
            out = new FileOutputStream(localFile);
            byte[] buffer = new byte[521];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }

        return true;
    }

    /**
     * Writes data with its class name into a Parcel from the pool, marshalls it and prefixes type
     * byte 1 for deserialize. The Parcel is recycled in finally, so it goes back to the pool even
     * when writing fails.
     */
    private static byte[] serializeParcelable(Parcelable data) {
        Parcel parcel = null;
        try {
            parcel = android.os.Parcel.obtain();
            parcel.writeParcelable(data, 0);

            byte[] bytes = parcel.marshall();
            byte[] res = new byte[bytes.length + 1];
            res[0] = 1;
            System.arraycopy(bytes, 0, res, 1, bytes.length);
            return res;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Reads the whole file into memory in chunks. Read errors propagate after both streams are
     * closed.
     */
    public static byte[] readFileBytes(File localFile) throws Exception {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(localFile);
            out = new ByteArrayOutputStream();

            byte[] buffer = new byte[521];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * Java-serializes data and prefixes type byte 0, the marker deserialize uses to choose
     * deserializeObject. Close failures are swallowed so they cannot replace the result or the
     * original exception.
     */
    private static byte[] serializeObject(Serializable data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(output);
            out.writeObject(data);

            byte[] bytes = output.toByteArray();
            byte[] value = new byte[bytes.length + 1];
            value[0] = 0;
            System.arraycopy(bytes, 0, value, 1, bytes.length);
            return value;
        } finally {
            try {
                output.close();
            } catch (Throwable ignored) {
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Checks Parcelable first, so an object that is both Parcelable and Serializable takes the
     * Parcel form. A non-empty list whose first item is Parcelable is wrapped in ParcelableList.
     * An empty list, or one starting with another type, falls through to Java serialization if the
     * list is Serializable. Anything else throws IllegalArgumentException naming the class; null
     * data throws at getClass.
     */
    public static byte[] serialize(Object data) throws Exception {
        if (data instanceof Parcelable) {
            return serializeParcelable((Parcelable) data);
        }

        if (data instanceof List) {
            List list = (List) data;
            if (!list.isEmpty() && list.get(0) instanceof Parcelable) {
                return serializeParcelable(new ParcelableList(list));
            }

        }

        if (data instanceof Serializable) {
            return serializeObject((Serializable) data);
        }
        throw new IllegalArgumentException(H1e40f260._se_v1("").intern() + data.getClass().getName());
    }

    /**
     * Returns package info with meta-data and services. A missing package or any failure gives
     * null, and the failure is logged.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
        return null;
    }

    /**
     * Any read failure, such as a class that cannot be found in this process, is logged and gives
     * null instead of an exception.
     */
    private static Object deserializeObject(byte[] data) {
        Object res = null;
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ObjectInputStream streamIn = null;
        try {
            streamIn = new ObjectInputStream(input);
            res = streamIn.readObject();
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            try {
                input.close();
            } catch (Throwable ignored) {
            }
            try {
                if (streamIn != null) {
                    streamIn.close();
                }
            } catch (Throwable ignored) {
            }
        }

        return res;
    }

    /**
     * Looks up address in the output of a fixed command. A line counts only if it holds one of two
     * markers, does not hold a third, and splits into at least six fields. When field 0 equals
     * address ignoring case, field 4 is returned with a pattern removed. An empty or excluded
     * address, no match, or any failure gives an empty string.
     */
    public static String findAddressFromCommand(String address) {
        if (TextUtils.isEmpty(address) || H1e40f260._se_v1("").intern().equalsIgnoreCase(address)) {
            return "";
        }

        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(H1e40f260._se_v1("").intern());

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            int count = 0;
            // A bad line is logged and skipped inside the loop, so one parse error does not end
            // the scan.
            while ((line = reader.readLine()) != null) {
                try {
                    if (!line.contains(H1e40f260._se_v1("").intern()) && !line.contains(H1e40f260._se_v1("").intern())) {
                        continue;
                    }
                    if (line.contains(H1e40f260._se_v1("").intern())) {
                        continue;
                    }

                    String[] item = line.split(H1e40f260._se_v1("").intern());
                    if (item.length < 6) {
                        continue;
                    }

                    // count runs from 0 through 256 for lines that pass the filters, so at most
                    // 257 lines are compared before the loop stops.
                    if (count++ > 256) {
                        break;
                    }

                    String value = item[4];
                    value = value.replaceAll(H1e40f260._se_v1("").intern(), "");

                    if (address.equalsIgnoreCase(item[0])) {
                        return value;
                    }

                } catch (Throwable e) {
                    DimLogger.warn(e);
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            // The reader is closed and the process destroyed here even when a match returned early
            // from the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DimLogger.warn(e);
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                    DimLogger.warn(e);
                }
            }
        }

        return "";
    }

    /**
     * True only when the active network is of the mobile type. No network or any failure gives
     * false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context appCtx) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appCtx.getSystemService(H1e40f260._se_v1("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return false;
    }

    /**
     * Expects the bytes from serializeParcelable without their type byte. The data position must
     * be rewound to 0 after unmarshall before reading. Classes are resolved with the GtcProvider
     * context's class loader, and the Parcel is recycled even if reading throws.
     */
    private static Object deserializeParcelable(byte[] data) {
        Parcel parcel = null;
        try {
            parcel = android.os.Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Same checks as isMobileNetwork, but tests for the Wi-Fi type.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context appCtx) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appCtx.getSystemService(H1e40f260._se_v1("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return false;
    }

    /**
     * Returns the parameter types of the first declared TelephonyManager method with this name
     * that takes at least one parameter. If only no-argument versions match, the last one seen is
     * returned. No match or a failure gives null, which getMethod treats as no parameters.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String name) {
        Class[] result = null;
        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (name.equals(methods[i].getName())) {
                    result = methods[i].getParameterTypes();
                    if (result.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return result;
    }

    /**
     * 判断App是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        // Scans running processes for one named exactly as this package with foreground
        // importance. A null service or list, or no such entry, gives false; exceptions are logged
        // as errors.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(H1e40f260._se_v1("").intern());
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                    if (info.processName.equals(context.getPackageName())
                            && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.error(e);
        }

        return false;
    }
}
