/*
 * Decodes bytes as UTF-8 text, giving an empty string for a null array.
 */
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
