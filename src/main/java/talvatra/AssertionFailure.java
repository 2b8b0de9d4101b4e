/*
 * Unchecked exception that Diagnostics.check logs and throws for a false condition;
 * DefaultRegistry also throws it on conflicting registrations.
 */
package talvatra;

public final class AssertionFailure extends RuntimeException {
  public AssertionFailure() {
  }

  public AssertionFailure(String message) {
    super(message);
  }

  public AssertionFailure(Throwable cause) {
    super(cause);
  }

  public AssertionFailure(String message, Throwable cause) {
    super(message, cause);
  }
}
