package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        if (hash == null || file == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hash.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
