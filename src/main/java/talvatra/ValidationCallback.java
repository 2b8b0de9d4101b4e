package talvatra;

public interface ValidationCallback {
  UrlRevision getTargetSelection();

  RepositoryUrl getTargetUrl();

  RepositoryUrlFormatter hasChildShells();

  LogLineSink getRepositoryAccess();

  LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl);
}
