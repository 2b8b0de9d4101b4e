/*
 * Unchecked Error with a message or a cause; fail throws one with the given message.
 */
package talvatra;

public class FatalError extends Error {
  public static void fail(String s) {
    throw new FatalError(s);
  }

  public FatalError(String message) {
    super(message);
  }

  public FatalError(Throwable cause) {
    super(cause);
  }
}
