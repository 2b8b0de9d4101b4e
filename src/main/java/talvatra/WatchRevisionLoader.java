/*
 * Revision loader for WatchStateController that turns each anchor into a repository location using
 * the revision tree model's revision info.
 */
package talvatra;

class WatchRevisionLoader extends RevisionLoader<AnchorProvider> {
  final RevisionTreeModel pageModel;
  final WatchStateController owner;

  WatchRevisionLoader(WatchStateController controller, ProjectWorkingCopies watchedRevision, ProjectView context, RevisionTreeModel model) {
    super(watchedRevision, context);

    this.owner = controller;
    this.pageModel = model;
  }

  @Override
  protected RepositoryLocation resolveLocation(AnchorProvider anchor) {
    final ResolvedLocation info = pageModel.getRevisionInfo(anchor);
    // Anchors the model has no info for resolve to null.
    return info != null ? info.getLocation() : null;
  }
}
