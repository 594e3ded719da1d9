/*
 * Implements the RC4 stream cipher: crypt builds a 256-entry permutation from the key and then
 * XORs each input byte with the generated keystream. Applying crypt twice with the same key
 * returns the original bytes. isValidKey gates the key before any work is done.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.H1e40f260;

public final class Rc4Cipher {

  private static void swap(int[] values, int i, int j) {
    int temp = values[i];
    values[i] = values[j];
    values[j] = temp;
  }

  /**
   * Accepts keys of 1 to 256 bytes with at most three bytes equal to 14; for example, a four-byte
   * key of all 14s is rejected on the fourth match.
   */
  public static boolean isValidKey(byte[] key) {
    int length = key.length;
    if (length > 0 && length <= 256) {
      int count = 0;
      for (byte c : key) {
        if ((c & 255) == 14) {
          count++;
          if (count > 3) {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  public static byte[] crypt(byte[] input, byte[] key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
    }
    if (input.length <= 0) {
      throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
    }

    // key scheduling
    int[] state = new int[256];
    for (int i = 0; i < 256; i++) {
      state[i] = i;
    }
    int j = 0;
    for (int i = 0; i < 256; i++) {
      // Key bytes are masked with 255 so negative Java bytes count as 128..255, and the key index
      // wraps, so a 5-byte key repeats every 5 steps.
      j = ((j + state[i]) + (key[i % key.length] & 255)) % 256;
      swap(state, i, j);
    }

    int len = input.length;
    byte[] output = new byte[len];

    // keystream generation, xored with the input
    int i = 0;
    j = 0;
    for (int k = 0; k < len; k++) {
      i = (i + 1) % 256;
      j = (j + state[i]) % 256;
      swap(state, i, j);
      int index = (state[i] + state[j]) % 256;
      // The permutation carries on from key scheduling, and the output always has the same length
      // as the input.
      output[k] = (byte) (state[index] ^ input[k]);
    }
    return output;
  }
}
