/*
 * Holds a piece of content, given either as a File to read lazily or as a byte array already in
 * memory, with an optional name and MIME type. readBytes loads a file's bytes once and keeps them
 * in data. getMimeType and getFileName fill their fields on first use and return the stored value
 * afterwards. MIME detection tests fixed header bytes for GIF, PNG, JPEG (JFIF) and BMP, then maps
 * the match to a type string, using a final default for anything else.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H1e40f260;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileContent {

    public String fileName;
    public String mimeType;
    public File file;
    /**
     * Cached content. Once set, readBytes returns it and never opens the file again.
     */
    private byte[] data;

    private FileContent(String path) {
        this(new File(path));
    }

    private FileContent(File file) {
        this.file = file;
    }

    private FileContent(byte[] bytes) {
        this.data = bytes;
    }

    private FileContent(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }

    private FileContent(String fileName, byte[] data, String mimeType) {
        this(fileName, data);
        // A type passed in here is kept as given, so getMimeType never sniffs the bytes.
        this.mimeType = mimeType;
    }


    private String getMimeType() throws IOException {
        // Detection runs only while mimeType is null. The result, including the default for
        // unknown data, is stored, so later calls return it directly.
        if (this.mimeType == null) {
            byte[] bytes = readBytes();
            String bmp = H1e40f260._se_v1("").intern();
            String png = H1e40f260._se_v1("").intern();
            String gif = H1e40f260._se_v1("").intern();
            String jpeg = H1e40f260._se_v1("").intern();
            String mime = null;

            // At least 10 bytes are needed because the JFIF test reads index 9. Shorter or null
            // data gets the default type.
            if (bytes != null && bytes.length >= 10) {
                if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                    mime = gif;
                } else if (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                    mime = png;
                } else if (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F') {
                    mime = jpeg;
                } else if (bytes[0] == 'B' && bytes[1] == 'M') {
                    mime = bmp;
                }
            }

            // A null label matches none of the equals calls and falls through to the last, default
            // string.
            this.mimeType = jpeg.equals(mime) ? H1e40f260._se_v1("").intern()
                    : gif.equals(mime) ? H1e40f260._se_v1("").intern()
                    : png.equals(mime) ? H1e40f260._se_v1("").intern()
                    : bmp.equals(mime) ? H1e40f260._se_v1("").intern()
                    : H1e40f260._se_v1("").intern();
        }
        return this.mimeType;
    }

    public final byte[] readBytes() throws IOException {
        // Existing data is returned without touching the file. With no file, or a file that does
        // not exist, data is returned as is, which may be null.
        if (this.data != null || this.file == null || !this.file.exists()) {
            return this.data;
        }

        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = new FileInputStream(this.file);
            out = new ByteArrayOutputStream();

            int b;
            // Copies one byte per read call until the stream reports end with -1.
            while ((b = in.read()) != -1) {
                out.write(b);
            }

            this.data = out.toByteArray();
        } finally {
            // Both streams are closed even when reading fails. The IOException still propagates
            // and data stays unset, so a later call tries the file again.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }

        return this.data;
    }

    private String getFileName() {
        // The name is taken from the file only when none was given and the file exists; otherwise
        // the field is returned, possibly null.
        if (this.fileName == null && this.file != null && this.file.exists()) {
            this.fileName = this.file.getName();
        }
        return this.fileName;
    }

    // Recognises GIF, PNG, JPEG (JFIF) and BMP data by their header bytes.
    private static String sniffMimeType(byte[] bytes) {
        String mime = null;
        if (bytes != null && bytes.length >= 10) {
            if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                mime = H1e40f260._se_v1("").intern();
            } else if (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                mime = H1e40f260._se_v1("").intern();
            } else if (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F') {
                mime = H1e40f260._se_v1("").intern();
            } else if (bytes[0] == 'B' && bytes[1] == 'M') {
                mime = H1e40f260._se_v1("").intern();
            }
        }
        // null when the data is null, shorter than 10 bytes or matches no header.
        return mime;
    }

    /**
     * Runs the same header tests as getMimeType on any byte array, without caching. It always
     * returns one of the mapped strings, the last one for unknown input.
     */
    private static String detectMimeType(byte[] bytes) {
        String bmp = H1e40f260._se_v1("").intern();
        String png = H1e40f260._se_v1("").intern();
        String gif = H1e40f260._se_v1("").intern();
        String jpg = H1e40f260._se_v1("").intern();
        String mime = null;

        if (bytes != null && bytes.length >= 10) {
            if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                mime = gif;
            } else if (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                mime = png;
            } else if (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F') {
                mime = jpg;
            } else if (bytes[0] == 'B' && bytes[1] == 'M') {
                mime = bmp;
            }
        }

        return jpg.equals(mime) ? H1e40f260._se_v1("").intern()
                : gif.equals(mime) ? H1e40f260._se_v1("").intern()
                : png.equals(mime) ? H1e40f260._se_v1("").intern()
                : bmp.equals(mime) ? H1e40f260._se_v1("").intern()
                : H1e40f260._se_v1("").intern();
    }
}
