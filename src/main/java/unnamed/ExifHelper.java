/*
 * Copies a fixed set of EXIF tags from one image onto another, mainly to put metadata back onto
 * re-encoded image bytes. An instance wraps a source ExifInterface opened from a path or a byte
 * array. restoreExif writes the new bytes to a cache file, since the target is opened by path,
 * copies the tags from the wrapped source into it through copyExifAttributes, then reads the file
 * back. The static keys list is the shared set of tag names that every copy walks.
 */
package unnamed;

import android.content.Context;
import android.media.ExifInterface;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ExifHelper {
    /**
     * Tag names that copyExifAttributes copies, in this order; a tag absent here is never carried
     * over.
     */
    public static final List<String> keys = Arrays.asList(H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern());
    public final ExifInterface exif;

    public ExifHelper(String path) throws IOException {
        this.exif = new ExifInterface(path);
    }

    /**
     * A byte-backed instance is meant as the read-only source side, because the tags are only read
     * from it.
     */
    public ExifHelper(byte[] bytes) throws IOException {
        this.exif = new ExifInterface(new ByteArrayInputStream(bytes));
    }

    /**
     * Any save failure is swallowed, so callers cannot tell whether the target file was rewritten;
     * restoreExif saves again afterwards.
     */
    public static void copyExifAttributes(ExifInterface source, ExifInterface target) {
        for (String key : keys) {
            copyExifAttribute(source, target, key);
        }
        try {
            target.saveAttributes();
        } catch (IOException ignored) {
        }
    }

    public static void copyExifAttribute(ExifInterface source, ExifInterface target, String key) {
        // Tags missing from the source are skipped rather than written as null, so the target
        // keeps whatever value it already had for them.
        if (source.getAttribute(key) != null) {
            target.setAttribute(key, source.getAttribute(key));
        }
    }

    // Writes the image to a temporary cache file, copies this image's EXIF tags into it and
    // returns the result; on failure the given stream is returned unchanged. The cache file is deleted.
    public ByteArrayOutputStream restoreExif(Context context, ByteArrayOutputStream byteArrayOutputStream) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            file = new File(context.getCacheDir(), UUID.randomUUID().toString() + H1e40f260._se_v1("").intern());
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            // Closing before opening the ExifInterface ensures every byte is on disk when it
            // parses the file.
            fileOutputStream.close();
            // Opening by path, not by stream, lets saveAttributes rewrite the file in place.
            ExifInterface target = new ExifInterface(file.getAbsolutePath());
            copyExifAttributes(this.exif, target);
            target.saveAttributes();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(file);
            ByteStreams.copy(fileInputStream, result);
            fileInputStream.close();
            return result;
        } catch (Exception exception) {
            StringBuilder message = new StringBuilder();
            message.append(H1e40f260._se_v1("").intern());
            message.append(exception);
            Log.e(H1e40f260._se_v1("").intern(), message.toString());
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return byteArrayOutputStream;
        } finally {
            // Runs after either return, so the cache file is removed on success and on failure.
            if (file != null) {
                file.delete();
            }
        }
    }
}
