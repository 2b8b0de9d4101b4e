package talvatra;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads from the wrapped stream but leaves it open when closed.
 */
public final class NonClosingInputStream extends FilterInputStream {
  public NonClosingInputStream(InputStream in) {
    super(in);
  }

  /**
   * Leaves the wrapped stream open; whoever opened it must close it.
   */
  public void close() {
  }
}
