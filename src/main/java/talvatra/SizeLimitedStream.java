package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Throws a SourceException once more than the limit of bytes would be read.
 */
final class SizeLimitedStream extends FilterInputStream {
  private final long limit;
  private long position;

  SizeLimitedStream(InputStream in, long limit) {
    super(in);
    this.limit = limit;
  }

  @Override
  public int read() throws IOException {
    final int b = super.read();
    if (b >= 0) {
      advance(1);
    }
    return b;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    // FilterInputStream's read(byte[]) delegates here, so those reads are counted too.
    final int count = super.read(buffer, offset, length);
    if (count > 0) {
      advance(count);
    }
    return count;
  }

  @Override
  public long skip(long n) throws IOException {
    final long skipped = super.skip(n);
    advance(skipped);
    return skipped;
  }

  @Override
  public boolean markSupported() {
    // Without mark and reset, position never has to be wound back.
    return false;
  }

  /**
   * Checked after the bytes are read, so the read that crosses the limit throws. With limit 10,
   * reads of 8 and 8 fail on the second one; exactly 10 bytes pass.
   */
  private void advance(long count) throws SourceException {
    position += count;
    if (position > limit) {
      throw new SourceException("More than " + limit + " bytes");
    }
  }
}
