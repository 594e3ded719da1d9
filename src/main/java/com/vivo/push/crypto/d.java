package com.vivo.push.crypto;

import android.content.Context;

/**
 * 应用的签名器（单例）
 */
public final class d {
    private static volatile d instance;

    private final Signer signer;

    private d(Context context) {
        this.signer = new KeyStoreSigner(context);
    }

    public static d getInstance(Context context) {
        if (instance == null) {
            synchronized (d.class) {
                if (instance == null) {
                    instance = new d(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
