package com.miratra.openapi.talvatra.file.gui;

import org.tmatesoft.svn.core.SVNPropertyValue;

import com.miratra.openapi.gui.table.ITableColumn;

/**
 * A column of a plug-in for the file list, with values taken from the files' properties.
 */
public interface ISvnFileTableColumn {

    ITableColumn getTableColumn();

    boolean handleProperty(SvnFilePropertyWriter writer, String name, SVNPropertyValue value);

    /**
     * Reads what handleProperty stored through the writer for the same file.
     */
    Object getValue(SvnFileProperties properties);

    boolean isShowInitially();
}
