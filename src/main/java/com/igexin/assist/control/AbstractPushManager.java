package com.igexin.assist.control;

/** A vendor's push channel in the app: whether the device has it, and its brand. */
public abstract class AbstractPushManager {

    public abstract boolean isSupport();

    public abstract String getBrandCode();
}
