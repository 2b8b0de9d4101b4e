/*
 * Wraps an input source so the number of bytes read can be reported afterwards. Each openStream
 * call replaces the counting stream, so getLength reports the most recently opened stream, or -1
 * before any open. toString delegates so log and dialog text names the wrapped source.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

final class CountingSource implements InputSource {
  private final InputSource source;
  private CountingInputStream countingStream;

  CountingSource(InputSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.source = source;
    }
  }

  public InputStream openStream() throws IOException {
    InputStream stream = this.source.openStream();
    this.countingStream = new CountingInputStream(stream);
    CountingInputStream result = this.countingStream;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
  }

  @Override
  public String toString() {
    return this.source.toString();
  }

  public long getLength() {
    return this.countingStream != null ? this.countingStream.getByteCount() : -1L;
  }
}
