package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface WriterFactory {
  /**
   * Wraps the stream in a writer; the choice of encoding is left to the implementation.
   */
  Writer createWriter(OutputStream out) throws IOException;
}
