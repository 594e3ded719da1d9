/*
 * Builds a string from prefix, optionally appending PushConfig.urlKey and then the current
 * PushCore session as chosen by the two flags. Each append picks one of two joiners depending on
 * whether a marker string already appears in the text so far.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.extension.mod.BaseActionBean;

public final class SuffixedValue extends BaseActionBean {
    public boolean appendKey;
    public boolean appendSession;
    public String prefix;
    public String suffix;

    private void enableAppendKey() {
        this.appendKey = true;
    }

    private void enableAppendSession() {
        this.appendSession = true;
    }

    private String getPrefix() {
        return this.prefix;
    }

    private String getSuffix() {
        return this.suffix;
    }

    private boolean isAppendKey() {
        return this.appendKey;
    }

    private boolean isAppendSession() {
        return this.appendSession;
    }

    private void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    // Appends the configured key and the current session to the prefix; the joiner depends on whether the marker is already present.
    public final String buildString() {
        // With neither flag set, prefix is returned as is, even when null; with a flag set, a null
        // prefix makes indexOf throw NullPointerException.
        String result = this.prefix;
        String marker = H1e40f260._se_v1("").intern();
        if (this.appendKey) {
            // indexOf(marker) > 0 treats a marker at position 0 the same as no marker.
            if (result.indexOf(marker) > 0) {
                result = result + H1e40f260._se_v1("").intern() + PushConfig.urlKey;
            } else {
                result = result + H1e40f260._se_v1("").intern() + PushConfig.urlKey;
            }
        }
        if (this.appendSession) {
            PushCore.Holder.getInstance();
            String session = PushCore.getSession();
            if (session != null) {
                // This check runs on the text already extended by the key, so whatever the key
                // step added counts toward finding the marker; a null session adds nothing.
                if (result.indexOf(marker) > 0) {
                    result = result + H1e40f260._se_v1("").intern() + session;
                } else {
                    result = result + H1e40f260._se_v1("").intern() + session;
                }
            }
        }
        return result;
    }
}
