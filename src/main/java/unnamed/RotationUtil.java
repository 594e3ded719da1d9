/*
 * Converts quarter-turn rotation indices to degrees and combines two angles modulo 360.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public final class RotationUtil {
	public static int composeRotation(int lhs, int rhs, boolean negate) {
		// With negate, lhs 90 and rhs 0 give (0 - 90 + 360) % 360 = 270; the +360 keeps the result
		// non-negative for inputs in 0..359.
		return negate ? (rhs - lhs + 360) % 360 : (rhs + lhs) % 360;
	}
	
	public static int rotationDegrees(int rotation) {
		switch (rotation) {
			case 0:
				return 0;
			case 1:
				return 90;
			case 2:
				return 180;
			case 3:
				return 270;
			default:
				throw new IllegalArgumentException(H1e40f260._se_v1("").intern() + rotation);
		}
	}
}
