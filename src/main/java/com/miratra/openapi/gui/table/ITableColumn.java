package com.miratra.openapi.gui.table;

import org.eclipse.swt.graphics.Image;

/**
 * A table column of a plug-in: shows and compares the values the plug-in computes for each row.
 */
public interface ITableColumn {

    String getColumnName();

    /**
     * The value is one the plug-in computed for the row.
     */
    String getText(Object value);

    Image getImage(Object value);

    int compare(Object value1, Object value2);

    boolean isRightAligned();
}
