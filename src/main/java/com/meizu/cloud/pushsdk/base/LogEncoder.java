package com.meizu.cloud.pushsdk.base;

import android.util.Base64;

// Encodes a log line: XOR with the key bytes, then Base64 on one line
class LogEncoder {
    private final byte[] key;

    public LogEncoder(String key) {
        this.key = key.getBytes();
    }

    public String encode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = this.key.length == 0 ? data[i] : (byte) (data[i] ^ this.key[i % this.key.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
