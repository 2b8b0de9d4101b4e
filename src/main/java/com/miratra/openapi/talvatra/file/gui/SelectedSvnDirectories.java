package com.miratra.openapi.talvatra.file.gui;

import java.util.Set;

import com.miratra.openapi.talvatra.file.SvnDirectory;

/**
 * The directories selected in a project window.
 */
public interface SelectedSvnDirectories {

    /**
     * True with one or more selected; getDirectory needs exactly one.
     */
    boolean hasSelected();

    /**
     * The directory when exactly one is selected, else null.
     */
    SvnDirectory getDirectory();

    Set getDirectories();
}
