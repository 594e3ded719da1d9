/*
 * Stand-in for Kotlin's unsigned int as the GL library compiles it: the same 32 bits.
 */
package unnamed;

public final class UnsignedInts {

    private UnsignedInts() {
    }

    public static int from(int value) {
        return value;
    }
}
