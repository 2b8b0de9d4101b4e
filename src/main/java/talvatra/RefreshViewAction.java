package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes the project's file view and the revision tree of the log panel.
 */
final class RefreshViewAction extends RevisionTreeHandler
{
  private final RefreshCallback view;

  public static RefreshViewAction create(@NotNull RevisionTreeModel model, @NotNull RefreshCallback view, @NotNull DialogHost dialogHost)
  {
    return new RefreshViewAction(model, view);
  }

  private RefreshViewAction(@NotNull RevisionTreeModel model, @NotNull RefreshCallback view)
  {
    super(model);
    this.view = view;
    setEnabled(true);
    // The model learns of this action here, so it is registered from construction on.
    model.addAction(this);
  }

  protected boolean accepts(@NotNull RevisionTreeModel model)
  {
    // While the model is busy, the action does not apply, so no refresh starts over a running one.
    return !model.isBusy();
  }

  protected void handle(@NotNull RevisionTreeModel model)
  {
    // The file view is refreshed first, then the revision tree.
    view.refresh();
    model.refreshView();
  }

  @Override
  protected void execute(Object model)
  {
    // The casts assume a RevisionTreeModel; any other object throws ClassCastException.
    handle((RevisionTreeModel)model);
  }

  @Override
  protected boolean isApplicable(Object model)
  {
    return accepts((RevisionTreeModel)model);
  }
}
