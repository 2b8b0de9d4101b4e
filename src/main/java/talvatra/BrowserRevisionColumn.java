package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sortable revision column. The null-aware compare takes its flag from the caller.
 */
final class BrowserRevisionColumn extends SortedColumn
{
  public BrowserRevisionColumn()
  {
    super(LogStrings.getRevisionLabel());
  }

  /**
   * The text is whatever String.valueOf makes of the node's revision.
   */
  public String getRevisionText(@NotNull RevisionNode node) {
    return String.valueOf(node.getRevision());
  }

  public int compareRevisions(@NotNull RevisionNode first, @NotNull RevisionNode second, boolean ascending) {
    // Null revisions are ordered by LongComparators according to the flag.
    return LongComparators.compareNullable(first.getRevision(), second.getRevision(), ascending);
  }

  /**
   * Right-aligned so revision numbers line up by their last digit.
   */
  @Override
  public boolean isCellRightAligned()
  {
    return true;
  }

  @Override
  public String formatValue(Object value) {
    return getRevisionText((RevisionNode)value);
  }

  /**
   * Both values must be RevisionNodes, or the casts throw ClassCastException.
   */
  public int compare(Object first, Object second, boolean ascending) {
    return compareRevisions((RevisionNode)first, (RevisionNode)second, ascending);
  }
}
