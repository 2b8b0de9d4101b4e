package talvatra;

import java.io.IOException;
import java.io.Writer;

/**
 * A line ending, as named by svn:eol-style.
 */
public final class EolStyle2 {
  public static final EolStyle2 LF = new EolStyle2("LF", "\n");
  public static final EolStyle2 CRLF = new EolStyle2("CRLF", "\r\n");
  public static final EolStyle2 CR = new EolStyle2("CR", "\r");
  public static final EolStyle2 NATIVE = new EolStyle2("native", System.getProperty("line.separator", "\n"));
  public static final EolStyle2 DEFAULT = NATIVE;

  private final String name;
  private final String separator;

  private EolStyle2(String name, String separator) {
    this.name = name;
    this.separator = separator;
  }

  /**
   * The style of an svn:eol-style value; an unknown value gives the native line ending.
   */
  public static EolStyle2 fromName(String name) {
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
  public static EolStyle2 fromSeparator(String separator) {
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

  public String toString() {
    return name;
  }
}
