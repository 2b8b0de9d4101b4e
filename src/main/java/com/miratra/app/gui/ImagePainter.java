/*
 * Paints at a position within an available height and reports its size.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;

public interface ImagePainter {
    void paint(int x, int y, int availableHeight, Event event);

    int getWidth();

    int getHeight();
}
