/*
 * Turns a confirmed CompareDirectoriesDialog into a UrlDiffSummaryTask. It reads the chosen nodes,
 * depth and recursive flag from the dialog, pairs both URLs with the same revision, and dispatches
 * the task on the handler passed in by CompareDirectoriesAction.
 */
package talvatra;

class CompareCallback extends PrimaryChoiceListener {
  final CompareDirectoriesDialog dialog;
  final RequestHandler handler;
  final CompareDirectoriesAction owner;

  CompareCallback(CompareDirectoriesAction owner, CompareDirectoriesDialog dialog, RequestHandler handler) {
    this.owner = owner;
    this.dialog = dialog;
    this.handler = handler;
  }

  @Override
  protected void onPrimary() {
    PathNode left = dialog.getLeftNode();
    PathNode right = dialog.getRightNode();
    // Depth and the recursive flag are only set in the dialog's cancel2; if read before that runs,
    // they are null and false.
    Depth depth = dialog.getFilterOptions();
    boolean recursive = dialog.isRecursive();

    // Both sides are taken at the browser's revision (null for HEAD), where their paths are valid.
    Long revision = owner.actionContext.getRevision();
    PatchSpec spec = new PatchSpec(
        left.getUrl(), revision,
        right.getUrl(), revision,
        depth,
        recursive
    );
    handler.dispatch(new UrlDiffSummaryTask(spec, owner.settings, owner.actionContext.getProvider(), owner.actionContext.getSettings()));
  }


}
