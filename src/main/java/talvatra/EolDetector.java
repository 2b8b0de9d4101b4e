package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Watches the bytes read through it for line endings (LF, CRLF or CR): the first one found, and
 * whether any later one differs from it.
 */
public final class EolDetector extends FilterInputStream {
  private static final byte[] LF = {'\n'};
  private static final byte[] CRLF = {'\r', '\n'};
  private static final byte[] CR = {'\r'};

  private byte[] eolBytes;
  private boolean inconsistent;
  /**
   * Set after a CR until the next byte shows whether it was a lone CR or the start of a CRLF; this
   * holds across read calls.
   */
  private boolean pendingCr;

  public EolDetector(InputStream in) {
    super(in);
  }

  public int read() throws IOException {
    final int b = super.read();
    if (b == -1) {
      finish();
    } else {
      scan((byte) b);
    }
    return b;
  }

  public int read(byte[] buffer, int offset, int length) throws IOException {
    final int count = super.read(buffer, offset, length);
    if (count == -1) {
      // At end of stream, a CR left pending is counted as a lone CR.
      finish();
    }
    for (int i = 0; i < count; i++) {
      scan(buffer[offset + i]);
    }
    return count;
  }

  /**
   * The first line ending read, or null when none was read.
   */
  public byte[] getEolBytes() {
    return eolBytes;
  }

  public boolean hasInconsistentEols() {
    return inconsistent;
  }

  private void scan(byte b) {
    if (pendingCr) {
      pendingCr = false;
      if (b == '\n') {
        found(CRLF);
        return;
      }
      found(CR);
    }
    if (b == '\r') {
      pendingCr = true;
    } else if (b == '\n') {
      found(LF);
    }
  }

  private void finish() {
    if (pendingCr) {
      pendingCr = false;
      found(CR);
    }
  }

  private void found(byte[] eol) {
    if (eolBytes == null) {
      eolBytes = eol;
    } else if (eolBytes != eol) {
      inconsistent = true;
    }
  }
}
