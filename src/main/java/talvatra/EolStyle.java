/*
 * Fixed set of end-of-line styles, each with an internal name, a display label and the line-ending
 * text it stands for, which is null for AS_IS. Each constructor call registers the instance, so
 * ALL lists the five constants in declaration order. fromName maps a stored value back to one of
 * the constants.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EolStyle extends NamedEnum
{
  /**
   * Must be declared before the constants, because each constructor appends to it during class
   * initialisation.
   */
  private static final List VALUES = new ArrayList();
  public static final EolStyle AS_IS = new EolStyle("as-is", "As Is", null);
  public static final EolStyle LF = new EolStyle("lf", "LF", "LF");
  public static final EolStyle CR = new EolStyle("cr", "CR", "CR");
  public static final EolStyle CRLF = new EolStyle("crlf", "CRLF", "CRLF");
  public static final EolStyle NATIVE = new EolStyle("native", "Native", "native");
  public static final List ALL = Collections.unmodifiableList(VALUES);

  private final String eolString;
  private final String displayName;

  /**
   * Compares against the eol strings such as "LF" and "native", not the lowercase internal names;
   * any other value yields AS_IS.
   */
  public static EolStyle fromName(String name)
  {
    if (CompareUtils.equal(name, "LF"))
      return LF;
    if (CompareUtils.equal(name, "CR"))
      return CR;
    if (CompareUtils.equal(name, "CRLF"))
      return CRLF;
    if (CompareUtils.equal(name, "native")) {
      return NATIVE;
    }
    return AS_IS;
  }

  private EolStyle(String name, String displayName, String eolString)
  {
    super(name);

    VALUES.add(this);
    this.eolString = eolString;
    this.displayName = displayName;
  }

  public String getEolString() {
    return this.eolString;
  }

  public String getDisplayName() {
    return this.displayName;
  }
}
