package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * The checkbox of a cell: none at all, room for a box that is not painted, or a box that is
 * unchecked, checked or partly checked.
 */
public enum ItemStyle {
    NONE,
    HIDDEN,
    UNCHECKED,
    CHECKED,
    PARTIAL;

    @NotNull
    public static ItemStyle of(final boolean checked) {
        return checked ? CHECKED : UNCHECKED;
    }

    /**
     * Only NONE leaves no room for a box.
     */
    public boolean isNone() {
        return this == NONE;
    }

    /**
     * NONE counts as hidden too: neither paints a box.
     */
    public boolean isHidden() {
        return this == NONE || this == HIDDEN;
    }

    public boolean isPartial() {
        return this == PARTIAL;
    }

    /**
     * False for PARTIAL; isPartial covers that case.
     */
    public boolean isChecked() {
        return this == CHECKED;
    }
}
