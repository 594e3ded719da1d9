package unnamed;

/**
 * An item that {@link ClassOrderComparator} sorts by its class.
 */
public interface OrderedItem {
}
