package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the selected URL and merge flag from the graph dialog and starts preparing the graph.
 */
class RevisionGraphChoiceHandler implements ObjectSink {
  final LogContext commitResult;
  final DialogHost context;
  final PropertyCommitRequest owner;

  RevisionGraphChoiceHandler(PropertyCommitRequest owner, LogContext commitResult, DialogHost context) {
    this.owner = owner;
    this.commitResult = commitResult;
    this.context = context;
  }

  /**
   * A pair whose first element is not a RepositoryUrl or whose second is not a Boolean fails with
   * ClassCastException; a null second element fails on unboxing.
   */
  public void onResult(@NotNull Pair result) {
    RepositoryUrl url = (RepositoryUrl) result.getFirst();
    // The second element of the pair is read as a Boolean flag.
    boolean fullMerge = ((Boolean) result.getSecond()).booleanValue();

    // The first flag is true for directories, since it is the negation of isFile.
    GraphPanelFactory graphPanel = new GraphPanelFactory(owner.owner.isDirectory, commitResult.getHost().getViewModel(), null);

    // The revision is read from the viewer when the choice arrives, not when the handler was
    // created.
    UrlRevision location = UrlRevision.ofNullable(owner.owner.path, owner.owner.owner.viewer.getRevision());
    // The target URL is passed for both positions.
    RevisionGraphBuildTask preparationTask = new RevisionGraphBuildTask(location, url, owner.target, owner.target,
        fullMerge, graphPanel, commitResult, owner.owner.repositoryAccess, context);

    owner.owner.progressMonitor.submit(preparationTask);
  }

  /**
   * Anything but a Pair fails here with ClassCastException.
   */
  public void accept(Object o) {
    onResult((Pair) o);
  }
}
