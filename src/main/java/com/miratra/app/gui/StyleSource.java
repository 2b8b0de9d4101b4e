package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the checkbox of the elements of a viewer: its style, whether the user may toggle it,
 * and the toggling itself.
 */
public interface StyleSource
{
    @NotNull
    ItemStyle getStyle( @NotNull Object element );

    /**
     * An element that isn't checkable shows its style but can't be toggled by the user.
     */
    boolean isCheckable( @NotNull Object element );

    void toggle( @NotNull Object element );
}
