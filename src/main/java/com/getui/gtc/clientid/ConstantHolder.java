/*
 * Holds two string constants, each decoded once from Base64 at class load using the platform
 * default charset.
 */
package com.getui.gtc.clientid;

import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

public final class ConstantHolder
{
    public static final String first = new String(Base64.decode(H1e40f260._se_v1("").intern(),
            Base64.DEFAULT));
    public static final String second = new String(Base64.decode(H1e40f260._se_v1("").intern(),
            Base64.DEFAULT));
}
