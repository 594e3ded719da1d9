/*
 * Encrypts and decrypts data with a 256-bit secret key that is held in a platform key store under
 * an alias, and caches each key in a static map. The string methods turn text into bytes with a
 * named charset and work in hex. The byte methods check their inputs, resolve the key through
 * getKey, and then hand off to encryptWithKey or decryptWithKey. Ciphertext is laid out as a
 * 12-byte IV followed by the cipher output, and decryption splits it the same way. Failures are
 * logged and return an empty array or empty string instead of throwing.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeyStoreCipher {
    public static final String TAG = "";
    /**
     * Maps each alias to whatever getOrCreateKey last returned for it. A null entry, stored when
     * lookup or generation failed, counts as absent in getKey, so creation is tried again on the
     * next call.
     */
    public static Map<String, SecretKey> keyCache = new HashMap<>();

    /**
     * Returns the existing SecretKey entry for the alias if there is one; otherwise it generates a
     * 256-bit key bound to the alias for both encryption and decryption. It is synchronized so
     * that two callers asking for a missing alias do not both generate a key. Any exception is
     * logged and gives null, which is still written to the cache.
     */
    public static synchronized SecretKey getOrCreateKey(String keyAlias) {
        SecureRandomLogger.debug(TAG, H1e40f260._se_v1("").intern());
        SecretKey secretKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(H1e40f260._se_v1("").intern());
            // load(null) initializes a store that needs no input stream or password, and it has to
            // happen before getKey can be called on it.
            keyStore.load(null);
            Key key = keyStore.getKey(keyAlias, null);
            // A missing entry (null) or an entry of another key type falls through to generation.
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            } else {
                SecureRandomLogger.debug(TAG, H1e40f260._se_v1("").intern());
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                // Block mode and padding are recorded as authorizations on the key, so the
                // transformations used by encryptWithKey and decryptWithKey must stay within them.
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(keyAlias,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(H1e40f260._se_v1("").intern())
                                .setEncryptionPaddings(H1e40f260._se_v1("").intern())
                                .setKeySize(256)
                                .build());
                // Keys built from a KeyGenParameterSpec are stored under the alias as they are
                // generated, so a later getKey call on the store finds this key.
                secretKey = keyGenerator.generateKey();
            }
        } catch (KeyStoreException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (IOException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (CertificateException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (NoSuchProviderException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        }
        keyCache.put(keyAlias, secretKey);
        return secretKey;
    }

    /**
     * Always returns true, so the disabled-crypto branches below are never taken.
     */
    public static boolean isCryptoEnabled() {
        return true;
    }

    /**
     * Returns null for a null or empty alias. Otherwise it fills the cache on a miss or on a
     * cached null and reads the map again, which still gives null if creation failed.
     */
    public static SecretKey getKey(String keyAlias) {
        if (TextUtils.isEmpty(keyAlias)) {
            return null;
        }
        if (keyCache.get(keyAlias) == null) {
            getOrCreateKey(keyAlias);
        }

        return keyCache.get(keyAlias);
    }

    /**
     * Hex-decodes the value, decrypts it, and builds a string with a named charset. An empty alias
     * or value, or an unsupported charset, gives an empty string.
     */
    public static String decryptString(String keyAlias, String value) {
        if (TextUtils.isEmpty(keyAlias)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return "";
        }

        if (TextUtils.isEmpty(value)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return "";
        }

        try {
            return new String(decrypt(keyAlias, HexCodec.fromHex(value)), H1e40f260._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Checks the alias and input before the key is looked up, so a rejected input never triggers
     * key creation.
     */
    public static byte[] decrypt(String keyAlias, byte[] value) {
        if (TextUtils.isEmpty(keyAlias)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (value == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (!isCryptoEnabled()) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        // At least 13 bytes are required: 12 for the IV plus at least one after it. A 12-byte
        // input would be an IV alone and is rejected.
        if (value.length <= 12) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        return decryptWithKey(getKey(keyAlias), value);
    }

    /**
     * Reverses encryptWithKey's layout. It takes the key directly, so callers can skip the alias
     * cache.
     */
    public static byte[] decryptWithKey(SecretKey key, byte[] value) {
        if (key == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (value == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (!isCryptoEnabled()) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (value.length <= 12) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        byte[] result = new byte[0];
        // The first 12 bytes hold the GCM IV, the rest is the ciphertext.
        byte[] iv = Arrays.copyOf(value, 12);
        try {
            Cipher cipher = Cipher.getInstance(H1e40f260._se_v1("").intern());
            // The 128-bit tag length must match the one used at encryption. A tag mismatch shows
            // up as AEADBadTagException, a BadPaddingException subtype, which is caught below.
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            // Decrypts from offset 12 to the end. For a 40-byte input that is 28 bytes, and after
            // the trailing 16-byte tag is checked and removed, 12 plaintext bytes remain.
            result = cipher.doFinal(value, 12, value.length - 12);
        } catch (NoSuchAlgorithmException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (NoSuchPaddingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (InvalidKeyException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (BadPaddingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        }
        // Stays empty after any caught failure, so an empty array is the only sign that decryption
        // did not succeed.
        return result;
    }

    /**
     * Encodes text with a named charset, encrypts it, and hex-encodes the IV plus ciphertext. An
     * empty alias or value, or an unsupported charset, gives an empty string.
     */
    public static String encryptString(final String keyAlias, final String value) {
        if (TextUtils.isEmpty(keyAlias)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return "";
        }

        if (TextUtils.isEmpty(value)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return "";
        }

        try {
            return HexCodec.toHex(encrypt(keyAlias, value.getBytes(H1e40f260._se_v1("").intern())));
        } catch (UnsupportedEncodingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Unlike decrypt, this sets no minimum length, so an empty array is still passed on to the
     * cipher.
     */
    public static byte[] encrypt(final String keyAlias, final byte[] value) {
        if (TextUtils.isEmpty(keyAlias)) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (value == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (!isCryptoEnabled()) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        return encryptWithKey(getKey(keyAlias), value);
    }

    /**
     * No parameter spec is passed to init, so the cipher chooses the IV itself. That IV is then
     * placed in front of the output so that decryptWithKey can recover it.
     */
    public static byte[] encryptWithKey(SecretKey key, final byte[] value) {
        if (value == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (key == null) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        if (!isCryptoEnabled()) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
            return new byte[0];
        }

        byte[] result = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance(H1e40f260._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encoded = cipher.doFinal(value);
            byte[] iv = cipher.getIV();
            // Only a 12-byte IV fits the fixed layout that decryptWithKey reads, so any other
            // length is rejected before output is built.
            if (iv == null || iv.length != 12) {
                SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern());
                return new byte[0];
            }
            // Output layout: IV followed by the ciphertext.
            result = Arrays.copyOf(iv, iv.length + encoded.length);
            // If the cipher appends a 16-byte tag to a 5-byte input, encoded is 21 bytes and
            // result is 33: the IV sits at 0 to 11 and the cipher output at 12 to 32.
            System.arraycopy(encoded, 0, result, iv.length, encoded.length);
        } catch (NoSuchAlgorithmException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (NoSuchPaddingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (BadPaddingException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (InvalidKeyException e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            SecureRandomLogger.error(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
        }
        // Empty after any caught exception, matching the failure convention of decryptWithKey.
        return result;
    }
}
