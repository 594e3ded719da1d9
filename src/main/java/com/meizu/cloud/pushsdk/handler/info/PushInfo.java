/*
 * Collects four identifying strings (push id, app id, package name and sign) and renders them as
 * request parameters through toQueryString. Values normally arrive through Builder, whose build
 * call passes itself to the constructor. The constructor turns any null or empty builder value
 * into "", so a built instance never holds null.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.common.params.RequestParams;

public class PushInfo {

    private String pushId;
    private String appId;
    private String packageName;
    private String sign;

    /**
     * Unlike the builder path, this constructor leaves all four fields null, so the getters and
     * toQueryString can see null values.
     */
    public PushInfo() {
    }

    public PushInfo(Builder builder) {
        pushId = !TextUtils.isEmpty(builder.pushId) ? builder.pushId : "";
        appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
        packageName = !TextUtils.isEmpty(builder.packageName) ? builder.packageName : "";
        sign = !TextUtils.isEmpty(builder.sign) ? builder.sign : "";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters store values without checking them and return the same builder for chaining; each
     * build call creates a new PushInfo from the builder's current values.
     */
    public static class Builder {

        private String pushId;
        private String appId;
        private String packageName;
        private String sign;

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public PushInfo build() {
            return new PushInfo(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }

    /**
     * Puts the four fields under fixed keys, each field under its own key; the resulting text is
     * whatever RequestParams.toString produces.
     */
    public String toQueryString() {
        RequestParams params = new RequestParams();
        params.put(H1e40f260._se_v1("").intern(), pushId);
        params.put(H1e40f260._se_v1("").intern(), appId);
        params.put(H1e40f260._se_v1("").intern(), packageName);
        params.put(H1e40f260._se_v1("").intern(), sign);
        return params.toString();
    }

    public String getPushId() {
        return pushId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }
}
