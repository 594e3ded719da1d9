package unnamed;

/**
 * The parent a job node reports to.
 */
public interface NodeParent {
}
