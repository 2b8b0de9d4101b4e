package talvatra;

/**
 * Column of the revision that removed a branch or tag, empty while it exists; shown in views that
 * can list removed entries.
 */
final class AllowCreateOption extends SortedColumn {
  public AllowCreateOption() {
    super(TagBrowserStrings.getRemovedAtColumn());
  }

  @Override
  public String formatValue(Object value) {
    Long changeset = ((NamedRevision)value).getChangeset();
    // A null changeset means the entry still exists, so the cell stays empty.
    return changeset != null ? String.valueOf(changeset) : null;
  }

  @Override
  public boolean isCellRightAligned() {
    return true;
  }

  @Override
  public int compareValues(Object value, Object value1, boolean ascending) {
    // compareNullable takes null changesets, so existing and removed entries sort in one column.
    return LongComparators.compareNullable(((NamedRevision)value).getChangeset(), ((NamedRevision)value1).getChangeset(), ascending);
  }
}
