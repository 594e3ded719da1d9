/*
 * Settings for statistics upload: a master switch, the package name, a database size cap, and
 * separate enable flags and intervals for events and performance timers. Builder fields start at
 * -1, meaning unset, and the private constructor replaces each unset value with a default. A
 * config built from an empty Builder therefore has enabled true, both kinds off, 1048576 as the
 * size cap and 86400 for both intervals.
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.push.AppInfo;

public final class UploadConfig {
    public boolean enabled = true;
    public boolean eventEnabled = false;
    public long eventInterval = 86400;
    public long maxDbSize = 1048576;
    public boolean perfEnabled = false;
    public long perfInterval = 86400;
    private String packageName;

    private UploadConfig() {
    }

    public UploadConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    private UploadConfig(Context context, Builder builder) {
        // Any value other than 0 turns the master switch on, including the unset -1.
        if (builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        // A null or empty builder name falls back to the package name read from the context.
        this.packageName = !TextUtils.isEmpty(builder.packageName) ? builder.packageName : AppInfo.getPackageName(context);
        // Only negative values count as unset and 0 is kept, so a builder maxDbSize of 0 gives 0,
        // while -1 gives 1048576.
        this.maxDbSize = builder.maxDbSize > -1 ? builder.maxDbSize : 1048576;
        this.eventInterval = builder.eventInterval > -1 ? builder.eventInterval : 86400;
        this.perfInterval = builder.perfInterval > -1 ? builder.perfInterval : 86400;
        // Unlike the master switch, only exactly 1 turns this on, so the unset -1 leaves event
        // upload off.
        if (builder.eventEnabled == 0 || builder.eventEnabled != 1) {
            this.eventEnabled = false;
        } else {
            this.eventEnabled = true;
        }
        if (builder.perfEnabled == 0 || builder.perfEnabled != 1) {
            this.perfEnabled = false;
        } else {
            this.perfEnabled = true;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(H1e40f260._se_v1("").intern());
        sb.append(this.enabled).append(H1e40f260._se_v1("").intern()).append(this.packageName).append('\'').append(H1e40f260._se_v1("").intern()).append(this.maxDbSize).append(H1e40f260._se_v1("").intern()).append(this.eventEnabled).append(H1e40f260._se_v1("").intern()).append(this.perfEnabled).append(H1e40f260._se_v1("").intern()).append(this.eventInterval).append(H1e40f260._se_v1("").intern()).append(this.perfInterval).append('}');
        return sb.toString();
    }

    public static final class Builder {
        /**
         * Each numeric field uses -1 for not set, and the name uses null. The int flags hold 1, 0
         * or -1, as written by the setters below.
         */
        public long eventInterval = -1;
        public int eventEnabled = -1;
        public int enabled = -1;
        public long maxDbSize = -1;
        public String packageName = null;
        public int perfEnabled = -1;
        public long perfInterval = -1;

        public final UploadConfig build(Context context) {
            return new UploadConfig(context, this, (byte) 0);
        }

        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled ? 1 : 0;
            return this;
        }

        public final Builder setEventEnabled(boolean eventEnabled) {
            this.eventEnabled = eventEnabled ? 1 : 0;
            return this;
        }

        public final Builder setPerfEnabled(boolean perfEnabled) {
            this.perfEnabled = perfEnabled ? 1 : 0;
            return this;
        }
    }
}
