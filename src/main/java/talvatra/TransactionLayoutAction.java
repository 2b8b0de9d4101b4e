/*
 * Checkable menu action for one layout. Applying it makes that layout current in the shared
 * TransactionLayouts and schedules a view refresh. If the layout has a sorter, that sorter is
 * handed the view's tree. TransactionLayouts calls updateChecked on every action, so only the
 * current layout's action shows as checked.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class TransactionLayoutAction extends RevisionTreeAction<RevisionTreeModel> {
  private final TransactionLayout layout;
  private final TransactionView view;
  private final TreeViewerSelectionListener listener;
  private final TransactionLayouts layoutRegistry;

  public TransactionLayoutAction(@NotNull RevisionTreeModel model, TransactionView controller, TreeViewerSelectionListener sorter, TransactionLayouts layouts, ActionKey icon, TransactionLayout layout) {
    super(model);
    view = controller;
    listener = sorter;
    layoutRegistry = layouts;
    this.layout = layout;

    attachListener(icon);
    setCheckable(true);
    setEnabled(true);
    setText(layout.getName());
    setDescription("Set '" + layout.getName() + "' layout.");

    model.setHandler(this);
  }

  @Override
  protected boolean isEnabledFor(@NotNull RevisionTreeModel model) {
    return !model.isLoading() && model.isDirty();
  }

  @Override
  protected void applyLayout(@NotNull RevisionTreeModel model) {
    // setLayoutById also refreshes the checked state of every registered action, so this action
    // becomes the only one checked.
    layoutRegistry.setLayoutById(layout.getIcon().getId());
    view.scheduleRefresh(true);
    if (listener != null) {
      listener.onSelectionChanged(view.getTree());
    }
  }

  public void updateChecked(TransactionLayout currentLayout) {
    setChecked((layout == currentLayout));
  }
}
