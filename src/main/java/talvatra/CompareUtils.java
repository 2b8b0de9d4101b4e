/*
 * Static comparison helpers: null-aware equality and ordering, primitive comparisons that return
 * -1, 0 or 1, and byte-array equality. There are also several string orderings: case-insensitive
 * with a case-sensitive tie-break, natural order where digit runs compare by numeric value,
 * version numbers, and dot-separated segments. The two shared Comparator constants wrap the
 * case-insensitive ordering and the case-ignoring natural ordering.
 */
package talvatra;

import java.util.Comparator;

public class CompareUtils {

  public static final Comparator caseInsensitiveOrder = new CaseInsensitiveComparator();
  /**
   * Uses natural order with case ignored, not case-sensitive natural order.
   */
  public static final Comparator naturalOrder = new NaturalStringComparator();

  public static boolean sameReference(Object o1, Object o2) {
    return o1 == o2;
  }

  public static boolean equal(Object o1, Object o2) {
    // Two nulls are equal and a null never equals a non-null. Otherwise o1.equals(o2) decides.
    return (o1 == o2) || (o1 != null && o1.equals(o2));
  }

  /**
   * Nulls sort last: compareNullsLast(null, "a") is 1 and compareNullsLast("a", null) is -1.
   */
  public static int compareNullsLast(Comparable c1, Comparable c2) {
    if (c1 == null) {
      return (c2 == null) ? 0 : 1;
    }
    if (c2 == null) {
      return -1;
    }
    return c1.compareTo(c2);
  }

  public static int compareInts(int i1, int i2) {
    // Explicit comparisons are used instead of subtraction, because i1 - i2 can overflow; for
    // example, MIN_VALUE - 1 wraps to a positive number.
    return (i1 == i2) ? 0 : (i1 > i2 ? 1 : -1);
  }

  public static int compareLongs(long l1, long l2) {
    return (l1 == l2) ? 0 : (l1 > l2 ? 1 : -1);
  }

  public static int compareDoubles(double d1, double d2) {
    return (d1 == d2) ? 0 : (d1 > d2 ? 1 : -1);
  }

  /**
   * Same null ordering as compareNullsLast; any two non-null objects compare equal.
   */
  public static int compareNullity(Object o1, Object o2) {
    if (o1 == null) {
      return (o2 == null) ? 0 : 1;
    }
    if (o2 == null) {
      return -1;
    }
    return 0;
  }
  public static int compareDirected(int i, boolean reversed) {
    // Flips the sign of a comparison result when reversed, so compareDirected(1, true) gives -1.
    return reversed ? -i : i;
  }

  /**
   * true sorts before false.
   */
  public static int compareTrueFirst(boolean b1, boolean b2) {
    // For example, compareTrueFirst(true, false) gives -1 and compareTrueFirst(false, true) gives
    // 1.
    return (b1 == b2) ? 0 : (b2 ? 1 : -1);
  }

  /**
   * Two nulls are equal and a null never equals an array. Otherwise the lengths must match and
   * then each byte in turn.
   */
  public static boolean bytesEqual(byte[] b1, byte[] b2) {
    if (b1 == null) {
      return (b2 == null);
    }
    if (b2 == null) {
      return false;
    }
    if (b1.length != b2.length) {
      return false;
    }
    for (int i = 0; i < b1.length; i++) {
      if (b1[i] != b2[i]) {
        return false;
      }
    }
    return true;
  }

