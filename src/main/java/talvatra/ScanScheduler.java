package talvatra;

/**
 * Takes requests to scan a path later, found while another path is being scanned.
 */
public interface ScanScheduler {
  /**
   * Neither call scans at once; the work is taken for later.
   */
  void schedule(RepoPath path, ScanRequest request);

  void requestRefresh(RepoPath root, PathWithDepth entry);
}
