package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps text so that no line is longer than the maximum: a long line breaks at the last blank
 * between the minimum and the preferred length, else at the last blank up to the maximum, else at
 * the preferred length. Existing line breaks stay.
 */
public final class TextWrapper {
  private final int minLength;
  private final int preferredLength;
  private final int maxLength;

  /**
   * Expects 1 <= preferredLength <= maxLength, and minLength no larger. A preferredLength of 0
   * would never shorten a line that has no blank.
   */
  public TextWrapper(int minLength, int preferredLength, int maxLength) {
    this.minLength = minLength;
    this.preferredLength = preferredLength;
    this.maxLength = maxLength;
  }

  @NotNull
  public static String wrap(@NotNull String text, int minLength, int maxLength) {
    // Preferred and maximum are the same, so the second blank search covers only that one
    // position.
    return new TextWrapper(minLength, maxLength, maxLength).wrap(text);
  }

  @NotNull
  public String wrap(@NotNull String text) {
    final StringBuilder result = new StringBuilder(text.length() + 16);
    // The limit of -1 keeps trailing empty lines, so the line breaks of the text stay as they are.
    final String[] lines = text.split("\n", -1);
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) {
        result.append('\n');
      }
      wrapLine(lines[i], result);
    }
    return result.toString();
  }

  private void wrapLine(String line, StringBuilder result) {
    while (line.length() > maxLength) {
      int breakAt = lastBlank(line, minLength, preferredLength);
      if (breakAt < 0) {
        breakAt = lastBlank(line, preferredLength, maxLength);
      }
      if (breakAt < 0) {
        // With no blank to break at, the line is cut hard at preferredLength.
        result.append(line, 0, preferredLength).append('\n');
        line = line.substring(preferredLength);
      } else {
        result.append(line, 0, breakAt).append('\n');
        // The blank that the line breaks at is dropped. With min 3, preferred 8 and max 10, "aaaa
        // bbbb cccc" gives "aaaa" and "bbbb cccc".
        line = line.substring(breakAt + 1);
      }
    }
    result.append(line);
  }

  private static int lastBlank(String line, int from, int to) {
    // Both ends are inclusive, and the scan stops before the last character.
    for (int i = Math.min(to, line.length() - 1); i >= from; i--) {
      if (Character.isWhitespace(line.charAt(i))) {
        return i;
      }
    }
    return -1;
  }
}
