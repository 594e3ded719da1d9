/*
 * Verifies a TLS peer's hostname against its leaf certificate, logging the certificate subject
 * before the check and the error message when the check fails.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {
	
	@Override
	public final boolean verify(String hostname, SSLSession sslSession) {
		try {
			X509Certificate cert=(X509Certificate) sslSession.getPeerCertificates()[0];
			Logs.info("", H1e40f260._se_v1("").intern() + cert.getSubjectDN().getName());
			// throws SSLException when the certificate does not match the host
			HostnameChecker.check(hostname, cert, true);
			return true;
		} catch (SSLException e) {
			Logs.error("", H1e40f260._se_v1("").intern() + e.getMessage());
			return false;
		}
	}
}
