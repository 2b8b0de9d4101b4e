package talvatra;

import org.jetbrains.annotations.NotNull;

final class RefreshOnChangeHandler extends RevisionTreeHandler
{
  private final ProjectTransactionsView context;

  /**
   * Returns null when the log settings are disabled, so callers must check the result.
   */
  public static RefreshOnChangeHandler create(@NotNull RevisionTreeModel model, ProjectTransactionsView context)
  {
    if (!model.getLogContext().getChangeSink().isEnabled()) {
      return null;
    }
    return new RefreshOnChangeHandler(model, context);
  }

  private RefreshOnChangeHandler(@NotNull RevisionTreeModel model, @NotNull ProjectTransactionsView context) {
    super(model);
    this.context = context;
    setEnabled(true);
    // Listens to the model so that it can refresh once the model is idle and dirty.
    model.addListener(this);
  }

  protected boolean accepts(@NotNull RevisionTreeModel model)
  {
if ((!model.isBusy()) && (model.isDirty())) {
      return true;
    }
    return false;
  }

  /**
   * Starts a manual refresh of the transactions; the argument passed in is not used.
   */
  protected void handle(@NotNull RevisionTreeModel model)
  {
    this.context.refreshManually();
  }

  // Untyped callbacks of the base class, forwarded to the typed implementations.
  @Override
  protected void execute(Object model)
  {
    handle((RevisionTreeModel)model);
  }

  @Override
  protected boolean isApplicable(Object model)
  {
    return accepts((RevisionTreeModel)model);
  }
}
