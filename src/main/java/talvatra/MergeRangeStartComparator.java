package talvatra;

import java.util.Comparator;

/**
 * Orders ranges by start only, so two ranges with the same start and different ends compare as 0.
 */
class MergeRangeStartComparator implements Comparator {
   /**
    * Stateless, so one shared instance serves every sort. The private constructor keeps it the
    * only one.
    */
   public static final MergeRangeStartComparator INSTANCE = new MergeRangeStartComparator();

   private MergeRangeStartComparator() {}

   public int compareRanges(MergeOptions first, MergeOptions second) {
       return PathRevisionComparator.INSTANCE.compare(first.getStart(), second.getStart());
   }

   public int compare(Object first, Object second) {
      // Any argument that is not a MergeOptions throws ClassCastException.
      return this.compareRanges((MergeOptions) first, (MergeOptions) second);
   }
}
