package talvatra;

/**
 * Thrown when a repository location cannot be opened with the credentials at hand.
 */
public class RepositoryAccessException extends OfflineException {
  /**
   * Carries a message only; no cause is attached.
   */
  public RepositoryAccessException(String message) {
    super(message);
  }
}
