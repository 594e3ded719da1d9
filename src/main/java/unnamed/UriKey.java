package unnamed;

/** The cache key of a model: equal when the models are equal. */
public final class UriKey {
  public final Object object;

  public UriKey(Object object) {
    this.object = object;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UriKey && object.equals(((UriKey) o).object);
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }
}
