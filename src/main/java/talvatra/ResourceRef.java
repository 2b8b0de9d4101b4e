package talvatra;

/** Reference to a resource in a repository. */
public interface ResourceRef {

  /**
   * Repository the path below is relative to.
   */
  RepositoryUrl getRepository();

  RepoPath getPath();

}
