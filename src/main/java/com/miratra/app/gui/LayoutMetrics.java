/*
 * Holds layout spacing values in final fields: frame and dialog insets plus six integer measures.
 * getDefault returns one shared instance built from fixed values, and the inset getters hand out
 * new objects built from the stored fields.
 */
package com.miratra.app.gui;

public class LayoutMetrics {

    /**
     * Every getDefault caller gets this same object.
     */
    private static LayoutMetrics DEFAULT = new LayoutMetrics(
            new Insets(4, 4, 3, 3),
            new Insets(10, 10, 9, 9),
            10, 5, 4, 16, 8, 20);

    private final Insets frameInsets;
    private final Insets dialogInsets;
    private final int buttonSpacing;
    private final int labelGap;
    private final int rowHeight;
    private final int columnWidth;
    private final int marginTop;
    private final int marginBottom;

    public static LayoutMetrics getDefault() {
        return DEFAULT;
    }

    /**
     * Only the insets are null-checked. Integer values are stored unchecked, negative ones
     * included, and the insets are kept by reference rather than copied.
     */
    public LayoutMetrics(Insets frameInsets,
                         Insets dialogInsets,
                         int buttonSpacing,
                         int labelGap,
                         int rowHeight,
                         int columnWidth,
                         int marginTop,
                         int marginBottom) {
        if (frameInsets == null) {
            throw new NullPointerException("frameInsets must not be null");
        }
        if (dialogInsets == null) {
            throw new NullPointerException("dialogInsets must not be null");
        }
        this.frameInsets = frameInsets;
        this.dialogInsets = dialogInsets;
        this.buttonSpacing = buttonSpacing;
        this.labelGap = labelGap;
        this.rowHeight = rowHeight;
        this.columnWidth = columnWidth;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    /**
     * Builds a new Insets from the stored fields on each call, so callers never receive the stored
     * object itself.
     */
    public Insets getFrameInsets() {
        return new Insets(frameInsets.left, frameInsets.top, frameInsets.right, frameInsets.bottom);
    }

    public Insets getDialogInsets() {
        return new Insets(dialogInsets.left, dialogInsets.top, dialogInsets.right, dialogInsets.bottom);
    }

    public int getButtonSpacing() {
        return buttonSpacing;
    }

    public int getLabelGap() {
        return labelGap;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
