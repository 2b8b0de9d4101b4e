/*
 * Preview navigator that steps through the rows of a change table and selects the row it lands on.
 * Each change entry is shown through a TreeContentProvider, and two entries count as the same node
 * when their underlying entries are equal.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ChangeListNavigator extends AbstractComparePreview {
  @NotNull
  private final TableController changes;

  @NotNull
  private final DialogHost viewContext;

  public ChangeListNavigator(
    @NotNull final ContentProvider host,
    @NotNull final DisplayHost regularContext,
    @NotNull final TableController changes,
    @NotNull final DialogHost viewContext) {
    super(true, null, host, regularContext);
    this.changes = changes;
    this.viewContext = viewContext;
  }

  /**
   * Finds the current object's index in the visible rows and moves by offset. It returns null when
   * the current object is not among those rows or the target lies outside 0 to size-1, e.g. index
   * 4 with offset 1 in five rows. Otherwise it selects the target row in the table and returns it.
   */
  @Override
  protected ChangeEntry getObjectAt(final int offset) {
    final List current = changes.getRows();
    final int currentIndex = current.indexOf(getObject());
    if (currentIndex < 0) {
      return null;
    }
    else {
      final int newIndex = currentIndex + offset;
      if (MathUtil.isInRange(0L, newIndex, current.size() - 1)) {
        final ChangeEntry newObject = (ChangeEntry)current.get(newIndex);
        changes.select(newObject);
        return newObject;
      }
      else {
        return null;
      }
    }
  }

  @Override
  public boolean isToggled() {
    return false;
  }

  /**
   * The entry must also be a ComparisonSource at runtime, or the cast fails.
   */
  @NotNull
  protected PreviewSource createNode(@NotNull final ChangeEntry entry) {
    return new TreeContentProvider((ComparisonSource)entry, viewContext);
  }

  protected boolean isSameNode(@NotNull final ChangeEntry one, @NotNull final ChangeEntry two) {
    return one.getEntry().equals(two.getEntry());
  }

  /**
   * Uses getAllRows rather than the getRows list that getObjectAt steps through; with no rows the
   * object is set to null.
   */
  public void moveToFirst() {
    final List all = changes.getAllRows();
    setObject(all.size() > 0 ? (ChangeEntry)all.get(0) : null, ChangeScrollMode.TO_FIRST_CHANGE);
  }

  @Override
  protected boolean isSameObject(Object oldInput, Object newInput) {
    return isSameNode((ChangeEntry)oldInput, (ChangeEntry)newInput);
  }

  @Override
  protected PreviewSource createSource(Object object) {
    return createNode((ChangeEntry)object);
  }
}
