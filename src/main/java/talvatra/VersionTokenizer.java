/*
 * Scans a string for successive runs of decimal digits and exposes each run through number and
 * hasNumber. The constructor reads the first run, and each next call reads the following one,
 * skipping non-digits in between.
 */
package talvatra;

final class VersionTokenizer {
  private final String text;
  private final int length;
  private int position;

  long number;
  boolean hasNumber;
  public VersionTokenizer(String s) {
    text = s;
    length = s.length();
    next();
  }
  public void next() {
    int pos;
    number = 0;
    hasNumber = false;
    for (pos = position; pos < length; pos++) {
      char ch = text.charAt(pos);
      if (ch >= '0' && ch <= '9') {
        number = 10 * number + (ch - '0');
        hasNumber = true;
      }
      else if (hasNumber) {
        break;
      }
    }
    // Steps past the non-digit that ended the run. At the end of the text this goes past length,
    // which later calls treat as exhausted; for example, "1.2" reads 1 and then resumes at '2'.
    position = pos + 1;
  }
}
