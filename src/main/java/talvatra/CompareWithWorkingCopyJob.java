/*
 * Confirmation listener that, on the primary choice, builds an AnnotateSvnTask from the chosen
 * entry and its AnnotateView and submits it through the owning action's request handler.
 */
package talvatra;

class CompareWithWorkingCopyJob extends PrimaryChoiceListener {
    final AnchorProvider entry;
    final AnnotateView task;
  final LogSelectionSource selection;
  final LogContext repository;
    final CompareWithWorkingCopyAction owner;

    CompareWithWorkingCopyJob(CompareWithWorkingCopyAction owner, AnchorProvider revision, AnnotateView annotateTab, LogSelectionSource selection, LogContext repository) {
        this.owner = owner;
    this.entry = revision;
    this.task = annotateTab;
    this.selection = selection;
    this.repository = repository;
  }

  @Override
  protected void onPrimary() {
    RepositoryUrl url = entry.getAnchorUrl();
    Long revision = new Long(LogNode.getRevisionNumber(entry));
    // fileInfo and binary come from the view field task, read before the local variable of the
    // same name shadows it below.
    RevisionResolver fileInfo = task.getFileInfo();
    boolean binary = task.isBinary();

    AnnotateSvnTask task = new AnnotateSvnTask(UrlRevision.ofNullable(url, revision), fileInfo, binary, selection.getProvider(), repository, this.owner.cache);
    this.owner.actionHost.handle(task);
  }
}
