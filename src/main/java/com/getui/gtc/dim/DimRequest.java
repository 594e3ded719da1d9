package com.getui.gtc.dim;

/**
 * A request for a device value: its key and how old a cached value may be.
 */
public final class DimRequest {

    final String key;
    final boolean useExpiredCacheForReserve;
    final long ramCacheValidTime;
    final long storageCacheValidTime;
    final AllowSysCall allowSysCall;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
        ramCacheValidTime = builder.ramCacheValidTime;
        storageCacheValidTime = builder.storageCacheValidTime;
        allowSysCall = builder.allowSysCall;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        private long ramCacheValidTime;
        private long storageCacheValidTime;
        private AllowSysCall allowSysCall;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /** Answer with an expired cached value when there is no fresh one. */
        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            this.ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allowSysCall) {
            this.allowSysCall = allowSysCall;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
