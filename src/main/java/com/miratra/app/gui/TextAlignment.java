package com.miratra.app.gui;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.jetbrains.annotations.NotNull;

/**
 * How a cell text that is wider than its cell is shortened: DEFAULT keeps the start and ends with
 * an ellipsis, LEFT puts the ellipsis first and keeps the end.
 */
public enum TextAlignment {
    DEFAULT {
        String join(final String text, final int kept) {
            return text.substring(0, kept) + ELLIPSIS;
        }

        int shift(final String text, final int kept) {
            return 0;
        }
    },
    LEFT {
        String join(final String text, final int kept) {
            return ELLIPSIS + text.substring(text.length() - kept);
        }

        int shift(final String text, final int kept) {
            // For LEFT, a kept character at old index i ends up at i + shift. Example:
            // "abcdefghij" with 4 kept gives "...ghij"; 'g' moves from 6 to 3, shift = 3 - (10 -
            // 4) = -3.
            return ELLIPSIS.length() - (text.length() - kept);
        }
    };

    private static final String ELLIPSIS = "...";

    abstract String join(String text, int kept);

    /**
     * Where a kept character moves to in the shortened text, relative to its old index.
     */
    abstract int shift(String text, int kept);

    /**
     * Returns the text unchanged when it fits into width, else the longest shortened form that
     * fits, or just the ellipsis.
     */
    @NotNull
    public String apply(@NotNull final String text, final int width, @NotNull final GC gc) {
        final int kept = keptChars(text, width, gc);
        return kept == text.length() ? text : join(text, kept);
    }

    /**
     * Same result as apply(text, width, gc).
     */
    public String truncate(@NotNull final String text, final int width, @NotNull final GC gc) {
        return apply(text, width, gc);
    }

    /**
     * Shortens the text of the layout in place; the styles of the kept characters stay.
     */
    public void apply(@NotNull final TextLayout layout, final int width, @NotNull final GC gc) {
        final String text = layout.getText();
        // Checking the layout's own bounds first avoids measuring with the GC when it already
        // fits.
        if (layout.getBounds().width <= width) {
            return;
        }
        final int kept = keptChars(text, width, gc);
        if (kept == text.length()) {
            return;
        }
        // The ranges hold indices into the old text, so they are read before the text is replaced.
        final int[] ranges = layout.getRanges();
        final TextStyle[] styles = layout.getStyles();
        final String shortened = join(text, kept);
        final int shift = shift(text, kept);
        // Inclusive bounds of the kept characters in the old text.
        final int firstKept = this == DEFAULT ? 0 : text.length() - kept;
        final int lastKept = this == DEFAULT ? kept - 1 : text.length() - 1;
        layout.setText(shortened);
        for (int i = 0; i < styles.length; i++) {
            // Each style is clipped to the kept part. A style lying wholly in the cut part gets
            // start > end and is dropped; the ellipsis itself gets no style.
            final int start = Math.max(ranges[2 * i], firstKept);
            final int end = Math.min(ranges[2 * i + 1], lastKept);
            if (styles[i] != null && start <= end) {
                layout.setStyle(styles[i], start + shift, end + shift);
            }
        }
    }

    /**
     * Binary search for the largest kept count whose shortened form fits. The full text is already
     * known not to fit, so high starts at length - 1. The result is 0 when even the bare ellipsis
     * is too wide.
     */
    private int keptChars(final String text, final int width, final GC gc) {
        if (gc.textExtent(text).x <= width) {
            return text.length();
        }
        int low = 0;
        int high = text.length() - 1;
        while (low < high) {
            // Rounding up makes middle > low, so low = middle always moves. Rounding down would
            // loop forever once high = low + 1.
            final int middle = (low + high + 1) / 2;
            if (gc.textExtent(join(text, middle)).x <= width) {
                low = middle;
            } else {
                high = middle - 1;
            }
        }
        return low;
    }
}
