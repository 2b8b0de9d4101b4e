package talvatra;

/**
 * Thrown when a password could not be taken into the password store, which ends the import.
 */
public class PasswordRejectedException extends Exception {
  /**
   * The message is fixed, and no cause or detail is attached.
   */
  public PasswordRejectedException() {
    super("Password rejected");
  }
}
