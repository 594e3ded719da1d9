package unnamed;

/** An object that returns itself to its pool. */
public interface Poolable {

  void offer();
}
