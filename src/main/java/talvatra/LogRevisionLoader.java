package talvatra;

/**
 * Lets the log view load one specific revision on request.
 */
public interface LogRevisionLoader {

  /**
   * Load a specific revision.
   */
  void loadRevision(long revision, ProgressLog context, ApplyOptions mode);
}
