package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Check item that turns the filter of the log panel's revision tree on and off.
 */
final class FilterViewAction extends RevisionTreeHandler
{
  private final ProjectTransactionsView logPanel;

  /**
   * Only the model and the log panel reach the action; the other arguments are not kept.
   */
  public static FilterViewAction create(@NotNull RevisionTreeModel model, @NotNull ProjectTransactionsView logPanel, TextPanelFactory tracker, LogCacheStore logCacheStore, RequestHandler requestHandler, @NotNull DialogHost dialogHost)
  {
    return new FilterViewAction(model, logPanel);
  }

  private FilterViewAction(@NotNull RevisionTreeModel model, @NotNull ProjectTransactionsView logPanel)
  {
    super(model);
    this.logPanel = logPanel;
    setCheckable(true);
    setEnabled(true);
    model.addAction(this);
  }

  /**
   * Not applicable while the model is loading.
   */
  protected boolean accepts(@NotNull RevisionTreeModel model)
  {
    return !model.isLoading();
  }

  /**
   * Passes the check state on to the log panel's filter.
   */
  protected void handle(@NotNull RevisionTreeModel model)
  {
    logPanel.setFilterEnabled(isChecked());
  }

  /**
   * The model must be a RevisionTreeModel, here and in isApplicable, or the cast throws
   * ClassCastException.
   */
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
