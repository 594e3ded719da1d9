/*
 * Holds big-number helpers: a constant parsed from a base-16 string, whole-number division with a
 * chosen rounding mode, and the natural logs of 10 and 2.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {
    public static final BigInteger bigConstant = new BigInteger(H1e40f260._se_v1("").intern(), 16);

    /**
     * Divides {@code p} by {@code q} to a whole number, rounding with {@code roundingMode}.
     */
    public static BigInteger divideRound(BigInteger p, BigInteger q,
                                  RoundingMode roundingMode) {
        BigDecimal pDec = new BigDecimal(p);
        BigDecimal qDec = new BigDecimal(q);
        // Scale 0 makes the quotient already whole, so toBigIntegerExact cannot fail here; for
        // example 7/2 gives 4 with HALF_UP and 3 with FLOOR, while a zero q or an inexact quotient
        // under UNNECESSARY throws ArithmeticException.
        return pDec.divide(qDec, 0, roundingMode).toBigIntegerExact();
    }

    public static final double LN_10 = Math.log(10);

    public static final double LN_2 = Math.log(2);
}
