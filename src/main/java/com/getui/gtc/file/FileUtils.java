/*
 * Hashes a file's contents into a hex string, deletes a file or a whole directory tree, and
 * deletes the files in a tree whose names start with a prefix. The first two log errors through
 * LogUtil instead of throwing. deleteByPrefix has no catch.
 */
package com.getui.gtc.file;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.log.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    /**
     * Reads the file in 10240-byte pieces into the digest and formats each digest byte with the
     * encoded format string. If the algorithm is unavailable or any I/O fails, it logs the error
     * and returns the initial encoded value.
     */
    public static String fileMd5(String path) {
        MessageDigest messageDigest;
        FileInputStream fin;
        String md5 = H1e40f260._se_v1("").intern();
        File file = new File(path);
        try {
            try {
            	messageDigest = MessageDigest.getInstance(H1e40f260._se_v1("").intern());
            } catch (NoSuchAlgorithmException ex) {
            	LogUtil.fileLogThrowable(ex);
                return md5;
            }

            if (messageDigest != null) {
            	fin = new FileInputStream(file);
                byte[] buffer = new byte[10240];
                byte[] digest = null;
                byte[] partial = null;

                int read;
                // The loop also stops on a read of 0, not only at end of stream (-1).
                while ((read = fin.read(buffer)) > 0) {
                    // A short read is copied into an exact-size array so that stale bytes from the
                    // previous read are not hashed. A full read hashes the buffer as it is.
                    if (read < buffer.length) {
                        partial = new byte[read];
                        System.arraycopy(buffer, 0, partial, 0, read);
                        messageDigest.update(partial);
                    } else {
                    	messageDigest.update(buffer);
                    }
                }

                digest = messageDigest.digest();
                StringBuilder hex = new StringBuilder();

                for (int j = 0; j < digest.length; ++j) {
                    byte b = digest[j];
                    hex.append(String.format(H1e40f260._se_v1("").intern(), b));
                }

                md5 = hex.toString();
                fin.close();
            }
        } catch (Exception ex) {
        	LogUtil.fileLogThrowable(ex);
        }

        return md5;
    }

    /**
     * Deletes a file directly. A directory is emptied depth-first and then deleted, because delete
     * fails on a non-empty directory. Missing paths are skipped, and delete results are ignored.
     */
    public static void deleteRecursive(File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; ++i) {
                        deleteRecursive(files[i]);
                    }

                    file.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Throwable th) {
        	LogUtil.error(th);
        }

    }

    /**
     * 递归删除目录中以指定前缀开头的文件
     */
    public static void deleteByPrefix(String dir, final String prefix) {
        File fileOrDirectory = new File(dir);

        if(!fileOrDirectory.isDirectory()) {
            return;
        }

        // The filter keeps every subdirectory so the walk can descend, but only files with the
        // prefix. Directories themselves are never deleted, even when emptied.
        File[] files = fileOrDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory() || pathname.getName().startsWith(prefix);
            }
        });

        if(files != null && files.length > 0) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteByPrefix(child.getAbsolutePath(), prefix);
                } else {
                    child.delete();
                }
            }
        }
    }

}
