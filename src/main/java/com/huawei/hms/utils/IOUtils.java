/*
 * Close and delete helpers that never throw; failures are only logged. closeInputStream and
 * closeOutputStream just delegate to closeQuietly.
 */
package com.huawei.hms.utils;

import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is logged and swallowed, so callers can use this in finally
                // blocks without their own try.
                Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern()
                );
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            // A failed delete is only logged, so the caller gets no signal and the file may still
            // exist.
            if (!file.delete()) {
                Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern()
                );
            }
        }
    }

}
