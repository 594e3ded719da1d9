/*
 * Wraps an Android Intent that may be null and reads its action and extras without throwing. Each
 * getter first checks hasIntent. The int, string and boolean readers, and the long reader, catch
 * any exception, log it and return the caller's default or an empty string.
 */
package com.huawei.updatesdk.intent.wrapper;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

public final class IntentWrapper {
    /**
     * Can be null because wrap accepts null; hasIntent reports this.
     */
    private Intent intent;

    private IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public static IntentWrapper wrap(Intent intent) {
        return new IntentWrapper(intent);
    }

    public int getIntValue(String key, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            // Any exception raised while reading the extras is logged, and the caller's default is
            // returned in its place.
            return this.intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return defaultValue;
        }
    }

    public String getAction() {
        if (!hasIntent()) {
            return "";
        }
        String action = this.intent.getAction();
        // Intent.getAction may return null; it is turned into "" so callers never get null here.
        return action != null ? action : "";
    }

    public String getStringValue(String key) {
        if (!hasIntent()) {
            return "";
        }
        try {
            // A missing key still returns null here; "" comes back only when there is no intent or
            // the read throws.
            return this.intent.getStringExtra(key);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return "";
        }
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            return this.intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return defaultValue;
        }
    }

    /**
     * The int default is widened to long on every path, so a default of 5 comes back as 5L.
     */
    public long getLongValue(String key, int defaultValue) {
        if (!hasIntent()) {
            return (long) defaultValue;
        }
        try {
            return this.intent.getLongExtra(key, (long) defaultValue);
        } catch (Exception e) {
            UpdateLog.error("", H1e40f260._se_v1("").intern());
            return (long) defaultValue;
        }
    }

    public Bundle getExtras() {
        // Null when there is no intent; otherwise whatever the intent's own getExtras returns.
        return hasIntent() ? this.intent.getExtras() : null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
