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

    public static boolean endsWith$default(String $this$endsWith, String suffix, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
           ignoreCase = false;
        }

        return endsWith($this$endsWith, suffix, ignoreCase);
    }

    public static final boolean equalsMaybeIgnoreCase(String $this$equals, String other, boolean ignoreCase) {
        if ($this$equals == null) {
            return other == null;
        } else {

            return !ignoreCase ? $this$equals.equals(other) : $this$equals.equalsIgnoreCase(other);
        }
    }

    // Blank means empty or made of whitespace only
    public static final boolean isBlank(CharSequence $this$isBlank) {
        Checks2.checkNotNullParameter($this$isBlank, H1e40f260._se_v1("").intern());
        if ($this$isBlank.length() != 0) {
            Iterable indices = StringsKt.getIndices($this$isBlank);
            boolean allWhitespace;
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                allWhitespace = true;
            } else {
                Iterator iterator = indices.iterator();

                while(true) {
                    if (iterator.hasNext()) {
                        if (!CharsKt.isWhitespace($this$isBlank.charAt(((IntIterator) iterator).nextInt()))) {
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

    public static final boolean regionMatchesAt(String $this$regionMatchesImpl, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Checks2.checkNotNullParameter($this$regionMatchesImpl, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(other, H1e40f260._se_v1("").intern());
        return !ignoreCase ? $this$regionMatchesImpl.regionMatches(thisOffset, other, otherOffset, length) : $this$regionMatchesImpl.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replace(String $this$replace, String oldValue, String newValue, boolean ignoreCase) {
        Checks2.checkNotNullParameter($this$replace, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(oldValue, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(newValue, H1e40f260._se_v1("").intern());
        int end = 0;
        int matchIndex = StringsKt.indexOf($this$replace, oldValue, 0, ignoreCase);
        if (matchIndex < 0) {
            return $this$replace;
        } else {
            int oldLength = oldValue.length();
            int increment = RangesKt.coerceAtLeast(oldLength, 1);
            int capacity = $this$replace.length() - oldLength + newValue.length();
            if (capacity < 0) {
                throw new OutOfMemoryError();
            } else {
                StringBuilder builder = new StringBuilder(capacity);

                // Copy the text before each match followed by the replacement
                do {
                    builder = builder.append($this$replace, end, matchIndex).append(newValue);
                    end = matchIndex + oldLength;
                    if (matchIndex >= $this$replace.length()) {
                        break;
                    }
                    matchIndex = StringsKt.indexOf($this$replace, oldValue, matchIndex + increment, ignoreCase);
                } while (matchIndex > 0);

                String result = builder.append($this$replace, end, $this$replace.length()).toString();
                Checks2.checkNotNullExpressionValue(result, H1e40f260._se_v1("").intern());
                return result;
            }
        }
    }

    public static String replace$default(String $this$replace, String oldValue, String newValue, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            ignoreCase = false;
        }

        return replace($this$replace, oldValue, newValue, ignoreCase);
    }

    public static final boolean startsWith(String $this$startsWith, String prefix, boolean ignoreCase) {
        Checks2.checkNotNullParameter($this$startsWith, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(prefix, H1e40f260._se_v1("").intern());
        if (!ignoreCase) {
            return $this$startsWith.startsWith(prefix);
        } else {
            return regionMatchesAt($this$startsWith, 0, prefix, 0, prefix.length(), ignoreCase);
        }
    }

    public static boolean startsWith$default(String $this$startsWith, String prefix, boolean ignoreCase, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
           ignoreCase = false;
        }

        return startsWith($this$startsWith, prefix, ignoreCase);
    }

    public static final boolean endsWith(String $this$endsWith, String suffix, boolean ignoreCase) {
        Checks2.checkNotNullParameter($this$endsWith, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(suffix, H1e40f260._se_v1("").intern());
        return !ignoreCase ? $this$endsWith.endsWith(suffix) : regionMatchesAt($this$endsWith, $this$endsWith.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }

}
