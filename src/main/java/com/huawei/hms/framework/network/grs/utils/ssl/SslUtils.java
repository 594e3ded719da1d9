/*
 * Builds the TLS pieces that HttpsConnector installs. The socket factory gets a
 * CertificateTrustManager loaded from a bundled asset stream, and each call to the verifier method
 * returns a new instance. IOException, NoSuchAlgorithmException and KeyManagementException are
 * rethrown as AssertionError. Because that is an Error, callers that catch only exceptions do not
 * stop it.
 */
package com.huawei.hms.framework.network.grs.utils.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H1e40f260;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CertificateTrustManager;
import unnamed.CustomSslSocketFactory;
import unnamed.LoggingHostnameVerifier;

/**
 * This is a network tool.
 */
public class SslUtils {

    /**
     * Create the factory of connecting https
     *
     * @param context for context
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            AssetManager as = context.getAssets();
            String assetName = H1e40f260._se_v1("").intern();
            // A missing asset makes open throw IOException, which ends as the AssertionError
            // below.
            InputStream is = as.open(assetName);
            CertificateTrustManager trustManager = new CertificateTrustManager(is, "");
            return new CustomSslSocketFactory(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // The original exception is kept as the cause, so its stack trace stays visible.
            throw new AssertionError(e);
        }
    }

    /**
     * Create the hostname verifier
     *
     * @return HostnameVerifier
     */
    public static HostnameVerifier createHostnameVerifier(){
        return new LoggingHostnameVerifier();
    }
}
