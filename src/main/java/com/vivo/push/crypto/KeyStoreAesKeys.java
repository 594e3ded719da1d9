/*
 * Creates or reloads a 256-bit AES key held in the Android KeyStore for both encryption and
 * decryption, and serves it through the CryptoKeyProvider contract. The constructor opens the
 * store first and then resolves the key, so that keyExists and loadKey query a loaded store. The
 * resolved key is cached in secretKey, so later lookups skip the store. Each step catches its own
 * exceptions, logs them, and returns null or false or leaves fields unset instead of throwing.
 */
package com.vivo.push.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.util.Logger2;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreAesKeys implements CryptoKeyProvider {
    private KeyStore keyStore;
    private SecretKey secretKey;

    public KeyStoreAesKeys() {
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H1e40f260._se_v1("").intern());
            // A provider-backed store takes no stream or password, so load(null) only initialises
            // it. If this fails, keyStore may stay null or unloaded, and later calls end in their
            // catch blocks.
            keyStore.load(null);
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
        }
    }

    /**
     * Returns the cached key if there is one. Otherwise it generates a new key when the alias is
     * missing, or reads the stored key, and caches either result. On any exception it returns null
     * and leaves secretKey unset, so a later call tries again.
     */
    private SecretKey getOrCreateKey() {
        try {
            if (secretKey != null) {
                return secretKey;
            }
            if (!keyExists()) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                // The spec ties the key to an alias and limits it to encrypt and decrypt with the
                // given block mode and padding. The key is generated inside the store, so
                // generateKey both saves it under the alias and returns a handle to it.
                KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(H1e40f260._se_v1("").intern(),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(H1e40f260._se_v1("").intern())
                        .setEncryptionPaddings(H1e40f260._se_v1("").intern())
                        .setKeySize(256)
                        .build();
                keyGenerator.init(keySpec);
                secretKey = keyGenerator.generateKey();
            } else {
                secretKey = loadKey();
            }
            return secretKey;
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
            return null;
        }
    }

    /**
     * Reopens the store if construction failed to open it. It reports false on any error, which
     * sends getOrCreateKey down the generate path.
     */
    private boolean keyExists() {
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(H1e40f260._se_v1("").intern());
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // KeyStore entries here are protected by the system rather than a password, so null
            // protection parameters are passed. The cast expects the alias to hold a secret key,
            // and any mismatch goes to the catch block and yields null.
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(H1e40f260._se_v1("").intern(), null);
            return entry.getSecretKey();
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
            return null;
        }
    }
}
