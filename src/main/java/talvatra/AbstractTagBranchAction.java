package talvatra;

/**
 * Action that opens a tag or branch dialog for the single selected node, with the repository
 * context it was created with.
 */
public abstract class AbstractTagBranchAction extends SingleSelectionAction {
  private final ServiceContext3 repositoryContext;

  protected AbstractTagBranchAction(String title,
                                    ActionSelectionContext selectionContext,
                                    ServiceContext3 repositoryContext,
                                    LabelProvider3 labelProvider,
                                    ViewContext viewContext) {
    super(selectionContext, viewContext);
    this.repositoryContext = repositoryContext;
    // The title is set after the base constructor has run.
    setText(title);
  }

  protected abstract void openDialog(DirectoryNodeStatus node, ServiceContext3 repositoryContext, ViewContext viewContext);

  @Override
  protected boolean isApplicable(ListSelection items, ItemSelection leaves) {
    // Applies to a single leaf, or to a list with exactly one item that has a primary node.
    return leaves.getSingle() != null || (items.isSingle() && items.getPrimary() != null);
  }

  @Override
  protected void performOnList(ActionSelectionContext context, ListSelection items) {
    // Passes the base class's view context; the selection context argument is not used.
    openDialog(items.getPrimary(), this.repositoryContext, this.context);
  }

  @Override
  protected void performOnItems(ActionSelectionContext context, ItemSelection leaves) {
    openDialog(leaves.getSingle(), this.repositoryContext, this.context);
  }
}
