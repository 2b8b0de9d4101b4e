package com.miratra.app.gui;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.jetbrains.annotations.NotNull;

import talvatra.TreeViewerBase;

/**
 * A column of a table or tree: its id, its cell text and how it paints and sorts.
 */
public interface ColumnDefinition<T>
{
    @NotNull
    String getText( @NotNull T value );

    /**
     * ColumnStateManager matches stored states and widths by this id. It must therefore stay the
     * same between sessions and be unique within one table.
     */
    @NotNull
    String getId();

    @NotNull
    CellLabelProvider getLabelProvider();

    void setFilter( @NotNull TreeViewerBase viewer );

    boolean isCellRightAligned();

    boolean isVisible();

    ColumnComparator getComparator();
}
