/*
 * Orders BranchHistory nodes by revision and falls back to PathOrder on their paths when revisions
 * are equal. RevisionGraphBuilder.getRootNode sorts with the single INSTANCE and then reverses the
 * list before numbering.
 */
package talvatra;

import java.util.Comparator;

class RevisionNodeComparator implements Comparator {
  public static final RevisionNodeComparator INSTANCE = new RevisionNodeComparator();

  private RevisionNodeComparator() {
  }

  public int compareNodes(BranchHistory first, BranchHistory second) {
    PathRevision firstRevision = first.getRevision();
    PathRevision secondRevision = second.getRevision();
    int result = CompareUtils.compareLongs(firstRevision.getRevision(), secondRevision.getRevision());
    return result != 0 ? result : PathOrder.INSTANCE.compare(firstRevision.getPath(), secondRevision.getPath());
  }

  public int compare(Object first, Object second) {
    return this.compareNodes((BranchHistory)first, (BranchHistory)second);
  }
}
