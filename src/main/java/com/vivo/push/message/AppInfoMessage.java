/*
 * A package command that carries an app key, an alias, a registration id and a topic for one
 * package. readFrom and writeTo first let PackageCommand handle its own fields, then read or write
 * these four strings under their own keys. clearAlias and clearRegId set a field to null, so a
 * later writeTo passes null for it.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * [用于保存Application基本信息]
 */
public final class AppInfoMessage extends PackageCommand {
    private String alias;
    private String appKey;
    private boolean enabled;
    private String regId;
    private String topic;

    /**
     * [构造函数]
     * @param flag :boolean
     * @param pkgName :String
     */
    public AppInfoMessage(boolean flag, String pkgName) {
        // true selects command 2006 and false selects 2007. The package name goes straight to
        // PackageCommand.
        super(flag ? 2006 : 2007, pkgName);
        this.enabled = false;
    }

    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);
        this.appKey = request.getString(H1e40f260._se_v1("").intern());
        this.alias = request.getString(H1e40f260._se_v1("").intern());
        this.regId = request.getString(H1e40f260._se_v1("").intern());
        this.topic = request.getString(H1e40f260._se_v1("").intern());
    }

    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);
        request.putString(H1e40f260._se_v1("").intern(), this.appKey);
        request.putLong(H1e40f260._se_v1("").intern(), 323L);
        request.putString(H1e40f260._se_v1("").intern(), this.alias);
        request.putString(H1e40f260._se_v1("").intern(), this.regId);
        request.putString(H1e40f260._se_v1("").intern(), this.topic);
    }

    public final String toString() {
        // Puts a fixed label in front of PackageCommand's own toString text.
        return H1e40f260._se_v1("").intern() + super.toString();
    }

    /**
     * After this call, writeTo passes null for the alias key until readFrom fills the field again.
     */
    public final void clearAlias() {
        this.alias = null;
    }

    public final void clearRegId() {
        this.regId = null;
    }
}
