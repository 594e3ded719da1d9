package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The lock-free list that holds a job's nodes.
 */
public class NodeList extends ConcurrentLinkedQueue<Object> {

    public boolean removeNode(Object node) {
        return remove(node);
    }
}
