/*
 * Turns bytes into lowercase hex text and parses hex back through Guava's base16.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.util.Locale;

/**
 * Hex text of bytes.
 */
public class HexCodec {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first; the mask drops sign extension, so byte -89 (0xA7) gives 'a' then
            // '7'.
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static String toHex(byte[] bytes) {
        return encode(bytes);
    }

    public static byte[] fromHex(String hex) {
        // Guava's base16 wants uppercase, so input is uppercased in the root locale; odd length or
        // non-hex characters throw IllegalArgumentException.
        return BaseEncoding.base16().decode(hex.toUpperCase(Locale.ROOT));
    }
}
