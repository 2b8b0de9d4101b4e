package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.ColorValue;
import com.miratra.app.gui.SwtThreads;

/**
 * The colours of a two-sided diff: inserted, deleted and modified text, and the lighter colours of
 * whole changed lines.
 */
public final class DiffColors {
  /**
   * Inline colours are stronger than the matching *_LINE colours of whole lines, e.g. insert
   * A0/E0/A0 against E0/F8/E0.
   */
  private static final ColorValue INSERT = new ColorValue(0xA0, 0xE0, 0xA0);
  private static final ColorValue DELETE = new ColorValue(0xF0, 0xA0, 0xA0);
  private static final ColorValue MODIFIED = new ColorValue(0xF0, 0xD0, 0x80);
  private static final ColorValue INSERT_LINE = new ColorValue(0xE0, 0xF8, 0xE0);
  private static final ColorValue DELETE_LINE = new ColorValue(0xFC, 0xE4, 0xE4);
  private static final ColorValue MODIFIED_LINE = new ColorValue(0xFF, 0xF0, 0xC8);

  public Color getInsertColor() {
    return color(INSERT);
  }

  public Color getDeleteColor() {
    return color(DELETE);
  }

  public Color getModifiedColor() {
    return color(MODIFIED);
  }

  public Color getInsertLineColor() {
    return color(INSERT_LINE);
  }

  public Color getDeleteLineColor() {
    return color(DELETE_LINE);
  }

  public Color getModifiedLineColor() {
    return color(MODIFIED_LINE);
  }

  public Color getActiveBackground() {
    // Display.getCurrent() is null off the UI thread, so these four need to be called on it.
    return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION);
  }

  public Color getInactiveBackground() {
    return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
  }

  public Color getDefaultForeground() {
    return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
  }

  public Color getDefaultBackground() {
    return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
  }

  /**
   * These give the whole-line colours, not the stronger inline ones.
   */
  public Color added() {
    return getInsertLineColor();
  }

  public Color removed() {
    return getDeleteLineColor();
  }

  public Color changed() {
    return getModifiedLineColor();
  }

  private static Color color(ColorValue value) {
    // Looked up on each call; nothing is held by this class.
    return SwtThreads.getResources().getColor(value);
  }
}
