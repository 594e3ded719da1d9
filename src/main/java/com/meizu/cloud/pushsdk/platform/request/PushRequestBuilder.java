/*
 * Builds and sends the signed HTTP requests of the push platform, one method per operation. Every
 * request method follows the same path: it puts its arguments into an insertion-ordered map,
 * copies that map, signs the original with a secret through SignatureUtils, adds the signature to
 * the copy, logs it, and sends the copy through Networking as a GET, POST or multipart upload.
 * Each one returns the ImageResult produced by execute(). The constructor picks the host for the
 * whole instance, so every endpoint URL is fixed once an instance exists.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.Networking;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.platform.SignatureUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the signed requests sent to the push platform.
 */
public class PushRequestBuilder {

    /**
     * Default host used by the field initializers below. Initializers run before the constructor
     * body, so every URL field starts from this value and is replaced only in the overseas branch.
     */
    private String host = StringDecoder._se_v1("").intern(); // Host domain, request address prefix
    /**
     * Each endpoint URL is concatenated once, at initialization, from the host value current at
     * that moment. Later changes to host do not reach these fields, which is why the constructor
     * reassigns all of them after changing host.
     */
    private String primaryUrl = host + StringDecoder._se_v1("").intern();
    private String secondaryUrl = host + StringDecoder._se_v1("").intern();
    private String tertiaryUrl = host + StringDecoder._se_v1("").intern();
    private String quaternaryUrl = host + StringDecoder._se_v1("").intern();
    private String uploadUrl = host + StringDecoder._se_v1("").intern();
    private String switchUrl = host + StringDecoder._se_v1("").intern();
    private String statusUrl = host + StringDecoder._se_v1("").intern();
    private String deleteUrl = host + StringDecoder._se_v1("").intern();
    private String queryUrl = host + StringDecoder._se_v1("").intern();
    private String updateUrl = host + StringDecoder._se_v1("").intern();
    private String syncUrl = host + StringDecoder._se_v1("").intern();
    private String reportUrl = host + StringDecoder._se_v1("").intern();
    private String configUrl = host + StringDecoder._se_v1("").intern();
    private String logUrl = host + StringDecoder._se_v1("").intern();

    /**
     * Networking.initialize() runs first so the request builders used by every method below are
     * prepared before any request is made.
     */
    public PushRequestBuilder(Context context) {
        Networking.initialize();
        // Overseas devices use another host
        if (MzSystemUtils.isOverseas()) {
            // Assigning host alone would leave the URL fields holding the earlier prefix. Each URL
            // is therefore rebuilt right after it, and the order matters: host must be set before
            // the concatenations that read it.
            host = StringDecoder._se_v1("").intern(); // Host domain, request address prefix
            primaryUrl = host + StringDecoder._se_v1("").intern();
            secondaryUrl = host + StringDecoder._se_v1("").intern();
            tertiaryUrl = host + StringDecoder._se_v1("").intern();
            quaternaryUrl = host + StringDecoder._se_v1("").intern();
            uploadUrl = host + StringDecoder._se_v1("").intern();
            switchUrl = host + StringDecoder._se_v1("").intern();
            statusUrl = host + StringDecoder._se_v1("").intern();
            deleteUrl = host + StringDecoder._se_v1("").intern();
            queryUrl = host + StringDecoder._se_v1("").intern();
            updateUrl = host + StringDecoder._se_v1("").intern();
            syncUrl = host + StringDecoder._se_v1("").intern();
            reportUrl = host + StringDecoder._se_v1("").intern();
            configUrl = host + StringDecoder._se_v1("").intern();
            logUrl = host + StringDecoder._se_v1("").intern();
        }
    }

    /**
     * Sends a signed POST to primaryUrl with two parameters, the app id and package name. The
     * signing pattern here is repeated by every method except uploadFile.
     */
    public ImageResult requestPrimary(String appId, String appSecret, String packageName) {
        // LinkedHashMap keeps entries in insertion order, so the order of the put calls below is
        // the order in which parameters reach SignatureUtils.sign and the request.
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        // The copy is taken before signing, so the map passed to sign holds only the request
        // parameters and never the signature entry that is added to the copy afterwards.
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        // The signature is computed from the unsigned map and the caller's appSecret. A different
        // secret or different parameter values give a different signature.
        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(primaryUrl)
                .addParams(signParams)
                .build()
                .execute();

    }

