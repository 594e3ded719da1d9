/*
 * Finds installed components that answer an intent and keeps only those whose signing certificate
 * passes one of two checks, turning each remaining package into a VerifyResult with scores for
 * ranking. configure stores the query and the rules. queryServices then asks PackageManager for
 * matching activities, receivers or services, works out the device vendor, and hands the matches
 * to verifyResolveInfos. That method hashes each package's first signature into a hex fingerprint
 * and calls buildResult, which takes either the metadata certificate-chain path or the allow-list
 * path and then fills in the scores. priority, fromAllowList, inAllowList and metaScore are
 * instance fields that buildResult overwrites for each package before copying them into the
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit.Builder.ComponentType;
import com.huawei.hms.device.CertificateUtils;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.updatesdk.core.util.ByteArrayBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifier {
    // security params
    public Map<String, String[]> allowedSignatures = new HashMap<>();
    /**
     * Base priority per package, read only when the package goes through the allow-list path
     * rather than the metadata certificate path.
     */
    public Map<String, Integer> priorities = new HashMap<>();
    /**
     * When non-empty, each result's inAllowList becomes 1 if its package name appears here, else
     * 0.
     */
    public List<String> allowedPackages = new ArrayList<>();

    public String certFingerprint;
    public String certSubject;
    public String primaryMetaKey;
    public String secondaryMetaKey;

    public int queryFlags;
    public String action;
    public String vendorNameSource;
    public Context context;
    public String vendorMetaKey;
    /**
     * Key/value pairs compared against the application metadata by countMatches under matchMode.
     */
    public List<ServiceVerifyKit.b> requiredMetaData = new ArrayList<>();
    /**
     * 1 means every pair must match, 2 counts the matching pairs, and any other value, including
     * this default 0, scores 0.
     */
    public int matchMode = 0;

    // query data
    public Intent queryIntent;
    public ServiceVerifyKit.Builder.ComponentType componentType;

    // verify data
    public int priority = 0;
    /**
     * These scores start at 0 and are written by buildResult for the package being checked;
     * inAllowList and metaScore are reassigned only when their lists are non-empty.
     */
    public int fromAllowList = 0;
    public int inAllowList = 0;
    public int metaScore = 0;
    /**
     * Set by queryServices before verification so that compareVendor can compare it with each
     * package's metadata.
     */
    public String manufacturer;

    public ServiceVerifier(Context context) {
        this.context = context;
    }

    /**
     * Finds a class and a static one-argument String method by reflection and returns what that
     * method gives for vendorId; if the class is missing or the lookup or call throws, it logs and
     * returns an empty string, which then becomes the manufacturer.
     */
    public static String resolveVendorName(String vendorId) {
        String TAG = StringDecoder._se_v1("")
                .intern();
        String className = StringDecoder._se_v1("")
                .intern();
        try {
            Class<?> cls = Class.forName(className);
            String methodName = StringDecoder._se_v1("")
                    .intern();
            Method method = cls.getMethod(methodName, String.class);
            return (String) method.invoke(null, vendorId);
        } catch (ClassNotFoundException e) {
            String err = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, err);
        } catch (Exception e) {
            String err = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, err);
        }
        return "";
    }

    /**
     * Adds the integer stored under a fixed metadata key to valueIn; if the key is absent, or
     * reading it throws, 1000 is added instead. With valueIn 5, a stored 3 gives 8, while a
     * missing key gives 1005.
     */
    public final int addMetaOffset(Bundle bundle, int valueIn) {
        String key = StringDecoder._se_v1("")
                .intern();
        if (bundle.containsKey(key)) {
            try {
                return valueIn + bundle.getInt(key);
            } catch (Exception e) {
                String msg = StringDecoder._se_v1("")
                        .intern() + bundle.getString(key)
                        + StringDecoder._se_v1("")
                        .intern();
                Logs.log(StringDecoder._se_v1("").intern(), msg);
            }
        }
        return valueIn + 1000;
    }

    public final int countMatches(Bundle bundle, int matchMode, List<ServiceVerifyKit.b> items) {
        int matches = 0;
        for (ServiceVerifyKit.b metaItem : items) {
            // Mode 1 is all-or-nothing: any mismatch returns 0 at once, so 1 means every item
            // matched. For items a=x and b=y against metadata a=x, b=z, mode 1 returns 0 and mode
            // 2 returns 1.
            if (matchMode == 1) {
                if (bundle.containsKey(metaItem.a())
                        && bundle.get(metaItem.a()).toString().equals(metaItem.b())) {
                    matches = 1;
                    continue;
                }
                return 0;
            } else if (matchMode == 2) {
                if (bundle.containsKey(metaItem.a())
                        && bundle.get(metaItem.a()).toString().equals(metaItem.b())) {
                    matches++;
                }
            } else {
                // An unknown mode only logs, once per item, and the result stays 0.
                String key = StringDecoder._se_v1("")
                        .intern();
                String msg = StringDecoder._se_v1("")
                        .intern();
                Logs.log(key, msg);
            }
        }
        return matches;
    }

    /**
     * Returns 1 when the vendor metadata equals vendor ignoring case, -1 when it differs, and 0
     * when the key is missing; a null stored value is compared as the text "null".
     */
    public final int compareVendor(Bundle bundle, String vendor) {
        return bundle.containsKey(vendorMetaKey)
                ? String.valueOf(bundle.get(vendorMetaKey)).equalsIgnoreCase(vendor) ? 1 : -1
                : 0;
    }

    /**
     * Scans the whole list without stopping early and returns 1 if any entry equals packageName,
     * else 0.
     */
    public final int isInList(String packageName, List<String> list) {
        int found = 0;
        for (String candidate : list) {
            if (candidate.equals(packageName)) {
                found = 1;
            }
        }
        return found;
    }

    /**
     * Returns null when the package has no metadata or fails its certificate check; otherwise the
     * result carries the final priority and the scores.
     */
    public final VerifyResult buildResult(PackageInfo packageInfo, String certFingerprint, String packageName,
                                     int priority) {
        Bundle bundle = packageInfo.applicationInfo.metaData;
        String tag = StringDecoder._se_v1("")
                .intern();
        if (bundle == null) {
            String msg = new StringBuilder().append(StringDecoder._se_v1("")
                            .intern()).append(packageName)
                    .append(StringDecoder._se_v1("")
                            .intern())
                    .toString();
            Logs.log(tag, msg);
            return null;
        }
        int fromVendor = compareVendor(bundle, this.manufacturer);
        // Having either key selects the metadata path, and checkSignatureMeta then requires both
        // keys; on this path the resolver's priority is kept and fromAllowList is 0.
        if (bundle.containsKey(this.primaryMetaKey) || bundle.containsKey(this.secondaryMetaKey)) {
            if (!checkSignatureMeta(bundle, packageName, certFingerprint)) {
                String msg = new StringBuilder().append(StringDecoder._se_v1("")
                                .intern()).append(packageName)
                        .toString();
                Logs.log(tag, msg);
                return null;
            }
            this.priority = priority;
            this.fromAllowList = 0;
        } else if (!isAllowedSignature(packageName, certFingerprint)) {
            String msg = new StringBuilder().append(StringDecoder._se_v1("")
                            .intern())
                    .append(packageName)
                    .toString();
            Logs.log(tag, msg);
            return null;
        } else {
            this.fromAllowList = 1;
            this.priority = this.priorities.get(packageName);
        }
        if (!this.allowedPackages.isEmpty()) {
            this.inAllowList = isInList(packageName, this.allowedPackages);
        }
        if (!this.requiredMetaData.isEmpty()) {
            this.metaScore = countMatches(bundle, this.matchMode, this.requiredMetaData);
        }
        // The metadata offset is added last, so the final priority is the path's base priority
        // plus either the stored offset or 1000.
        int servicePriority = addMetaOffset(bundle, this.priority);
        return new VerifyResult(packageName, servicePriority, this.fromAllowList, fromVendor, this.inAllowList,
                this.metaScore);
    }

    /**
     * In ResolveInfo, receivers are reported through activityInfo just like activities, so only
     * services read serviceInfo.
     */
    public final String getPackageName(ResolveInfo info) {
        return (this.componentType == ComponentType.ACTIVITY
                || this.componentType == ComponentType.BROADCAST
                ? info.activityInfo.applicationInfo
                : info.serviceInfo.applicationInfo).packageName;
    }

    /**
     * configure must run first, since the action, intent, component type and rules all come from
     * it. An empty query returns null, while a query whose matches all fail returns an empty list.
     */
    public List<VerifyResult> queryServices() {
        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfos = queryResolveInfos(packageManager);
        if (resolveInfos.size() == 0) {
            return null;
        }
        // An empty vendorNameSource uses Build.MANUFACTURER; otherwise the name comes from
        // resolveVendorName, which can return an empty string.
        this.manufacturer = TextUtils.isEmpty(this.vendorNameSource)
                ? Build.MANUFACTURER
                : resolveVendorName(this.vendorNameSource);
        // GET_META_DATA and GET_SIGNATURES are added so that each PackageInfo carries the metadata
        // and signatures that the digest step and buildResult read.
        return verifyResolveInfos(resolveInfos, packageManager,
                PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES | this.queryFlags);
    }

    public final List<ResolveInfo> queryResolveInfos(PackageManager packageManager) {
        // With no component type, a plain action intent is built and sent to queryIntentServices.
        // With a type, the stored queryIntent is used, and a type other than activity or broadcast
        // also ends at services.
        Intent intent = this.componentType == null ? new Intent(this.action) : this.queryIntent;
        if (this.componentType == ComponentType.ACTIVITY) {
            return packageManager.queryIntentActivities(intent, this.queryFlags);
        }
        if (this.componentType == ComponentType.BROADCAST) {
            return packageManager.queryBroadcastReceivers(intent, this.queryFlags);
        }
        return packageManager.queryIntentServices(intent, this.queryFlags);
    }

    /**
     * A match is logged and skipped if its package is not found, has no application info, has no
     * signatures, has an empty first signature, or the digest algorithm is unavailable; otherwise
     * buildResult decides whether it is kept.
     */
    public final List<VerifyResult> verifyResolveInfos(List<ResolveInfo> resolveInfos, PackageManager packageManager,
                                                  int flags) {
        String tag = StringDecoder._se_v1("")
                .intern();
        String messagePrefix = StringDecoder._se_v1("")
                .intern();
        List<VerifyResult> results = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = getPackageName(resolveInfo);
            String error;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
                if (packageInfo.applicationInfo == null) {
                    error = StringDecoder._se_v1("")
                            .intern();
                } else if (packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
                    error = StringDecoder._se_v1("")
                            .intern();
                } else {
                    // Only the first signature is hashed; its hex digest is the fingerprint used
                    // both for the allow-list lookup and inside the signed certificate-chain data.
                    byte[] digest = packageInfo.signatures[0].toByteArray();
                    if (digest.length == 0) {
                        error = StringDecoder._se_v1("")
                                .intern();
                    } else {
                        try {
                            digest = MessageDigest.getInstance(StringDecoder._se_v1("")
                                    .intern()).digest(digest);
                            VerifyResult result = buildResult(packageInfo,
                                    ByteArrayBuilder.toHex(digest), packageName, resolveInfo.priority);
                            if (result != null) {
                                results.add(result);
                            }
                            // Skips the shared logging below, which only the error branches reach.
                            continue;
                        } catch (NoSuchAlgorithmException e) {
                            error = StringDecoder._se_v1("")
                                    .intern();
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                error = StringDecoder._se_v1("")
                        .intern();
            }
            String msg = new StringBuilder().append(messagePrefix).append(packageName)
                    .append(error)
                    .toString();
            Logs.log(tag, msg);
        }
        return results;
    }

    /**
     * Stores the given maps, lists and intent as fields, replacing the defaults set at
     * construction; queryServices reads all of them.
     */
    public void configure(
            String queryAction,
            String certFingerprint,
            String certSubject,
            String primaryMetaKey,
            String secondaryMetaKey,
            Map<String, String[]> allowedSignatures,
            Map<String, Integer> priorities,
            int queryFlags,
            List<String> allowedPackages,
            List<ServiceVerifyKit.b> metaData,
            int matchMode,
            String vendorMetaKey,
            String vendorNameSource,
            Intent intent,
            ComponentType componentType
    ) {
        this.action = queryAction;
        this.certFingerprint = certFingerprint;
        this.certSubject = certSubject;
        this.primaryMetaKey = primaryMetaKey;
        this.secondaryMetaKey = secondaryMetaKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.queryFlags = queryFlags;
        this.allowedPackages = allowedPackages;
        this.requiredMetaData = metaData;
        this.matchMode = matchMode;
        this.vendorMetaKey = vendorMetaKey;
        this.vendorNameSource = vendorNameSource;
        this.queryIntent = intent;
        this.componentType = componentType;
    }

    /**
     * Both metadata values are needed. The signed text is the package name, a separator and the
     * fingerprint, so a signature made for one package or certificate fails for another.
     */
    public final boolean checkSignatureMeta(Bundle bundle, String packageName, String certFingerprint) {
        String TAG = StringDecoder._se_v1("")
                .intern();
        if (bundle.containsKey(this.primaryMetaKey) && bundle.containsKey(this.secondaryMetaKey)) {
            String data = packageName + StringDecoder._se_v1("")
                    .intern() + certFingerprint;
            // The primary key's value is passed as the Base64 signature and the secondary key's
            // value as the certificate chain.
            if (verifyCertificate(data, bundle.getString(this.primaryMetaKey), bundle.getString(this.secondaryMetaKey))) {
                return true;
            }
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        String error = StringDecoder._se_v1("")
                .intern() + packageName
                + StringDecoder._se_v1("")
                .intern();
        Logs.log(TAG, error);
        return false;
    }

    public final boolean isAllowedSignature(String packageName, String certFingerprint) {
        if (this.allowedSignatures.containsKey(packageName)) {
            String[] fingerprints = this.allowedSignatures.get(packageName);
            if (fingerprints != null) {
                for (String item : fingerprints) {
                    if (certFingerprint.equals(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs the checks in order and stops at the first failure: both strings present, a non-empty
     * parsed chain, the chain verified against the default certificate loaded from the context,
     * the leaf certificate checked against certFingerprint and certSubject, and finally the
     * signature over data.
     */
    public final boolean verifyCertificate(String data, String version, String certificatesChain) {
        String TAG = StringDecoder._se_v1("")
                .intern();
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(certificatesChain)) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        List<X509Certificate> certificates = CertificateUtils.parseCertificateChain(certificatesChain);
        if (certificates.size() == 0) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        if (!CertificateUtils.verifyChain(CertificateUtils.loadDefaultCertificate(this.context), certificates)) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        // The first certificate of the parsed chain is treated as the signer for the name checks
        // and the signature check.
        X509Certificate targetCert = certificates.get(0);
        if (!CertificateUtils.verifyCommonName(targetCert, this.certFingerprint)) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        if (!CertificateUtils.matchesCommonName(targetCert, this.certSubject)) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logs.error(TAG, StringDecoder._se_v1("").intern() + e);
        }
        // version is Base64-decoded and checked as the signature of dataBytes under the leaf
        // certificate.
        if (!CertificateUtils.verifySignature(targetCert, dataBytes, Base64.decode(version))) {
            String error = StringDecoder._se_v1("")
                    .intern();
            Logs.log(TAG, error);
            return false;
        }
        return true;
    }
}
