/*
 * Orders rows first by whether each one is in the owner's pinnedRows, using compareTrueFirst. Only
 * when both rows fall on the same side is the wrapped comparator asked.
 */
package talvatra;

import java.util.Comparator;

class SelectedFirstComparator implements Comparator {
   final Comparator comparator;
   final TableController owner;

   SelectedFirstComparator(TableController owner, Comparator comparator) {
      this.owner = owner;
      this.comparator = comparator;
   }

   public int compare(Object first, Object second) {
      int result = CompareUtils.compareTrueFirst(this.owner.pinnedRows.contains(first), this.owner.pinnedRows.contains(second));
      if(result != 0) {
         return result;
      } else {
         return this.comparator.compare(first, second);
      }
   }

   @Override
   public String toString() {
      // Prints the owner's column layout, so a log line that prints the comparator, like the one
      // in SortedTableContentProvider, shows the layout being sorted.
      return this.owner.columnLayout.toString();
   }
}
