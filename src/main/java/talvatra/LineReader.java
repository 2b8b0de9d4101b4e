package talvatra;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lines of a text, separated by LF, CRLF or CR. A text ending with a separator has an
 * empty last line, unless the reader is told to drop it.
 */
public final class LineReader {

  private final Reader reader;
  private final boolean dropEmptyLastLine;
  /**
   * -2 means no character is held back. -1 is a real end of stream from read().
   */
  private int lookahead = -2;
  /**
   * Tells an empty text, which has no lines, from a text of one empty line. Example: "a\n" gives
   * "a" and then "", unless the empty last line is dropped.
   */
  private boolean started;
  private boolean ended;

  /**
   * Without a reader only readLines can be used, because it reads through its own LineReader.
   */
  public LineReader() {
    this(null, false);
  }

  public LineReader(final Reader reader, final boolean dropEmptyLastLine) {
    this.reader = reader;
    this.dropEmptyLastLine = dropEmptyLastLine;
  }

  public String readLine() throws IOException {
    if (ended) {
      return null;
    }
    final StringBuffer line = new StringBuffer();
    while (true) {
      final int c = read();
      if (c == -1) {
        ended = true;
        if (!started || (line.length() == 0 && dropEmptyLastLine)) {
          return null;
        }
        return line.toString();
      }
      started = true;
      if (c == '\n') {
        return line.toString();
      }
      if (c == '\r') {
        // A CR not followed by LF ends the line alone. The character read ahead, even -1, is kept
        // for the next call.
        final int next = read();
        if (next != '\n') {
          lookahead = next;
        }
        return line.toString();
      }
      line.append((char) c);
    }
  }

  /**
   * Uses a new reader with the same drop setting. The source is closed even on failure or cancel.
   * Cancel is checked after each line.
   */
  public List readLines(final Reader source, final CancelCheck cancelCheck) throws IOException {
    final LineReader lineReader = new LineReader(source, dropEmptyLastLine);
    final List lines = new ArrayList();
    try {
      for (String line = lineReader.readLine(); line != null; line = lineReader.readLine()) {
        if (cancelCheck.isCancelled()) {
          throw new InterruptedIOException("Reading lines cancelled");
        }
        lines.add(line);
      }
    } finally {
      lineReader.close();
    }
    return lines;
  }

  public void close() throws IOException {
    if (reader != null) {
      reader.close();
    }
  }

  private int read() throws IOException {
    if (lookahead != -2) {
      final int c = lookahead;
      lookahead = -2;
      return c;
    }
    return reader.read();
  }
}
