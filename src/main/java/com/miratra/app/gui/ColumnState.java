package com.miratra.app.gui;

import org.jetbrains.annotations.Nullable;

/**
 * Visibility and width of one table column; a width is explicit when the user set it.
 */
public final class ColumnState
{
    private boolean visible;
    /**
     * Null means no width is known; getColumnWidths skips such columns.
     */
    @Nullable
    private Integer width;
    /**
     * False after construction and after setWidth; only setExplicitWidth sets it.
     */
    private boolean widthExplicit;

    public ColumnState( final boolean visible, @Nullable final Integer width )
    {
        this.visible = visible;
        this.width = width;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible( final boolean visible )
    {
        this.visible = visible;
    }

    @Nullable
    public Integer getWidth()
    {
        return width;
    }

    /**
     * Clears the explicit flag, so a computed width never counts as set by the user.
     */
    public void setWidth( final int width )
    {
        this.width = Integer.valueOf( width );
        widthExplicit = false;
    }

    public void setExplicitWidth( final int width )
    {
        this.width = Integer.valueOf( width );
        widthExplicit = true;
    }

    public boolean isWidthExplicit()
    {
        return widthExplicit;
    }
}
