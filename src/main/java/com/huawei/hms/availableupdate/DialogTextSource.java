package com.huawei.hms.availableupdate;

/**
 * Supplies the string resource id of a dialog text.
 */
public abstract class DialogTextSource {
    /** The text to use instead of the resource, or null. */
    public final String text;

    public DialogTextSource(String text) {
        this.text = text;
    }

    public abstract int getTextId();
}
