/*
 * Plain JUnit checks of the string helpers in StringUtilsKt__StringUtilsKt: replacing with or
 * without case, blank tests, case-optional prefix and suffix tests, and equality that tolerates
 * null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsKtTest {

    @Test
    public void replaceFindsEveryMatchWithOrWithoutCase() {
        assertEquals("aYbY", StringUtilsKt__StringUtilsKt.replace("aXbX", "X", "Y", false));
        // With ignoring case off, the lowercase x is left in place.
        assertEquals("aYbx", StringUtilsKt__StringUtilsKt.replace("aXbx", "X", "Y", false));
        // The $default form takes a bit mask and a trailing null. Mask 0 keeps every given
        // argument, so ignoreCase true replaces both X and x.
        assertEquals("aYbY", StringUtilsKt__StringUtilsKt.replace$default("aXbx", "x", "Y", true, 0, null));
        assertEquals("abc", StringUtilsKt__StringUtilsKt.replace("abc", "X", "Y", false));
        // an empty pattern matches between every two characters
        assertEquals("-a-b-", StringUtilsKt__StringUtilsKt.replace("ab", "", "-", false));
    }

    @Test
    public void blankPrefixSuffixAndEquality() {
        assertTrue(StringUtilsKt__StringUtilsKt.isBlank(" \t\n"));
        assertTrue(StringUtilsKt__StringUtilsKt.isBlank(""));
        assertFalse(StringUtilsKt__StringUtilsKt.isBlank(" a "));
        assertTrue(StringUtilsKt__StringUtilsKt.startsWith("Hello", "hE", true));
        // Mask 2 sets the bit of the ignoreCase argument so its default is used instead. The false
        // result shows that default is case-sensitive.
        assertFalse(StringUtilsKt__StringUtilsKt.startsWith$default("Hello", "hE", true, 2, null));
        assertTrue(StringUtilsKt__StringUtilsKt.endsWith("Hello", "LO", true));
        assertFalse(StringUtilsKt__StringUtilsKt.endsWith("Hello", "LO", false));
        assertTrue(StringUtilsKt__StringUtilsKt.equalsMaybeIgnoreCase("Abc", "aBC", true));
        assertFalse(StringUtilsKt__StringUtilsKt.equalsMaybeIgnoreCase("Abc", "aBC", false));
        // Two nulls count as equal.
        assertTrue(StringUtilsKt__StringUtilsKt.equalsMaybeIgnoreCase(null, null, false));
    }
}
