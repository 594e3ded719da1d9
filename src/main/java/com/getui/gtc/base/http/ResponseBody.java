/*
 * Gives a response's bytes as text or as a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A response's body.
 */
public final class ResponseBody {

    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        // Decodes as UTF-8 whatever charset the server declared.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the body to the file. */
    public void file(File target) throws IOException {
        // Replaces any existing content of the file; its parent directory must already exist.
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
    }
}
