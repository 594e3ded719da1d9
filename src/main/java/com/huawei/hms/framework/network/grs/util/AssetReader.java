/*
 * Reads a whole file from the app's assets into a String, returning an empty string when the path
 * is empty or reading fails.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static final String tag = "";

    public static String readAsset(String assetPath, Context context) {
        if (TextUtils.isEmpty(assetPath)) {
            return "";
        }
        InputStream inputStream = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String contentText = "";
        try {
            byte[] buffer = new byte[8192];
            inputStream = context.getAssets().open(assetPath);
            int length;
            // Copies in 8 KB chunks until read returns -1 at end of stream; a 20000-byte asset
            // takes three reads of 8192, 8192 and 3616 bytes.
            while ((length = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
            contentText = new String(baos.toByteArray(), H1e40f260._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(tag, H1e40f260._se_v1("").intern(), assetPath);
        } finally {
            IoUtils.closeSecure(baos);
            IoUtils.closeSecure(inputStream);
        }
        return contentText;
    }
}
