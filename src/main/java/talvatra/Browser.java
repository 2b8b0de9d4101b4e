package talvatra;

import org.eclipse.swt.program.Program;

/**
 * Opens web addresses in the system's browser.
 */
public final class Browser {
  private Browser() {
  }

  /**
   * Returns false when there is no address or no program could be started for it.
   */
  public static boolean open(String url) {
    if (url == null || url.trim().isEmpty()) {
      return false;
    }
    // Only the trimmed address is launched, so surrounding whitespace never reaches the system.
    return Program.launch(url.trim());
  }
}
