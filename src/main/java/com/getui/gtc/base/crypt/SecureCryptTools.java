/*
 * Encrypts and decrypts with one AES key per install, made on first use and kept in the app's
 * preferences; the output is 16 IV bytes followed by the cipher text, and decrypt expects that
 * same layout. GtcProvider must hold the context before the first call.
 */
package com.getui.gtc.base.crypt;

import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES for data kept on the device: the key is made once and kept in the app's preferences;
 * each result is a random IV followed by the cipher text.
 */
public final class SecureCryptTools {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureCryptTools instance = new SecureCryptTools();

    private SecretKey key;

    public static SecureCryptTools getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads on first use cannot each generate and store a different
     * key.
     */
    private synchronized SecretKey key() throws Exception {
        if (key == null) {
            SharedPreferences prefs = GtcProvider.context().getSharedPreferences("gtc_secure", 0);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
                // commit writes at once, so the key is stored before any data is encrypted under
                // it; if the preference is cleared, a new key is made and earlier data can no
                // longer be decrypted.
                prefs.edit().putString("key", stored).commit();
            }
            key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
        }
        return key;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = CryptTools.encrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), data);
        // Example: 5 bytes of data pad to one 16-byte block, so the result is 16 + 16 = 32 bytes.
        byte[] result = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        return result;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        // Input shorter than 16 bytes makes this array size negative, so the call throws before
        // any decryption.
        byte[] encrypted = new byte[data.length - 16];
        System.arraycopy(data, 16, encrypted, 0, encrypted.length);
        return CryptTools.decrypt(TRANSFORMATION, key(), new IvParameterSpec(data, 0, 16), encrypted);
    }
}
