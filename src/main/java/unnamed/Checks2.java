/*
 * Static helpers with no state, grouped in pairs of aliases that call the same Intrinsics method
 * with the same arguments, so either name of a pair behaves alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks, equality, string concatenation and uninitialized-property error, under the names the
 * Kotlin-compiled classes call; each hands on
 * to Kotlin's {@code Intrinsics}.
 */
public final class Checks2 {

    private Checks2() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        // The parameter name goes in as the message of the plain null check, so the failure is the
        // one Intrinsics.checkNotNull gives for a message, the same as checkParameterNotNull
        // below.
        Intrinsics.checkNotNull(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNull(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        // Fails when a value from a Java call used in Kotlin is null; the expression text names
        // that call in the error.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static String concat(String self, Object other) {
        // A null on either side becomes the text "null", so concat(null, 1) gives "null1".
        return Intrinsics.stringPlus(self, other);
    }

    public static void throwUninitialized(String propertyName) {
        // Throws UninitializedPropertyAccessException naming the property; it never returns
        // normally.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
