package com.huawei.updatesdk.intent.wrapper;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

public final class IntentWrapper {
    private Intent intent;

    private IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public static IntentWrapper wrap(Intent intent) {
        return new IntentWrapper(intent);
    }

    public int getIntValue(String str, int i) {
        if (!hasIntent()) {
            return i;
        }
        try {
            return this.intent.getIntExtra(str, i);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return i;
        }
    }

    public String getAction() {
        if (!hasIntent()) {
            return "";
        }
        String action = this.intent.getAction();
        return action != null ? action : "";
    }

    public String getStringValue(String str) {
        if (!hasIntent()) {
            return "";
        }
        try {
            return this.intent.getStringExtra(str);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return "";
        }
    }

    public boolean getBooleanValue(String str, boolean z) {
        if (!hasIntent()) {
            return z;
        }
        try {
            return this.intent.getBooleanExtra(str, z);
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return z;
        }
    }

    public long getLongValue(String str, int i) {
        if (!hasIntent()) {
            return (long) i;
        }
        try {
            return this.intent.getLongExtra(str, (long) i);
        } catch (Exception e) {
            UpdateLog.error("", H1e40f260._se_v1("").intern());
            return (long) i;
        }
    }

    public Bundle getExtras() {
        return hasIntent() ? this.intent.getExtras() : null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
