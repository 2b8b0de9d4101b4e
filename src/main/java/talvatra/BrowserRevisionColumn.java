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

  public String getRevisionText(@NotNull RevisionNode paramRevisionNode) {
    return String.valueOf(paramRevisionNode.getRevision());
  }

  public int compareRevisions(@NotNull RevisionNode paramRevisionNode1, @NotNull RevisionNode paramRevisionNode2, boolean paramBoolean) {
    // Null revisions are ordered by LongComparators according to the flag.
    return LongComparators.compareNullable(paramRevisionNode1.getRevision(), paramRevisionNode2.getRevision(), paramBoolean);
  }

  @Override
  public boolean isCellRightAligned()
  {
    return true;
  }

  @Override
  public String formatValue(Object paramObject) {
    return getRevisionText((RevisionNode)paramObject);
  }

  public int compare(Object paramObject1, Object paramObject2, boolean paramBoolean) {
    return compareRevisions((RevisionNode)paramObject1, (RevisionNode)paramObject2, paramBoolean);
  }
}
