package talvatra;

/**
 * The Refresh button of the branch view: reads the branches and tags again, even when the layout
 * is unchanged.
 */
final class BranchRefreshAction extends Action {
  private final BranchViewController controller;

  BranchRefreshAction(BranchViewController controller) {
    this.controller = controller;
    setText(TagBrowserStrings.getRefreshLabel());
    setEnabled(true);
  }

  @Override
  protected void run() {
    // True asks for the reread even when the layout is unchanged.
    controller.reload(true);
  }
}
