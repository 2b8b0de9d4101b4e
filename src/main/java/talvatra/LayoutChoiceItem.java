/*
 * Checkable menu action for one branch sort order; applying it sets that order on the parent menu.
 */
package talvatra;

final class LayoutChoiceItem extends Action
{
  private final BranchSortOrder layout;
  final SortOrderMenu parent;

  LayoutChoiceItem(SortOrderMenu parent, BranchSortOrder order)
  {
    this.parent = parent;
    this.layout = order;
    setText(order.name());
    setDescription("");
    setCheckable(true);
    setEnabled(true);
  }

  @Override
  protected void apply()
  {
    parent.setSortOrder(layout);
  }

  final void refreshSelected()
  {
    // Checked only when the comparator in the branch settings is this very order, compared by
    // reference.
    setChecked(parent.context.getBranchSettings().getBranchComparator() == layout);
  }
}
