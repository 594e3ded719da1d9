/*
 * Signs strings and verifies signatures using a key pair kept in the Android KeyStore, generating
 * the pair with a self-signed certificate the first time it is needed. The constructor loads the
 * store and makes sure the pair exists. sign and getPublicKey2 then read the private and public
 * keys from the same store entry and cache them in static fields, so every instance in the process
 * shares one store handle and one key pair. Failures are logged and turned into null or false
 * rather than thrown.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.util.Logger2;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyStoreSigner implements Signer {
    /**
     * These fields are static, so they are shared by every instance. Once privateKey or publicKey
     * is set, it is returned without touching the store again.
     */
    private static KeyStore keyStore;
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    private static X500Principal subject;
    /**
     * The context is used only to build the key-generation spec. A null context makes key creation
     * and private-key lookup give up.
     */
    private Context context;

    public KeyStoreSigner(Context context) {
        this.context = context;
        try {
            // initKeyStore must run first because it sets subject, which the certificate spec in
            // createKeyPair reads.
            initKeyStore();
            createKeyPair(context);
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
        }
    }

    private static void createKeyPair(Context context) {
        String keyStoreAlias = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        try {
            // The spec builder needs a context, so creation is skipped here and later lookups find
            // no entry.
            if (context == null) {
                Logger2.debug(tag, "");
                return;
            }
            // A pair is made only when the alias is absent, so an existing key is reused across
            // new instances.
            if (!aliasExists(keyStoreAlias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // certificate valid for 999 years
                end.add(Calendar.YEAR, 999);
                // The spec describes the self-signed certificate that the store wraps around the
                // public key: the subject from initKeyStore, serial number 1337, and validity from
                // now until 999 years later.
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(keyStoreAlias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337L))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                generator.initialize(spec);
                // The return value is ignored because the pair is saved under the alias as it is
                // generated, and callers read it back through getEntry.
                generator.generateKeyPair();
            } else {
                Logger2.debug(tag, "");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(tag, error);
        }
    }

    /**
     * Returns the cached private key. Otherwise it creates the pair if needed and reads the
     * PrivateKeyEntry. Any other entry type, or an exception, yields null and leaves the cache
     * empty so a later call can try again.
     */
    private static PrivateKey getPrivateKey2(Context context) {
        String keyStoreAlias = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                Logger2.debug(tag, H1e40f260._se_v1("").intern());
                return null;
            }
            if (!aliasExists(keyStoreAlias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(keyStoreAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(tag, error);
        }
        return null;
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H1e40f260._se_v1("").intern());
            keyStore.load(null);
            subject = new X500Principal(H1e40f260._se_v1("").intern());
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
        }
    }

    /**
     * A null or empty alias counts as absent. A store that failed to open is reopened here before
     * it is queried.
     */
    private static boolean aliasExists(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
            return false;
        }
    }

    @Override
    public final String sign(String content) {
        String tag = H1e40f260._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // The first call fills the static cache, so the second call below gets the same key
            // without another store lookup. If the key is null, sign returns null.
            if (getPrivateKey2(context) != null) {
                // The content is encoded to bytes with the named charset before signing, so verify
                // must be given bytes produced the same way.
                byte[] data = content.getBytes(H1e40f260._se_v1("").intern());
                PrivateKey privateKey = getPrivateKey2(context);
                Signature signature = Signature.getInstance(H1e40f260._se_v1("").intern());
                signature.initSign(privateKey);
                signature.update(data);
                // NO_WRAP keeps the Base64 output on one line with no trailing newline.
                String signatureBase64 = Base64.encodeToString(
                        signature.sign(), Base64.NO_WRAP);
                // The log line pairs the content's hashCode with the signature instead of logging
                // the content itself.
                Logger2.debug(tag, content.hashCode() +
                        H1e40f260._se_v1("").intern() + signatureBase64);
                return signatureBase64;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(tag, error);
        }
        return null;
    }

    /**
     * Reads the public key from the certificate of the same PrivateKeyEntry, creating the pair
     * first if it is absent, and caches the result. It returns null on failure, or when no entry
     * exists because the context was null.
     */
    @Override
    public final PublicKey getPublicKey2() {
        String keyStoreAlias = H1e40f260._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!aliasExists(keyStoreAlias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(keyStoreAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
        }
        return null;
    }

    /**
     * The check uses whatever key the caller passes rather than the stored one, so it can verify
     * signatures from other holders of the same algorithm. An unsuitable key or a malformed
     * signature returns false instead of throwing.
     */
    @Override
    public final boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance(H1e40f260._se_v1("").intern());
            verifier.initVerify(publicKey);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception exception) {
            exception.printStackTrace();
            String error = H1e40f260._se_v1("").intern() +
                    exception.getMessage();
            Logger2.error(H1e40f260._se_v1("").intern(), error);
            return false;
        }
    }
}
