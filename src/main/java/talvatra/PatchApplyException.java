package talvatra;

import java.io.IOException;

/**
 * A patch that does not fit the file it is applied to, with the expected and actual line where a
 * line differs.
 */
public final class PatchApplyException extends IOException {

  private final String expected;
  private final String actual;

  /**
   * For failures not tied to one line. getExpected and getActual then return null.
   */
  public PatchApplyException(final String message) {
    this(message, null, null);
  }

  public PatchApplyException(final String message, final String expected, final String actual) {
    super(message);
    this.expected = expected;
    this.actual = actual;
  }

  public String getExpected() {
    return expected;
  }

  public String getActual() {
    return actual;
  }
}
