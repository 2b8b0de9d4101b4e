package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Name column of the branch view's table, with the branch or tag icon, which also shows whether
 * the entry was removed.
 */
final class BranchNameColumn extends SortedColumn {
  public BranchNameColumn() {
    super("Name");
  }

  @Override
  public String formatValue(Object value) {
    // Values of this column must be NamedRevision objects.
    return ((NamedRevision)value).getName();
  }

  @Override
  protected Image getImage(Object value) {
    // Any value that is not a TagEntry is cast to BranchNode; other types fail the cast.
    return value instanceof TagEntry ? ViewIcons.getBadgeIcon((TagEntry)value) : ViewIcons.getStateIcon((BranchNode)value);
  }

  @Override
  public boolean isCellRightAligned() {
    return true;
  }
}
