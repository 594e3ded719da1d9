package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utility methods to process android security key and certificate.
 */
public class CertificateUtils {
    public static String extractField(final String subject, final String keyToFind) {
        final int keyIndex = subject.toUpperCase(Locale.getDefault()).indexOf(keyToFind + H1e40f260._se_v1("").intern());

        if (keyIndex == -1) {
            return null;
        }
        final int keyEnd = subject.indexOf(H1e40f260._se_v1("").intern(), keyIndex);

        if (keyEnd != -1) {
            return subject.substring(keyIndex + keyToFind.length() + 1, keyEnd);
        }
        return subject.substring(keyIndex + keyToFind.length() + 1);
    }

    /**
     * Loads the default certificate from the bundled key store, fail if none.
     *
     * @param context The context
     * @return An {@code X509Certificate} instance.
     */
    public static X509Certificate loadDefaultCertificate(Context context) {
        return loadCertificate(context, H1e40f260._se_v1("").intern());
    }

    public static X509Certificate loadCertificate(final Context context, final String assetName) {
        final String tag = H1e40f260._se_v1("").intern();

        if (context == null || TextUtils.isEmpty(assetName)) {
            HMSLog.e(tag, H1e40f260._se_v1("").intern());
            return null;
        }

        InputStream assetStream = null;

        try {
            final KeyStore keyStore = KeyStore.getInstance(H1e40f260._se_v1("").intern());
            assetStream = context.getAssets().open(H1e40f260._se_v1("").intern());
            keyStore.load(assetStream, "".toCharArray());
            if (!keyStore.containsAlias(assetName)) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern() + assetName);
                return null;
            }

            final Certificate certificate = keyStore.getCertificate(assetName);
            if (!(certificate instanceof X509Certificate)) {
                return null;
            }
            X509Certificate x509Certificate = (X509Certificate) certificate;
            x509Certificate.checkValidity();

