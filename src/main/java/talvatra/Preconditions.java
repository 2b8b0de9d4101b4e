package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Thrown when an operation finds its options cancelled; the static checks throw it.
 */
public class Preconditions extends RuntimeException {
  public Preconditions() {
    super("Operation cancelled");
  }

  public static void check(ApplyOptions options) {
    // Null options cannot be cancelled, so the check passes.
    if (options != null && options.isCancelled()) {
      throw new Preconditions();
    }
  }

  /**
   * With outsideSwtThread set, the caller must also not run on the SWT thread.
   */
  public static void check(ApplyOptions options, boolean outsideSwtThread) {
    if (outsideSwtThread) {
      // The thread check runs first, so a call on the SWT thread fails even when nothing is
      // cancelled.
      SwtThreads.assertNotSwtThread();
    }
    check(options);
  }

  public static void checkCancelled(ApplyOptions options) {
    check(options);
  }

  public static void checkCanceled(ApplyOptions options) {
    check(options);
  }

  public static void checkNotAborted(ApplyOptions options) {
    check(options);
  }

  public static void checkNotNull(ApplyOptions options) {
    check(options);
  }

  public static void applyOptions(ApplyOptions options, boolean outsideSwtThread) {
    check(options, outsideSwtThread);
  }

  public static void configure(ApplyOptions options, boolean outsideSwtThread) {
    check(options, outsideSwtThread);
  }

  public static void require(ApplyOptions options, boolean outsideSwtThread) {
    check(options, outsideSwtThread);
  }
}