    /**
     * Same two parameters and signing as requestPrimary, but sent as a GET to secondaryUrl, so the
     * parameters go through Networking.get rather than a POST body.
     */
    public ImageResult requestUnRegister(String appId, String appSecret, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.get(secondaryUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Adds a third parameter built from the pushEnable flag, and signs it along with the app id
     * and package name.
     */
    public ImageResult requestSwitch(String appId, String appSecret, String packageName, boolean pushEnable) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        // The boolean is mapped to one of two decoded strings, because the map and the signature
        // only carry String values.
        String switchValue = pushEnable ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();

        params.put(StringDecoder._se_v1("").intern(), switchValue);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        // The log line here is prefixed with the target URL, unlike most other methods.
        DebugLogger.i(StringDecoder._se_v1("").intern(), switchUrl + StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(switchUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Adds two more signed parameters: the integer upOrDown and the isNextDay flag.
     */
    public ImageResult requestTertiary(String appId, String appSecret, String packageName, int upOrDown, boolean isNextDay) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        // String.valueOf gives the plain decimal form, for example 1 becomes "1" and -1 becomes
        // "-1", and that exact text is what gets signed.
        String upDown = String.valueOf(upOrDown);

        params.put(StringDecoder._se_v1("").intern(), upDown);

        // As in requestSwitch, the flag becomes one of two decoded strings before it is signed.
        String nextDay = isNextDay ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();

        params.put(StringDecoder._se_v1("").intern(), nextDay);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), uploadUrl + StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(uploadUrl)
                .addParams(signParams)
                .build()
                .execute();

    }

    /**
     * Multipart upload of a file. Unlike the other methods, it takes no appSecret and signs only
     * the app id and the method argument.
     */
    public ImageResult<String> uploadFile(String appId, String method, String packageName, File filename) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), method);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        // Signed with a fixed key instead of an app secret
        String sign = SignatureUtils.sign(params, StringDecoder._se_v1("").intern());

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        // The package name is added only after signing, so it is never covered by the signature.
        // TextUtils.isEmpty skips both null and "", so it is sent only when it has content.
        if (!TextUtils.isEmpty(packageName)) {
            signParams.put(StringDecoder._se_v1("").intern(), packageName);
        }

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        // The upload target comes from a decoded string rather than one of the URL fields, so the
        // overseas host switch in the constructor does not affect it. The file is attached under a
        // decoded part name next to the signed parameters.
        return Networking.upload(StringDecoder._se_v1("").intern())
                .addParams(signParams)
                .addFile(StringDecoder._se_v1("").intern(), filename)
                .build()
                .execute();

    }

    /**
     * The deviceIds argument goes into the map as one string, signed as-is. This method does not
     * split or join multiple ids.
     */
    public ImageResult requestStatus(String appId, String appSecret, String deviceIds, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), deviceIds);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(statusUrl)
                .addParams(signParams)
                .build()
                .execute();

    }

    /**
     * Signs the app id, alias and package name in that order, then POSTs them to deleteUrl.
     */
    public ImageResult requestDelete(String appId, String appSecret, String alias, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), alias);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(deleteUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Signs the same two parameters as requestPrimary but sends them with GET to quaternaryUrl.
     */
    public ImageResult requestQuaternary(String appId, String appSecret, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);// Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.get(quaternaryUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * The only request that carries no package name. It signs the app id, the appVerName and the
     * uid, then POSTs them to syncUrl.
     */
    public ImageResult requestSync(String appId, String appSecret, String appVerName, String uid) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), appVerName);

        params.put(StringDecoder._se_v1("").intern(), uid);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);// Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(syncUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Signs the app id and package name and POSTs them to queryUrl.
     */
    public ImageResult requestQuery(String appId, String appSecret, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(queryUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Signs the app id, uid and package name in that insertion order before POSTing them to
     * reportUrl.
     */
    public ImageResult requestReport(String appId, String appSecret, String uid, String packageName) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), uid);

        params.put(StringDecoder._se_v1("").intern(), packageName);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.post(reportUrl)
                .addParams(signParams)
                .build()
                .execute();
    }

    /**
     * Signs only the app id and uid and sends them as a GET to updateUrl, so the signed parameters
     * travel through the GET builder rather than a POST body.
     */
    public ImageResult requestUpdate(String appId, String appSecret, String uid) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put(StringDecoder._se_v1("").intern(), appId);

        params.put(StringDecoder._se_v1("").intern(), uid);

        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params); // Params sent along with the signature

        String sign = SignatureUtils.sign(params, appSecret);

        signParams.put(StringDecoder._se_v1("").intern(), sign);

        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signParams);

        return Networking.get(updateUrl)
                .addParams(signParams)
                .build()
                .execute();
       }
}
