package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Reuses up to {@code MAX_SIZE} released objects before creating new ones. */
public abstract class ObjectPool<T extends Poolable> {
  private static final int MAX_SIZE = 20;
  private final Queue<T> pool = new ArrayDeque<>(MAX_SIZE);

  public abstract T create();

  public T obtain() {
    T result = pool.poll();
    return result != null ? result : create();
  }

  public void recycle(T item) {
    if (pool.size() < MAX_SIZE) {
      pool.offer(item);
    }
  }
}
