package com.getui.gtc.api;

/**
 * An SDK module registered with gtc. PluginCache keeps modules by name only (loading their plugins is not in
 * this project), so the builder's other values are not kept.
 */
public final class SdkInfo {

    private final String moduleName;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public static final class Builder {
        private String moduleName;

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            return this;
        }

        public Builder appid(String appid) {
            return this;
        }

        public Builder cid(String cid) {
            return this;
        }

        public Builder psUrl(String psUrl) {
            return this;
        }

        public Builder addStub(String className, boolean enabled) {
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
