/*
 * Immutable value holding a start, an end and an enabled flag, with equality and hashing based on
 * all three fields.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public final class TimeRange {
   public final long start;
   public final long end;
   public final boolean enabled;

   /**
    * The bounds are stored as given, with no check on their order, so a start after the end is
    * kept.
    */
   public TimeRange(long start, long end, boolean enabled) {
      this.start = start;
      this.end = end;
      this.enabled = enabled;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final long getEnd() {
      return this.end;
   }

   public final long getStart() {
      return this.start;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimeRange)) {
         return false;
      } else {
         TimeRange range = (TimeRange)other;
         if (this.start != range.start) {
            return false;
         } else if (this.end != range.end) {
            return false;
         } else {
            return this.enabled == range.enabled;
         }
      }
   }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the usual multiply-by-31 pattern, so equal ranges
        // hash equally. For example, start 0, end 0 and enabled false give (0*31+0)*31+1237 =
        // 1237.
        return (Long.hashCode(this.start) * 31 + Long.hashCode(this.end)) * 31 + Boolean.hashCode(this.enabled);
    }

   @Override
   public String toString() {
      return H1e40f260._se_v1("").intern() + this.start + H1e40f260._se_v1("").intern() + this.end + H1e40f260._se_v1("").intern() + this.enabled + "";
   }
}
