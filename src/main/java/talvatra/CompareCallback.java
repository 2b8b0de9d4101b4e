package talvatra;

/**
 * Builds a patch spec from the dialog's final, possibly swapped, left and right nodes and
 * dispatches it.
 */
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
    Depth depth = dialog.getFilterOptions();
    boolean recursive = dialog.isRecursive();

    // Revision numbers are boxed as Long for the spec.
    PatchSpec spec = new PatchSpec(
        left.getUrl(), new Long(left.getRevisionNumber()),
        right.getUrl(), new Long(right.getRevisionNumber()),
        depth,
        recursive
    );
    handler.dispatch(new UrlDiffSummaryTask(spec, owner.settings, owner.actionContext.getProvider(), owner.actionContext.getSettings()));
  }


}
