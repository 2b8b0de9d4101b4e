package talvatra;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes content as binary when a zero byte shows within its first bytes, up to the limit.
 */
public final class SizeLimit implements TypeDetector {
  private final int limit;

  public SizeLimit(int limit) {
    this.limit = limit;
  }

  public boolean isBinary(InputOpener opener, InputSource source) throws IOException {
    if (source == null) {
      return false;
    }

    // The stream is closed in finally, also when a zero byte returns early.
    final InputStream stream = source.openStream();
    try {
      final byte[] buffer = new byte[8192];
      int remaining = limit;
      // Reads never pass the limit; limit 20000 reads at most 8192, 8192 and 3616 bytes. A limit
      // of 0 or less gives false without reading.
      while (remaining > 0) {
        final int count = stream.read(buffer, 0, Math.min(buffer.length, remaining));
        if (count < 0) {
          break;
        }
        for (int i = 0; i < count; i++) {
          if (buffer[i] == 0) {
            return true;
          }
        }
        remaining -= count;
      }
      return false;
    } finally {
      stream.close();
    }
  }
}
