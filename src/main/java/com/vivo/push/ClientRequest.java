/*
 * Wraps a Bundle with typed get and put methods, plus a package name and target name that are only
 * stored. PushCommand.a writes the command number, package and fields into it, and readFrom
 * implementations read them back. PushReceiver builds one straight over an incoming intent's
 * extras.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 命令的传输载体：包名、目标包名和一个 Bundle
 */
public final class ClientRequest {
    private final String pkgName;
    private final String target;
    private final Bundle bundle;

    public ClientRequest(String pkgName, String target, Bundle bundle) {
        this.pkgName = pkgName;
        this.target = target;
        // A null bundle becomes an empty one, so every getter and setter below can use the bundle
        // without a null check. A non-null bundle is kept as the same object, so puts show up in
        // the caller's Bundle; PushCommand.a(Intent) relies on that before copying the extras into
        // the intent.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    /**
     * The default is returned when the key is absent; PushReceiver asks for KEY_TYPE with -1, so
     * an intent with no command number yields -1.
     */
    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    /**
     * An absent key reads as false, because Bundle.getBoolean has no default argument here.
     */
    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }

    public final byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final void putByteArray(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }
}
