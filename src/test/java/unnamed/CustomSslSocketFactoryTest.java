package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.huawei.hms.framework.network.grs.utils.ssl.SslUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSslSocketFactoryTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void trustsOnlyTheCertificatesOfItsStore() throws Exception {
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate serverCert = new HeldCertificate.Builder().signedBy(ca)
                .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(serverCert, ca.certificate()).build()
                .sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        assertEquals(200, open(ca).getResponseCode());

        HeldCertificate otherCa = new HeldCertificate.Builder().certificateAuthority(0).build();
        try {
            open(otherCa).getResponseCode();
            fail("handshake with a foreign CA");
        } catch (SSLException expected) {
            // the server's chain does not end at a certificate of the store
        }
    }

    private HttpsURLConnection open(HeldCertificate ca) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("ca", ca.certificate());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        store.store(bytes, "pw".toCharArray());

        CertificateTrustManager trustManager = new CertificateTrustManager(new ByteArrayInputStream(bytes.toByteArray()), "pw");
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.url("/").toString()).openConnection();
        connection.setSSLSocketFactory(new CustomSslSocketFactory(trustManager));
        connection.setHostnameVerifier(SslUtils.createHostnameVerifier());
        return connection;
    }
}
