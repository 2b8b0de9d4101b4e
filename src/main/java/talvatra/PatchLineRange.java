package talvatra;

/**
 * A range of lines in a file: its first line and the number of lines.
 */
public final class PatchLineRange {

  private final int start;
  private final int lineCount;

  public PatchLineRange(final int start, final int lineCount) {
    this.start = start;
    this.lineCount = lineCount;
  }

  public int getStart() {
    return start;
  }

  public int getLineCount() {
    return lineCount;
  }

  /**
   * Written as start and count; start 12 with 3 lines gives "12,3". Neither value is checked.
   */
  public String toString() {
    return start + "," + lineCount;
  }
}
