package com.miratra.openapi.talvatra.file.gui;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * A filter of a plug-in for the file list: it stores values from the files' properties and
 * matches the filter text against them.
 */
public interface ISvnFileFilter {

    String getFilterName();

    /**
     * Store what doesMatch needs through the writer; doesMatch later sees only the stored values.
     */
    boolean handleProperty(SvnFilePropertyWriter writer, String name, SVNPropertyValue value);

    boolean doesMatch(SvnFileProperties properties, String filterText, boolean caseSensitive);
}
