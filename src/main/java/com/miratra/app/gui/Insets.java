package com.miratra.app.gui;

/**
 * The space kept free on each side of an area, in pixels.
 */
public final class Insets {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Argument order is left, top, right, bottom.
     */
    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
