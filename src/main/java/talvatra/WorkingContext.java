package talvatra;

/**
 * The working copy model that a refresh runs in, with the local root of its nodes.
 */
public interface WorkingContext {
  /**
   * The local root that the refreshed nodes lie under.
   */
  RepoPath getLocalRoot();

  ModelSource getModel();
}
