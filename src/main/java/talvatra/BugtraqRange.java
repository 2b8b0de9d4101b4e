package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A part of a commit message that names an issue: its position, end inclusive, and its text.
 */
public final class BugtraqRange {
  private final int start;
  private final int end;
  private final String text;

  /**
   * Nothing checks start against end; end is inclusive, so 3..5 covers three characters.
   */
  public BugtraqRange(final int start, final int end, @NotNull final String text) {
    this.start = start;
    this.end = end;
    this.text = text;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  @NotNull
  public String getText() {
    return text;
  }

  /**
   * For example "3..5: " followed by the text.
   */
  public String toString() {
    return start + ".." + end + ": " + text;
  }
}
