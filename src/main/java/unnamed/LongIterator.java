/*
 * Base for iterators over primitive longs. Subclasses supply nextLong and hasNext, next boxes each
 * value, and remove always throws UnsupportedOperationException.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class LongIterator implements Iterator, KMappedMarker {
   public abstract long nextLong();

   @Override
   public Object next() {
      return this.nextLong();
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException(H1e40f260._se_v1("").intern());
   }
}
