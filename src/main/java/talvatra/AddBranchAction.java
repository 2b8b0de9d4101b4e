package talvatra;

/**
 * Menu action that opens the Add Tag dialog in branch mode, with a branch button beside the tag
 * button. One FormStateStore per action keeps dialog state across openings.
 */
public final class AddBranchAction extends AbstractTagBranchAction {
  private final TextPanelFactory panelFactory;
  private final FormStateStore dialogRegistry = new FormStateStore();

  public static Action create(ActionSelectionContext selectionContext,
                              ServiceContext3 context,
                              LabelProvider3 labelProvider,
                              ViewContext viewContext,
                              TextPanelFactory panelFactory) {
    if (selectionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (labelProvider == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (viewContext == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (panelFactory == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    // Returns null when no view model is available, so callers must handle a missing action.
    if (!viewContext.getViewModel().isAvailable()) {
      return null;
    }
    return new AddBranchAction(selectionContext, context, labelProvider, viewContext, panelFactory);
  }

  private AddBranchAction(ActionSelectionContext selectionContext,
                          ServiceContext3 context,
                          LabelProvider3 labelProvider,
                          ViewContext viewContext,
                          TextPanelFactory panelFactory) {
    super(TagStrings.getAddBranchTitle(), selectionContext, context, labelProvider, viewContext);
    this.panelFactory = panelFactory;
    // The action binds itself to the selection context, so create hands back an action that is
    // already registered.
    selectionContext.setAction(this);
  }

  @Override
  protected void openDialog(final DirectoryNodeStatus node, final ServiceContext3 repositoryContext, final ViewContext viewContext) {
    // The shared dialogRegistry is passed in, so earlier entries come back when the dialog is
    // reopened.
    final AddTagDialog addTagDialog = new AddTagDialog(node, TagStrings.getAddBranchTitle(), "Add Branch", "Select what state (clean repository revision or working copy) to branch or tag.", "Add Tag", "Add Branch", repositoryContext, this.panelFactory, this.dialogRegistry, viewContext.getDialogHost());
    addTagDialog.openWithResultHandler(new PrimaryChoiceListener() {
      @Override
      protected void onPrimary() {
        CommandExecution.execute(viewContext, addTagDialog.getCopyOperation(), ViewSpec.create("Add Branch"));
      }
    });
  }
}
