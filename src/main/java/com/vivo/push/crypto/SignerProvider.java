/*
 * Lazily creates a single KeyStoreSigner and hands the same one to every caller.
 */
package com.vivo.push.crypto;

import android.content.Context;

/**
 * 应用的签名器（单例）
 */
public final class SignerProvider {
    /**
     * volatile makes the double-checked lock below publish a fully built instance to other
     * threads.
     */
    private static volatile SignerProvider instance;

    private final Signer signer;

    private SignerProvider(Context context) {
        this.signer = new KeyStoreSigner(context);
    }

    public static SignerProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (SignerProvider.class) {
                if (instance == null) {
                    // Only the first caller's application context is used; later contexts are
                    // ignored.
                    instance = new SignerProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
