package talvatra;

/**
 * Writes a text on one line and reads it back: backslash, line feed and carriage return are
 * escaped with a backslash, and an empty text can be kept apart from an empty line.
 */
public final class LineEscaping {
  /**
   * No non-empty text escapes to exactly this, because a backslash in the text is always doubled.
   */
  private static final String EMPTY = "\\0";

  private LineEscaping() {
  }

  public static String escape(String text, boolean markEmpty) {
    if (text.isEmpty()) {
      return markEmpty ? EMPTY : text;
    }
    final StringBuilder escaped = new StringBuilder(text.length() + 8);
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '\\') {
        escaped.append("\\\\");
      } else if (c == '\n') {
        escaped.append("\\n");
      } else if (c == '\r') {
        escaped.append("\\r");
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Example: a backslash followed by n gives a line feed. A backslash followed by any other
   * character gives that character.
   */
  public static String unescape(String line) {
    if (line.equals(EMPTY)) {
      return "";
    }
    final StringBuilder text = new StringBuilder(line.length());
    for (int i = 0; i < line.length(); i++) {
      final char c = line.charAt(i);
      // A lone backslash at the end of the line is kept as it is.
      if (c == '\\' && i + 1 < line.length()) {
        final char next = line.charAt(++i);
        text.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
      } else {
        text.append(c);
      }
    }
    return text.toString();
  }
}
