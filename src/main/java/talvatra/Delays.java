package talvatra;

/**
 * Pauses the calling thread for the given number of seconds.
 */
public final class Delays {
  private Delays() {
  }

  public static void pause(double seconds) {
    try {
      // Seconds become whole milliseconds, e.g. 1.5 gives 1500 and 0.0004 gives 0; a negative
      // value makes sleep throw IllegalArgumentException.
      Thread.sleep(Math.round(seconds * 1000));
    } catch (InterruptedException e) {
      // An interrupt ends the pause early and is kept as the thread's flag.
      Thread.currentThread().interrupt();
    }
  }
}
