/*
 * Argument checks that throw unchecked exceptions whose messages combine strings from
 * StringDecoder with the offending values; checkPositive returns its argument so it can be used
 * inline.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

@CanIgnoreReturnValue
public final class Checks {

	/** Ensures the truth of an expression describing the validity of a given value. */
	public static void checkValueRange(boolean expression, String description, int dividend,
			int divisor) {
		// The message is built only when the check fails. It carries the description, dividend and
		// divisor and is thrown as ArithmeticException rather than IllegalArgumentException.
		if (!expression) {
			throw new ArithmeticException(new StringBuilder(36 + String.valueOf(description).length()).append(
					StringDecoder._se_v1("").intern()).append(description).append(StringDecoder._se_v1("").intern()).append(
											dividend).append(StringDecoder._se_v1("").intern()).append(divisor)
									.append(StringDecoder._se_v1("").intern()).toString());
		}
	}

	/** Ensures that {@code x} is positive. */
	public static int checkPositive(String role, int x) {
		// Zero is rejected as well as negatives, so checkPositive("n", 0) throws while
		// checkPositive("n", 1) returns 1.
		if (x <= 0) {
			throw new IllegalArgumentException((new StringBuilder(26 + String.valueOf(role).length())).append(role).append(StringDecoder._se_v1("").intern()).append(x).append(
											StringDecoder._se_v1("").intern()).toString());
		}
		return x;
	}

	public static void checkCondition(boolean condition) {
		if (!condition) {
			throw new ArithmeticException(StringDecoder._se_v1("").intern());
		}
	}
}
