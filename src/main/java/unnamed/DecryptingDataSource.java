/*
 * Decrypts an upstream source as it is read: open sets up an AES-CBC cipher with the key and IV,
 * opens upstream and wraps it in a CipherInputStream over the inner stream adapter; read pulls
 * plain bytes from that stream, and close drops it and closes upstream. open must come before
 * read, and the cipher state lives in the cipherInputStream field between calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Reads an AES-128 (CBC, PKCS#7 padding) encrypted upstream source and gives its plain bytes. */
public final class DecryptingDataSource implements DataSource2 {

  public final DataSource2 upstream;
  public final byte[] encryptionKey;
  public final byte[] encryptionIv;
  public CipherInputStream cipherInputStream;

  public DecryptingDataSource(DataSource2 upstream, byte[] encryptionKey, byte[] encryptionIv) {
    this.upstream = upstream;
    this.encryptionKey = encryptionKey;
    this.encryptionIv = encryptionIv;
  }

  @Override
  public long open(com.google.android.exoplayer2.upstream.a dataSpec) throws IOException {
    Cipher cipher;
    try {
      // Java's PKCS5Padding name covers the PKCS#7 padding of 16-byte AES blocks.
      cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(
          Cipher.DECRYPT_MODE,
          new SecretKeySpec(encryptionKey, "AES"),
          new IvParameterSpec(encryptionIv));
    } catch (GeneralSecurityException e) {
      // A bad key or IV length fails here, before upstream is opened, so nothing needs closing.
      throw new IllegalStateException(e);
    }
    upstream.open(dataSpec);
    cipherInputStream = new CipherInputStream(new UpstreamInputStream(), cipher);
    // The plain length is not known before the last block is read.
    return -1;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    // A zero-length request returns 0 without touching the cipher stream.
    if (length == 0) {
      return 0;
    }
    int bytesRead = cipherInputStream.read(buffer, offset, length);
    return bytesRead < 0 ? -1 : bytesRead;
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws IOException {
    // Closing twice, or without an open, does nothing; the field is cleared before upstream.close,
    // so a close that throws still leaves the source marked closed.
    if (cipherInputStream != null) {
      cipherInputStream = null;
      upstream.close();
    }
  }

  /** The opened upstream source as a stream, for the cipher. */
  private final class UpstreamInputStream extends InputStream {
    private final byte[] single = new byte[1];

    @Override
    public int read() throws IOException {
      // Masks to 0..255, so a byte of -1 reads as 255 and is not taken for end of stream.
      return read(single, 0, 1) < 0 ? -1 : single[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      return upstream.read(buffer, offset, length);
    }
  }
}
