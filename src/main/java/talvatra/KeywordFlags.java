/*
 * Immutable, interned set of six keyword-substitution flags: author, date, id, revision, url and
 * header. Instances come from of, which keeps one canonical object per combination in a static map
 * keyed by equals and hashCode, or from parse, which reads a compact letter string such as "adr"
 * and passes the result to of. toKeywordString writes that letter string back out, while
 * getKeywordString delegates to KeywordNames for the long names. getValue yields a fixed
 * six-character mask.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import com.miratra.app.gui.Named;

public final class KeywordFlags
  implements Named
{
  /**
   * Declared before NONE so the map already exists when NONE is created through of during class
   * initialisation.
   */
  private static final Map INSTANCES = new HashMap();

  public static final KeywordFlags NONE = of(false, false, false, false, false, false);

  private final boolean date;
  private final boolean revision;
  private final boolean author;
  private final boolean url;
  private final boolean id;
  private final boolean header;

  private final String flagString;

  /**
   * Builds a candidate and returns the cached equal instance if one exists, so equal flag sets
   * share one object. The constructor takes its arguments in a different order, and they are
   * matched here by name.
   */
  public static KeywordFlags of(boolean author, boolean date, boolean id, boolean revision, boolean url, boolean header)
  {
    KeywordFlags result = new KeywordFlags(date, revision, author, url, id, header);
    KeywordFlags cached = (KeywordFlags)INSTANCES.get(result);
    if (cached == null) {
      cached = result;
      INSTANCES.put(result, result);
    }
    return cached;
  }

  /**
   * Letters come out in the fixed order a d i r u h, so author plus revision gives "ar", and parse
   * reads this format back; no flags give an empty string.
   */
  public static String toKeywordString(KeywordFlags flags)
  {
    if (flags == null) {
      return null;
    }
    StringBuilder buf = new StringBuilder();
    if (flags.author) {
      buf.append("a");
    }
    if (flags.date) {
      buf.append("d");
    }
    if (flags.id) {
      buf.append("i");
    }
    if (flags.revision) {
      buf.append("r");
    }
    if (flags.url) {
      buf.append("u");
    }
    if (flags.header) {
      buf.append("h");
    }
    return buf.toString();
  }

  public static KeywordFlags parse(String keywordString)
    throws SettingsException
  {
    if (keywordString == null)
      return NONE;
    // Each indexOf receives the char code of one of the six letters blanked out below, so their
    // position and any repetition don't matter.
    boolean author = keywordString.indexOf(97) >= 0;
    boolean date = keywordString.indexOf(100) >= 0;
    boolean id = keywordString.indexOf(105) >= 0;
    boolean revision = keywordString.indexOf(114) >= 0;
    boolean url = keywordString.indexOf(117) >= 0;
    boolean header = keywordString.indexOf(104) >= 0;

    // Blanking every known letter leaves only unknown characters: "adx" becomes "  x", trims to
    // "x" and is rejected, while a string with only spaces left passes.
    String remaining = keywordString.replace('a', ' ').replace('d', ' ').replace('i', ' ').replace('r', ' ').replace('u', ' ').replace('h', ' ');
    if (remaining.trim().length() > 0) {
      throw new SettingsException("Bad keyword substitution '" + keywordString + "'");
    }
    return of(author, date, id, revision, url, header);
  }

  private KeywordFlags(boolean date, boolean revision, boolean author, boolean url, boolean id, boolean header)
  {
    this.date = date;
    this.revision = revision;
    this.author = author;
    this.url = url;
    this.id = id;
    this.header = header;

    // One position per flag in author, date, id, revision, url, header order, so author plus url
    // gives "A---U-".
    StringBuilder buf = new StringBuilder(5);
    buf.append(this.author ? "A" : "-");
    buf.append(this.date ? "D" : "-");
    buf.append(this.id ? "I" : "-");
    buf.append(this.revision ? "R" : "-");
    buf.append(this.url ? "U" : "-");
    buf.append(this.header ? "H" : "-");
    this.flagString = buf.toString();
  }

  public String getValue()
  {
    return this.flagString;
  }

  @Override
  public boolean equals(Object o) {
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    KeywordFlags that = (KeywordFlags)o;

    return (that.date == this.date) && (that.revision == this.revision) && (that.author == this.author) && (that.url == this.url) && (that.id == this.id) && (that.header == this.header);
  }

  @Override
  public int hashCode()
  {
    // Bit layout is date 0, revision 1, author 2, url 3, id 4 and header 5, so date plus author
    // gives 1 | 4 = 5; each flag set gets its own code in 0..63.
    return bitFor(this.date, 0) | bitFor(this.revision, 1) | bitFor(this.author, 2) | bitFor(this.url, 3) | bitFor(this.id, 4) | bitFor(this.header, 5);
  }

  public boolean hasDate()
  {
    return this.date;
  }

  public boolean hasRevision() {
    return this.revision;
  }

  public boolean hasAuthor() {
    return this.author;
  }

  public boolean hasUrl() {
    return this.url;
  }

  public boolean hasId() {
    return this.id;
  }

  public boolean hasHeader() {
    return this.header;
  }

  public boolean hasAny() {
    return (this.date) || (this.revision) || (this.author) || (this.url) || (this.id) || (this.header);
  }

  public String getKeywordString()
  {
    // Null rather than an empty string when no flag is set.
    return hasAny() ? KeywordNames.toKeywordString(this) : null;
  }

  private int bitFor(boolean flag, int index) {
    return (flag ? 1 : 0) << index;
  }
}
