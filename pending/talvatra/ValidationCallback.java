package talvatra;

public interface ValidationCallback {
  LabelProvider4 hasChildShells();

  LogLineSink getRepositoryAccess();

  LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl);
}
