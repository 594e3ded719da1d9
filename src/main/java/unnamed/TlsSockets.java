package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class TlsSockets {

    /**
     * Cipher suites that are allowed. Enabled suites whose upper-case name is not on this list are disabled.
     */
    public static final String[] ALLOWED_CIPHER_SUITES = new String[] {
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
    };

    public static final String[] PRESET_NAMES = new String[] {
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
    };

    /** Patterns of cipher suites that get disabled when they appear in a suite's name. */
    public static final String[] BLOCKED_CIPHER_SUITES = new String[] {
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(),
    };

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(H1e40f260._se_v1("").intern());
        }

        return SSLContext.getInstance(H1e40f260._se_v1("").intern());
    }

    /**
     * Removes cipher suites in the socket that match the blocked list.
     * @param socket socket to be checked
     * @return true if a non-empty list of remaining suites was applied
     */
    public static boolean removeBlockedCiphers(SSLSocket socket) {
        if (socket == null) return false;

        return removeCiphersContaining(socket, BLOCKED_CIPHER_SUITES);
    }

    public static boolean removeCiphersContaining(SSLSocket socket, String[] patterns) {
        if (socket == null) return false;

        String[] enabledCiphers = socket.getEnabledCipherSuites();
        List<String> newCipherList = new ArrayList<>();

        for (String cipher : enabledCiphers) {
            String cipherUpper = cipher.toUpperCase(Locale.ENGLISH);
            boolean isBlocked = false;
            for (String pattern : patterns) {
                if (cipherUpper.contains(pattern.toUpperCase(Locale.ENGLISH))) {
                    isBlocked = true;
                    break;
                }
            }
            if (!isBlocked) {
                newCipherList.add(cipher);
            }
        }

        if (!newCipherList.isEmpty()) {
            socket.setEnabledCipherSuites(newCipherList.toArray(new String[0]));
            return true;
        }

        return false;
    }

    /**
     * Applies the cipher selection policy. Restricts enabled ciphers to an allowed list,
     * falling back to removing blocked ciphers if no allowed cipher is enabled.
     *
     * @param socket the SSLSocket whose cipher suites will be adjusted
     */
    public static void applyCipherPolicy(SSLSocket socket) {
        if (socket == null) return;

        // Try the allowed list first; fall back to removing blocked ciphers
        if (!restrictToAllowedCiphers(socket)) {
            removeBlockedCiphers(socket);
        }
    }

    /**
     * Restricts the socket's enabled cipher suites to only those listed
     * in {@link #ALLOWED_CIPHER_SUITES}. Preserves the order of the
     * original enabled set.
     *
     * @param socket the SSLSocket to configure
     * @return true if the allowed list was applied (i.e. at least one kept),
     *         false if socket is null or list would be empty
     */
    public static boolean restrictToAllowedCiphers(SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        return retainCiphers(socket, ALLOWED_CIPHER_SUITES);
    }

    /**
     * Filters the socket's enabled cipher suites, keeping only those whose
     * upper-case name is contained in the provided {@code allowedArray}.
     *
     * @param socket       the SSLSocket to configure
     * @param allowedArray array of allowed suite names
     * @return true if at least one suite was retained and applied, false otherwise
     */
    public static boolean retainCiphers(SSLSocket socket, String[] allowedArray) {
        if (socket == null) {
            return false;
        }

        // Current enabled suites, order is preserved
        String[] enabled = socket.getEnabledCipherSuites();
        List<String> filtered = new ArrayList<>();

        // Build a lookup list once
        List<String> allowed = Arrays.asList(allowedArray);

        for (String suite : enabled) {
            String upper = suite.toUpperCase(Locale.ENGLISH);
            if (allowed.contains(upper)) {
                filtered.add(suite);
            }
        }

        if (!filtered.isEmpty()) {
            socket.setEnabledCipherSuites(filtered.toArray(new String[0]));
            return true;
        }
        return false;
    }

    /**
     * Sets the enabled protocols of the given SSL socket depending on the API level.
     *
     * @param socket the SSLSocket to configure
     */
    public static void enableTlsProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }

        int apiLevel = Build.VERSION.SDK_INT;
        String commonProtocol = H1e40f260._se_v1("").intern();

        // API 29 and above enable an additional protocol
        if (apiLevel >= 29) {
            socket.setEnabledProtocols(new String[] {
                    H1e40f260._se_v1("").intern(),
                    commonProtocol,
            });
        }

        // older APIs only enable the common protocol
        if (apiLevel < 29) {
            socket.setEnabledProtocols(new String[] {
                    commonProtocol,
            });
        }
    }

    /**
     * Attempts to enable the given protocols on the socket.
     * Keeps existing values unchanged if the call fails.
     */
    public static boolean setEnabledProtocolsSafely(SSLSocket socket, String[] protocols) {
        if (socket == null || protocols == null) {
            return false;
        }

        try {
            socket.setEnabledProtocols(protocols);
            return true;
        } catch (Exception e) {
            // Keep existing values
            String msg = H1e40f260._se_v1("").intern();
            msg = msg + e.getMessage();
            Logs.d(
                    H1e40f260._se_v1("").intern(),
                    msg
            );
            return false;
        }
    }

}
