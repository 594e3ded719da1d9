/*
 * Gathers identity and environment values for the push client: the constructor copies them once
 * from the static PushConfig and Build, so later changes to those fields are not seen by an
 * existing instance. toJson then combines the instance fields with values read at call time from
 * DeviceInfo, ProcessManager, ConnectivityUtils, SettingsReader and PushConfig, with most keys
 * coming from H1e40f260._se_v1. The timestamp it writes is the construction time, not the
 * serialization time.
 */
package com.igexin.push.core.bean;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.util.SettingsReader;
import com.igexin.push.core.ProcessManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.util.ConnectivityUtils;
import com.igexin.push.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
    public String appId;
    public String appKey;
    public String appVersion;
    public String channel;
    public String deviceId;
    public String imsi;
    public String osVersion;
    public String packageName;
    public String region;
    public String sdkName;
    public String model;
    public String secret;
    public String serviceUrl = H1e40f260._se_v1("").intern();
    public String token;
    public long timestamp;

    public ClientInfo() {
        // The suffix is appended only when PushConfig.urlSuffix is non-null, joined by a string
        // from H1e40f260._se_v1; otherwise serviceUrl keeps its initializer value.
        if (PushConfig.urlSuffix != null) {
            this.serviceUrl += H1e40f260._se_v1("").intern() + PushConfig.urlSuffix;
        }
        this.token = H1e40f260._se_v1("").intern();
        this.appId = PushConfig.appId;
        this.appKey = PushConfig.appKey;
        this.packageName = PushConfig.packageName;
        this.appVersion = PushConfig.appVersion;
        this.imsi = H1e40f260._se_v1("").intern();
        this.osVersion = H1e40f260._se_v1("").intern() + Build.VERSION.RELEASE;
        this.model = H1e40f260._se_v1("").intern();
        this.channel = PushConfig.channel;
        this.timestamp = System.currentTimeMillis();
        this.region = PushConfig.region;
        this.sdkName = PushConfig.sdkName;
        // deviceId is not set by the constructor, so it stays null until assigned through its
        // public field, and toJson then writes it as "".
        this.secret = PushConfig.secret;
    }

    // Serializes the client fields (null values as "") and wraps them in an outer object with the timestamp.
    private static String toJson(ClientInfo clientInfo) throws JSONException {
        JSONObject json = new JSONObject();
        String appVersion = clientInfo.appVersion;
        if (appVersion == null) {
            appVersion = "";
        }
        json.put(H1e40f260._se_v1("").intern(), appVersion);
        String appId = clientInfo.appId;
        if (appId == null) {
            appId = "";
        }
        json.put(H1e40f260._se_v1("").intern(), appId);
        String appKey = clientInfo.appKey;
        if (appKey == null) {
            appKey = "";
        }
        json.put(H1e40f260._se_v1("").intern(), appKey);
        String packageName = clientInfo.packageName;
        if (packageName == null) {
            packageName = "";
        }
        json.put(H1e40f260._se_v1("").intern(), packageName);
        String token = clientInfo.token;
        if (token == null) {
            token = "";
        }
        json.put(H1e40f260._se_v1("").intern(), token);
        String serviceUrl = clientInfo.serviceUrl;
        if (serviceUrl == null) {
            serviceUrl = "";
        }
        json.put(H1e40f260._se_v1("").intern(), serviceUrl);
        json.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String model = clientInfo.model;
        if (model == null) {
            model = "";
        }
        json.put(H1e40f260._se_v1("").intern(), model);
        // The channel value is prefixed with a fixed string, so a null channel still yields that
        // prefix alone rather than an empty value.
        json.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + (clientInfo.channel != null ? clientInfo.channel : ""));
        String region = clientInfo.region;
        if (region == null) {
            region = "";
        }
        json.put(H1e40f260._se_v1("").intern(), region);
        String sdkName = clientInfo.sdkName;
        if (sdkName == null) {
            sdkName = "";
        }
        json.put(H1e40f260._se_v1("").intern(), sdkName);
        String osVersion = clientInfo.osVersion;
        if (osVersion == null) {
            osVersion = "";
        }
        json.put(H1e40f260._se_v1("").intern(), osVersion);
        String deviceId = clientInfo.deviceId;
        if (deviceId == null) {
            deviceId = "";
        }
        json.put(H1e40f260._se_v1("").intern(), deviceId);
        json.put(H1e40f260._se_v1("").intern(), DeviceInfo.getSecondDimString());
        json.put(H1e40f260._se_v1("").intern(), DeviceInfo.getThirdDimString());
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields "" here,
        // matching the null handling of the other fields.
        String secret = TextUtils.isEmpty(clientInfo.secret) ? "" : clientInfo.secret;
        json.put(H1e40f260._se_v1("").intern(), secret);
        String clientExtra = PushConfig.clientExtra;
        if (clientExtra == null) {
            clientExtra = "";
        }
        json.put(H1e40f260._se_v1("").intern(), clientExtra);
        String name = ProcessManager.Holder.getInstance().getServiceClass(PushConfig.context).getName();
        // The service class name is written only when it differs from PushConstants.DEFAULT_NAME,
        // so in the default case that key is left out of the object entirely.
        if (!PushConstants.DEFAULT_NAME.equals(name)) {
            json.put(H1e40f260._se_v1("").intern(), name);
        }
        ProcessManager.Holder.getInstance();
        json.put(H1e40f260._se_v1("").intern(), ProcessManager.getProcessName(PushConfig.context));
        // Connectivity is stored as the number 1 or 0 rather than as a boolean.
        json.put(H1e40f260._se_v1("").intern(), ConnectivityUtils.isAlive(PushConfig.context) ? 1 : 0);
        // replaceAll treats its pattern as a regular expression and removes every match from the
        // text returned by SettingsReader.decodeText.
        String settingsValue = SettingsReader.decodeText(PushConfig.encodedInfo, "").replaceAll(H1e40f260._se_v1("").intern(), "");
        json.put(H1e40f260._se_v1("").intern(), settingsValue);
        JSONObject wrapper = new JSONObject();
        wrapper.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        wrapper.put(H1e40f260._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
        // The inner object is added under its own key after the two string entries, and toString
        // then renders the nested structure as one string.
        wrapper.put("", json);
        return wrapper.toString();
    }
}
