package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Compares two rows of a table by one column.
 */
public interface ColumnComparator<T>
{
    /**
     * Both rows are non-null; directed is passed through from the caller.
     */
    int compare( @NotNull T row1, @NotNull T row2, boolean directed );
}
