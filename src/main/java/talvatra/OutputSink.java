package talvatra;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A target that content can be written to, each time from the start.
 */
public interface OutputSink {
  /**
   * Each call opens a new stream that writes from the start.
   */
  OutputStream openStream() throws IOException;
}
