/*
 * Pairs the bounds of a rendered link, relative to the cell, with its link data. getTextAt returns
 * the text of the first region whose bounds contain the point, and both values are required to be
 * non-null.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;

final class TextRegion {
    final Rectangle bounds;
    final String text;

    TextRegion(final Rectangle bounds, final String text) {
        if (bounds == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (text == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        this.bounds = bounds;
        this.text = text;
    }
}
