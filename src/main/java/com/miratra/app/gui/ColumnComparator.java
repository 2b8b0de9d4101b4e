package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Compares two rows of a table by one column.
 */
public interface ColumnComparator
{
    int compare( @NotNull Object row1, @NotNull Object row2, boolean directed );
}
