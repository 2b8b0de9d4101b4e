package talvatra;

public final class AssertUtil {
  private AssertUtil() {
  }

  /**
   * Throws AssertionFailure for null; any other value passes.
   */
  public static void notNull(Object value) {
    if (value == null) {
      throw new AssertionFailure("value must not be null");
    }
  }
}
