package talvatra;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer class which wraps an output <code>Writer</code> and inserts the
 * specified separator before each segement but the first one.
 */
class SeparatedWriter {

  private final Writer writer;
  private final LineSeparator separator;
  /**
   * The separator goes before every segment but the first. Writing an empty string last therefore
   * produces a trailing separator only.
   */
  private boolean first = true;

  public SeparatedWriter(final Writer writer, final LineSeparator separator) {
    this.writer = writer;
    this.separator = separator;
  }

  public void write(final String s) throws IOException {
    if (!first) {
      separator.writeLineSeparator(writer);
    }
    first = false;

    writer.write(s);
  }

  public void close() throws IOException {
    writer.close();
  }
}
