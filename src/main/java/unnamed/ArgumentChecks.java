/*
 * Validates arguments and hands each checked value back, so a call can wrap an expression;
 * failures throw NullPointerException or IllegalArgumentException.
 */
package unnamed;

/**
 * Argument checks of the compat helpers.
 */
public final class ArgumentChecks {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        // Both bounds are inclusive: with range [0, 10], 0 and 10 pass and 11 throws.
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(valueName + " is out of range of [" + lower + ", " + upper + "]");
        }
        return value;
    }

    public static int checkFlagsArgument(int requestedFlags, int allowedFlags) {
        // Fails when any requested bit lies outside the allowed mask: requested 0x5 with allowed
        // 0x4 gives 0x4, not 0x5, so it throws; requested 0 always passes.
        if ((requestedFlags & allowedFlags) != requestedFlags) {
            throw new IllegalArgumentException("Requested flags 0x" + Integer.toHexString(requestedFlags)
                    + ", but only 0x" + Integer.toHexString(allowedFlags) + " are allowed");
        }
        return requestedFlags;
    }
}
