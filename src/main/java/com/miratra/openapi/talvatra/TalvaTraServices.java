package com.miratra.openapi.talvatra;

import com.miratra.openapi.gui.GuiSpacings;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.talvatra.io.FileServices;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

/**
 * The services of the application handed to a plug-in's activator: what it may use and where it
 * registers its extensions.
 */
public interface TalvaTraServices {

    /**
     * The getters give services to use; the add methods register extensions.
     */
    GuiSpacings getGuiSpacings();

    FileServices getFileServices();

    SettingsServices getSettingsServices();

    SvnTagBranchLayouts getTagBranchLayouts();

    void addProjectActionProvider(IActionProvider actionProvider);

    void addFileTableColumn(ISvnFileTableColumn column);

    void addFileFilter(ISvnFileFilter fileFilter);

    void addCommitMessageSourceFactory(ICommitMessageSourceFactory factory);

    void addCommitWorkflowFactory(ICommitWorkflowFactory factory);

    void addUpdateWorkflowFactory(IUpdateWorkflowFactory factory);
}
