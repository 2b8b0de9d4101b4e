package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read or skipped through it.
 */
final class CountingInputStream extends FilterInputStream {
  private long byteCount;

  CountingInputStream(InputStream in) {
    super(in);
  }

  public long getByteCount() {
    return byteCount;
  }

  @Override
  public int read() throws IOException {
    final int b = super.read();
    // -1 marks the end of the stream and is not counted.
    if (b >= 0) {
      byteCount++;
    }
    return b;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    final int count = super.read(buffer, offset, length);
    // -1 at the end of the stream, or 0 for a zero-length read, adds nothing.
    if (count > 0) {
      byteCount += count;
    }
    return count;
  }

  @Override
  public long skip(long n) throws IOException {
    final long skipped = super.skip(n);
    byteCount += skipped;
    return skipped;
  }

  @Override
  public boolean markSupported() {
    // mark and reset would read bytes again and count them twice, so marking is refused.
    return false;
  }
}
