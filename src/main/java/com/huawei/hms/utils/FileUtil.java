package com.huawei.hms.utils;

import com.huawei.updatesdk.core.util.FileUtils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {
    /**
     * @param hash the expected SHA-256 of the file, in hex
     * @param file the file to check
     * @return true if the file's SHA-256 equals the hash
     */
    public static boolean verifyHash(String hash, File file) {
        return hash != null && file != null && hash.equalsIgnoreCase(FileUtils.hashFile(file.getPath(), "SHA-256"));
    }
}
