package com.miratra.openapi.talvatra.file.gui;

import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.file.SvnEntryQuery;

/**
 * An action of a plug-in on the files or on the directories selected in a project window.
 */
public interface ISvnFileDirectoryAction {

    /**
     * The action is offered only where this returns true; either selection may be empty, so check
     * getCount and hasSelected.
     */
    boolean isApplicable(SelectedSvnFiles files, SelectedSvnDirectories directories);

    void execute(SelectedSvnFiles files, SvnEntryQuery query, ActionServices services);

    void execute(SelectedSvnDirectories directories, SvnEntryQuery query, ActionServices services);
}
