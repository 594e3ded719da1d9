/*
 * File helpers that close a stream quietly and create a file together with its parent folders.
 */
package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class jd {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * An existing file is left as it is; otherwise its parent folders are made first so
     * createNewFile can succeed.
     */
    public static void b(File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
    }
}
