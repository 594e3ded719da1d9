package com.getui.gtc.dim;

/**
 * A request for a device value: its key and how old a cached value may be.
 */
public final class DimRequest {

    final String key;
    final boolean useExpiredCacheForReserve;
    final long storageCacheValidTime;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
        storageCacheValidTime = builder.storageCacheValidTime;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        private long storageCacheValidTime;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /** Answer with an expired cached value when there is no fresh one. */
        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        /** Not kept: DimManager has no RAM cache. */
        public Builder ramCacheValidTime(long millis) {
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        /** Not kept: DimManager has no readers of the system. */
        public Builder allowSysCall(AllowSysCall allowSysCall) {
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
