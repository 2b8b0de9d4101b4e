package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A list of patterns kept as one text, one pattern a line. Empty lines are dropped.
 */
public final class LineList {
  private final String[] lines;

  public LineList(@NotNull String text, char separator) {
    List result = new ArrayList();
    int start = 0;
    // Uses <= so the text after the last separator is read too. An empty text yields one empty
    // line, which is dropped.
    while (start <= text.length()) {
      int end = text.indexOf(separator, start);
      if (end < 0) {
        end = text.length();
      }
      // Lines are trimmed. Example: " a ;; b" with ';' gives [a, b], and toText(';') then gives
      // "a;b".
      String line = text.substring(start, end).trim();
      if (line.length() > 0) {
        result.add(line);
      }
      start = end + 1;
    }
    lines = (String[])result.toArray(new String[result.size()]);
  }

  @NotNull
  public String[] getPatterns() {
    // Returns a copy, so callers cannot change the list.
    return lines.clone();
  }

  public int size() {
    return lines.length;
  }

  @NotNull
  public String toText(char separator) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) {
        builder.append(separator);
      }
      builder.append(lines[i]);
    }
    return builder.toString();
  }
}
