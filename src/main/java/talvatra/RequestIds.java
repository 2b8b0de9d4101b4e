package talvatra;

/**
 * The two numbers a licence request carries: when it is made, and when the evaluation it asks for
 * would end (31 days later).
 */
public final class RequestIds {
  /**
   * 31 × 86,400,000 = 2,678,400,000 ms. This exceeds the int range, hence the long literal.
   */
  private static final long EVALUATION_PERIOD = 31L * 24 * 60 * 60 * 1000;

  private RequestIds() {
  }

  public static long first() {
    return System.currentTimeMillis();
  }

  public static long second() {
    // Reads the clock again, so this can be a few milliseconds ahead of a separate call to first
    // plus the period.
    return first() + EVALUATION_PERIOD;
  }
}
