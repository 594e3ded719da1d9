/*
 * Builds an X509 trust manager from a key store read from a stream and forwards every trust check
 * to it. The constructor loads the store in the platform's default type, initializes a trust
 * manager factory of the default algorithm with it, and keeps the X509 manager the factory
 * returns; the three check methods then delegate unchanged.
 */
package unnamed;

import com.huawei.hms.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates of a key store stream (the app's certificate store) and no others.
 */
public class CertificateTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    /**
     * @param stream the key store, in the platform's default key store type; closed here
     * @param password the key store password
     */
    public CertificateTrustManager(InputStream stream, String password) throws IOException, NoSuchAlgorithmException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password throws NullPointerException here; the stream is still closed by the
            // finally block.
            keyStore.load(stream, password.toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager found = null;
            // If the factory yields several X509 managers, the loop keeps the last one.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            if (found == null) {
                throw new NoSuchAlgorithmException("no X509TrustManager");
            }
            delegate = found;
        } catch (KeyStoreException | CertificateException e) {
            throw new IOException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
