package talvatra;

/**
 * Text of the login prompt when no earlier attempt left an error message to show instead.
 */
final class PasswordGenerator {
  /**
   * Returns one fixed sentence on every call.
   */
  static String generate() {
    return "Please enter the user name and password for this repository.";
  }
}