  // natural order: runs of digits are compared by their numeric value
  public static int compareNatural(String s1, String s2, boolean isIgnoreCase) {
    if (s1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (s2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    int thisMarker = 0;
    int thatMarker = 0;
    int s1Length = s1.length();
    int s2Length = s2.length();

    // result holds the first decisive difference. resultIgnoringCase keeps the first character
    // that differed only in case, and resultByLength keeps the first digit run whose value matched
    // but whose length differed through leading zeros. After the scan they are tried in that
    // order, with total string length last.
    int result = 0;
    int resultIgnoringCase = 0;
    int resultByLength = 0;
    outer:
    while (thisMarker < s1Length && thatMarker < s2Length) {
      char thisCh = s1.charAt(thisMarker);
      char thatCh = s2.charAt(thatMarker);
      boolean thisDigit = isDigit(thisCh);
      boolean thatDigit = isDigit(thatCh);
      // When both sides start a digit run, each run is consumed to its end while counting
      // significant digits, meaning those after the leading zeros.
      if (thisDigit && thatDigit) {
        int thisIdx = thisMarker;
        int thatIdx = thatMarker;
        // skip leading zeros
        int s1NonZeroSymbols = 0;
        char ch;
        while (thisMarker < s1Length) {
          ch = s1.charAt(thisMarker);
          if (!isDigit(ch)) {
            break;
          }
          // A digit is counted once a nonzero digit has been seen, so "007" has 1 significant
          // digit and "0" has 0.
          if (ch != '0' || s1NonZeroSymbols > 0) {
            ++s1NonZeroSymbols;
          }
          ++thisMarker;
        }
        int s2NonZeroSymbols = 0;
        while (thatMarker < s2Length) {
          ch = s2.charAt(thatMarker);
          if (!isDigit(ch)) {
            break;
          }
          if (ch != '0' || s2NonZeroSymbols > 0) {
            ++s2NonZeroSymbols;
          }
          ++thatMarker;
        }
        // numbers are with equals number of 'digit' symbols
        if (s1NonZeroSymbols == s2NonZeroSymbols) {
          // With equal significant-digit counts, the significant digits are compared left to right
          // and the first difference decides. For example, "a12" vs "a15" stops at '2' < '5' and
          // gives -1.
          for (; s1NonZeroSymbols > 0; --s1NonZeroSymbols) {
            char thisNumCh = s1.charAt(thisMarker - s1NonZeroSymbols);
            char thatNumCh = s2.charAt(thatMarker - s1NonZeroSymbols);
            if (thisNumCh != thatNumCh) {
              result = compareInts(thisNumCh, thatNumCh);
              break outer;
            }
          }
          // numbers are with equals length
          if (resultByLength == 0) {
            // Same value but different run lengths, e.g. "07" vs "7" gives compareInts(2, 1) = 1.
            // This counts only if nothing else differs, and only the first such run is kept.
            resultByLength = compareInts(thisMarker - thisIdx, thatMarker - thatIdx);
          }
        }
        else {
          // More significant digits means a larger number. For "a9" vs "a10", the counts 1 versus
          // 2 give -1, so "a9" sorts first.
          result = compareInts(s1NonZeroSymbols, s2NonZeroSymbols);
          break;
        }
      }
      else {
        // Otherwise, including a digit against a non-digit, plain character codes are compared.
        if (thisCh == thatCh) {
          ++thisMarker;
          ++thatMarker;
          continue;
        }
        int charResult = compareInts(thisCh, thatCh);
        // In ignore-case mode, characters that differ only in case are skipped, but the first such
        // difference is kept as a tie-breaker. For example, "a" vs "A" returns compareInts('a',
        // 'A') = 1.
        if (isIgnoreCase) {
          int compareCh = compareInts(Character.toLowerCase(thisCh), Character.toLowerCase(thatCh));
          if (compareCh != 0) {
            result = compareCh;
            break;
          }
          if (resultIgnoringCase == 0) {
            resultIgnoringCase = charResult;
          }
          ++thisMarker;
          ++thatMarker;
          continue;
        }
        result = charResult;
        break;
      }
    }
    if (result != 0) {
      return result;
    }
    if (resultIgnoringCase != 0) {
      return resultIgnoringCase;
    }
    if (resultByLength != 0) {
      return resultByLength;
    }
    // If no difference was found, the shorter string sorts first, so "ab" comes before "abc".
    return compareInts(s1Length, s2Length);
  }

  private static boolean isDigit(char ch) {
    return ch >= '0' && ch <= '9';
  }

  public static int compareNaturalIgnoreCase(String s1, String s2) {
    if (s1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (s2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    return compareNatural(s1, s2, true);
  }

  public static int compareIgnoreCase(String s1, String s2) {
    if (s1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (s2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Strings equal ignoring case fall back to case-sensitive order, so "A" and "a" never compare
    // as 0. "A" vs "a" gives a negative result because 'A' has the lower code.
    int result = s1.compareToIgnoreCase(s2);
    if (result != 0) {
      return result;
    }
    return s1.compareTo(s2);
  }

  /**
   * Compares version numbers component by component, where each run of digits is one component and
   * anything else only separates them. A missing component counts as zero, so "1.0" equals "1"
   * while "1.0.1" is greater than "1".
   */
  public static int compareVersions(String s1, String s2) {
    VersionTokenizer tokenizer1 = new VersionTokenizer(s1);
    VersionTokenizer tokenizer2 = new VersionTokenizer(s2);
    while (tokenizer1.hasNumber || tokenizer2.hasNumber) {
      if (! tokenizer1.hasNumber) {
        if (tokenizer2.number != 0) {
          return -1;
        }
      }
      else if (!tokenizer2.hasNumber) {
        if (tokenizer1.number != 0) {
          return 1;
        }
      }
      else {
        int result = compareLongs(tokenizer1.number, tokenizer2.number);
        if (result != 0) {
          return result;
        }
      }
      tokenizer1.next();
      tokenizer2.next();
    }
    return 0;
  }

  /**
   * Compares dot-separated segments from left to right. A shorter segment sorts first whatever its
   * content, so "1.10" is greater than "1.9", and "1" is less than "1.0". Equal-length segments
   * are compared by character, and that result is the raw character difference rather than -1 or
   * 1.
   */
  public static int compareDotted(String s1, String s2) {
    if (s1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (s2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    int pos = 0;
    while (pos < s1.length() || pos < s2.length()) {
      int end1 = segmentEnd(s1, pos);
      int end2 = segmentEnd(s2, pos);
      // pos is the same for both strings, so different end positions mean the segments differ in
      // length.
      if (end1 != end2) {
        return compareInts(end1, end2);
      }
      for (int i = pos; i < end1; ++i) {
        int result = s1.charAt(i) - s2.charAt(i);
        if (result != 0) {
          return result;
        }
      }
      pos = end1 + 1;
    }
    return 0;
  }

  private static int segmentEnd(String s, int pos) {
    if (s == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    int dotPos = s.indexOf('.', pos);
    // When no dot remains, or pos is past the end, the segment runs to the end of the string.
    return (dotPos < 0) ? s.length() : dotPos;
  }
}
