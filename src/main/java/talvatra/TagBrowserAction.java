package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the tag and branch structure of the repository of the single selected item.
 */
public final class TagBrowserAction extends SingleSelectionAction
{
  private final BranchViewContext branchContext;

  /**
   * Returns null when no view model is available, so callers must handle a missing action.
   */
  public static TagBrowserAction create(@NotNull ActionSelectionContext actionContext, @NotNull BranchViewContext branchContext, @NotNull ViewContext context, TextPanelFactory panelFactory)
  {
    if (!context.getViewModel().isAvailable())
      return null;

    return new TagBrowserAction(actionContext, branchContext, context);
  }

  private TagBrowserAction(ActionSelectionContext actionContext, BranchViewContext branchContext, ViewContext context)
  {
    super(actionContext, context);
    this.branchContext = branchContext;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    if (selection.isSingle())
      return selection.getSingle().getLocation() != null;

    final DirectoryNodeStatus node = items.getSingle();
    return node != null && node.getLocation() != null;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  {
    // The null check relies on isApplicable having required a single item with a location.
    browse(Diagnostics.checkNotNull(items.getSingle()).getLocation());
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    browse(Diagnostics.checkNotNull(selection.getSingle()).getLocation());
  }

  private void browse(RepositoryUrl location)
  {
    // The dialog's result is not used, so closing it has no effect on this action.
    new BrowseTagBranchPage(location, null, BranchMode.BRANCHES_AND_TAGS, this.branchContext, this.context.getWindow()).show(DialogResultHandler.NO_OP);
  }
}
