package com.miratra.app.gui;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

/**
 * Table adapter for a plain SWT table.
 */
public final class TableAdapterImpl implements TableAdapter
{
    private final Table table;

    public TableAdapterImpl( @NotNull final Table table )
    {
        // The same table for the adapter's whole life.
        this.table = table;
    }

    @NotNull
    public Table getTable()
    {
        return table;
    }
}
