/*
 * Holds text attached to an action as a BaseActionBean subclass: alias, detail, label and summary
 * are public fields, while key is private and reachable only through the private accessors.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionExtra extends BaseActionBean {
    public String alias = "";
    public String detail = "";
    private String key;
    public String label = "";
    /**
     * alias, detail and label start as "", key starts as null, and summary starts as the interned
     * string returned by H1e40f260._se_v1.
     */
    public String summary = H1e40f260._se_v1("").intern();

    private String getAlias() {
        return this.alias;
    }

    private String getDetail() {
        return this.detail;
    }

    private String getKey() {
        return this.key;
    }

    private String getLabel() {
        return this.label;
    }

    private String getSummary() {
        return this.summary;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setDetail(String detail) {
        this.detail = detail;
    }

    private void setKey(String key) {
        this.key = key;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setSummary(String summary) {
        this.summary = summary;
    }
}
