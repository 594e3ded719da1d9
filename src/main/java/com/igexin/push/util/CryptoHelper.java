package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.dim.device.DeviceIdProvider;
import com.igexin.base.common.crypto.Codec;
import com.igexin.base.core.util.ByteUtils;
import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.message.Packet;

import java.security.MessageDigest;

/**
 * Wraps the SDK's native security routines together with hashing and packing helpers.
 */
public class CryptoHelper {
    private static final int CHUNK_SIZE = 0xC8; // 200 bytes
    private static int initCount = 0;
    private static boolean initialized = false;
    public static String errorMessage = "";

    private static byte[] cipherKey;
    private static byte[] signKey;
    private static final String logTag = "";

    static {
        try {
            if (SecurityUtils.loadSuccess) {
                cipherKey = getCipherKey();
                signKey = getKeyMaterial();
                byte[] tmp = cipherKey;
                initialized = (tmp != null) && (signKey != null)
                        && (getPublicKey() != null)
                        && (getSignKey() != null)
                        && (getPrivateKey() != null)
                        && (readInfoString() != null);
            }
        } catch (Throwable t) {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern() + t.toString());
            initialized = false;
            errorMessage = t.getMessage();
        }

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }

        if (!initialized) {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = H1e40f260._se_v1("").intern();
            }
        } else {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Whether the crypto operations are properly initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Loads the keys again and re-checks them; returns whether initialization succeeded.
     */
    public static boolean reload() {
        try {
            if (SecurityUtils.loadSuccess) {
                cipherKey = getCipherKey();
                signKey = getKeyMaterial();
                byte[] tmp = cipherKey;
                initialized = (tmp != null) && (signKey != null)
                        && (getPublicKey() != null)
                        && (getSignKey() != null)
                        && (getPrivateKey() != null)
                        && (readInfoString() != null);
            }
        } catch (Throwable t) {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern() + t.toString());
            initialized = false;
        }

        if (!initialized) {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern());
        } else {
            LogUtil.log(logTag + H1e40f260._se_v1("").intern());
        }
        return initialized;
    }

    /**
     * Returns the internal counter and then advances it.
     */
    public static int nextCounter() {
        return initCount++;
    }

    /**
     * Key bytes derived from the cipher key.
     */
    public static byte[] getPublicKey() {
        return SecurityUtils.h(cipherKey);
    }

    /**
     * Key bytes provided by SecurityUtils.
     */
    public static byte[] getPrivateKey() {
        return SecurityUtils.j();
    }

    /**
     * Digest of the provided bytes.
     */
    public static byte[] hash(byte[] input) {
        return digest(input);
    }

    public static byte[] computeMac(byte[] message, byte[] messageSalt) {
        return SecurityUtils.m(message, messageSalt);
    }

    /**
     * Packs the two values, the packet length, type and data into one buffer and returns its digest.
     */
    public static byte[] buildPacket(Packet packet, int counter, int token) {
        int potentialSize = 11 + packet.length;
        byte[] out = new byte[potentialSize];

        ByteUtils.writeInt(counter, out, 0);
        ByteUtils.writeInt(token, out, 4);
        ByteUtils.writeShort((short) packet.length, out, 8);

        out[10] = packet.type;

        ByteUtils.writeBytes(packet.data, 0, out, 11, packet.length);
        return digestOf(out);
    }

    /**
     * Decrypt bytes with the configured key.
     */
    public static byte[] decryptPayload(byte[] encrypted) {
        return Codec.decrypt(encrypted, PushConfig.cryptKey);
    }

    public static byte[] encryptWithKey(byte[] input, byte[] salt) {
        return SecurityUtils.b(signKey, input, salt);
    }

    public static byte[] decryptWithSignKey(byte[] input, byte[] salt) {
        return SecurityUtils.c(signKey, input, salt);
    }

    public static byte[] decryptWithKey(byte[] input, byte[] salt) {
        return SecurityUtils.f(cipherKey, input, salt);
    }

    public static byte[] encryptWithCipherKey(byte[] input, byte[] salt) {
        return SecurityUtils.g(cipherKey, input, salt);
    }

    /**
     * Encrypts small inputs in one call; larger ones are split into chunks whose results are concatenated.
     */
    private static byte[] chunkEncrypt(byte[] data) {
        int n = data.length;

        // Small payloads go straight through SecurityUtils.i
        if (n <= (CHUNK_SIZE + 14)) {
            return SecurityUtils.i(data);
        }

        // Large payloads are split, each chunk encrypted, then concatenated
        int blocks = (n % CHUNK_SIZE == 0) ? (n / CHUNK_SIZE) : (n / CHUNK_SIZE + 1);
        int written = 0;

        // Room for 256 bytes per chunk.
        byte[] out = new byte[blocks * 256];

        for (int i = 0; i < blocks; i++) {
            int take = (i < blocks - 1) ? CHUNK_SIZE : (n - i * CHUNK_SIZE);
            byte[] slice = new byte[take];

            // copy the current slice in place
            ByteUtils.writeBytes(data, i * CHUNK_SIZE, slice, 0, take);

            byte[] enc = SecurityUtils.i(slice);
            written += ByteUtils.writeBytes(enc, 0, out, written, enc.length);
        }
        return out;
    }

    /**
     * Base64 of the id bytes followed by the sign key bytes.
     */
    public static String buildToken() {
        byte[] signKeyBytes = getSignKey();
        byte[] appIdBytes = DeviceIdProvider.getId().getBytes();

        int total = signKeyBytes.length + appIdBytes.length;
        byte[] out = new byte[total];

        int pos = ByteUtils.writeBytes(appIdBytes, 0, out, 0, appIdBytes.length);
        ByteUtils.writeBytes(signKeyBytes, 0, out, pos, signKeyBytes.length);

        return Base64.encodeToString(out, 2);
    }

    private static byte[] decryptKey(byte[] enc, byte[] salt) {
        return SecurityUtils.l(enc, salt);
    }

    private static byte[] getKeyMaterial() {
        return SecurityUtils.a();
    }

    private static byte[] getCipherKey() {
        return SecurityUtils.e();
    }

    private static byte[] getSignKey() {
        return SecurityUtils.d(signKey);
    }

    /**
     * Retrieve and log the “info” blob from SecurityUtils (if any).
     */
    private static String readInfoString() {
        byte[] infoBytes = SecurityUtils.k();
        if (infoBytes != null) {
            String info = new String(infoBytes);
            LogUtil.log(logTag + H1e40f260._se_v1("").intern() + info);
            return info;
        }
        return null;
    }

    /**
     * Digest helper; returns null on failure.
     */
    private static byte[] digestOf(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance(H1e40f260._se_v1("").intern());
            return md.digest(input);
        } catch (Exception ignore) {
            // swallow exceptions per original behavior
        }
        return null;
    }

    /**
     * Digest of the provided bytes; returns null on failure.
     */
    public static byte[] digest(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance(H1e40f260._se_v1("").intern());
            md.update(input);
            return md.digest();
        } catch (Exception ignore) {
            // swallow exceptions per original behavior
        }
        return null;
    }

    /**
     * Base64 of the digest of the input's bytes followed by the salt.
     */
    public static String encodeWithSalt(String input, byte[] salt) {
        byte[] in = input.getBytes();
        byte[] buf = new byte[in.length + salt.length];

        int pos = ByteUtils.writeBytes(in, 0, buf, 0, in.length);
        if (salt.length > 0) {
            ByteUtils.writeBytes(salt, 0, buf, pos, salt.length);
        }
        return Base64.encodeToString(digestOf(buf), 2);
    }
}
