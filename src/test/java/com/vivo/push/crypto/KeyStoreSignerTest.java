/*
 * Checks that the Signer from SignerProvider fails without throwing when no Android keystore is
 * present. sign and getPublicKey2 must return null, and verify must return false.
 */
package com.vivo.push.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreSignerTest {

    @Test
    public void withoutKeyStoreSigningAndVerifyingFailQuietly() throws Exception {
        Signer signer = SignerProvider.getInstance(RuntimeEnvironment.getApplication()).getSigner();
        // A real SHA256withRSA signature over the bytes {1, 2} is made with the JDK's own
        // providers. A false from verify therefore cannot come from a malformed input signature.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(new byte[] {1, 2});

        // No AndroidKeyStore here, and the algorithm names are hidden strings (""):
        // each method takes its own error path instead of throwing.
        assertNull(signer.sign("content"));
        assertNull(signer.getPublicKey2());
        assertFalse(signer.verify(new byte[] {1, 2}, pair.getPublic(), signature.sign()));
    }
}
