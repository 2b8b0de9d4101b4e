/*
 * Orders BranchHistory nodes by the index that RevisionGraphBuilder.getRootNode assigns, where 0
 * is the newest node. sortByIndex therefore puts the newest first, and sortByIndexDescending sorts
 * and then reverses, putting the oldest first. A single shared instance is used, and the
 * constructor is private.
 */
package talvatra;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RevisionIndexComparator implements Comparator {
  private static final Comparator COMPARATOR = new RevisionIndexComparator();

  public static void sortByIndex(List nodes) {
    Collections.sort(nodes, COMPARATOR);
  }

  public static void sortByIndexDescending(List nodes) {
    Collections.sort(nodes, COMPARATOR);
    Collections.reverse(nodes);
  }

  private RevisionIndexComparator() {
  }

  public int compareIndex(BranchHistory first, BranchHistory second) {
    return CompareUtils.compareInts(first.getIndex(), second.getIndex());
  }

  public int compare(Object first, Object second) {
    return this.compareIndex((BranchHistory)first, (BranchHistory)second);
  }
}
