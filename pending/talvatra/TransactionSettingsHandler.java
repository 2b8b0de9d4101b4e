package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the transaction settings dialog for a working copy and reloads after it is accepted.
 */
public final class TransactionSettingsHandler extends RevisionTreeHandler
{
  final RefreshContext workingCopy;
  private final ModelContext settingsModel;
  private final DialogHost settingsStore;

  public TransactionSettingsHandler(RefreshContext workingCopy, ModelContext settingsModel, DialogHost settingsStore)
  {
    super(workingCopy.getRevisionModel());
    this.workingCopy = workingCopy;
    this.settingsModel = settingsModel;
    this.settingsStore = settingsStore;
    // Added as a listener to the same model that is passed to the base constructor.
    workingCopy.getRevisionModel().addListener(this);
  }

  protected boolean accepts(@NotNull RevisionTreeModel model)
  {
    // Unavailable while the model is busy or while there are no tree settings to edit.
    if (model.isBusy()) {
      return false;
    }
    if (this.workingCopy.getTreeSettings() != null) {
      return true;
    }
    return false;
  }

  protected void handle(@NotNull RevisionTreeModel model)
  {
new TransactionSettingsPage(this.workingCopy.getTreeSettings(), this.settingsStore, this.settingsModel).open(new ApplyTransactionSettingsTask(this));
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
