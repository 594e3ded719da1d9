package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * Checks that a server certificate names the host, through the platform's host name verifiers.
 */
public class HostnameChecker {
    /**
     * @param hostname the host connected to
     * @param cert the server certificate
     * @param strict whether a wildcard stands for exactly one label
     * @throws SSLException if no name of the certificate matches the host
     */
    public static void check(String hostname, X509Certificate cert, boolean strict) throws SSLException {
        (strict ? new StrictHostnameVerifier() : new BrowserCompatHostnameVerifier()).verify(hostname, cert);
    }
}
