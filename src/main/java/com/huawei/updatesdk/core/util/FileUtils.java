/*
 * Static file helpers. hashFile streams a file through a MessageDigest of the named algorithm and
 * renders the result with ByteArrayBuilder.toHex. closeQuietly closes a stream and logs any
 * IOException, and deleteRecursively removes a file or a directory tree. hashFile logs each
 * failure it catches and returns null instead of throwing, and it closes its stream in the finally
 * block.
 */
package com.huawei.updatesdk.core.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
    /**
     * Returns null for an empty path, a zero-length file or any caught failure. Otherwise it
     * returns uppercase hex of the digest, for example 32 chars for a 16-byte digest.
     */
    public static String hashFile(String path, String algorithm) {
        String closeFailedMessage = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String hash = null;
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            fileInputStream = new FileInputStream(path);
            // Reading in 1024-byte chunks keeps memory use fixed whatever the file size; total
            // counts bytes only so that an empty file can be detected.
            byte[] buffer = new byte[1024];
            long total = 0L;
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
                total += (long) read;
            }
            // An empty file yields no hash
            if (total > 0L) {
                hash = ByteArrayBuilder.toHex(messageDigest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern(), e);
        } catch (IOException e) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern(), e);
        } finally {
            // Closing in finally releases the stream even when reading or digesting threw; a
            // failed close is only warned about and leaves the computed hash intact.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    UpdateLog.warn(tag, closeFailedMessage);
                }
            }
        }
        return hash;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), e);
            }
        }
    }

    /**
     * Children are deleted before the directory itself, because a non-empty directory cannot be
     * deleted. Results for the children are ignored, so the return value reflects only the final
     * delete of this file. A null or missing file counts as success.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            // When listFiles returns null, only the delete of the directory itself is attempted.
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            return file.delete();
        }
        return true;
    }
}
