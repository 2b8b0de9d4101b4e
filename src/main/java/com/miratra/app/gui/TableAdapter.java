package com.miratra.app.gui;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

/**
 * Access to the table widget of a table controller.
 */
public interface TableAdapter
{
    /**
     * Never null.
     */
    @NotNull
    Table getTable();
}
