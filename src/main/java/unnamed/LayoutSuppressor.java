package unnamed;

/**
 * Suppresses the layout of a view group.
 */
public interface LayoutSuppressor {
}
