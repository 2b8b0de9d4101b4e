package talvatra;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes through to the wrapped stream; closing only flushes, so the stream stays open for its
 * other users.
 */
public final class PlainWriter extends FilterOutputStream {
  public PlainWriter(OutputStream out) {
    super(out);
  }

  public void write(byte[] bytes, int offset, int length) throws IOException {
    // Writes the whole range in one call, where FilterOutputStream would write it byte by byte.
    out.write(bytes, offset, length);
  }

  public void close() throws IOException {
    // The wrapped stream is never closed here.
    flush();
  }
}
