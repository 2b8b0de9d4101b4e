package com.miratra.app.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A text color: either one of the system colors by its SWT id (SWT.COLOR_RED, ...) or an RGB
 * value, turned into an SWT color only when it is drawn.
 */
final class ColorRef {
    /**
     * An SWT system color id; used only when value is null.
     */
    private final int systemColor;
    private final ColorValue value;

    ColorRef(final int systemColor) {
        this.systemColor = systemColor;
        this.value = null;
    }

    ColorRef(@NotNull final ColorValue value) {
        // 0 is never read here, because a set value takes precedence in toColor.
        this.systemColor = 0;
        this.value = value;
    }

    /**
     * System colors belong to the display and cached colors to the resource cache; the caller
     * disposes neither.
     */
    @NotNull
    Color toColor(@NotNull final Control control) {
        if (value != null) {
            return SwtThreads.getResources().getColor(value);
        }
        return control.getDisplay().getSystemColor(systemColor);
    }
}
