package unnamed;

/**
 * Marks the synthetic constructors that Kotlin adds for default arguments; never instantiated.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
