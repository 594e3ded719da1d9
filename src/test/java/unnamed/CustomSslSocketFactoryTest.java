/*
 * Puts one generated CA certificate in a default-type key store and loads it into
 * CertificateTrustManager from bytes with its password. The test expects a server chain signed by
 * that CA to pass and a chain from another CA to be refused with CertificateException. It then
 * builds CustomSslSocketFactory on the same trust manager and expects NoSuchAlgorithmException.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSslSocketFactoryTest {

    @Test
    public void storeCertificatesAreTrustedOthersNotAndTheHiddenProtocolStopsTheFactory() throws Exception {
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate otherCa = new HeldCertificate.Builder().certificateAuthority(0).build();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store; a KeyStore must be loaded before any
        // entry can be set.
        store.load(null, null);
        store.setCertificateEntry("ca", ca.certificate());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The store is written with the password "pw", and the trust manager is given the same
        // password to read it back.
        store.store(bytes, "pw".toCharArray());
        CertificateTrustManager trustManager =
                new CertificateTrustManager(new ByteArrayInputStream(bytes.toByteArray()), "pw");

        trustManager.checkServerTrusted(chain(ca), "ECDHE_ECDSA");
        try {
            trustManager.checkServerTrusted(chain(otherCa), "ECDHE_ECDSA");
            fail("chain of a foreign CA");
        } catch (CertificateException expected) {
            // the chain does not end at a certificate of the store
        }

        // TlsSockets names the TLS protocol with a hidden string (""), so no TLS context is made
        try {
            new CustomSslSocketFactory(trustManager);
            fail("TLS context of a hidden protocol name");
        } catch (NoSuchAlgorithmException expected) {
            // the factory's own error path
        }
    }

    /**
     * Returns a two-element chain, leaf first and CA last, where the leaf is issued by the given
     * CA for localhost.
     */
    private static X509Certificate[] chain(HeldCertificate ca) {
        HeldCertificate server = new HeldCertificate.Builder().signedBy(ca).addSubjectAlternativeName("localhost").build();
        return new X509Certificate[] {server.certificate(), ca.certificate()};
    }
}
