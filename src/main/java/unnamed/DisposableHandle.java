package unnamed;

/**
 * A handle that releases what it was registered for.
 */
public interface DisposableHandle {

    void dispose();
}
