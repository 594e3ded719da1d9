package unnamed;

import java.util.NoSuchElementException;

/**
 * Array helpers of the Kotlin runtime that the converted code calls.
 */
public final class ArraySupport {

    private ArraySupport() {
    }

    /** The first element; an empty array has none. */
    public static <T> T first(T[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }
}
