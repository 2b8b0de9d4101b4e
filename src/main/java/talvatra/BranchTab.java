/*
 * Dialog page hosting the branch and tag browser. The constructor builds a BranchTabDelegate with
 * branches and tags shown and creation allowed. createControl leaves all widget building to that
 * delegate, and each activation reloads the tree without forcing.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class BranchTab extends PageDialog {
  final BranchViewController controller;

  public BranchTab(RepositoryUrl repositoryUrl, String title, BranchViewContext context, RequestHandler linkSource, TextPanelFactory historyLoader, @NotNull DialogHost errorHandler) {
    super(2160, errorHandler);

    controller = new BranchTabDelegate(this, repositoryUrl, title, true, context, BranchMode.BRANCHES_AND_TAGS, new EnabledTaskRunner(this), errorHandler, context, historyLoader, linkSource);
    // Window settings come from the working copy's "tagBrowser" child, so the context must be
    // non-null here.
    setDialogSettings(context.getWorkingCopy().getWindowSettings().getChild("tagBrowser"));
    setTitle(TagBrowserStrings.getTagBrowserTitle());
  }

  @NotNull
  @Override
  protected Control createControl(@NotNull Composite parent) {
    return controller.createControl(parent);
  }

  @Override
  protected void onActivate() {
    super.onActivate();
    controller.reload(false);
  }
}
