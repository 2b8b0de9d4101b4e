/*
 * Fixed set of line endings, each pairing an internal name with its separator text; PLATFORM takes
 * its separator from SystemProperties when the class loads.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LineEnding extends NamedEnum
{
  /**
   * Filled by the constructor, so it must precede the constants; VALUES exposes it read-only in
   * the order PLATFORM, LF, CR, CRLF.
   */
  private static final List ALL = new ArrayList();

  public static final LineEnding PLATFORM = new LineEnding("platform", SystemProperties.lineSeparator);

  public static final LineEnding LF = new LineEnding("lf", "\n");

  public static final LineEnding CR = new LineEnding("cr", "\r");

  public static final LineEnding CRLF = new LineEnding("crlf", "\r\n");

  public static final List VALUES = Collections.unmodifiableList(ALL);

  private final String value;

  private LineEnding(String internalName, String value)
  {
    super(internalName);

    ALL.add(this);
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
