/*
 * Builds the "Add Tag" action and, when it runs, opens an AddTagDialog for the chosen node, wired
 * to an AddTagExecutor that executes the copy operation the dialog prepared. Instances come only
 * from the static create method, which returns null instead of an action when the view model
 * reports that it is not available. Each action owns one FormStateStore, which the dialogs it
 * opens use to save their form state on close and restore it when their content is built.
 */
package talvatra;

public final class AddTagAction extends AbstractTagBranchAction {
  private final TextPanelFactory panelFactory;
  /**
   * Shared by every dialog this action opens, so values entered in one dialog come back the next
   * time a dialog is opened from the same action.
   */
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

    // Callers must handle a null result, because no action is built while the view model is
    // unavailable.
    final DatedLicense currentModel = viewContext.getViewModel();
    if (!currentModel.isAvailable()) {
      return null;
    }
    return new AddTagAction(selectionContext, context, labelProvider, viewContext, panelFactory);
  }

  private AddTagAction(ActionSelectionContext selectionContext,
                       ServiceContext3 context,
                       LabelProvider3 labelProvider,
                       ViewContext viewContext,
                       TextPanelFactory panelFactory) {
    super(TagStrings.getAddTagTitle(), selectionContext, context, labelProvider, viewContext);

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

    this.panelFactory = panelFactory;

    // The action registers itself with the selection context only after panelFactory has been
    // assigned.
    selectionContext.setAction(this);
  }

  @Override
  protected void openDialog(final DirectoryNodeStatus node, final ServiceContext3 repositoryContext, final ViewContext viewContext) {
    // Passing null as the branch button text gives a dialog with only the tag button, so its
    // hasBranch is false and its labels and commit message use the tag wording.
    final AddTagDialog addTagDialog = new AddTagDialog(node, TagStrings.getAddTagTitle(), "Add Tag", "Select what state (clean repository revision or working copy) to tag.", "Add Tag", null, repositoryContext, this.panelFactory, this.dialogRegistry, viewContext.getDialogHost());
    // The executor acts only on the primary choice, and it reads the copy operation that TagButton
    // had the dialog prepare before closing.
    addTagDialog.openWithResultHandler(new AddTagExecutor(this, viewContext, addTagDialog));
  }
}
