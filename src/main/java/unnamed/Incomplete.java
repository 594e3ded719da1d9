package unnamed;

/**
 * A job's state that has not completed yet.
 */
public interface Incomplete {

    boolean isActive();
}
