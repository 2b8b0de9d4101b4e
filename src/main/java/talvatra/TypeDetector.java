package talvatra;

import java.io.IOException;

/**
 * Tells whether content is to be compared as binary.
 */
public interface TypeDetector {
  /**
   * Reading the source may fail; the IOException goes to the caller.
   */
  boolean isBinary(InputOpener opener, InputSource source) throws IOException;
}
