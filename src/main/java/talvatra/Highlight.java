package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import prettify.parser.Prettify;

/**
 * Type-safe enumeration of the syntax kinds a text is coloured by, one for each style name the
 * prettify lexers give, and annotations; compare instances by identity.
 */
public final class Highlight {
  public static final Highlight ANNOTATION = new Highlight("annotation");
  public static final Highlight ATTRIBUTE_NAME = new Highlight(Prettify.PR_ATTRIB_NAME);
  public static final Highlight ATTRIBUTE_VALUE = new Highlight(Prettify.PR_ATTRIB_VALUE);
  public static final Highlight COMMENT = new Highlight(Prettify.PR_COMMENT);
  public static final Highlight DECLARATION = new Highlight(Prettify.PR_DECLARATION);
  public static final Highlight KEYWORD = new Highlight(Prettify.PR_KEYWORD);
  public static final Highlight LITERAL = new Highlight(Prettify.PR_LITERAL);
  public static final Highlight NO_CODE = new Highlight(Prettify.PR_NOCODE);
  public static final Highlight PLAIN_TEXT = new Highlight(Prettify.PR_PLAIN);
  public static final Highlight PUNCTUATION = new Highlight(Prettify.PR_PUNCTUATION);
  public static final Highlight SOURCE = new Highlight(Prettify.PR_SOURCE);
  public static final Highlight STRING = new Highlight(Prettify.PR_STRING);
  public static final Highlight TAG = new Highlight(Prettify.PR_TAG);
  public static final Highlight TYPE = new Highlight(Prettify.PR_TYPE);

  /**
   * byStyle is built from this list, so a kind left out of it could never be returned by forStyle.
   */
  public static final List ALL = Collections.unmodifiableList(Arrays.asList(new Highlight[] {
      ANNOTATION, ATTRIBUTE_NAME, ATTRIBUTE_VALUE, COMMENT, DECLARATION, KEYWORD, LITERAL, NO_CODE,
      PLAIN_TEXT, PUNCTUATION, SOURCE, STRING, TAG, TYPE}));

  private static final Map byStyle = new HashMap();

  static {
    for (Iterator it = ALL.iterator(); it.hasNext();) {
      Highlight highlight = (Highlight) it.next();
      // Two kinds with the same style name would leave only the later one reachable through
      // forStyle.
      byStyle.put(highlight.style, highlight);
    }
  }

  /**
   * A style name that no kind has, such as a lexer's own, is shown as plain text.
   */
  @NotNull
  public static Highlight forStyle(@NotNull String style) {
    Highlight highlight = (Highlight) byStyle.get(style);
    return highlight != null ? highlight : PLAIN_TEXT;
  }

  private final String style;

  /**
   * Private, so only the constants above exist. That makes identity comparison valid.
   */
  private Highlight(String style) {
    this.style = style;
  }

  @Override
  public String toString() {
    return style;
  }
}
