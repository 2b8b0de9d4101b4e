package talvatra;

/**
 * Unchecked; thrown when a value falls outside the cases a switch over columns or kinds knows.
 */
public final class IllegalColumnException extends IllegalArgumentException {
  /**
   * It extends IllegalArgumentException, so catch blocks for that also catch this.
   */
  public IllegalColumnException() {
  }

  public IllegalColumnException(String message) {
    super(message);
  }

  public IllegalColumnException(Throwable cause) {
    super(cause);
  }
}
