package talvatra;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to both streams; a null stream is left out.
 */
public final class TeeOutputStream extends OutputStream {
  private final OutputStream first;
  private final OutputStream second;

  public TeeOutputStream(OutputStream first, OutputStream second) {
    this.first = first;
    this.second = second;
  }

  public void write(int b) throws IOException {
    if (first != null) {
      // The first stream is written first; if it throws, the second receives nothing.
      first.write(b);
    }
    if (second != null) {
      second.write(b);
    }
  }

  public void write(byte[] bytes, int offset, int length) throws IOException {
    if (first != null) {
      // Both streams get the same offset and length from the same array.
      first.write(bytes, offset, length);
    }
    if (second != null) {
      second.write(bytes, offset, length);
    }
  }

  public void flush() throws IOException {
    if (first != null) {
      // A failing first flush leaves the second unflushed.
      first.flush();
    }
    if (second != null) {
      second.flush();
    }
  }

  /**
   * Both streams are closed even when closing the first one fails.
   */
  public void close() throws IOException {
    try {
      if (first != null) {
        first.close();
      }
    }
    finally {
      if (second != null) {
        second.close();
      }
    }
  }
}
