/*
 * Keeps a per-device 128-bit symmetric key and a copy of it encrypted under a server-supplied
 * public key, so that callers can encrypt payloads and send the wrapped key alongside them. The
 * keys and a caller-set data string are persisted as strings in SharedPreferences. On first
 * construction the stored state is loaded. A missing key is generated, and a missing public key is
 * downloaded over HTTP before the new key is wrapped. init(Context) must run before getInstance,
 * and encrypt works from the in-memory key only.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Process-wide singleton whose whole key setup happens in the private constructor, so all later
 * calls only read or add to that state.
 */
public class SecretKeyManager {

    /**
     * Guards only the creation step in init; getInstance reads the field without it.
     */
    private static final Object lock = new Object();
    private static SecretKeyManager instance;

    /**
     * Local state store for the data string, the Base64 wrapped key and the Base64 raw key;
     * loadState reads these entries and the generate and encrypt steps write them.
     */
    private final SharedPreferences prefs;
    /**
     * Holds the Base64 X.509 public key text written by fetchRemoteKey and read by loadPublicKey.
     */
    private final SharedPreferences remotePrefs;

    /**
     * Stays null unless loadPublicKey parsed a stored key; the constructor calls encryptAesKey
     * only after checking it is non-null.
     */
    private PublicKey publicKey;

    /**
     * The raw wrapped key bytes; encodedEncryptedKey below holds the same value as Base64 NO_WRAP
     * bytes, and the two are always set together.
     */
    private byte[] encryptedAesKey;
    private byte[] encodedEncryptedKey;
    /**
     * After generation this is 16 bytes (128 / 8); encodedAesKey is its 24-character Base64 form
     * (6 groups of 4 including padding).
     */
    private byte[] aesKey;
    private byte[] encodedAesKey;
    /**
     * Bytes of the string given to setData or read back from prefs, kept as text bytes and never
     * Base64-decoded.
     */
    private byte[] data;

    private long lastUpdate = 0;

    // Loads the stored keys; generates a new AES key when none is stored,
    // fetching the public key from the server first if it is missing.
    private SecretKeyManager(Context context) {
        prefs = context.getSharedPreferences(
                H1e40f260._se_v1("").intern(), Context.MODE_PRIVATE);
        remotePrefs = context.getSharedPreferences(
                H1e40f260._se_v1("").intern(), Context.MODE_PRIVATE);
        Integer.parseInt(prefs.getString(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern()));
        prefs.getLong(H1e40f260._se_v1("").intern(), 0L);
        loadState();
        // A stored key is reused as is and is re-wrapped only when its wrapped copy is missing, so
        // an existing key survives restarts.
        if (aesKey != null && aesKey.length != 0) {
            if (encryptedAesKey == null || encryptedAesKey.length == 0) {
                publicKey = loadPublicKey(context);
                if (publicKey != null) {
                    encryptAesKey();
                }
            }
        } else {
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                initKeys();
            } else {
                // Without a public key the whole local store is wiped before a fresh key is made,
                // so an old data string or wrapped key cannot sit beside the new key.
                prefs.edit().clear().apply();
                try {
                    // Runs the HTTP request on the thread that called init, so init blocks until
                    // the request finishes or fails.
                    fetchRemoteKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        initKeys();
                    }
                } catch (IOException e) {
                    // On a network failure construction still completes, with no key; encrypt then
                    // returns null and getEncodedEncryptedKey returns null.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static SecretKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    H1e40f260._se_v1("").intern());
        }
        return instance;
    }

