/*
 * SWT layout for an EditorFactory composite that lines its controls up in a row or column with a
 * sash between each pair. computeSize and layout each build a SashDistributor over the current
 * controls. The main-axis preferred extent is the sum of preferred sizes plus one sash width per
 * gap, and the cross extent is the largest preferred size. layout shares spare main-axis space in
 * proportion to Integer layout-data weights. resize handles a sash drag by moving space between
 * neighbours and storing the new pixel sizes as weights.
 */
package com.miratra.q.gui;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.PointCoordinate;
import talvatra.Diagnostics;

final class SashLayout extends Layout {

  /**
   * Anything other than an Integer, null included, counts as weight 0. If every control has weight
   * 0, the distributor shares extra space equally.
   */
  static int readWeight(Control c) {
    Object layoutData = c.getLayoutData();
    return layoutData instanceof Integer ? ((Integer)layoutData).intValue() : 0;
  }

  public SashLayout() {
  }

  protected Point computeSize(Composite composite_, int wHint, int hHint, boolean changed) {
    // Assumes the layout is installed only on an EditorFactory; any other composite throws
    // ClassCastException.
    EditorFactory composite = (EditorFactory)composite_;

    int sashWidth = composite.getSashWidth();
    int width, height;
    List controls = composite.getControls(true);
    // Horizontal: width is the summed preferred widths plus sashes, and height is the tallest
    // control. For example, widths 100 and 50 with sash 4 give 154.
    if (composite.getOrientation() == SWT.HORIZONTAL) {
      WeightDistributor distributor = createDistributor(LayoutHelper.X_ACCESSOR, controls, sashWidth);
      width = distributor.getTotalSize();
      height = maxSize(LayoutHelper.Y_ACCESSOR, controls, changed);
    }
    else {
      WeightDistributor distributor = createDistributor(LayoutHelper.Y_ACCESSOR, controls, sashWidth);
      width = maxSize(LayoutHelper.X_ACCESSOR, controls, changed);
      height = distributor.getTotalSize();
    }
    // Add border
    int borderWidth = composite.getBorderWidth();
    // The border is counted on both sides of each axis.
    width += 2 * borderWidth;
    height += 2 * borderWidth;
    // If hint specified, try it
    if (wHint != SWT.DEFAULT) {
      // A hint can only enlarge the result, never shrink it below the preferred size.
      width = Math.max(wHint, width);
    }
    if (hHint != SWT.DEFAULT) {
      height = Math.max(hHint, height);
    }
    
    return new Point(width, height);
  }

  protected boolean flushCache(Control control) {
    // Unconditional true; this class keeps no fields, and sizes are recomputed on every pass.
    return true; 
  }

  protected void layout(Composite composite_, boolean changed) {
    EditorFactory composite = (EditorFactory)composite_;

    int sashWidth = composite.getSashWidth();

    Rectangle area = composite.getClientArea();

    List controls = composite.getControls(true);
    // The loops below take sash i-1 as the one before control i, so this list must hold at least
    // one fewer entry than the controls.
    List sashes = composite.getSashes(controls);

    if (composite.getOrientation() == SWT.HORIZONTAL) {
      // The cross size is the client area or the largest preferred size, whichever is larger, so
      // controls can extend past the area but are never squeezed.
      int height = Math.max(area.height, maxSize(LayoutHelper.Y_ACCESSOR, controls, false));
      WeightDistributor distributor = createDistributor(LayoutHelper.X_ACCESSOR, controls, sashWidth);
      // distribute never goes below the preferred sizes, so a client area that is too narrow makes
      // the row run past its right edge.
      int[] xSizes = distributor.distribute(area.width);
      int x = area.x;
      // Trace with area.x 0, sizes {100, 50} and sash 4: control 0 sits at 0 with width 100, the
      // sash at 100 with width 4, and control 1 at 104 with width 50.
      for (int i = 0; i < xSizes.length; i++) {
        int xSize = xSizes[i];
        if (i > 0) {
          ((Sash)sashes.get(i - 1)).setBounds(x, area.y, sashWidth, height);
          x += sashWidth;
        }
        ((Control)controls.get(i)).setBounds(x, area.y, xSize, height);
        x += xSize;
      }
    }
    else {
      // Mirrors the horizontal case with x and y swapped.
      int width = Math.max(area.width, maxSize(LayoutHelper.X_ACCESSOR, controls, false));
      WeightDistributor distributor = createDistributor(LayoutHelper.Y_ACCESSOR, controls, sashWidth);
      int[] ySizes = distributor.distribute(area.height);
      int y = area.y;
      for (int i = 0; i < ySizes.length; i++) {
        int ySize = ySizes[i];
        if (i > 0) {
          ((Sash)sashes.get(i - 1)).setBounds(area.x, y, width, sashWidth);
          y += sashWidth;
        }
        ((Control)controls.get(i)).setBounds(area.x, y, width, ySize);
        y += ySize;
      }
    }
  }

