package talvatra;

/**
 * Handles the entries within the change list.
 */
public interface ChangeEntry {
  /**
   * This path also decides whether two entries count as the same item in the preview.
   */
  RepoPath getEntry();
}
