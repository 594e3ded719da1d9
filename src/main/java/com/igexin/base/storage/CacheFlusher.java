/*
 * Periodically writes the text buffered by each registered RollingLogger into an encrypted file.
 * One instance, made on the first getInstance call, runs itself every five seconds on a one-thread
 * scheduler. run picks the loggers whose buffer is full or whose interval has passed, and flush
 * drains that buffer, locks the file and appends the text through a cipher stream. A new file
 * starts with the symmetric key, encrypted with an embedded RSA public key, followed by a random
 * IV. The same key, RC4-encrypted with the logger's secret, is kept in shared preferences under
 * the MD5 of the file's absolute path so that later flushes can append to the same file.
 */
package com.igexin.base.storage;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.crypt.CryptoHelper;
import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.push.util.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheFlusher implements Runnable {
    private static CacheFlusher instance;
    /**
     * Filled by the RollingLogger constructor. Copy-on-write lets run iterate while new loggers
     * register.
     */
    public final List<RollingLogger> caches = new CopyOnWriteArrayList<>();

    private CacheFlusher() {
        // The first run comes 5 s after creation, and each later run 5 s after the previous one
        // ends.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
    }

    public static synchronized CacheFlusher getInstance() {
        CacheFlusher cacheFlusher;
        synchronized (CacheFlusher.class) {
            if (instance == null) {
                instance = new CacheFlusher();
            }
            cacheFlusher = instance;
        }
        return cacheFlusher;
    }

    /**
     * Returns false if the file cannot be created or opened, or if any step under the lock throws.
     * Returns true when the buffer is empty. Lines already drained from the buffer are not put
     * back if a later step fails.
     */
    private static boolean flush(RollingLogger rollingLogger) {
        String charsetName = H1e40f260._se_v1("").intern();
        String keysParamName = H1e40f260._se_v1("").intern();
        String prefsName = H1e40f260._se_v1("").intern();
        String storedKeyHex = "";
        File file;
        StringBuilder stringBuilder;
        RandomAccessFile randomAccessFile;
        try {
            // The path is resolved on every flush, so a date in the pattern switches the output to
            // a new file when the date changes.
            String formatPath = rollingLogger.formatPath(rollingLogger.pathPattern);
            file = new File(formatPath);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    return false;
                }
                if (!file.createNewFile()) {
                    return false;
                }
            }
            if (!file.isFile()) {
                return false;
            }
            stringBuilder = new StringBuilder();
            List<String> list = rollingLogger.buffer;
            // Takes lines from the head until the list is empty, so lines added while this loop
            // runs are also written. Each line is followed by the separator string.
            while (list.size() > 0) {
                stringBuilder.append(list.remove(0));
                stringBuilder.append(H1e40f260._se_v1("").intern());
            }
            // With nothing to write, the file is never opened or locked.
            if (stringBuilder.length() <= 0) {
                return true;
            }
            randomAccessFile = new RandomAccessFile(file, H1e40f260._se_v1("").intern());
        } catch (Throwable unused) {
            return false;
        }
        FileLock fileLock = null;
        boolean result = true;
        try {
            // Blocks until an exclusive lock on the whole file is held, which serializes writers
            // in other processes.
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock != null && fileLock.isValid()) {
                String content = stringBuilder.toString();
                String secret = rollingLogger.secret;
                String pathHash = CryptoHelper.md5Hex(file.getAbsolutePath());
                JSONObject keyStore = null;
                try {
                    // If the preference is missing or has no entry for this path, a JSONException
                    // leaves storedKeyHex empty, so the next step generates a new key.
                    keyStore = new JSONObject(SharedPreferencesManager.get(prefsName).getParam(keysParamName, "").toString());
                    storedKeyHex = keyStore.getString(pathHash);
                } catch (JSONException unused) {
                }
                boolean isEmpty = TextUtils.isEmpty(storedKeyHex);
                boolean keyStored = true;
                byte[] keyBytes;
                String defaultSecret = H1e40f260._se_v1("").intern();
                String keyAlgorithm = H1e40f260._se_v1("").intern();
                // No stored key: a new 128-bit key is made, and an existing non-empty file is
                // deleted. keyStored=false makes the key get saved after the write.
                if (isEmpty) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
                    keyGenerator.init(128);
                    keyBytes = keyGenerator.generateKey().getEncoded();
                    if (file.length() > 0) {
                        file.delete();
                    }
                    keyStored = false;
                } else {
                    if (TextUtils.isEmpty(secret)) {
                        secret = defaultSecret;
                    }
                    // RC4 is symmetric, so the same call that encrypted the stored key decrypts it
                    // here.
                    keyBytes = Rc4Cipher.crypt(CryptoUtil.hexToBytes(storedKeyHex), secret.getBytes());
                }
                OutputStream outputStream = null;
                try {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
                        byte[] iv = new byte[16];
                        // The header is written only to an empty file: the RSA-encrypted hex of
                        // the key, then 16 random IV bytes.
                        if (randomAccessFile.length() == 0) {
                            // New file: write the RSA-encrypted key followed by a random IV
                            String keyHex = CryptoUtil.toHex(secretKeySpec.getEncoded());
                            String encodedPublicKey = H1e40f260._se_v1("").intern();
                            String rsaTransformation = H1e40f260._se_v1("").intern();
                            byte[] decode = Base64.decode(encodedPublicKey, 0);
                            RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance(H1e40f260._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(decode));
                            Cipher rsaCipher = Cipher.getInstance(rsaTransformation);
                            // Mode 1 is Cipher.ENCRYPT_MODE.
                            rsaCipher.init(1, rsaPublicKey);
                            randomAccessFile.write(rsaCipher.doFinal(keyHex.getBytes(charsetName)));
                            new SecureRandom().nextBytes(iv);
                            randomAccessFile.write(iv);
                        } else {
                            // Existing file: the last 16 bytes serve as the IV for the appended data
                            if (randomAccessFile.length() < 144) {
                                // A file under 144 bytes is rejected. The exception reaches the
                                // outer catch and flush returns false.
                                throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
                            } else if (randomAccessFile.length() % 16 != 0) {
                                // A partial trailing block is cut off first. For example, length
                                // 150 gives 150 % 16 = 6, so the file is truncated to 144 and the
                                // IV is read from bytes 128–143.
                                int length = (int) (randomAccessFile.length() % 16);
                                if (length < 16 && length > 0) {
                                    randomAccessFile.setLength(randomAccessFile.length() - ((long) length));
                                }
                                randomAccessFile.seek(randomAccessFile.length() - 16);
                            } else {
                                randomAccessFile.seek(randomAccessFile.length() - 16);
                            }
                            // The read leaves the file position at the end, so the new ciphertext
                            // is appended after it.
                            randomAccessFile.read(iv);
                        }
                        Cipher cipher = Cipher.getInstance(H1e40f260._se_v1("").intern());
                        cipher.init(1, secretKeySpec, new IvParameterSpec(iv));
                        // The FileOutputStream shares the descriptor and writes at the
                        // RandomAccessFile's current position.
                        outputStream = new CipherOutputStream(new FileOutputStream(randomAccessFile.getFD()), cipher);
                    } catch (Throwable e) {
                        // On any cipher error the text is not appended
                        e.printStackTrace();
                        throw e;
                    }
                    // Closing the CipherOutputStream finishes the cipher and writes its final
                    // bytes.
                    outputStream.write(content.getBytes(charsetName));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    IOUtils.close(outputStream);
                    throw e;
                }
                IOUtils.close(outputStream);
                // Only a newly generated key is saved, and only after the write step.
                if (!keyStored) {
                    if (keyStore == null) {
                        keyStore = new JSONObject();
                    }
                    // Uses the same default-secret fallback as the decrypt branch, so a later
                    // flush recovers the same key bytes.
                    String bytesToHexString = CryptoUtil.toHex(Rc4Cipher.crypt(keyBytes, (TextUtils.isEmpty(secret) ? defaultSecret : secret).getBytes()));
                    keyStore.put(pathHash, bytesToHexString);
                    SharedPreferencesManager.get(prefsName).saveParam(keysParamName, keyStore.toString());
                }
            }
        } catch (Throwable e) {
            result = false;
        }
        // The lock is released before the file is closed, and a failed release also makes the
        // result false.
        if (fileLock != null) {
            try {
                if (fileLock.isValid()) {
                    fileLock.release();
                }
            } catch (Throwable e) {
                result = false;
            }
        }
        IOUtils.close(randomAccessFile);
        return result;
    }

    @Override
    public final void run() {
        for (RollingLogger rollingLogger : this.caches) {
            // A logger is flushed only while enabled, and only once it holds at least
            // maxBufferSize lines or flushIntervalMillis has passed since the last flush.
            if (rollingLogger.isEnabled()
                    && (rollingLogger.buffer.size() >= rollingLogger.maxBufferSize
                    || SystemClock.elapsedRealtime() - rollingLogger.lastFlushTime >= rollingLogger.flushIntervalMillis)) {
                flush(rollingLogger);
                // Updated even when flush fails, so a failing logger waits for its next trigger.
                rollingLogger.lastFlushTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
