package com.huawei.hms.support.log.common;

/**
 * Base64 decoding for the HMS classes.
 */
public class Base64 {
    /**
     * @param base64 the Base64 text
     * @return the decoded bytes
     * @throws IllegalArgumentException if the text is not Base64
     */
    public static byte[] decode(String base64) {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
    }
}
