package unnamed;

import java.text.Normalizer;

/**
 * Normalizes text given by a caller.
 */
public final class TextSanitizer {
    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC).trim();
    }
}
