package talvatra;

public interface ValidationCallback {
  UrlRevision getTargetSelection();

  RepositoryUrl getTargetUrl();

  RepositoryUrlFormatter getUrlFormatter();

  LogLineSink getRepositoryAccess();

  LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl);
}
