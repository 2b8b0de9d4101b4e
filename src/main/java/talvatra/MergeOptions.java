/*
 * Immutable pair of a required start location and an optional end location, used as a value:
 * equality compares both, the hash combines them, and toString shows only the start.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class MergeOptions {
   private final PathRevision start;
   private final PathRevision end;

    public MergeOptions(@NotNull PathRevision start, PathRevision end) {
        this.start = start;
        this.end = end;
    }

    @Override
   public String toString() {
      return String.valueOf(this.start);
   }

    @Override
   public boolean equals(Object other) {
      if(other != null && other.getClass() == this.getClass()) {
         MergeOptions options = (MergeOptions)other;
         return CompareUtils.equal(this.start, options.start) && CompareUtils.equal(this.end, options.end);
      } else {
         return false;
      }
   }

    @Override
   public int hashCode() {
      // A null end contributes 0, so options with no end hash to the start's hash alone.
      return this.start.hashCode() ^ (this.end != null?this.end.hashCode():0);
   }

   public PathRevision getStart() {
      return this.start;
   }

   public PathRevision getEnd() {
      return this.end;
   }
}