  /**
   * Handles a drag of one sash. The event's widget is the sash, and event.x or event.y is its
   * proposed position. Starting from the controls' current pixel sizes rather than a fresh
   * distribution keeps every other split where it is. The dragged sash is not moved here; its
   * resulting position is written back into the event.
   */
  public void resize(Event event, EditorFactory composite) {
    int sashWidth = composite.getSashWidth();

    Sash sash = (Sash)event.widget;

    List sashes = composite.getSashList();
    int sashIndex = indexOfSash(sash, sashes);
    // The dragged sash must be one of this composite's sashes.
    Diagnostics.check(sashIndex >= 0);

    List controls = composite.getControlList();

    Rectangle area = composite.getClientArea();
    if (composite.getOrientation() == SWT.HORIZONTAL) {
      int height = Math.max(area.height, maxSize(LayoutHelper.Y_ACCESSOR, controls, false));
      WeightDistributor distributor = createDistributor(LayoutHelper.X_ACCESSOR, controls, sashWidth);

      // Compute new x sizes
      int[] xSizes = new int[controls.size()];
      int i = 0;
      for (Iterator it = controls.iterator(); it.hasNext(); i++) {
        xSizes[i] = ((Control)it.next()).getSize().x;
      }
      // The drag distance is the proposed x minus the sash's current x, and a positive value grows
      // the control before it. For example, sizes {100, 50} with preferred {40, 30} and a drag of
      // +30 give {120, 30}, because control 1 can give only 20.
      xSizes = distributor.moveSash(sashIndex, event.x - sash.getBounds().x, xSizes);

      int x = area.x;
      for (i = 0; i < xSizes.length; i++) {
        int xSize = xSizes[i];
        if (i > 0) {
          Sash currentSash = (Sash)sashes.get(i - 1);
          if (currentSash == sash) {
            // The dragged sash's position goes back through the event; every other sash is
            // relocated directly and keeps its size.
            event.x = x;
          }
          else {
            currentSash.setLocation(x, area.y);
          }
          x += sashWidth;
        }
        ((Control)controls.get(i)).setBounds(x, area.y, xSize, height);
        x += xSize;
      }
    }
    else {
      int width = Math.max(area.width, maxSize(LayoutHelper.X_ACCESSOR, controls, false));
      WeightDistributor distributor = createDistributor(LayoutHelper.Y_ACCESSOR, controls, sashWidth);

      // Compute new y sizes
      int[] ySizes = new int[controls.size()];
      int i = 0;
      for (Iterator it = controls.iterator(); it.hasNext(); i++) {
        ySizes[i] = ((Control)it.next()).getSize().y;
      }
      // Vertical drag: the same steps using y and heights.
      ySizes = distributor.moveSash(sashIndex, event.y - sash.getBounds().y, ySizes);

      int y = area.y;
      for (i = 0; i < ySizes.length; i++) {
        int ySize = ySizes[i];
        if (i > 0) {
          Sash currentSash = (Sash)sashes.get(i - 1);
          if (currentSash == sash) {
            // As in the horizontal branch, only the event carries the dragged sash's new y.
            event.y = y;
          }
          else {
            currentSash.setLocation(area.x, y);
          }
          y += sashWidth;
        }
        ((Control)controls.get(i)).setBounds(area.x, y, width, ySize);
        y += ySize;
      }
    }
  }

  /**
   * Identity search that returns -1 when the sash is absent.
   */
  private int indexOfSash(Sash sash, List sashes) {
    int i = 0;
    for (Iterator it = sashes.iterator(); it.hasNext(); i++) {
      if (it.next() == sash) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Largest preferred extent along the given axis; an empty list gives 0.
   */
  private int maxSize(PointCoordinate coordinate, List controls, boolean flushCache) {
    int max = 0;
    for (Iterator it = controls.iterator(); it.hasNext(); ) {
      max = Math.max(max, coordinate.getCoordinate(LayoutHelper.resolveSize((Control)it.next(), flushCache)));
    }
    return max;
  }

  /**
   * A new distributor is bound to the control list passed in on each call.
   */
  private WeightDistributor createDistributor(@NotNull PointCoordinate coordinate, @NotNull List controls, int sashWidth) {
    return new SashDistributor(this, sashWidth, controls, coordinate);
  }
}
