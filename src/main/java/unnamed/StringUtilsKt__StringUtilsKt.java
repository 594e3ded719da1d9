/*
 * Provides string helpers: case-optional equality, prefix and suffix tests, a blank check and
 * replacement of every occurrence of a substring. Case-insensitive prefix and suffix tests go
 * through regionMatchesAt, and each $default variant puts in false for ignoreCase when its mask
 * bit is set.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public class StringUtilsKt__StringUtilsKt extends StringUtilsBase {

    public StringUtilsKt__StringUtilsKt() {
    }

    /**
     * When bit 2 of defaultsMask is set, ignoreCase becomes false; marker is not read.
     */
    public static boolean endsWith$default(String text, String suffix, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
           ignoreCase = false;
        }

        return endsWith(text, suffix, ignoreCase);
    }

    /**
     * Two nulls are equal, and a null and a non-null are not; otherwise case is ignored only when
     * ignoreCase is true.
     */
    public static final boolean equalsMaybeIgnoreCase(String text, String other, boolean ignoreCase) {
        if (text == null) {
            return other == null;
        } else {

            return !ignoreCase ? text.equals(other) : text.equalsIgnoreCase(other);
        }
    }

    // Blank means empty or made of whitespace only
    public static final boolean isBlank(CharSequence text) {
        Checks2.checkNotNullParameter(text, H1e40f260._se_v1("").intern());
        if (text.length() != 0) {
            Iterable indices = StringsKt.getIndices(text);
            boolean allWhitespace;
            // An empty index range counts as all whitespace; otherwise the first non-whitespace
            // character found ends the scan with false.
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                allWhitespace = true;
            } else {
                Iterator iterator = indices.iterator();

                while(true) {
                    if (iterator.hasNext()) {
                        if (!CharsKt.isWhitespace(text.charAt(((IntIterator) iterator).nextInt()))) {
                            allWhitespace = false;
                            break;
                        }
                        continue;
                    }

                    allWhitespace = true;
                    break;
                }
            }

            if (!allWhitespace) {
                return false;
            }
        }

        return true;
    }

    /**
     * Both branches compare length characters starting at the two offsets; a negative offset or a
     * region past either end yields false.
     */
    public static final boolean regionMatchesAt(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Checks2.checkNotNullParameter(text, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(other, H1e40f260._se_v1("").intern());
        return !ignoreCase ? text.regionMatches(thisOffset, other, otherOffset, length) : text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        Checks2.checkNotNullParameter(text, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(oldValue, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(newValue, H1e40f260._se_v1("").intern());
        int end = 0;
        int matchIndex = StringsKt.indexOf(text, oldValue, 0, ignoreCase);
        if (matchIndex < 0) {
            return text;
        } else {
            int oldLength = oldValue.length();
            // Searching resumes at least one character past each match, so an empty oldValue
            // cannot match the same spot forever.
            int increment = RangesKt.coerceAtLeast(oldLength, 1);
            // Sized for one replacement; a negative value means the int sum overflowed, and an
            // OutOfMemoryError is thrown instead of building the result.
            int capacity = text.length() - oldLength + newValue.length();
            if (capacity < 0) {
                throw new OutOfMemoryError();
            } else {
                StringBuilder builder = new StringBuilder(capacity);

                // Copy the text before each match followed by the replacement
                do {
                    // For text aXbX, oldValue X and newValue -: the matches at 1 and 3 append a-
                    // and b-, end becomes 4, the next search returns -1, and the empty tail leaves
                    // a-b-.
                    builder.append(text, end, matchIndex).append(newValue);
                    end = matchIndex + oldLength;
                    // An empty oldValue also matches at the text's end, so the loop stops there;
                    // for text ab, an empty oldValue and newValue -, the result is -a-b-.
                    if (matchIndex >= text.length()) {
                        break;
                    }
                    matchIndex = StringsKt.indexOf(text, oldValue, matchIndex + increment, ignoreCase);
                } while (matchIndex > 0);

                String result = builder.append(text, end, text.length()).toString();
                Checks2.checkNotNullExpressionValue(result, H1e40f260._se_v1("").intern());
                return result;
            }
        }
    }

    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            ignoreCase = false;
        }

        return replace(text, oldValue, newValue, ignoreCase);
    }

    public static final boolean startsWith(String text, String prefix, boolean ignoreCase) {
        Checks2.checkNotNullParameter(text, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(prefix, H1e40f260._se_v1("").intern());
        if (!ignoreCase) {
            return text.startsWith(prefix);
        } else {
            return regionMatchesAt(text, 0, prefix, 0, prefix.length(), ignoreCase);
        }
    }

    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
           ignoreCase = false;
        }

        return startsWith(text, prefix, ignoreCase);
    }

    public static final boolean endsWith(String text, String suffix, boolean ignoreCase) {
        Checks2.checkNotNullParameter(text, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(suffix, H1e40f260._se_v1("").intern());
        // The suffix is compared at offset text.length() minus suffix.length(); a suffix longer
        // than the text makes that offset negative, which gives false.
        return !ignoreCase ? text.endsWith(suffix) : regionMatchesAt(text, text.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }

}
