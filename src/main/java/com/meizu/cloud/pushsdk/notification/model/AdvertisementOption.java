package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The advertisement part of a notification message: the advertised package and the package that installs it.
 */
public class AdvertisementOption {
    private String adPackage;
    private String adInstallPackage;

    public AdvertisementOption(JSONObject json) {
        adPackage = json.optString("adPackage", null);
        adInstallPackage = json.optString("adInstallPackage", null);
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("adPackage", adPackage).put("adInstallPackage", adInstallPackage);
    }
}
