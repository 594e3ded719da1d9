package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups values by key, the groups in least recently used order. A key handed in is kept only when it opens a new group;
 * otherwise it goes back to its pool.
 */
public class GroupedLinkedMap<K extends Poolable, V> {
  private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

  public void put(K key, V value) {
    List<V> group = groups.get(key);
    if (group == null) {
      group = new ArrayList<>();
      groups.put(key, group);
    } else {
      key.offer();
    }
    group.add(value);
  }

  /** Removes and returns a value of the key's group (now the most recently used), or null. */
  public V get(K key) {
    List<V> group = groups.get(key);
    key.offer();
    return group == null || group.isEmpty() ? null : group.remove(group.size() - 1);
  }

  /** Removes and returns a value of the least recently used group that holds one, or null. */
  public V removeLast() {
    for (Iterator<Map.Entry<K, List<V>>> it = groups.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<K, List<V>> entry = it.next();
      List<V> group = entry.getValue();
      if (!group.isEmpty()) {
        return group.remove(group.size() - 1);
      }
      it.remove();
      entry.getKey().offer();
    }
    return null;
  }

  @Override
  public String toString() {
    return groups.toString();
  }
}
