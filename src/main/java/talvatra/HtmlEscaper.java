package talvatra;

import org.eclipse.swt.graphics.Color;

/**
 * Text and colours written into HTML.
 */
public final class HtmlEscaper {
  /**
   * With nonBreakingSpaces, spaces become &amp;nbsp; so that indentation shows as it is.
   */
  public static String escape(String text, boolean nonBreakingSpaces) {
    // Sized to the input. Escapes can only make the output longer.
    final StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
        case '&':
          builder.append("&amp;");
          break;
        case '<':
          builder.append("&lt;");
          break;
        case '>':
          builder.append("&gt;");
          break;
        case '"':
          builder.append("&quot;");
          break;
        case ' ':
          // Plain spaces are kept as they are, and HTML collapses runs of them when shown.
          builder.append(nonBreakingSpaces ? "&nbsp;" : " ");
          break;
        default:
          builder.append(c);
      }
    }
    return builder.toString();
  }

  public static void escapeInto(String text, StringBuilder builder) {
    builder.append(escape(text, false));
  }

  public static String toHtmlColor(int red, int green, int blue) {
    // Each channel becomes two lowercase hex digits: 255, 128, 0 gives #ff8000. Values above 255
    // give more digits.
    return String.format("#%02x%02x%02x", Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue));
  }

  public static String toHtmlColor(Color color) {
    return toHtmlColor(color.getRed(), color.getGreen(), color.getBlue());
  }
}
