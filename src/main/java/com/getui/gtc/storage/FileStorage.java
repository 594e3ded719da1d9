/*
 * Reads a cache file kept under the shared storage path and returns its decrypted contents as
 * text. getFilePath builds the location from GtcProvider's sdcard path, a fixed subdirectory, the
 * app's package name and a fixed suffix, creating the directory if needed. readCache calls
 * getFilePath twice: once to check that the file exists and once to open the stream. The whole
 * file is buffered in memory before CryptoHelper.decryptBytes runs, and any failure is logged to
 * file and yields null.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypt.CryptoHelper;
import com.getui.gtc.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileStorage {

    /**
     * Returns null for a null context; otherwise the file name begins with the package name, so
     * for com.example.app it is com.example.app followed by the fixed suffix. The result of mkdirs
     * is not checked.
     */
    private static String getFilePath(Context context) {
        if (null != context) {
            File file = new File(GtcProvider.getSdcardPath() + H1e40f260._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + File.separator + context.getPackageName() + H1e40f260._se_v1("").intern();
        }

        return null;
    }

    public static String readCache(Context context) {
        // A missing file returns null, the same value a read or decrypt failure produces, so
        // callers cannot tell the two apart.
        if (!new File(getFilePath(context)).exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result = null;
        try {
            fileInputStream = new FileInputStream(getFilePath(context));
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The file is read in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and
            // 452 bytes before read returns -1.
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = fileInputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, len);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            // Decryption needs the complete byte array, so it runs only after the loop has
            // consumed the whole file.
            result = new String(CryptoHelper.decryptBytes(data), H1e40f260._se_v1("").intern());
        } catch (Exception e) {
            LogUtil.fileLogThrowable(e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close; closing a ByteArrayOutputStream has no effect.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    LogUtil.fileLogThrowable(e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    LogUtil.fileLogThrowable(e);
                }
            }
        }
        return result;
    }
}
