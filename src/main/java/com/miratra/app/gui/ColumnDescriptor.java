package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.TableController;

/**
 * A column definition that takes the view context it is shown in.
 */
public interface ColumnDescriptor<T> extends ColumnDefinition<T>
{
    void setStyle( @NotNull TableController model );

    /**
     * Left aligned unless overridden. This is separate from isCellRightAligned.
     */
    default boolean isRightAligned()
    {
        return false;
    }
}
