/*
 * Custom-drawn vertical strip that scales item positions, out of itemCount, to pixel rows, paints
 * each item's fill and line colors, outlines the selected range and turns clicks into item
 * notifications. setData and setSelection store state and request a redraw. paint rebuilds the
 * row-to-item table rowItems on every repaint. itemAt uses that table for the hit tests that the
 * event handler makes for cursor changes and clicks. Until a paint has data, and after a paint
 * without it, rowItems is null and no item can be hit.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorStripWidget extends Composite {
  /**
   * Raw list of ColorStripItemListener instances, read directly by ColorStripEventHandler on mouse
   * down.
   */
  final List listeners = new ArrayList();

  private int itemCount;
  private int selectionStart;
  private int selectionEnd;
  private Iterable items;
  private ColorStripProvider colorProvider;

  /**
   * Row-to-item table built by paint and indexed by y coordinate; an entry is null where no item
   * was drawn.
   */
  private Object[] rowItems;

  public ColorStripWidget(Composite parent) {
    super(parent, SWT.DOUBLE_BUFFERED);

    ColorStripEventHandler eventHandler = new ColorStripEventHandler(this);
    addListener(SWT.MouseDown, eventHandler);
    addListener(SWT.MouseEnter, eventHandler);
    addListener(SWT.MouseExit, eventHandler);
    addListener(SWT.MouseMove, eventHandler);
    addListener(SWT.Paint, eventHandler);
  }

  public void setData(int itemCount, Iterable items, ColorStripProvider colorProvider) {
    this.itemCount = itemCount;
    this.items = items;
    this.colorProvider = colorProvider;

    // Keeps the selection below the new count, e.g. itemCount 5 turns a selection of 7..9 into
    // 4..4, which paintSelection then does not draw.
    selectionStart = Math.min(selectionStart, itemCount - 1);
    selectionEnd = Math.min(selectionEnd, itemCount - 1);

    redraw();
  }

  public void setSelection(int start, int end) {
    // Skips the redraw when the range is unchanged.
    if (selectionStart == start && selectionEnd == end) {
      return;
    }

    selectionStart = start;
    selectionEnd = end;

    redraw();
  }

  public void addItemListener(@NotNull ColorStripItemListener listener) {
    listeners.add(listener);
  }

  void updateCursor(int yPosition) {
    // Shows the hand cursor wherever a click would hit an item, including the ten-pixel tolerance;
    // null drops the control's own cursor.
    setCursor(itemAt(yPosition) != null ? getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);
  }

  @Nullable
  final Object itemAt(int yPosition) {
    // Returns the exact row's item or the nearest item within ten pixels; at equal distance the
    // row below wins because +d is tried first.
    Object result = rowItem(yPosition);
    if (result != null) {
      return result;
    }

    // search the nearby rows, alternating below and above
    for (int d = 1; d <= 10; d++) {
      result = rowItem(yPosition + d);
      if (result != null) {
        return result;
      }

      result = rowItem(yPosition - d);
      if (result != null) {
        return result;
      }
    }

    return null;
  }

  @Nullable
  private Object rowItem(int yPosition) {
    // Gives null for a y outside the table or before any paint, instead of throwing.
    return rowItems != null && yPosition >= 0 && yPosition < rowItems.length ? rowItems[yPosition] : null;
  }

  void paint(Event event) {
    // Missing data clears all three fields, so a row table from an earlier paint cannot produce
    // hits.
    if (items == null || colorProvider == null) {
      items = null;
      colorProvider = null;
      rowItems = null;
      return;
    }

    Point size = getSize();
    int height = size.y - 1;
    // Pixels per position unit, e.g. a height of 199 with itemCount 100 gives 1.99.
    double factor = (double)height / itemCount;

    // Rebuilt on every paint, so hit testing matches the last painted layout.
    rowItems = new Object[height];

    Color[] fillColors = new Color[height];
    Color[] lineColors = new Color[height];
    for (Object object : items) {
      Color fillColor = colorProvider.getFillColor(object);
      if (fillColor == null) {
        continue;
      }

      Color lineColor = colorProvider.getLineColor(object);
      int rawEnd = colorProvider.getEnd(object);
      int rawStart = colorProvider.getStart(object);
      int start;
      int end;
      // An empty range still gets a two-row mark at its scaled position. The position is clamped
      // to 1..height-1, so both rows fit in the arrays. E.g. rawEnd 50 with factor 1.99 gives
      // position 99, which marks rows 98 and 99.
      if (rawEnd == rawStart) {
        int position = Math.min(Math.max(1, (int)(rawEnd * factor)), height - 1);
        start = position - 1;
        end = position + 1;
      }
      else {
        // Rows run from the floored, scaled getEnd value up to the ceiled, scaled getStart value,
        // so a range only draws when getEnd is below getStart. E.g. end 10 and start 20 with
        // factor 1.99 cover rows 19 to 39.
        int firstRow = (int)Math.floor(rawEnd * factor);
        int lastRow  = (int)Math.ceil(rawStart * factor);
        start = Math.max(0, firstRow);
        end   = Math.min(lastRow, height);
      }

      for (int row = start; row < end; row++) {
        // The first item to claim a row keeps it, so earlier items in iteration order win overlaps
        // for both color and hit testing.
        if (fillColors[row] == null) {
          rowItems[row] = object;
          fillColors[row] = fillColor;
          lineColors[row] = lineColor;
        }
      }
    }

    // With the offset, each screen row shows the data of the row above it, which shifts the strip
    // down one pixel and leaves row 0 blank.
    int yOffset = Platform2.needsPaintOffset() ? 1 : 0;
    for (int row = 0; row < height; row++) {
      int paintRow = row - yOffset;

      if (paintRow < 0 || paintRow >= fillColors.length || paintRow >= lineColors.length) {
        continue;
      }

      Color fillColor = fillColors[paintRow];
      Color lineColor = lineColors[paintRow];
      if (fillColor != null) {
        event.gc.setForeground(fillColor);
        // The fill spans x from 1 to width-3. The line color then marks the next row: a single
        // point at the right edge when the next row is filled, or a full bottom line when it is
        // not.
        event.gc.drawLine(1, row, size.x - 3, row);

        event.gc.setForeground(lineColor);
        if (hasNextColor(fillColors, row)) {
          event.gc.drawPoint(size.x - 2, row + 1);
        }
        else {
          event.gc.drawLine(2, row + 1, size.x - 2, row + 1);
        }
      }
    }

    paintSelection(factor, size, event.gc, event.display);
  }

  private void paintSelection(double factor, Point size, GC gc, Display display) {
    // No outline when start equals end or the widget is under five pixels tall.
    if (selectionStart == selectionEnd || size.y < 5) {
      return;
    }

    // The end is inclusive, hence selectionEnd + 1; e.g. factor 2.0 and selection 3..6 give top 6,
    // bottom 14 and height 8.
    int selectionTop = (int)(factor * selectionStart);
    int selectionBottom = (int)(factor * (selectionEnd + 1));
    int selectionHeight = selectionBottom - selectionTop;
    if (selectionHeight < 5) {
      // Short selections are widened to five pixels around their midpoint; e.g. top 10 and bottom
      // 12 give a top of 9 before clamping.
      selectionTop = MathUtil.clamp(0, (selectionTop + selectionBottom) / 2 - 2, size.y - 5);
      selectionHeight = 5;
    }

    // Moves the top up where needed so that the rectangle's full height fits inside the widget.
    selectionTop = Math.min(selectionTop, size.y - selectionHeight);
    gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
    gc.drawRectangle(0, selectionTop, size.x - 1, selectionHeight);
  }

  private static boolean hasNextColor(@NotNull Color[] rowColors, int index) {
    // True when the following row also has a color; the last row never has a following row.
    return index < rowColors.length - 1 && rowColors[index + 1] != null;
  }
}
