/*
 * Sortable column that shows and orders nodes by the ChangeStatus from getParentNode, using its
 * label as the text. A null status gives no text. Ordering, including null handling, is left to
 * ChangeStatus.compare, and the boolean is passed through unchanged.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionColumn extends SortedColumn {
  public RevisionColumn() {
    super(ActionDefs.revision());
  }

  @Nullable
  public String revisionText(@NotNull CandidateNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      ChangeStatus status = node.getParentNode();
      return status != null ? status.getLabel() : null;
    }
  }

  public int compareRevisions(@NotNull CandidateNode left, @NotNull CandidateNode right, boolean sign) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      return ChangeStatus.compare(left.getParentNode(), right.getParentNode(), sign);
    }
  }

  @Nullable
  @Override
  public String formatValue(Object element) {
    return this.revisionText((CandidateNode)element);
  }

  /**
   * Elements are cast to CandidateNode, so any other element type throws ClassCastException.
   */
  public int compare(Object l, Object r, boolean inverted) {
    return this.compareRevisions((CandidateNode)l, (CandidateNode)r, inverted);
  }
}
