/*
 * Sortable "Branch" column that shows each branch's label and orders the table rows. Rows whose
 * revision is set are grouped first. Within a group, labels are compared with
 * compareNaturalIgnoreCase, and only that comparison follows the sort direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class BranchComparator extends SortedColumn {
   public BranchComparator() {
      super("Branch");
   }

   public String getLabel(@NotNull Branch branch) {
      if (branch == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
    	  return branch.getLabel();
      }
   }

   public int compareBranches(@NotNull Branch branch1, @NotNull Branch branch2, boolean direction) {
      if (branch1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (branch2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // Both casts require BranchItem rows; the AllBranches sentinel or any other Branch type
         // here throws ClassCastException.
         BranchItem item1 = (BranchItem)branch1;
         BranchItem item2 = (BranchItem)branch2;
         // The revision-present test gets no direction argument, so the grouping stays the same in
         // both sort orders and only the label comparison below is reversed.
         int compare = CompareUtils.compareTrueFirst(item1.getRevision() != null, item2.getRevision() != null);
         return compare != 0 ? compare : CompareUtils.compareDirected(CompareUtils.compareNaturalIgnoreCase(branch1.getLabel(), branch2.getLabel()), direction);
      }
   }

	@Override
	public String formatValue(Object tableSelection) {
		// The row is cast to Branch and passed to getLabel, so a null row throws
		// IllegalArgumentException.
		return getLabel((Branch)tableSelection);
	}

	public int compare(Object tableSelection1, Object tableSelection2, boolean direction) {
		return compareBranches((Branch)tableSelection1, (Branch)tableSelection2, direction);
	}
}
