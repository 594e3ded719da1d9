package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The local copy of the certificate store, kept in the app's files.
 */
public class CertificateFiles {
    private static final String LOCAL_NAME = "certificate_store";

    public static File localFile(Context context) {
        return new File(context.getFilesDir(), LOCAL_NAME);
    }

    /**
     * @return the local copy, or null if there is none
     */
    public static InputStream openLocal(Context context) {
        File file = localFile(context);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
