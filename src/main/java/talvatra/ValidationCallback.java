package talvatra;

public interface ValidationCallback {
  UrlRevision getTargetSelection();

  RepositoryUrl getTargetUrl();

  LabelProvider4 hasChildShells();

  LogLineSink getRepositoryAccess();

  LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl);
}
