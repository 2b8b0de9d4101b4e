package talvatra;

import org.eclipse.swt.graphics.Color;

/**
 * Where and how one row of the graph is painted: its origin, the state of the row and the table,
 * and the colors and style to paint with.
 */
public final class GraphPaintContext {
  private final int x;
  private final int y;
  private final boolean selected;
  private final boolean invertSelected;
  private final boolean enabled;
  private final boolean focused;
  private final Color foreground;
  private final GraphColors colors;
  private final Resources style;

  /**
   * All fields are final, so a context describes one paint of one row and is never updated.
   */
  public GraphPaintContext(final int x, final int y, final boolean selected, final boolean invertSelected, final boolean enabled, final boolean focused, final Color foreground, final GraphColors colors, final Resources style) {
    this.x = x;
    this.y = y;
    this.selected = selected;
    this.invertSelected = invertSelected;
    this.enabled = enabled;
    this.focused = focused;
    this.foreground = foreground;
    this.colors = colors;
    this.style = style;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * True when a selected row draws its graph in the table's foreground instead of its own colors.
   */
  public boolean isInverted() {
    // invertSelected has no effect on rows that are not selected.
    return selected && invertSelected;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isFocused() {
    return focused;
  }

  public Color getForeground() {
    return foreground;
  }

  public GraphColors getColors() {
    return colors;
  }

  public Resources getStyle() {
    return style;
  }
}
