package talvatra;

/**
 * Unchecked failure of a working-copy scan, for example a working copy found to be corrupt. The
 * detail, when given, follows the message after a blank line.
 */
public final class WorkingCopyException extends RuntimeException {
  public WorkingCopyException(String message) {
    super(message);
  }

  public WorkingCopyException(String message, String detail) {
    // A null detail appears as the text null after the blank line.
    super(message + "\n\n" + detail);
  }
}
