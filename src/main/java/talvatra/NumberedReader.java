package talvatra;

import java.io.IOException;

/**
 * A wrapper of a <code>LineReader</code> which keeps the number of already read lines.
 */
public class NumberedReader {

  private final LineReader reader;

  /**
   * Counts only real lines; reading past the end leaves it unchanged, so it equals the number of
   * the last line returned.
   */
  private int lineCount;

  public NumberedReader(final LineReader reader) {
    this.reader = reader;
  }

  public int getLineNumber() {
    return lineCount;
  }

  public String readLine() throws IOException {
    final String line = reader.readLine();

    if (line != null) {
      ++lineCount;
    }

    return line;
  }

  public void close() throws IOException {
    reader.close();
  }
}