            return x509Certificate;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(tag, H1e40f260._se_v1("").intern() + e.getMessage());
            return null;
        } finally {
            IOUtils.closeQuietly(assetStream);
        }
    }

    /**
     * Decodes an instance of X509Certificate from a base64 encoded string.
     *
     * @param certificateBase64String The base64 string encoded of the certificate
     * @return An {@code X509Certificate} instance.
     */
    public static X509Certificate decodeCertificate(final String certificateBase64String) {
        if (TextUtils.isEmpty(certificateBase64String)) {
            return null;
        }

        try {
            final byte[] base64DecodedBytes = Base64.decode(certificateBase64String);
            return parseCertificate(base64DecodedBytes);
        } catch (IllegalArgumentException e) {
            final String tag = H1e40f260._se_v1("").intern();
            final String message = H1e40f260._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return null;
        }
    }

    public static X509Certificate parseCertificate(final byte[] certificateBytes) {
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance(H1e40f260._se_v1("").intern());
            final ByteArrayInputStream bios = new ByteArrayInputStream(certificateBytes);
            return (X509Certificate) certificateFactory.generateCertificate(bios);
        } catch (CertificateException e) {
            final String tag = H1e40f260._se_v1("").intern();
            final String message = H1e40f260._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return null;
        }
    }

    /**
     * Check whether or not this certificate is a CA certificate.
     *
     * @param certificate The certificate which is to be checked
     * @return True if and only if the certificate is a CA certificate.
     */
    public static boolean isCaCertificate(X509Certificate certificate) {
        // This is not a CA certificate
        if (certificate == null) {
            return false;
        }
        // CA certificate should have a non-negative path length.
        if (certificate.getBasicConstraints() == -1) {
            return false;
        }

        final boolean[] keyUsage = certificate.getKeyUsage();
        final int keyCertSignIndex = 5;
        if (keyUsage != null && keyCertSignIndex < keyUsage.length) {
            return keyUsage[keyCertSignIndex];
        }

        return false;
    }

    /**
     * Verify this certificate to make sure it matches the expected name.
     *
     * Failure of verification will alert a security concern
     *
     * @param certificate The certificate to verify
     * @param commonNameExpected The expected name of this certificate
     * @return True if and only if the verification is passed
     */
    public static boolean verifyCommonName(X509Certificate certificate, String commonNameExpected) {
        return matchesSubjectField(certificate, H1e40f260._se_v1("").intern(), commonNameExpected);
    }

    public static boolean verifySignatureEncoded(X509Certificate certificate, String plain, String signatureBase64) {
        try {
            byte[] message = plain.getBytes(H1e40f260._se_v1("").intern());
            byte[] sign = Base64.decode(signatureBase64);

            return verifySignature(certificate, message, sign);
        } catch (final UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    /**
     * Verify this certificate and all its antecedents by checking its signature against the parent.
     *
     * Failure of verification will alert a security concern
     *
     * @param X509TrustedCertificate CA certificate used to verify the chain, it should be trusted before.
     * @param chain A list of certificates which is to be verified.
     * @return True if and only if all the verification is passed
     */
    public static boolean verifyChain(X509Certificate X509TrustedCertificate, List<X509Certificate> chain) {
        if (chain == null || chain.size() == 0) {
            return false;
        }

        final String tag = H1e40f260._se_v1("").intern();
        if (X509TrustedCertificate == null) {
            HMSLog.e(tag, H1e40f260._se_v1("").intern());
            return false;
        }

        PublicKey publicKey = X509TrustedCertificate.getPublicKey();

        for (X509Certificate certificate : chain) {
            if (certificate == null) {
                return false;
            }
            try {
                certificate.checkValidity();
                certificate.verify(publicKey);
                publicKey = certificate.getPublicKey();
            } catch (final CertificateException | NoSuchAlgorithmException | InvalidKeyException
                    | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern() + e.getMessage());
                return false;
            }
        }

        return isCaChain(chain);
    }

    public static boolean verifySignature(X509Certificate certificate, byte[] message, byte[] sign) {
        try {
            final Signature signatureVerifier = Signature.getInstance(certificate.getSigAlgName());
            signatureVerifier.initVerify(certificate.getPublicKey());
            signatureVerifier.update(message);

            return signatureVerifier.verify(sign);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    public static boolean isCaChain(final List<X509Certificate> chain) {
        for (int i = 0; i < chain.size() - 1; i++) {
            if (!isCaCertificate(chain.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static List<X509Certificate> parseCertificateChain(final String chain) {
        return parseCertificates(parseCertificateStrings(chain));
    }

    public static List<X509Certificate> parseCertificates(final List<String> certificateStringList) {
        List<X509Certificate> x509CertificateList = new ArrayList<>(certificateStringList.size());
        for (String str : certificateStringList) {
            x509CertificateList.add(decodeCertificate(str));
        }
        return x509CertificateList;
    }

    public static boolean matchesCommonName(final X509Certificate certificate, final String commonNameExpected) {
        final String subjectSeparator = H1e40f260._se_v1("").intern();
        return matchesSubjectField(certificate, subjectSeparator, commonNameExpected);
    }

    public static boolean matchesSubjectField(final X509Certificate certificate, final String fieldKey,
            final String fieldValueExpected) {
        if (certificate == null || TextUtils.isEmpty(fieldKey) || TextUtils.isEmpty(fieldValueExpected)) {
            return false;
        }

        String fieldValueActual = extractField(certificate.getSubjectDN().getName(), fieldKey);
        return fieldValueExpected.equals(fieldValueActual);
    }

    /**
     * Parses a JSON array of certificate strings. Arrays with fewer than two entries give an empty list.
     *
     * @param certificateStrings the JSON array text
     * @return the certificate strings in array order
     */
    public static List<String> parseCertificateStrings(final String certificateStrings) {
        try {
            JSONArray jsonArray = new JSONArray(certificateStrings);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }

            List<String> certificateStringList = new ArrayList<>(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                certificateStringList.add(jsonArray.getString(i));
            }
            return certificateStringList;
        } catch (JSONException e) {
            HMSLog.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
            return Collections.emptyList();
        }
    }
}
