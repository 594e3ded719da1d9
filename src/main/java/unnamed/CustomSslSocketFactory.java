/*
 * Wraps the socket factory of a TLS context set up with one trust manager, and post-processes each
 * socket it creates. The constructor builds the context through TlsSockets, initializes it with no
 * key managers, the given trust manager and a fresh secure random, and keeps its factory as the
 * delegate. Every createSocket variant asks the delegate, then passes the result through
 * configure, which applies the TlsSockets protocol and cipher settings. getInstance lazily builds
 * one shared factory backed by CertificateStore.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets that trust the given trust manager (by default the app's {@link CertificateStore}) and
 * use the TLS context, protocols and cipher policy of {@link TlsSockets}.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {
    private static volatile CustomSslSocketFactory instance;

    private final SSLSocketFactory delegate;

    public CustomSslSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = TlsSockets.createSslContext();
        // A null key manager array means no client certificate is offered.
        context.init(null, new TrustManager[] {trustManager}, SecureRandomUtils.createSecureRandom());
        delegate = context.getSocketFactory();
    }

    public static CustomSslSocketFactory getInstance(Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Double-checked locking: the volatile field lets other threads see a fully built instance
        // without locking, and the inner check stops two threads building it twice. The context
        // matters only on the first successful call; later calls return the same factory whatever
        // context they pass.
        if (instance == null) {
            synchronized (CustomSslSocketFactory.class) {
                if (instance == null) {
                    instance = new CustomSslSocketFactory(CertificateStore.getInstance(context));
                }
            }
        }
        return instance;
    }

    private Socket configure(Socket socket) {
        // Sockets that are not SSLSocket go back unchanged.
        if (socket instanceof SSLSocket) {
            TlsSockets.enableTlsProtocols((SSLSocket) socket);
            TlsSockets.applyCipherPolicy((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return configure(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return configure(delegate.createSocket(address, port, localAddress, localPort));
    }
}
