/*
 * Hashes strings to hex and masks characters that match a fixed pattern. hash encodes the text
 * with a fixed charset, digests it with a fixed MessageDigest algorithm and hex-encodes the bytes
 * in toHex. It returns null if the charset or algorithm is unavailable. maskMatchedChars replaces
 * every second matching character.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 中文：散列与字符遮掩工具类
 *
 */
public class HashUtils {

    private static final String tag = "";

    private static final Pattern pattern = Pattern.compile(H1e40f260._se_v1("").intern());

    public static String hash(String originStr) {
        return digest2(originStr, H1e40f260._se_v1("").intern());
    }

    /**
     * 中文：计算指定字符串的散列值
     *
     * @param originData 将被散列计算的字符串
     * @return 散列后的字符串, 如果发生异常则返回 null
     */
    private static String digest2(String originData, String algorithm) {
        byte[] data;
        try {
            // originData must not be null, since calling getBytes on null throws instead of
            // returning null.
            data = originData.getBytes(H1e40f260._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(tag, H1e40f260._se_v1("").intern());
            return null;
        }

        try {
            MessageDigest hashAlgorithm = MessageDigest.getInstance(algorithm);
            return toHex(hashAlgorithm.digest(data));
        } catch (NoSuchAlgorithmException ex) {
            Logger.w(tag, H1e40f260._se_v1("").intern());
            return null;
        }
    }

    private static String toHex(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xff);
            // Integer.toHexString drops leading zeros, so a byte such as 0x0A gives the single
            // character a; those one-character results get a prefix appended first.
            if (hex.length() == 1) {
                sb.append(H1e40f260._se_v1("").intern());
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    public static String maskMatchedChars(String inStr) {
        if (TextUtils.isEmpty(inStr)) {
            return inStr;
        }

        String mask = H1e40f260._se_v1("").intern();
        // A one-character input is replaced whole by the mask, whether or not it matches the
        // pattern.
        if(inStr.length() == 1){
            return mask;
        }

        StringBuffer sb = new StringBuffer();
        // count numbers only the matching characters, starting at 1, so with three matches it runs
        // 1, 2, 3 and only the middle match is masked; non-matching characters pass through
        // unchanged.
        int count = 1;

        for (int i = 0; i < inStr.length(); i++) {
            char c = inStr.charAt(i);
            String cStr = "" + c;
            if (pattern.matcher(cStr).matches()) {
                // every second matching character is masked
                if (count % 2 == 0) {
                    cStr = mask;
                }
                count++;
            }

            sb.append(cStr);
        }

        return sb.toString();
    }
}
