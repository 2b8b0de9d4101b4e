package talvatra;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content that can be read from the start any number of times.
 */
public interface InputSource {
  /**
   * Each call must give a stream positioned at the start of the content.
   */
  InputStream openStream() throws IOException;
}
