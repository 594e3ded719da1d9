package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * 推送命令的基类：命令号、所属包名，写入/读出 ClientRequest
 */
public abstract class PushCommand {
    /** Extra key of the command number (plain: written by this class only). */
    public static final String KEY_TYPE = "command_type";
    /** Extra key of the package the command belongs to. */
    public static final String KEY_PKG = "command_pkg";

    private final int type;
    private String pkgName;

    public PushCommand(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public boolean isInternal() {
        return false;
    }

    public final String resolvePkgName() {
        return this.pkgName;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * 写入命令号、包名和命令自身的数据
     */
    public final void a(ClientRequest request) {
        request.putInt(KEY_TYPE, this.type);
        request.putString(KEY_PKG, this.pkgName);
        writeTo(request);
    }

    /**
     * 把命令写入 Intent 的 extras
     */
    public final void a(Intent intent) {
        Bundle bundle = new Bundle();
        a(new ClientRequest(this.pkgName, intent.getPackage(), bundle));
        intent.putExtras(bundle);
    }

    public abstract void writeTo(ClientRequest request);

    public abstract void readFrom(ClientRequest request);
}
