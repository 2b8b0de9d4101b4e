/*
 * Opens the transaction settings page for the transactions view's project configuration, and
 * reloads the view when the page's primary choice is taken. It listens to the view's work tree and
 * applies only while that tree is not busy and a configuration exists.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TransactionSettingsHandler extends RevisionTreeHandler
{
  final ProjectTransactionsView workingCopy;
  private final PanelContext settingsModel;
  private final DialogHost settingsStore;

  public TransactionSettingsHandler(ProjectTransactionsView workingCopy, PanelContext settingsModel, DialogHost settingsStore)
  {
    super(workingCopy.getWorkTree());
    this.workingCopy = workingCopy;
    this.settingsModel = settingsModel;
    this.settingsStore = settingsStore;
    workingCopy.getWorkTree().addListener(this);
  }

  protected boolean accepts(@NotNull RevisionTreeModel model)
  {
    if (model.isBusy()) {
      return false;
    }
    if (this.workingCopy.getProjectConfig() != null) {
      return true;
    }
    return false;
  }

  /**
   * The page edits the configuration returned by getProjectConfig, which accepts has checked is
   * non-null.
   */
  protected void handle(@NotNull RevisionTreeModel model)
  {
new TransactionSettingsPage(this.workingCopy.getProjectConfig(), this.settingsStore, this.settingsModel).open(new ApplyTransactionSettingsTask(this));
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
