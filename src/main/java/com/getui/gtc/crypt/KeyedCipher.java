/*
 * Checks a password-derived key and the data, then hands encryption to CryptTools under an
 * algorithm name held in an encoded string.
 */
package com.getui.gtc.crypt;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

public final class KeyedCipher {
    /**
     * The password's default-charset bytes are used directly as the key bytes.
     */
    public static byte[] encrypt(byte[] data, String password) {
        return encryptWithKey(data, password.getBytes());
    }

    private static byte[] encryptWithKey(byte[] data, byte[] keyBytes) {
        int length = keyBytes.length;
        boolean keyValid = false;
        // key must be 1..256 bytes with at most three bytes equal to 14
        if (length > 0 && length <= 256) {
            keyValid = true;
            int markerCount = 0;
            for (int i = 0; i < length; i++) {
                // The counter grows only on a matching byte, so a key holding four bytes of value
                // 14 is rejected at the fourth.
                if ((keyBytes[i] & 0xff) == 14 && ++markerCount > 3) {
                    keyValid = false;
                    break;
                }
            }
        }
        if (!keyValid) {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }
        // Empty data is rejected with an exception rather than encrypted.
        if (data.length <= 0) {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }
        String algorithm = H1e40f260._se_v1("").intern();
        SecretKey key = CryptTools.wrapperKey(algorithm, keyBytes);
        try {
            // Any encryption failure is printed and turned into a null return.
            return CryptTools.encrypt(algorithm, key, null, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
