/*
 * Keeps entries in insertion order in a doubly linked list so they can be iterated while entries
 * are removed. Each iterator registers in a weak map, and remove notifies every live iterator
 * before unlinking the node so each can move its cursor off it. Lookups scan the list linearly
 * with equals. Values are fixed once stored, and putIfAbsent keeps an existing value.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Oldest entry; head and tail are both null exactly when the list is empty.
     */
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Weak keys let iterators that callers drop be collected without unregistering; only the keys
     * matter.
     */
    public final WeakHashMap<EntryRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Kept by append and remove, so size does not walk the list.
     */
    public int count = 0;

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) o;
        // Sizes are compared first; after that entries are compared pairwise in order, so equality
        // depends on order.
        if (size() != other.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator it = other.iterator();
        while (iterator.hasNext() && it.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            Object next = it.next();
            // Node.equals requires a Node on the other side, so entries of other Map.Entry types
            // never match.
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        if (!iterator.hasNext() && !it.hasNext()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The sum ignores order, so maps holding the same entries in different orders share a hash
        // even though equals tells them apart.
        for (Map.Entry<K, V> entry : this) {
            i += entry.hashCode();
        }
        return i;
    }

    public Node<K, V> find(K key) {
        Node node = head;
        // A null key argument finds nothing, but a stored null key makes any scan that reaches it
        // throw NullPointerException.
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The end is fixed at tail as it is now, so entries appended later are not visited.
        AscendingIterator iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Unlike iterator, this one follows head and next links live and also visits entries appended
     * after its creation.
     */
    public SupportIterator iteratorWithAdditions() {
        SupportIterator it = new SupportIterator();
        iterators.put(it, Boolean.FALSE);
        return it;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Appends at tail without checking for duplicates; putIfAbsent checks first.
     */
    public Node<K, V> append(K key, V value) {
        Node<K, V> newNode = new Node<>(key, value);
        count++;
        Node<K, V> last = tail;
        if (last == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }
        last.next = newNode;
        newNode.prev = last;
        tail = newNode;
        return newNode;
    }

    public V putIfAbsent(K key, V value) {
        Node<K, V> existing = find(key);
        // An existing key keeps its old value, which is returned; the new value is dropped.
        if (existing != null) {
            return existing.value;
        }
        append(key, value);
        // Returning null signals an insertion, so a stored null value cannot be told apart from
        // absence.
        return null;
    }

    public V remove(K key) {
        Node<K, V> removed = find(key);
        if (removed == null) {
            return null;
        }
        count--;
        // Iterators are notified before unlinking, while removed.prev and removed.next still point
        // at the neighbours they may move to.
        if (!iterators.isEmpty()) {
            for (EntryRemovalListener<K, V> removalListener :
                    iterators.keySet()) {
                removalListener.onEntryRemoved(removed);
            }
        }
        // Fix the forward link, or move head when the first node is removed.
        Node<K, V> prev = removed.prev;
        if (prev != null) {
            prev.next = removed.next;
        } else {
            head = removed.next;
        }
        // Fix the backward link, or move tail when the last node is removed.
        Node<K, V> next = removed.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        // Links are cleared only after every iterator has moved off the node.
        removed.next = null;
        removed.prev = null;
        return removed.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(H1e40f260._se_v1("").intern());
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(H1e40f260._se_v1("").intern());
            }
        }
        sb.append(H1e40f260._se_v1("").intern());
        return sb.toString();
    }

    /**
     * Callback that remove invokes on every registered iterator with the node about to be
     * unlinked.
     */
    public abstract static class EntryRemovalListener<K, V> {
        public abstract void onEntryRemoved(Node<K, V> node);
    }

    /**
     * List cell and map entry in one; key and value are fixed, and the map manages prev and next.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public Node<K, V> next;
        public Node<K, V> prev;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node other = (Node) o;
            // A null key or value in this node throws NullPointerException here, as it does in
            // hashCode.
            if (!key.equals(other.key) || !value.equals(other.value)) {
                return false;
            }
            return true;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            // Always throws; in this class a value changes only by removing the key and adding it
            // again.
            throw new UnsupportedOperationException(H1e40f260._se_v1("").intern());
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + H1e40f260._se_v1("").intern() + value;
        }
    }

    /**
     * Walks from a start node to a fixed end node; subclasses set the direction, and prevNode
     * steps back toward the start.
     */
    public abstract static class BaseIterator<K, V> extends EntryRemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> end;
        public Node<K, V> next;

        public abstract Node<K, V> nextNode(Node<K, V> node);

        public abstract Node<K, V> prevNode(Node<K, V> node);

        public BaseIterator(Node<K, V> start, Node<K, V> last) {
            end = last;
            next = start;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        /**
         * The cursor advances before the node is returned, so removing the returned node
         * afterwards does not disturb the walk.
         */
        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> node = next;
            next = advance();
            return node;
        }

        public final Node<K, V> advance() {
            Node<K, V> node = next;
            Node<K, V> last = end;
            // Reaching end stops the walk; for example, with A, B, C and end C, next returns A, B
            // and C, then hasNext is false.
            if (node == last || last == null) {
                return null;
            }
            return nextNode(node);
        }

        @Override
        public void onEntryRemoved(Node<K, V> removed) {
            // The only remaining node was removed, so both are cleared and hasNext turns false.
            if (end == removed && removed == next) {
                next = null;
                end = null;
            }
            Node<K, V> node = end;
            // When end is removed it steps back toward the start, so the walk stops before the
            // gap; with A, B, C and end C, removing C makes B the end.
            if (node == removed) {
                end = prevNode(node);
            }
            // When the pending node is removed the walk steps past it; with next B and end C,
            // removing B moves next to C.
            if (next == removed) {
                next = advance();
            }
        }
    }

    /**
     * Walks from head to tail through next links.
     */
    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> last) {
            super(start, last);
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Walks from tail to head through prev links, so prevNode steps forward toward its tail start.
     */
    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> last) {
            super(start, last);
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Inner class so it can read head live; it starts at head and also sees later appends.
     */
    public class SupportIterator extends EntryRemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> cursor;
        /**
         * True before the first next(), and again after the cursor node was removed with no
         * predecessor, so the next call starts again at head.
         */
        public boolean beforeFirst;

        public SupportIterator() {
            beforeFirst = true;
        }

        @Override
        public boolean hasNext() {
            if (beforeFirst) {
                if (head != null) {
                    return true;
                }
                return false;
            } else if (cursor == null || cursor.next == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onEntryRemoved(Node<K, V> removed) {
            if (removed == cursor) {
                // The cursor steps back to its predecessor, whose next link remove then points at
                // the following node; with no predecessor it starts again from head.
                cursor = cursor.prev;
                beforeFirst = cursor == null;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeFirst) {
                beforeFirst = false;
                cursor = head;
            } else {
                Node<K, V> node = cursor;
                // Past the last entry, or on an empty map, next() returns null instead of throwing
                // NoSuchElementException.
                cursor = node != null ? node.next : null;
            }
            return cursor;
        }
    }
}
