/*
 * Each openStream call wraps the source's stream in a SizeLimitedStream capped at
 * FileComparison.MAXIMUM_FILE_SIZE. FileComparison applies this wrapper on its ApplyOptions path.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

final class SizeLimitedSource implements InputSource {
  final InputSource source;

  SizeLimitedSource(InputSource source) {
    this.source = source;
  }

  public InputStream openStream() throws IOException {
    InputStream stream = this.source.openStream();
    SizeLimitedStream limitedStream = new SizeLimitedStream(stream, FileComparison.MAXIMUM_FILE_SIZE);
    if (limitedStream == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return limitedStream;
    }
  }
}
