/*
 * Checks CertificateUtils against certificates made on the fly with okhttp's HeldCertificate.
 * verifyChain must accept a leaf signed by the given root. It must reject the same leaf against
 * another root with the same common name, and a chain whose first certificate is not a CA.
 * verifySignature must accept a signature made with the leaf's private key only under the leaf's
 * own certificate.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {

    @Test
    public void chainPassesOnlyAgainstItsRootAndSignaturesAreChecked() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(1).commonName("root").build();
        HeldCertificate leaf = new HeldCertificate.Builder().signedBy(root).commonName("leaf").build();
        // Same common name as root but a new key pair, so a match by name alone would pass; only
        // checking the signature tells the two roots apart.
        HeldCertificate foreign = new HeldCertificate.Builder().certificateAuthority(1).commonName("root").build();

        assertTrue(CertificateUtils.verifyChain(root.certificate(), Collections.singletonList(leaf.certificate())));
        assertFalse(CertificateUtils.verifyChain(foreign.certificate(), Collections.singletonList(leaf.certificate())));
        // every certificate but the last must be a CA: a leaf that signs another breaks the chain
        HeldCertificate below = new HeldCertificate.Builder().signedBy(leaf).build();
        assertFalse(CertificateUtils.verifyChain(root.certificate(),
                Arrays.asList(leaf.certificate(), below.certificate())));

        byte[] message = "payload".getBytes(StandardCharsets.UTF_8);
        // Signing with the algorithm named in the leaf certificate keeps signer and verifier on
        // the same scheme, whatever key type HeldCertificate chose.
        Signature signer = Signature.getInstance(leaf.certificate().getSigAlgName());
        signer.initSign(leaf.keyPair().getPrivate());
        signer.update(message);
        byte[] sign = signer.sign();
        assertTrue(CertificateUtils.verifySignature(leaf.certificate(), message, sign));
        // The same bytes and signature fail under foreign's certificate, whose public key does not
        // match the signing key.
        assertFalse(CertificateUtils.verifySignature(foreign.certificate(), message, sign));
    }
}
