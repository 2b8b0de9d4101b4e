package talvatra;

import java.io.IOException;
import java.io.Writer;

/**
 * A line ending, as named by svn:eol-style.
 */
public final class LineSeparator {
  public static final LineSeparator LF = new LineSeparator("LF", "\n");
  public static final LineSeparator CRLF = new LineSeparator("CRLF", "\r\n");
  public static final LineSeparator CR = new LineSeparator("CR", "\r");
  /**
   * Read once, when the class loads. Falls back to LF when the property is unset.
   */
  public static final LineSeparator NATIVE = new LineSeparator("native", System.getProperty("line.separator", "\n"));
  public static final LineSeparator DEFAULT = NATIVE;

  private final String name;
  private final String separator;

  private LineSeparator(String name, String separator) {
    this.name = name;
    this.separator = separator;
  }

  /**
   * The style of an svn:eol-style value; an unknown value gives the native line ending.
   */
  public static LineSeparator fromName(String name) {
    // Takes the style name in any case, or the separator string itself. "crlf" and "\r\n" both
    // give CRLF. Null gives NATIVE.
    if (LF.name.equalsIgnoreCase(name) || LF.separator.equals(name)) {
      return LF;
    }
    if (CRLF.name.equalsIgnoreCase(name) || CRLF.separator.equals(name)) {
      return CRLF;
    }
    if (CR.name.equalsIgnoreCase(name) || CR.separator.equals(name)) {
      return CR;
    }
    return NATIVE;
  }

  /**
   * The style of a line separator; an unknown separator gives the native line ending.
   */
  public static LineSeparator fromSeparator(String separator) {
    if (LF.separator.equals(separator)) {
      return LF;
    }
    if (CRLF.separator.equals(separator)) {
      return CRLF;
    }
    if (CR.separator.equals(separator)) {
      return CR;
    }
    return NATIVE;
  }

  public void writeLineSeparator(Writer writer) throws IOException {
    writer.write(separator);
  }

  /**
   * The style name, in the form fromName accepts.
   */
  public String toString() {
    return name;
  }
}