    /**
     * Copies one byte at a time until read returns -1, then decodes with the platform default
     * charset; returns null if reading fails.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                bo.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Double-checked creation: only the first call's context is used, and later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SecretKeyManager(context);
                }
            }
        }
    }

    /**
     * Returns null when no key text is stored or the algorithm or key spec is rejected; text that
     * is not valid Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
     * here.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(H1e40f260._se_v1("").intern());
        final String keyDataString = remotePrefs.getString(H1e40f260._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(keyDataString)) {
            final byte[] keyData = Base64.decode(keyDataString, Base64.NO_WRAP);
            try {
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
                KeyFactory fact = KeyFactory.getInstance(H1e40f260._se_v1("").intern());
                PublicKey publicKey = fact.generatePublic(keySpec);
                return publicKey;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    private void logDebug(String s) {
        DebugLogger.d(H1e40f260._se_v1("").intern(), s);
    }
    private void logError(String s) {
        DebugLogger.e(H1e40f260._se_v1("").intern(), s);
    }
    /**
     * A malformed URL returns silently with nothing stored, while IOExceptions from opening or
     * reading the connection propagate to the constructor.
     */
    private void fetchRemoteKey() throws IOException {
        URL url = null;
        try {
            url = new URL(H1e40f260._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod(H1e40f260._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        InputStream is = null;
        try {

            // The status is only logged; for error statuses HttpURLConnection.getInputStream
            // throws IOException, so nothing is stored.
            int responseCode = conn.getResponseCode();
            logDebug(H1e40f260._se_v1("").intern() + responseCode);
            if ((is = conn.getInputStream()) != null) {
                String response = readStream(is);
                logDebug(H1e40f260._se_v1("").intern() + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        final JSONObject obj = new JSONObject(response);
                        final int code = obj.getInt(H1e40f260._se_v1("").intern());
                        // Only a JSON body whose code field equals 200 replaces the stored key
                        // text; any other code leaves remotePrefs unchanged, so the retry in the
                        // constructor finds the same state.
                        if (code == 200) {
                            String encryptedKey = obj.getString(H1e40f260._se_v1("").intern());
                            SharedPreferences.Editor editor = remotePrefs.edit();
                            editor.putString(H1e40f260._se_v1("").intern(), encryptedKey);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(H1e40f260._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Runs on success and failure alike, so the stream is closed and the connection
            // released even when an exception propagates.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            conn.disconnect();
        }
    }

    /**
     * Each field is set only when its stored string is non-empty, otherwise it keeps its null
     * default; both keys are Base64-decoded but data is not.
     */
    private void loadState() {
        logDebug(H1e40f260._se_v1("").intern());
        final String encodedDataString = prefs.getString(H1e40f260._se_v1("").intern(), "");
        logDebug(H1e40f260._se_v1("").intern() + encodedDataString);
        if (!TextUtils.isEmpty(encodedDataString)) {
            data = encodedDataString.getBytes();
        }
        final String encodedEncryptedKeyString = prefs.getString(H1e40f260._se_v1("").intern(), "");
        logDebug(H1e40f260._se_v1("").intern() + encodedEncryptedKeyString);
        if (!TextUtils.isEmpty(encodedEncryptedKeyString)) {
            encodedEncryptedKey = encodedEncryptedKeyString.getBytes();
            encryptedAesKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }
        final String encodedAesKeyString = prefs.getString(H1e40f260._se_v1("").intern(), "");
        logDebug(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(encodedAesKeyString)) {
            encodedAesKey = encodedAesKeyString.getBytes();
            aesKey = Base64.decode(encodedAesKey, Base64.NO_WRAP);
            logDebug(H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Order matters: encryptAesKey reads aesKey, so the key must be generated first.
     */
    private void initKeys() {
        generateAesKey();
        encryptAesKey();
    }

    /**
     * Any failure is printed and swallowed, leaving aesKey null, so the later wrap step and
     * encrypt see no key.
     */
    private void generateAesKey() {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(H1e40f260._se_v1("").intern());
            kgen.init(128);
            SecretKey key = kgen.generateKey();
            aesKey = key.getEncoded();
            encodedAesKey = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(H1e40f260._se_v1("").intern());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H1e40f260._se_v1("").intern(), new String(encodedAesKey));
            // apply writes to disk asynchronously, but the in-memory fields are already set, so
            // this instance can use the key at once.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If any step throws, the wrapped-key fields keep their previous values and nothing is
     * persisted, because both are assigned only after doFinal returns.
     */
    private void encryptAesKey() {
        try {
            Cipher cipher = Cipher.getInstance(H1e40f260._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedAesKey = cipher.doFinal(aesKey);
            encodedEncryptedKey = Base64.encode(encryptedAesKey, Base64.NO_WRAP);
            logDebug(H1e40f260._se_v1("").intern() + new String(encodedEncryptedKey));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H1e40f260._se_v1("").intern(), new String(encodedEncryptedKey));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument throws NullPointerException; the value is stored as text and comes back from
     * getData as the same default-charset bytes.
     */
    public void setData(String data) {
        this.data = data.getBytes();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(H1e40f260._se_v1("").intern(), new String(this.data));
        editor.apply();
    }

    /**
     * Returns null in three cases (no key, null or empty input, or any cipher exception), so
     * callers must check for null; on success the result is the raw ciphertext, not Base64.
     */
    public byte[] encrypt(byte[] bytes) {
        if(aesKey == null || aesKey.length == 0) {
            logError(H1e40f260._se_v1("").intern());
            return null;
        }
        if(bytes == null || bytes.length == 0) {
            logError(H1e40f260._se_v1("").intern());
            return null;
        }
        logDebug(H1e40f260._se_v1("").intern() + new String(Base64.encode(bytes, Base64.NO_WRAP)));
        logDebug(H1e40f260._se_v1("").intern());
        try {
            Cipher cipher = Cipher.getInstance(H1e40f260._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, H1e40f260._se_v1("").intern()), new IvParameterSpec(aesKey));
            final byte encrypted[] = cipher.doFinal(bytes);
            logDebug(H1e40f260._se_v1("").intern() + new String(Base64.encode(encrypted, Base64.NO_WRAP)));
            logDebug(H1e40f260._se_v1("").intern());
            return encrypted;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the internal array directly, as Base64 ASCII bytes, or null when wrapping never
     * succeeded and prefs held no wrapped key.
     */
    public byte[] getEncodedEncryptedKey() {
        return encodedEncryptedKey;
    }

    /**
     * Null until setData runs or a non-empty data string was loaded from prefs.
     */
    public byte[] getData() {
        return data;
    }
}
