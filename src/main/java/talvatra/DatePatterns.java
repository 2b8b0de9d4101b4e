/*
 * Helpers for SimpleDateFormat patterns. They check a pattern's structure and create a format that
 * logs a bad pattern and returns null. They also rewrite a pattern so each date or time field
 * letter appears once with a fixed width, and wrap a format in DelegatingDateFormat.
 */
package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public final class DatePatterns {
  /**
   * Quoted text is skipped. Outside quotes, a letter fails the check if it is in specialSymbols,
   * repeats more than four times in a row, or reappears after a different letter. So "yyyy-MM-dd"
   * passes while "yyyyy" and "dd/MM/dd" fail.
   */
  public static boolean isValidPattern(String pattern, String specialSymbols) {
    Set repeatedChars = new HashSet();
    char lastChar = '\0';
    int counter = 0;
    boolean inText = false;
    for (int i = 0; i < pattern.length(); i++) {
      char ch = pattern.charAt(i);
      if (ch == '\0') {
        // invalid char
        return false;
      }
      // Each apostrophe toggles quoted text and ends the current letter run.
      if (ch == '\'') {
        lastChar = '\0';
        counter = 0;
        inText = !inText;
      }
      else if (!inText && Character.isLetter(ch)) {
        if (TextUtil.containsChar(specialSymbols, ch)) {
          return false;
        }
        if (ch == lastChar) {
          ++counter;
          if (counter > 4) {
            return false;
          }
        }
        else {
          lastChar = ch;
          counter = 1;
          // The set holds each letter that has started a run. Finding it again means the same
          // field occurs twice.
          if (!repeatedChars.add(new Character(ch))) {
            return false;
          }
        }
      }
    }

    return true;
  }
  public static DateFormat createFormat(String pattern) {
    // A null pattern and a pattern that SimpleDateFormat rejects both yield null; only the
    // rejected one is logged.
    if (pattern != null) {
      try {
        return new SimpleDateFormat(pattern);
      }
      catch (IllegalArgumentException ex) {
        logInvalidPattern(pattern, ex);
      }
    }
    return null;
  }
  public static String normalizePattern(String pattern, boolean forceFourDigitsYear) {
    StringBuilder buffer = new StringBuilder(30);
    // Each letter from dMyHhKkms is written as a doubled pair on its first occurrence and dropped
    // after that, while other characters are copied. With forceFourDigitsYear, y becomes yyyy, so
    // "d.M.yy HH:mm" gives "dd.MM.yyyy HH:mm".
    for (int i = 0, length = pattern.length(); i < length; ++i) {
      char ch = pattern.charAt(i);
      if (TextUtil.containsChar("dMyHhKkms", ch)) {
        if (!TextUtil.containsChar(buffer, ch)) {
          if (forceFourDigitsYear && ch == 'y') {
            buffer.append(ch);
            buffer.append(ch);
          }
          buffer.append(ch);
          buffer.append(ch);
        }
      }
      else {
        buffer.append(ch);
      }
    }
    return buffer.toString();
  }
  public static String normalizeFormatPattern(DateFormat dateFormat, String enforceYearPattern) {
    if (dateFormat instanceof SimpleDateFormat) {
      // A four-digit year is forced only when enforceYearPattern contains "yyy". A format that is
      // not a SimpleDateFormat returns enforceYearPattern itself, which may be null.
      return DatePatterns.normalizePattern(((SimpleDateFormat) dateFormat).toPattern(), enforceYearPattern != null && enforceYearPattern.contains("yyy"));
    }
    return enforceYearPattern;
  }
  public static void logInvalidPattern(String pattern, IllegalArgumentException ex) {
    LoggerFactory3.getLogger("sm.settings.date").error("Invalid date-pattern '" + pattern + "'", ex);
  }
  public static DateFormat wrap(DateFormat dateFormat) {
    return new DelegatingDateFormat(dateFormat);
  }
}
