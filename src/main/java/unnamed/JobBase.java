package unnamed;

/**
 * The base of a job's nodes: each node tells its parent.
 */
public abstract class JobBase {

    public abstract NodeParent getParent();
}
