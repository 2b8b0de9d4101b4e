package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Turns a byte stream into text in the encoding it stands for.
 */
public interface InputOpener {
  /**
   * Returns a reader over in; the implementation picks the encoding.
   */
  Reader createReader(InputStream in) throws IOException;
}
