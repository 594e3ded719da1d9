/*
 * Copies an asset into the local certificate store file in the background, returning true only
 * once the whole copy is written and false when a local file already exists or the copy fails.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled certificate store to its local copy when there is none yet.
 */
public class CertificateStoreTask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... contexts) {
        File file = CertificateFiles.localFile(contexts[0]);
        if (file.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = contexts[0].getAssets().open(H1e40f260._se_v1("").intern());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Logs.error(CertificateStore.TAG, "copy failed: " + e.getMessage());
            // Deleting the partial file lets a later run retry, since the isFile check above would
            // otherwise skip it.
            file.delete();
            return false;
        } finally {
            // Both streams are closed on every path; either may still be null if opening failed.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
