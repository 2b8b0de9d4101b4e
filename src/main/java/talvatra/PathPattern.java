package talvatra;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A wildcard pattern for a whole path: '*' stands for any run of characters, '?' for one.
 */
public final class PathPattern {
  private final Pattern regex;

  public PathPattern(@NotNull String pattern, boolean caseSensitive) {
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      final char ch = pattern.charAt(i);
      if (ch == '*') {
        builder.append(".*");
      }
      else if (ch == '?') {
        builder.append('.');
      }
      else {
        // Quoting each other character keeps regex metacharacters literal, so "a.b" does not match
        // "axb".
        builder.append(Pattern.quote(String.valueOf(ch)));
      }
    }
    regex = Pattern.compile(builder.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
  }

  public boolean matches(@NotNull String path) {
    // matches() requires the whole path to match, not just a part of it.
    return regex.matcher(path).matches();
  }
}
