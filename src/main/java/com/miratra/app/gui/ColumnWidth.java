package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * The stored width of one table column, by column id.
 */
public final class ColumnWidth
{
    /**
     * Matches ColumnDefinition.getId, also for columns the table does not define.
     */
    @NotNull
    private final String id;
    private final int width;

    public ColumnWidth( @NotNull final String id, final int width )
    {
        this.id = id;
        this.width = width;
    }

    @NotNull
    public String getId()
    {
        return id;
    }

    public int getWidth()
    {
        return width;
    }
}
