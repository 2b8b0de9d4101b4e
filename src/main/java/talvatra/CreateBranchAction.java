package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Copies the selected branch or tag of a branch view to a new branch in the repository, at the
 * revision the view gives for it; enabled while the view has a selection.
 */
final class CreateBranchAction extends Action {
  private final BranchViewController controller;
  private final ProviderHolder repositoryAccess;
  private final TextPanelFactory textPanelFactory;
  private final RequestHandler requestHandler;
  private final DialogHost dialogHost;

  CreateBranchAction(@NotNull BranchViewController controller, @NotNull BranchListProvider branches, @NotNull ProviderHolder repositoryAccess,
                     @NotNull TextPanelFactory textPanelFactory, @NotNull RequestHandler requestHandler, @NotNull DialogHost dialogHost) {
    // The ellipsis marks that the action opens a dialog first.
    super(UiStrings2.appendEllipsis("Create Branch"));
    this.controller = controller;
    this.repositoryAccess = repositoryAccess;
    this.textPanelFactory = textPanelFactory;
    this.requestHandler = requestHandler;
    this.dialogHost = dialogHost;
    // Enablement is worked out again whenever the branch list changes.
    branches.addListener(new BranchChangeListener() {
      public void onChanged() {
        updateState();
      }
    });
  }

  @Override
  protected boolean computeEnabled() {
    // A selection is required, because run reads the selected URL and revision.
    return super.computeEnabled() && controller.hasSelection();
  }

  @Override
  protected void run() {
    final RepositoryUrl source = controller.getSelectedUrl();
    // Null stands for HEAD; a removed branch is copied from the revision before its removal.
    final Long revision = controller.getSelection().getRevisionNumber();
    final CreateBranchDialog dialog = new CreateBranchDialog(source, textPanelFactory, dialogHost);
    dialog.open(new PrimaryChoiceListener() {
      @Override
      protected void onPrimary() {
        // Runs only when the dialog is confirmed; the target and message were stored by the dialog
        // as it closed, and the same revision is used for the source and for the copy.
        requestHandler.handle(new CopyUrlUrlCommand(Collections.singletonList(UrlRevision.create(source, revision)), revision, dialog.getTargetUrl(),
            dialog.getMessage(), false, false, repositoryAccess.getProvider(), dialogHost));
      }
    });
  }
}
