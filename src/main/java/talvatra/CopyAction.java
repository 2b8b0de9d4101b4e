/*
 * Offers a copy command for one selected entry. Whichever selection form is active, the chosen
 * status goes to a repository locator together with a CopyDialogLauncher, which opens the copy
 * dialog for the located repository root.
 */
package talvatra;

/**
 * Allows to copy an item.
 */
public final class CopyAction extends SingleSelectionAction {

  final ServiceContext2 project;

  public CopyAction(ActionSelectionContext activationContext, ServiceContext2 project, ViewContext session) {
    // The superclass call has to come first, so the argument null checks run only after it.
    super(activationContext, session);
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (project == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (session == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.project = project;
    // Registers this action with its activation context once every field is set.
    activationContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection list, ItemSelection items) {
    // Applicable when the item selection reports canMerge(true), or when the list selection holds
    // a single deletable entry.
    boolean multiApplicable = items.canMerge(true);
    boolean singleApplicable = (list.isSingle()) && (list.isDeletable());
    return multiApplicable || singleApplicable;
  }

  @Override
  protected void performOnList(ActionSelectionContext activationContext, ListSelection selection) {
    FileEntryStatus singleSelection = Diagnostics.checkNotNull(selection.getSingle());
    runCopy(singleSelection);
  }

  @Override
  protected void performOnItems(ActionSelectionContext activationContext, ItemSelection selection) {
    AbstractStatus singleSelection = selection.getSingle();
    runCopy(singleSelection);
  }

  private void runCopy(AbstractStatus status) {
    RepositoryHandler listener = new CopyDialogLauncher(this, status);
    RepositoryLocator.locate(listener, status.getNode(), context);
  }
}
