package talvatra;

/**
 * Gives the inputs a validation reads: the target, URL formatting, message output and node lookup.
 */
public interface ValidationCallback {
  UrlRevision getTargetSelection();

  RepositoryUrl getTargetUrl();

  RepositoryUrlFormatter getUrlFormatter();

  LogLineSink getMessageWriter();

  LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl);
}
