package talvatra;

/**
 * Linear mapping of a value from one range onto another.
 */
public final class Interpolator {
  /**
   * Maps value of [fromStart, fromEnd] onto [toStart, toEnd]; an empty source range gives toStart.
   */
  public static int interpolate(int value, int fromStart, int fromEnd, int toStart, int toEnd) {
    // Also keeps the division below from dividing by zero.
    if (fromEnd == fromStart) {
      return toStart;
    }
    // Done in double so the product cannot overflow int. Example: 5 in [0, 10] onto [100, 200]
    // gives 150. Values outside the range extrapolate.
    return toStart + MathUtil.round((double) (value - fromStart) * (toEnd - toStart) / (fromEnd - fromStart));
  }
}
