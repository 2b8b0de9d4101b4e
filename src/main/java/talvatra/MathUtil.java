package talvatra;

/**
 * Range checks and clamping; every range includes both of its ends.
 */
public final class MathUtil {
  private MathUtil() {
  }

  /**
   * When min is greater than max, the result is min whatever the value.
   */
  public static int clamp(int min, int value, int max) {
    return Math.max(min, Math.min(value, max));
  }

  public static double clampDouble(double min, double value, double max) {
    return Math.max(min, Math.min(value, max));
  }

  /**
   * Rounds half up to the nearest int, e.g. 127.5 gives 128.
   */
  public static int round(double value) {
    // The cast wraps values outside the int range. Math.round moves halves toward positive
    // infinity, so -2.5 gives -2.
    return (int) Math.round(value);
  }

  public static boolean inRange(long min, long value, long max) {
    return min <= value && value <= max;
  }

  public static boolean isInRange(long min, long value, long max) {
    return inRange(min, value, max);
  }

  /**
   * Tests one point against the closed range from start to end.
   */
  public static boolean overlaps(long start, long value, long end) {
    return inRange(start, value, end);
  }
}
