package com.miratra.openapi.talvatra.file.gui;

import java.util.Set;

/**
 * The files selected in a project window, as SvnEntry items.
 */
public interface SelectedSvnFiles {

    /**
     * Check this before acting; the file selection may be empty.
     */
    int getCount();

    Set getFiles();
}
