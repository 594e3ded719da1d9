/*
 * Command 7, which holds a name, a count and an enabled flag. Callers fill these with the setters
 * before writeTo, or readFrom fills them, and the getters read them back. Both directions first
 * pass through BaseCommand, so its fields travel with these three.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * {
 *     String：name
 *     int：count
 *     boolean：enabled
 * }
 */
public final class ConfigMessage extends BaseCommand {
    /**
     * count starts at 0 and enabled at false, so writeTo sends those values if the setters were
     * never called. name stays null until it is set or read.
     */
    private int count = 0;
    private boolean enabled = false;
    private String name;

    public ConfigMessage() {
        super(7);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);
        this.name = request.getString(H1e40f260._se_v1("").intern());
        // 0 is passed as the default argument to getInt for count, which matches the field's
        // starting value.
        this.count = request.getInt(H1e40f260._se_v1("").intern(), 0);
        this.enabled = request.getBoolean(H1e40f260._se_v1("").intern());
    }

    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);
        request.putString(H1e40f260._se_v1("").intern(), this.name);
        request.putInt(H1e40f260._se_v1("").intern(), this.count);
        request.putBoolean(H1e40f260._se_v1("").intern(), this.enabled);
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String toString() {
        return H1e40f260._se_v1("").intern();
    }
}
