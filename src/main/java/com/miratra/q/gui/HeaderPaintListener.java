/*
 * Draws a one-pixel shadow-coloured outline along the top, left and right edges of an inactive
 * header; active headers are left to their selection background. It is registered only when clean
 * style is off.
 */
package com.miratra.q.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;

class HeaderPaintListener implements PaintListener {

  final FrameHeader header;

  HeaderPaintListener(FrameHeader header) {
    this.header = header;
  }

  public void paintControl(PaintEvent event) {
    if (header.active) {
      return;
    }

    Rectangle bounds = header.panel.getBounds();
    // The side lines start at y 1, below the top line. For example, height 20 gives h 18, and
    // drawRectangle with width 0 then covers y 1 to 19, the last row.
    int h = bounds.height - 2;
    Color border = header.panel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
    event.gc.setForeground(border);
    event.gc.drawRectangle(0, 0, bounds.width - 1, 0);
    event.gc.drawRectangle(0, 1, 0, h);
    event.gc.drawRectangle(bounds.width - 1, 1, 0, h);
  }
}
