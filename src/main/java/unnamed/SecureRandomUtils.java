/*
 * Produces random bytes either from a platform SecureRandom or from an AES CTR generator seeded by
 * it. createSecureRandom builds a new generator on every call. Two static flags are shared state:
 * warnOnError limits the generic failure log to its first occurrence, and fallbackEnabled chooses
 * the path randomBytesFallback takes.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import apkmanager.stringen.v1.H1e40f260;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * Strong {@link SecureRandom} generation, using an SP800 CTR DRBG from Bouncy Castle.
 */
public class SecureRandomUtils {
    public static boolean warnOnError = true;
    public static boolean fallbackEnabled = false;
    public static @Nullable SecureRandom createSecureRandom() {
        final String tag = H1e40f260._se_v1("").intern();
        SecureRandomLogger.logInfo(tag, H1e40f260._se_v1("").intern());
        SecureRandom strong = null;
        try {
            // Below API 26 an algorithm is requested by name, and if it is missing the
            // NoSuchAlgorithmException branch leaves strong null, so the method returns null.
            strong = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SecureRandom.getInstanceStrong() : SecureRandom.getInstance(H1e40f260._se_v1("").intern());
            // These 32 bytes (256 / 8) become the nonce of a CTR generator with a 256-bit AES key
            // that requests 384 bits (256 + 128) of entropy.
            final byte[] seed = new byte[256 / 8];
            strong.nextBytes(seed);
            return new SP800SecureRandomBuilder(strong, true)
                    .setEntropyBitsRequired(256 + 128).buildCTR(new AESEngine(), 256, seed, false);
        } catch (final NoSuchAlgorithmException nsa) {
            SecureRandomLogger.logError(tag, H1e40f260._se_v1("").intern());
        } catch (final Throwable t) {
            if (warnOnError) {
                SecureRandomLogger.logError(tag, H1e40f260._se_v1("").intern() + t.getMessage() + H1e40f260._se_v1("").intern());
                // Cleared after the first report, so later failures in this branch are silent.
                warnOnError = false;
            }
        }
        // Falls back to the plain platform generator when the DRBG could not be built
        return strong;
    }

    public static byte[] randomBytes(final int size) {
        final SecureRandom secureRandom = createSecureRandom();
        // A null generator yields an empty array whatever size was requested.
        if (secureRandom == null) return new byte[0];
        final byte[] bytes = new byte[size];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public static byte[] randomBytesFallback(final int size) {
        // With the default false, the platform generator is used directly and the CTR generator is
        // skipped.
        if (!fallbackEnabled) {
            final byte[] bytes = new byte[size];
            try {
                final SecureRandom random = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SecureRandom.getInstanceStrong() : SecureRandom.getInstance(H1e40f260._se_v1("").intern());
                random.nextBytes(bytes);
            } catch (final NoSuchAlgorithmException nsa) {
                Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                return new byte[0];
            }
            return bytes;
        }
        return randomBytes(size);
    }

    public static String randomHex(final int size) {return HexCodec.encode(randomBytesFallback(size));}
}
