package com.getui.gtc.api;

import java.util.HashMap;
import java.util.Map;

/**
 * An SDK module registered with gtc: its name, version, app id, client id, server URL and stub classes.
 */
public final class SdkInfo {

    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new HashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        public Builder addStub(String className, boolean enabled) {
            stubs.put(className, enabled);
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
