package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/**
 * Checks that a server certificate names the host: its subject alternative names (DNS or IP), or its
 * common name when it has no DNS names.
 */
public class HostnameChecker {
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;

    /**
     * @param hostname the host connected to
     * @param cert the server certificate
     * @param strict whether a wildcard stands for exactly one label
     * @throws SSLException if no name of the certificate matches the host
     */
    public static void check(String hostname, X509Certificate cert, boolean strict) throws SSLException {
        String host = hostname.toLowerCase(Locale.ROOT);
        boolean hasDns = false;
        try {
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> entry : names) {
                    int type = (Integer) entry.get(0);
                    String name = String.valueOf(entry.get(1)).toLowerCase(Locale.ROOT);
                    if (type == SAN_IP && name.equals(host)) {
                        return;
                    }
                    if (type == SAN_DNS) {
                        hasDns = true;
                        if (matches(host, name, strict)) {
                            return;
                        }
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (!hasDns) {
            String cn = commonName(cert);
            if (cn != null && matches(host, cn.toLowerCase(Locale.ROOT), strict)) {
                return;
            }
        }
        throw new SSLException("hostname " + hostname + " not verified by " + cert.getSubjectX500Principal());
    }

    private static boolean matches(String host, String pattern, boolean strict) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        return !strict || host.substring(0, host.length() - suffix.length()).indexOf('.') == -1;
    }

    private static String commonName(X509Certificate cert) {
        String dn = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
        for (String part : dn.split(",")) {
            if (part.startsWith("CN=")) {
                return part.substring(3);
            }
        }
        return null;
    }
}
