/*
 * Lazily creates one process-wide CertificateTrustManager and returns it on every call. Creation
 * reads from a local copy when CertificateFiles.openLocal supplies one, otherwise from a bundled
 * asset. It then starts CertificateStoreTask in the background with the context. Every call,
 * including those after creation, runs AppContext.init first and ends by tracing the elapsed time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.H1e40f260;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class CertificateStore {
    /**
     * volatile is needed by the double-checked locking below so that other threads see a fully
     * built instance.
     */
    public static volatile CertificateTrustManager instance;
    public static final String TAG = "";

    @SuppressLint("NewApi")
    public static CertificateTrustManager getInstance(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException {
        long now = System.currentTimeMillis();
        // A null context fails with NullPointerException before any state changes.
        Objects.requireNonNull(context, H1e40f260._se_v1("").intern());
        AppContext.init(context);
        if (instance == null) {
            synchronized (CertificateStore.class) {
                // The second check inside the lock stops two racing threads from both building a
                // manager and starting two tasks.
                if (instance == null) {
                    InputStream stream;
                    stream = CertificateFiles.openLocal(context);
                    if (stream == null) {
                        // No local copy, fall back to the bundled asset
                        Logs.log(TAG, H1e40f260._se_v1("").intern());
                        // If the asset cannot be opened, the IOException escapes with instance
                        // still null, so a later call tries again.
                        stream = context.getAssets().open(H1e40f260._se_v1("").intern());
                    } else {
                        Logs.log(TAG, H1e40f260._se_v1("").intern());
                    }
                    instance = new CertificateTrustManager(stream, "");
                    // Runs only after instance is assigned, once per successful creation, and its
                    // result is not awaited.
                    new CertificateStoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
                }
            }
        }

        // The trace covers the whole call, including the lock and file work on the first call
        // only.
        Logs.trace(TAG,
                H1e40f260._se_v1("").intern() + (System.currentTimeMillis() - now) + H1e40f260._se_v1("").intern());
        return instance;
    }
}
