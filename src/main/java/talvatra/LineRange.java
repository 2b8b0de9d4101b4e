package talvatra;

import org.eclipse.swt.graphics.Color;

/**
 * Columns start to end of one line, filled with background; marker is the colour of the arrow that
 * points to the range when it lies outside the view.
 */
public final class LineRange {
  /**
   * All fields are final. The colours are held as given; this class does not dispose them.
   */
  public final int start;
  public final int end;
  public final Color marker;
  public final Color background;

  public LineRange(int start, int end, Color marker, Color background) {
    this.start = start;
    this.end = end;
    this.marker = marker;
    this.background = background;
  }
}
